package com.lanvetec.pro.countrypick;

import android.icu.text.Transliterator;

/**
 * Latin spelling of a name for sorting: Chinese characters become pinyin without tones, Latin
 * text keeps its letters; the result is upper case ("中国" gives "ZHONG GUO").
 */
final class PinyinUtil {

    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(text);
    }
}
