/*
 * Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry here serves: a word
 * list whose readings override the per-character conversion (e.g. place names with characters that
 * have several readings).
 */
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    /** The words this dictionary knows. */
    Set<String> words();

    /** The syllables of a known word, one per character, in upper case. */
    String[] toPinyin(String word);
}
