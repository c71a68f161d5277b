/*
 * Decides whether a firmware version string is newer than the current one for a given device type.
 * Each type has its own rule: the strings are split on a separator and one field is compared, as
 * an integer for most types and as text for the W200 family and SG10. It returns true only when
 * the new value is strictly greater. Empty input, an unmatched or null type, too few fields, or a
 * field that fails to parse all give false.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.text.TextUtils;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

/**
 * 监控版本
 */
public class DvrOTAVersionUtils {
    /**
     * Created on first use and holds no state, so every caller shares the same instance.
     */
    private static DvrOTAVersionUtils instance;

    private DvrOTAVersionUtils() {
    }

    public static DvrOTAVersionUtils getInstance() {
        if (instance == null)
            instance = new DvrOTAVersionUtils();
        return instance;
    }

    /**
     * 比较版本信息
     *
     * @param fsCurent 当前版本
     * @param fsNew    新版本
     * @param dvrType  设备类型
     */
    public boolean isNewVersion(String fsCurent, String fsNew, String dvrType) {
        // Either string being null or empty gives false before any type check.
        if (TextUtils.isEmpty(fsCurent) || TextUtils.isEmpty(fsNew))
            return false;
        // Each type is matched against both its DvrVersionType and DvrType values, ignoring case.
        // A null dvrType matches nothing and falls through to false.
        if (Type.DvrVersionType.A60.getVal().equalsIgnoreCase(dvrType) ||
                Type.DvrType.A60.getVal().equalsIgnoreCase(dvrType) ||
                Type.DvrVersionType.A60D.getVal().equalsIgnoreCase(dvrType) ||
                Type.DvrType.A60D.getVal().equalsIgnoreCase(dvrType)
        ) {
            // A60 and A60D rule: split on "-", require at least four parts, and compare the third
            // part as an integer; for example, "a-b-105-c" against "a-b-110-c" is newer because
            // 110 > 105.
            String[] dioArrayCurent = fsCurent.split("-");
            String[] dioArrayNew = fsNew.split("-");
            if (dioArrayCurent.length > 3 && dioArrayNew.length > 3) {
                int n1 = 0, n2 = 0;
                try {
                    n1 = Integer.parseInt(dioArrayCurent[2]);
                    n2 = Integer.parseInt(dioArrayNew[2]);
                } catch (Exception e) {
                }
                // A failed parse leaves 0, so an unparsable field, or a field that really is 0,
                // makes the result false.
                if (n1 != 0 && n2 != 0) {
                    if (n2 > n1)
                        return true;
                }
            }
        } else {
            if (Type.DvrVersionType.SG09.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.SG09.getVal().equalsIgnoreCase(dvrType)) {
                // SG09 rule: split on "_", require at least two parts, and compare the second part
                // as an integer; for example, "X_12" against "X_15" gives true. Text such as
                // "12.3" fails to parse and gives false.
                String[] dioArrayCurent = fsCurent.split("_");
                String[] dioArrayNew = fsNew.split("_");
                if (dioArrayCurent.length > 1 && dioArrayNew.length > 1) {
                    int n1 = 0, n2 = 0;
                    try {
                        n1 = Integer.parseInt(dioArrayCurent[1]);
                        n2 = Integer.parseInt(dioArrayNew[1]);
                    } catch (Exception e) {
                    }
                    if (n1 != 0 && n2 != 0) {
                        if (n2 > n1)
                            return true;
                    }
                }
            } else if (Type.DvrVersionType.F5.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.F5.getVal().equalsIgnoreCase(dvrType)) {
                // F5 uses the same rule as SG09: the second "_" field, compared as an integer.
                String[] dioArrayCurent = fsCurent.split("_");
                String[] dioArrayNew = fsNew.split("_");
                if (dioArrayCurent.length > 1 && dioArrayNew.length > 1) {
                    int n1 = 0, n2 = 0;
                    try {
                        n1 = Integer.parseInt(dioArrayCurent[1]);
                        n2 = Integer.parseInt(dioArrayNew[1]);
                    } catch (Exception e) {
                    }
                    if (n1 != 0 && n2 != 0) {
                        if (n2 > n1)
                            return true;
                    }
                }
            } else if (Type.DvrVersionType.W200.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.W200.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrVersionType.W200S.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.W200S.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrVersionType.W200D.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.W200D.getVal().equalsIgnoreCase(dvrType)) {
                // W200, W200S and W200D rule: the second "_" field is lowercased on both sides and
                // compared character by character as text. So "b2" is newer than "a9", and "10"
                // counts as lower than "9". Fields after the second are ignored.
                String[] dioArrayCurent = fsCurent.split("_");
                String[] dioArrayNew = fsNew.split("_");
                if (dioArrayCurent.length > 1 && dioArrayNew.length > 1) {
                    try {
                        String v1 = dioArrayNew[1].toLowerCase();
                        String v2 = dioArrayCurent[1].toLowerCase();
                        int sa = v1.compareTo(v2);
                        // This returns directly on both outcomes, so a non-newer W200 version
                        // never reaches the final return.
                        return sa > 0;
                    } catch (Exception e) {
                        //防止字符转换出错
                    }
                }
            } else if (Type.DvrVersionType.F6.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.F6.getVal().equalsIgnoreCase(dvrType)) {
                // F6 uses the same rule as SG09: the second "_" field, compared as an integer.
                String[] dioArrayCurent = fsCurent.split("_");
                String[] dioArrayNew = fsNew.split("_");
                if (dioArrayCurent.length > 1 && dioArrayNew.length > 1) {
                    int n1 = 0, n2 = 0;
                    try {
                        n1 = Integer.parseInt(dioArrayCurent[1]);
                        n2 = Integer.parseInt(dioArrayNew[1]);
                    } catch (Exception e) {
                    }
                    if (n1 != 0 && n2 != 0) {
                        if (n2 > n1)
                            return true;
                    }
                }
            } else if (Type.DvrVersionType.EMOTION.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.EMOTION.getVal().equalsIgnoreCase(dvrType)) {
                // EMOTION uses the same rule as SG09: the second "_" field, compared as an
                // integer.
                String[] dioArrayCurent = fsCurent.split("_");
                String[] dioArrayNew = fsNew.split("_");
                if (dioArrayCurent.length > 1 && dioArrayNew.length > 1) {
                    int n1 = 0, n2 = 0;
                    try {
                        n1 = Integer.parseInt(dioArrayCurent[1]);
                        n2 = Integer.parseInt(dioArrayNew[1]);
                    } catch (Exception e) {
                    }
                    if (n1 != 0 && n2 != 0) {
                        if (n2 > n1)
                            return true;
                    }
                }
            } else if (Type.DvrVersionType.HZ_X1.getVal().equalsIgnoreCase(dvrType)
                    || Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(dvrType)) {
                // HZ_X1 rule: split on "_", require at least three parts, and compare the third
                // part as an integer.
                String[] dioArrayCurent = fsCurent.split("_");
                String[] dioArrayNew = fsNew.split("_");
                if (dioArrayCurent.length > 2 && dioArrayNew.length > 2) {
                    int n1 = 0, n2 = 0;
                    try {
                        n1 = Integer.parseInt(dioArrayCurent[2]);
                        n2 = Integer.parseInt(dioArrayNew[2]);
                    } catch (Exception e) {
                    }
                    if (n1 != 0 && n2 != 0) {
                        if (n2 > n1)
                            return true;
                    }
                }
            } else if (Type.DvrVersionType.SG10.getVal().equalsIgnoreCase(dvrType)) {
                if (!TextUtils.isEmpty(fsNew) && !TextUtils.isEmpty(fsCurent)) {
                    int result = fsNew.compareToIgnoreCase(fsCurent);
                    if (result > 0) {
                        return true;
                    }
                }
            }
        }
        // Reached by every unmatched type and by every rule whose comparison did not find a newer
        // version.
        return false;
    }
}
