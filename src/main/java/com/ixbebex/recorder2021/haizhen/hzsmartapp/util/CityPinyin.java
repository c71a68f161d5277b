/*
 * Gives the uppercase first letter of a Chinese city name's pinyin. It uses TinyPinyin with its
 * Chinese city dictionary, so place names get their city readings. Pinyin.init is static, so each
 * construction reconfigures the library for the whole process.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

/**
 * Description：中文城市名中文转拼音
 */
public class CityPinyin {

    public CityPinyin(Context context) {
        /**
         * 中文城市名获取拼音
         */
        Pinyin.init(
                Pinyin.newConfig()
                        .with(CnCityDict.getInstance(context))
        );
    }

    /**
     * 中文城市名获取拼音首字母
     * @param chinaCityName 城市名
     * @return 返回首字母 如：SHANGHAI 返回S
     * @see ',' Pinyin.toPinyin(chinaCityName, ",") 返回的全拼
     */
    public String getFirst(String chinaCityName) {
        // "*" is returned for a null or empty name.
        String first = "*";
        if (TextUtils.isEmpty(chinaCityName)) {
            return first;
        }
        // The comma-separated pinyin is split into syllables, and the first letter of the first
        // syllable is uppercased; for example, 上海 gives "SHANG,HAI", which gives "S".
        String[] arrayPinyin = Pinyin.toPinyin(chinaCityName, ",").split(",");
        first = String.valueOf(arrayPinyin[0].charAt(0)).toUpperCase();
        return first;
    }

}
