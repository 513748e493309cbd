package com.lanvetec.pro.countrypick;

import android.support.annotation.NonNull;

/**
 * An entry sorted and searched by the pinyin (Latin letters) of its name.
 */
public interface PyEntity {
    @NonNull
    String getPinyin();
}
