/*
 * Tests PointLengthFilter by feeding it text as an EditText would when typing at the end. A null
 * result means the typed text is kept, and any other result replaces it. The scale caps the digits
 * after the point: 0 refuses the point itself, a second point is refused, and a negative scale
 * caps nothing.
 */
package com.lanvetec.pro.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointLengthFilterTest {

    /** Types text at the end of current, as an EditText with the filter does. */
    private static String type(PointLengthFilter filter, String current, String typed) {
        // Start and end are both dest.length(), which means an insertion at the end that replaces
        // nothing.
        SpannableStringBuilder dest = new SpannableStringBuilder(current);
        CharSequence replacement = filter.filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
        // For "12.34" plus "5" with scale 2, the filter returns an empty replacement, so the text
        // stays "12.34".
        return current + (replacement == null ? typed : replacement);
    }

    @Test
    public void keepsDigitsUpToTheScaleAfterThePoint() {
        PointLengthFilter filter = new PointLengthFilter(2);

        assertEquals("12.3", type(filter, "12.", "3"));
        assertEquals("12.34", type(filter, "12.3", "4"));
        assertEquals("12.34", type(filter, "12.34", "5"));
        // With no point in the text, the scale does not apply and all five digits pass.
        assertEquals("12345", type(filter, "1234", "5"));
    }

    @Test
    public void scaleZeroRefusesThePointAndSecondPointIsRefused() {
        assertEquals("12", type(new PointLengthFilter(0), "12", "."));
        assertEquals("1.5", type(new PointLengthFilter(4), "1.5", "."));
    }

    @Test
    public void negativeScaleLimitsNothing() {
        assertEquals("0.123456789", type(new PointLengthFilter(-1), "0.12345678", "9"));
    }
}
