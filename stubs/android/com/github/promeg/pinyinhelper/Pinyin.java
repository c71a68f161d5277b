/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry here serves:
 * converts Chinese text to upper-case pinyin without tones. Words of the dictionaries given to
 * init() are matched first (longest match from left to right); other Chinese characters go
 * through the platform's ICU "Han-Latin" transliterator one at a time, and any other character is
 * kept as it is. Each character gives one token; tokens are joined with the separator.
 */
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Pinyin {

    private static volatile List<PinyinDict> dicts = Collections.emptyList();
    private static volatile int maxWordLength;
    private static volatile Transliterator hanToLatin;
    private static final Map<Integer, String> CHAR_CACHE = new ConcurrentHashMap<>();

    private Pinyin() {
    }

    /** Sets the dictionaries used from now on, for the whole process. */
    public static void init(Config config) {
        List<PinyinDict> list = config == null ? Collections.<PinyinDict>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(config.dicts));
        int max = 0;
        for (PinyinDict dict : list) {
            for (String word : dict.words()) {
                max = Math.max(max, word.length());
            }
        }
        dicts = list;
        maxWordLength = max;
    }

    public static Config newConfig() {
        return new Config();
    }

    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        List<PinyinDict> current = dicts;
        int max = maxWordLength;
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] syllables = null;
            int matched = 0;
            for (int len = Math.min(max, str.length() - i); len >= 1 && syllables == null; len--) {
                String word = str.substring(i, i + len);
                for (PinyinDict dict : current) {
                    if (dict.words().contains(word)) {
                        syllables = dict.toPinyin(word);
                        matched = len;
                        break;
                    }
                }
            }
            if (syllables != null && syllables.length == matched) {
                for (String syllable : syllables) {
                    append(result, syllable, separator);
                }
                i += matched;
            } else {
                int codePoint = str.codePointAt(i);
                append(result, codePointToPinyin(codePoint), separator);
                i += Character.charCount(codePoint);
            }
        }
        return result.toString();
    }

    private static void append(StringBuilder result, String token, String separator) {
        if (result.length() > 0 && separator != null) {
            result.append(separator);
        }
        result.append(token);
    }

    private static String codePointToPinyin(int codePoint) {
        String text = new String(Character.toChars(codePoint));
        if (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN) {
            return text;
        }
        String cached = CHAR_CACHE.get(codePoint);
        if (cached != null) {
            return cached;
        }
        String latin;
        Transliterator t = transliterator();
        synchronized (t) {
            latin = t.transliterate(text).trim();
        }
        // A character ICU has no reading for stays as it is.
        String pinyin = latin.isEmpty() || latin.charAt(0) > 0x7F ? text : latin;
        CHAR_CACHE.put(codePoint, pinyin);
        return pinyin;
    }

    private static Transliterator transliterator() {
        Transliterator t = hanToLatin;
        if (t == null) {
            synchronized (Pinyin.class) {
                t = hanToLatin;
                if (t == null) {
                    // TinyPinyin reads its own built-in table instead of ICU;
                    // android.icu.text.Transliterator exists only from API level 24, so this stub
                    // needs that level.
                    t = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
                    hanToLatin = t;
                }
            }
        }
        return t;
    }

    /** The dictionaries to use, collected by with(). */
    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        private Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
