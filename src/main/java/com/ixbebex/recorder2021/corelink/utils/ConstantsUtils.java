/*
 * Gathers independent static helpers that share no state: whole-string regex checks for
 * user-entered fields, a one-shot AMap location request that hands back a ready map marker while a
 * loading dialog is shown, capturing a view into a bitmap and writing a bitmap out as PNG, and an
 * MD5 hex digest. The regex checks use their argument directly, so a null argument throws instead
 * of returning false. The digest helper, by contrast, returns an empty string for null.
 */
package com.ixbebex.recorder2021.corelink.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixbebex.recorder2021.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class ConstantsUtils {

    /**
     * @description:校验手机号
     */
    public static boolean isPhoneNumber(String value) {
        // Pattern.matches must match the whole input, so the pattern needs no anchors. It accepts
        // exactly 11 digits starting with 1: 12345678901 passes, while a 12-digit string or one
        // with a +86 prefix fails.
        Pattern regex = Pattern.compile("1\\d{10}");
        return Pattern.matches("1\\d{10}", value);
    }

    /**
     * @description:校验密码
     */
    public static boolean passwordRule(String content) {
        // Accepts 1 to 32 letters, digits or underscores; an empty string, a 33-character one, or
        // any space or punctuation fails.
        Pattern regex = Pattern.compile("^[0-9a-zA-Z_]{1,32}$");
        return Pattern.matches("^[0-9a-zA-Z_]{1,32}$", content);
    }

    /**
     * @description:校验WiFi密码
     */
    public static boolean ssidPasswordRule(String content) {
        // After Java and regex unescaping, the class allows letters, digits, parentheses, slash,
        // dot, hyphen and backslash. Input needs at least 8 characters with no upper limit, so
        // abc-1234 passes and abc 1234 fails on the space.
        Pattern regex = Pattern.compile("^[0-9a-zA-Z()/.\\-\\\\]{8,}$");
        return Pattern.matches("^[0-9a-zA-Z()/.\\-\\\\]{8,}$", content);
    }

    /**
     * @description:校验车架号
     */
    public static boolean carVinRule(String content) {
        // Exactly 17 letters or digits, with no check on which letters appear or on a check digit.
        Pattern regex = Pattern.compile("^[0-9a-zA-Z]{17}$");
        return Pattern.matches("^[0-9a-zA-Z]{17}$", content);
    }

    /**
     * @description:校验里程数
     */
    public static boolean maintenanceRule(String content) {
        // One to ten digits. The largest passing value, 9999999999, exceeds Integer.MAX_VALUE, so
        // a passing string may not parse as an int.
        Pattern regex = Pattern.compile("^[0-9]{1,10}$");
        return Pattern.matches("^[0-9]{1,10}$", content);
    }

    /**
     * @description:校验发动机号
     */
    public static boolean engineRule(String content) {
        // Accepts one or more letters, digits or underscores; an empty string fails.
        Pattern regex = Pattern.compile("^[0-9a-zA-Z_]+$");
        return Pattern.matches("^[0-9a-zA-Z_]+$", content);
    }


    /**
     * @description:校验车牌号
     */
    public static boolean carNumberRule(String content) {
        // Length picks the pattern: 7 and 8 characters each have their own shape, and any other
        // length returns false. Characters from the Chinese range in the patterns are single
        // UTF-16 units, so each counts once toward the length.
        if (content.length() == 7) {
            Pattern regex = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[a-hj-np-zA-HJ-NP-Z]{1}[a-hj-np-zA-HJ-NP-Z0-9]{4}[a-hj-np-zA-HJ-NP-Z0-9\\u4e00-\\u9fa5]$");
            return Pattern.matches("^[\\u4e00-\\u9fa5]{1}[a-hj-np-zA-HJ-NP-Z]{1}[a-hj-np-zA-HJ-NP-Z0-9]{4}[a-hj-np-zA-HJ-NP-Z0-9\\u4e00-\\u9fa5]$", content);
        } else if (content.length() == 8) {
            // Eight-character form: a Chinese character and a letter as above, then one of two
            // endings. The first is five digits followed by a character from the d/f class. The
            // second is a d/f class character, one letter or digit, and four digits.
            Pattern regex = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[a-hj-np-zA-HJ-NP-Z]{1}([0-9]{5}[d|f|D|F]|[d|f|D|F][a-hj-np-zA-HJ-NP-Z0-9][0-9]{4})$");
            return Pattern.matches("^[\\u4e00-\\u9fa5]{1}[a-hj-np-zA-HJ-NP-Z]{1}([0-9]{5}[d|f|D|F]|[d|f|D|F][a-hj-np-zA-HJ-NP-Z0-9][0-9]{4})$", content);
        }
        return false;
    }

    /**
     * @description:获取用户地理位置信息
     */
    public static void getUserLocation(Context context, OnGetLocationListener locationListener) {
        // A new client and listener are built on every call; nothing from an earlier call is
        // reused.
        AMapLocationClient mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                String city = aMapLocation.getCity();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(latitude, longitude));
                // The snippet joins city and coordinates: city X at 31.2, 121.4 gives X :
                // 31.2,121.4.
                markerOptions.title(city).snippet(city + " : " + latitude + "," + longitude);
                markerOptions.draggable(false);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_gps_track_icon_place));
                // The caller's listener runs first, and only then is the loading dialog, shown
                // just before startLocation, hidden.
                locationListener.onSuccess(markerOptions);
                LoadingUtil.hideLoadingDialog();
            }
        });
        AMapLocationClientOption mLocationOption = null;
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为高精度
         */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single location result using the latest reading, rather than continuous
        // updates.
        mLocationOption.setOnceLocationLatest(true);
        /**
         * 设置请求超时时间
         */
        mLocationOption.setHttpTimeOut(10000);
        mLocationClient.setLocationOption(mLocationOption);
        /**
         * 停止之前的定位
         */
        mLocationClient.stopLocation();
        // The dialog shown here is hidden only inside the location callback.
        LoadingUtil.showLoadingDialog();
        /**
         * 启动定位
         */
        mLocationClient.startLocation();

    }

    /**
     * Has only a success callback, so nothing is delivered to it unless a location arrives.
     */
    public interface OnGetLocationListener {
        void onSuccess(MarkerOptions markerOptions);
    }

    /**
     * The bitmap is sized from the current width and height, and the view is laid out to its
     * current bounds; a 0 size gives an exception.
     */
    public static Bitmap viewShot(View view) {
        //获取需要截图部分的高
        int h = view.getHeight();
        //获取需要截图部分的宽
        int w = view.getWidth();
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The directory in path must already exist, or opening the stream throws
     * FileNotFoundException; an existing file of the same name is overwritten.
     */
    public static File saveBitmap(Bitmap bitmap, String path, String name) throws IOException {
        File file = new File(path, name);
        FileOutputStream stream = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.flush();
        stream.close();
        return file;
    }

    /**
     * @description:对字符串进行MD5加密
     */
    public static String md5Encrypt(String input) {
        // Null and empty input both return an empty string instead of a digest.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] result = digest.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // 与运算
                int number = b & 0xff;
                // Masking with 0xff maps each signed byte into 0 to 255, so -1 becomes 255 and
                // gives hex ff.
                String str = Integer.toHexString(number);
                // Values below 16 give one hex digit, so 10 gives a and is written as 0a; this
                // keeps the output at 32 lowercase hex characters.
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            // 标准的md5加密后的结果
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm also returns an empty string, so callers cannot tell this
            // failure from empty input.
            e.printStackTrace();
            return "";
        }
    }

}
