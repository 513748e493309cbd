/*
 * Checks that JsonProvider.parseResult reads the code, msg and data of a reply envelope as
 * strings, and stops at the first missing field or at a non-JSON body, leaving the rest null.
 */
package com.lanvetec.pro.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonProviderTest {

    @Test
    public void parseResultReadsEveryFieldAsText() {
        ResultObj result = JsonProvider.parseResult("{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":7}}");

        assertEquals("0", result.getCode());
        assertEquals("ok", result.getMsg());
        assertEquals("{\"id\":7}", result.getData());
    }

    @Test
    public void parseResultKeepsWhatCameBeforeABrokenEnvelope() {
        // data stays null even though it is present, because reading stops at the missing msg.
        ResultObj missingMsg = JsonProvider.parseResult("{\"code\":\"401\",\"data\":\"x\"}");
        ResultObj notJson = JsonProvider.parseResult("<html>502</html>");

        assertEquals("401", missingMsg.getCode());
        assertNull(missingMsg.getMsg());
        assertNull(missingMsg.getData());
        assertNull(notJson.getCode());
    }
}
