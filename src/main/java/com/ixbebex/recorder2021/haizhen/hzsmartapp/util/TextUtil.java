/*
 * Static string helpers that check formats with regular expressions, normalise memory and percent
 * strings, and build an MD5 request signature. pareResult parses a key=value response into a map.
 * Each check uses either String.matches, which requires the whole string to match, or an anchored
 * find.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 参数校验工具类
 *
 */
public class TextUtil {
    private String Tag = this.getClass().getSimpleName();

    /**
     * 监测手机号码输入是否为真
     */
    public static boolean isPhoneNumber(String phoneNum) {
        // find with ^ and $ still requires the whole string to match: 11 digits starting with 1.
        // The second digit may be any of 3 to 9.
        String regex = "^1[3-9]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.find();
    }

    /**
     * 判断numstr是Double类型
     */
    public static boolean isNumber(String numStr) {
        //1个以上数字 0或1个. 0个以上数字
        String regex = "^[0-9]+[.]?[0-9]*$";
        // Requires a leading digit: "12." and "3" pass, ".5" and "" fail.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(numStr);
        return matcher.find();
    }

    /**
     * 验证是否是大小写数字下划线组成
     */
    private static final String reagexWifi = "^[a-z0-9A-Z_]+$";

    /**
     * The + quantifier rejects the empty string.
     */
    public static boolean verifyWifiName(String number) {
        return number.matches(reagexWifi);
    }

    /**
     * Unlike verifyWifiName, underscores are rejected.
     */
    public static boolean verifyWifiPsw(String passWord) {
        return passWord.matches("^[a-z0-9A-Z]+$");
    }

    /**
     * A null or empty input returns "". The m branch also wins for strings containing both
     * letters. An unparsable number leaves val at 0, giving "0.0". For example, "2048M" becomes
     * "2.0".
     */
    public static String memoryTransGB(String vaule){

        String result = "";
        if (!TextUtils.isEmpty(vaule)){
            // "mb" is replaced before "m", so "512MB" and "512M" both give "0.5". The "g" branch
            // leaves "b" in "4GB".
            if (vaule.toLowerCase().contains("m") || vaule.toLowerCase().contains("mb")){
                String msStr = vaule.toLowerCase().replace("mb", "").replace("m", "");
                float val = 0;
                try {
                    val = Float.valueOf(msStr);
                    val = val/1024f;
                }catch (Exception e){
                }
                result = String.valueOf(val);
            }else if (vaule.toLowerCase().contains("g") || vaule.toLowerCase().contains("gb")){
                String msStr = vaule.toLowerCase().replace("g", "").replace("gb", "");
                result = msStr;
            }else{
                result = vaule;
            }
        }

        return result;
    }

    public static String memoryTransPercent(String vaule){

        String result = "";
        if (!TextUtils.isEmpty(vaule)){
            // For example "45%" becomes "45". Other text passes through lower-cased.
            result = vaule.toLowerCase().replace("%", "");
        }

        return result;
    }

    public static boolean isFloatNum(String str) {
        // Stricter than isNumber: a dot must be followed by digits, so "1." fails and "1.5"
        // passes.
        return str.matches("^[0-9]+([.]{1}[0-9]+){0,1}$");
    }

    public static boolean isCountryID(String number) {
        // Exactly 18 characters: 17 digits and a final digit or X/Y in either case.
        return number.matches("^[0-9]{17}[0-9XYxy]{1}$");
    }

    public static boolean isLetter(String number) {
        // Also true for the empty string, because of *.
        return number.matches("[0-9A-Za-z]*");
    }

    public static boolean isVinCode(String number) {
        // Exactly 17 letters or digits; matches() makes the missing $ irrelevant.
        return number.matches("^[0-9A-Za-z]{17}");
    }

    /**
     * 获取说软的签名字段
     *
     * @param key 私钥
     * @return String 返回签名字段串
     */
    public static String getShuoRuanSign(Map<String, Object> param, String key, String signTag) {
        param.remove(signTag);
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<String, Object> m : param.entrySet()) {
            if (m.getValue() != null) {
                keyList.add(m.getKey() + "=" + m.getValue().toString() + "&");
            }
        }
        int size = keyList.size();
        String[] stringArr = keyList.toArray(new String[size]);
        //对参数名ASCII码从小到大排序（字典序，忽略大小写）；
        //如果遇到相同字符，则按照第二个字符的ASCII码由小到大排序；
        Arrays.sort(stringArr, String.CASE_INSENSITIVE_ORDER);

        StringBuilder shuoRuanStr = new StringBuilder();
        for (int i = 0; i < size; i++) {
            shuoRuanStr.append(stringArr[i]);
        }
        shuoRuanStr.append("key=" + key);
        String shurRuanStr = shuoRuanStr.toString();
        //字符串转md5大写
        return stringToMD5(shurRuanStr).toUpperCase();
    }

    //md5摘要
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("md5").digest(plainText.getBytes("utf-8"));
        } catch (Exception e) {
            throw new RuntimeException("没有这个md5算法！");
        }
        String md5code = new BigInteger(1, secretBytes).toString(16);
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }
        return md5code;
    }

    /**
     * Removes newlines and status markers, then splits on "Camera" plus any one character (the dot
     * is a regex wildcard) or on "mode". For "Camera.A=1mode=3" the parts are "", "A=1" and "=3",
     * giving Camera.A→1 and mode→3. Parts with several "=" are dropped. Returns null when nothing
     * is left or there is only one part, and throws on null input.
     */
    public static HashMap<String, String> pareResult(String result) {
        result = result.replaceAll("\n", "");
        result = result.replaceAll("0ok", "");
        result = result.replaceAll("0OK", "");
        result = result.replaceAll("no this key", "");
        if (!TextUtils.isEmpty(result)) {
            String[] mapters = result.split("Camera.|mode");
            HashMap<String, String> mMap = new HashMap<>();
            if (mapters != null && mapters.length > 1) {//result格式正确
                try {
                    for (String nexter : mapters) {
                        if (nexter.indexOf("=") > -1) {
                            String[] keys = nexter.split("=");
                            if (keys.length == 1) {
                                if (!TextUtils.isEmpty(keys[0])) {
                                    mMap.put("Camera." + keys[0], "");
                                    Log.e("TextUtil", "key=" + keys[0] + "   val=");
                                } else {
                                    mMap.put("mode", "");
                                    Log.e("TextUtil", "key=" + "mode" + "   val=");
                                }
                            } else if (keys.length == 2) {
                                if (!TextUtils.isEmpty(keys[0])) {
                                    mMap.put("Camera." + keys[0], keys[1]);
                                    Log.e("TextUtil", "key=" + keys[0] + "   val=" + keys[1]);
                                } else {
                                    mMap.put("mode", keys[1]);
                                    Log.e("TextUtil", "key=" + "mode" + "   val=" + keys[1]);
                                }
                            }
                        }
                    }
                    return mMap;
                } catch (Exception e) {
                    return mMap;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
