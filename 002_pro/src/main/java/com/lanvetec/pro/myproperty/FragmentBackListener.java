/*
 * Callback a hosted fragment registers to handle the back key itself.
 */
package com.lanvetec.pro.myproperty;

public interface FragmentBackListener {
    void onFragmentBack();
}
