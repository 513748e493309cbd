package com.lanvetec.pro.views.NumKeyboard;

/**
 * Keys of XNumberKeyboardView: primaryCode is XNumberKeyboardView.KEYCODE_DELETE (-12) for delete,
 * otherwise the key's character code, and text is what the key types.
 */
public interface OnNumberKeyboardListener {
    void onKeyInput(int primaryCode, String text);
}
