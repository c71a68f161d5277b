/*
 * Stand-in for TinyPinyin's China city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity),
 * which no registry here serves: readings of place names whose characters are read otherwise on
 * their own (长沙 is CHANG SHA, not ZHANG SHA), so that sorting by initial puts them right.
 */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CnCityDict implements PinyinDict {

    private static volatile CnCityDict instance;

    private final Map<String, String[]> readings = new HashMap<>();

    /**
     * Only these names are known here; the library's lexicon, loaded from its assets, covers far
     * more places.
     */
    private CnCityDict() {
        put("重庆", "CHONG", "QING");
        put("长沙", "CHANG", "SHA");
        put("长春", "CHANG", "CHUN");
        put("长治", "CHANG", "ZHI");
        put("长葛", "CHANG", "GE");
        put("长垣", "CHANG", "YUAN");
        put("长兴", "CHANG", "XING");
        put("长乐", "CHANG", "LE");
        put("厦门", "XIA", "MEN");
        put("蚌埠", "BENG", "BU");
        put("六安", "LU", "AN");
        put("乐清", "YUE", "QING");
        put("番禺", "PAN", "YU");
        put("单县", "SHAN", "XIAN");
        put("铅山", "YAN", "SHAN");
        put("泌阳", "BI", "YANG");
        put("会稽", "KUAI", "JI");
        put("黄陂", "HUANG", "PI");
    }

    private void put(String word, String... syllables) {
        readings.put(word, syllables);
    }

    /** The lexicon is the same for every caller; the context is not needed to load it. */
    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return Collections.unmodifiableSet(readings.keySet());
    }

    @Override
    public String[] toPinyin(String word) {
        String[] syllables = readings.get(word);
        return syllables == null ? null : syllables.clone();
    }
}
