package com.lantavan.calldragon.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese names to pinyin for sorting and letter bars, through ICU's Han-Latin transliteration
 * (android.icu, Android 7 and later).
 */
public class HanziToPinyin {

    private static Transliterator sTransliterator;

    /**
     * Lower-case pinyin without tones or spaces, e.g. "张三" gives "zhangsan"; other letters and
     * digits stay as they are. Lists sort on background threads, so calls take turns.
     */
    public static synchronized String getPinYin(String text) {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * The upper-case first letter of the pinyin, or "#" when it does not start with a letter A-Z.
     */
    public static String getFirstPinYinLetter(String text) {
        String pinyin = getPinYin(text);
        if (pinyin.isEmpty()) {
            return "#";
        }
        String letter = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
