package com.pelnelix.ventures.violation.inquiry.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese text to toneless pinyin, e.g. "北京" to "beijing"; other characters stay as they are.
 */
public class CharacterParser {
    private static CharacterParser sInstance;
    /**
     * Han-Latin gives pinyin with tone marks, and Latin-ASCII strips them.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    public String getSelling(String chs) {
        // ROOT keeps the lower-casing independent of the device locale. For example, "北京" becomes
        // "bei jing" and then "beijing".
        return transliterator.transliterate(chs).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
