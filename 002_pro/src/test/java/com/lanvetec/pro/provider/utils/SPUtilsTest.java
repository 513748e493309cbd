/*
 * Checks SPUtils stores: a missing key reads as "", 0, false or an empty list, and a value put in
 * the "price" store is absent from the default store.
 */
package com.lanvetec.pro.provider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvetec.pro.provider.bean.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void missingValuesReadAsEmptyAndNamedStoresAreApart() {
        SPUtils price = SPUtils.getInstance("price");

        assertEquals("", price.getString("1"));
        assertEquals(0, price.getInt("1"));
        assertFalse(price.getBoolean("1"));
        assertTrue(SPUtils.getInstance("account").getList("account", AccountBean.class).isEmpty());

        price.put("1", "9.5");
        assertEquals("9.5", SPUtils.getInstance("price").getString("1"));
        // The default instance from getInstance() is a store apart from the named "price" one.
        assertEquals("", SPUtils.getInstance().getString("1"));
    }
}
