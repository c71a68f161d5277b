package com.ixbebex.recorder2021.corelink.utils.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds and sends the dashcam's HTTP commands:
 * http://&lt;camera ip&gt;/cgi-bin/Config.cgi?action=get|set|del&amp;property=...&amp;value=...
 * <p>
 * A reply is plain text, one "property=value" per line after a status block: "0\nOK\n" for a command
 * that worked, a line with "709" for one the camera refused. Property names match without regard to
 * case.
 */
public class CameraCommand {

    /**
     * Address of the camera when none was set: the gateway of the camera's own Wi-Fi.
     */
    private static final String DEFAULT_CAMERA_IP = "192.168.1.254";

    private static final String CGI_PATH = "/cgi-bin/Config.cgi";

    private static final String ACTION_GET = "get";
    public static final String ACTION_SET = "set";
    private static final String ACTION_DEL = "del";

    /**
     * Menu settings (set with ACTION_SET, read back in the menu values as "Camera.Menu.&lt;name&gt;").
     */
    public static final String COMMAND_DVR_VOL = "VolAdj";
    public static final String COMMAND_DVR_TIME_LAPSE = "TimeLapseRecord";
    /**
     * Recording without sound: ON mutes; read back in the status as
     * "Camera.Preview.MJPEG.status.MovieAudio".
     */
    public static final String PROPERTY_VOICEMODE = "MovieAudio";
    /**
     * Image flip setting (ON / OFF): the name of most models, and the name other models use.
     */
    public static final String VALUE_FLIP_VIDEO = "UpsideDown";
    public static final String VALUE_FLIP_VIDEO_ANOTHER = "FlipVideo";
    /**
     * The flip settings as they appear in the menu values.
     */
    public static final String PROPERTY_FLIPVIDEO = "Camera.Menu." + VALUE_FLIP_VIDEO;
    public static final String PROPERTY_NEW_FLIPVIDEO = "Camera.Menu." + VALUE_FLIP_VIDEO_ANOTHER;

    /**
     * Camera shown in the preview: "front" or "rear".
     */
    public static final String PROPERTY_CAMERASRC = "Camera.Preview.Source.Camid";
    /**
     * Number of cameras of the device ("2" when it has a rear camera).
     */
    public static final String PROPERTY_MID_TOTAL = "Camera.Preview.Source.Total";

    private static final String PROPERTY_STATUS = "Camera.Preview.MJPEG.status.*";
    private static final String PROPERTY_TIME_STAMP = "Camera.Preview.MJPEG.TimeStamp.*";
    private static final String PROPERTY_TIME_SETTINGS = "TimeSettings";
    private static final String PROPERTY_RTSP_AV = "Camera.Preview.RTSP.av";
    private static final String PROPERTY_MENU = "Camera.Menu.*";
    private static final String PROPERTY_FW_VERSION = "Camera.Menu.FWversion";
    private static final String PROPERTY_SD_INFO = "Camera.SD0.*";
    private static final String PROPERTY_VIDEO = "Video";
    private static final String PROPERTY_VIDEO_TIME = "VideoTime";
    private static final String PROPERTY_FW_UPDATE = "FWUpdate";
    private static final String PROPERTY_UPDATE_MODE = "UpdateMode";
    private static final String PROPERTY_STA_SSID = "Net.Sta.SSID";
    private static final String PROPERTY_STA_PASSWORD = "Net.Sta.Password";
    private static final String PROPERTY_NET_MODE = "Net.Mode";

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 10000;

    /**
     * volatile so a new address set on one thread is seen by commands sent from background
     * threads.
     */
    private static volatile String cameraIp = DEFAULT_CAMERA_IP;

    /**
     * Host (optionally host:port) of the camera the commands go to.
     */
    public static String getCameraIp() {
        return cameraIp;
    }

    public static void setCameraIp(String ip) {
        cameraIp = ip;
    }

    /**
     * "property=&lt;property&gt;&amp;value=&lt;value&gt;", both URL-encoded.
     */
    public static String buildArgument(String property, String value) {
        // A null property or value becomes "" through encode, so buildArgument("Video", null)
        // gives "property=Video&value=".
        return "property=" + encode(property) + "&value=" + encode(value);
    }

    /**
     * Joins arguments with "&amp;".
     */
    public static String buildArgumentList(String... arguments) {
        StringBuilder builder = new StringBuilder();
        if (arguments != null) {
            for (String argument : arguments) {
                // Null or empty arguments are skipped so no "&&" appears: ("a=1", null, "b=2")
                // gives "a=1&b=2".
                if (argument == null || argument.isEmpty()) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(argument);
            }
        }
        return builder.toString();
    }

    /**
     * Command address on the current camera; null if it cannot be formed.
     */
    public static URL buildRequestUrl(String path, String action, String argumentList) {
        return buildRequestUrl(cameraIp, path, action, argumentList);
    }

    /**
     * ip is used as given, not encoded; a value with a scheme or a path makes a wrong or malformed
     * address, and malformed gives null.
     */
    private static URL buildRequestUrl(String ip, String path, String action, String argumentList) {
        StringBuilder url = new StringBuilder("http://").append(ip).append(path)
                .append("?action=").append(action);
        // With no arguments the address ends at "?action=<action>".
        if (argumentList != null && !argumentList.isEmpty()) {
            url.append('&').append(argumentList);
        }
        try {
            return new URL(url.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static URL getProperty(String property) {
        // URLEncoder keeps '.' and '*', so wildcard properties such as "Camera.Menu.*" reach the
        // camera unchanged.
        return buildRequestUrl(CGI_PATH, ACTION_GET, "property=" + encode(property));
    }

    private static URL setProperty(String property, String value) {
        return buildRequestUrl(CGI_PATH, ACTION_SET, buildArgument(property, value));
    }

    /**
     * Recording state, mode and sound (Camera.Preview.MJPEG.status.record / mode / MovieAudio).
     */
    public static URL commandCameraStautsUrl() {
        return getProperty(PROPERTY_STATUS);
    }

    /**
     * Camera clock (Camera.Preview.MJPEG.TimeStamp.year ... second).
     */
    public static URL commandTimeStampUrl() {
        return getProperty(PROPERTY_TIME_STAMP);
    }

    /**
     * Sets the camera clock to the phone's time, as yyyyMMddHHmmss.
     */
    public static URL commandCameraTimeSettingsUrl() {
        // Locale.US keeps the digits ASCII whatever the phone's language is; the time is in the
        // phone's default time zone, 14 digits, all fields zero-padded.
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return setProperty(PROPERTY_TIME_SETTINGS, now);
    }

    /**
     * Which live stream the camera offers (Camera.Preview.RTSP.av = 1..4).
     */
    public static URL commandQueryAV1Url() {
        return getProperty(PROPERTY_RTSP_AV);
    }

    public static URL commandCameraGetMidTotal() {
        return getProperty(PROPERTY_MID_TOTAL);
    }

    public static URL commandCameraGetcamidUrl() {
        return getProperty(PROPERTY_CAMERASRC);
    }

    public static URL commandCameraSwitchtoFrontUrl() {
        return setProperty(PROPERTY_CAMERASRC, "front");
    }

    public static URL commandCameraSwitchtoRearUrl() {
        return setProperty(PROPERTY_CAMERASRC, "rear");
    }

    /**
     * Takes a photo.
     */
    public static URL commandCameraSnapshotUrl() {
        return setProperty(PROPERTY_VIDEO, "capture");
    }

    /**
     * Starts or pauses recording (toggle).
     */
    public static URL commandCameraRecordUrl() {
        return setProperty(PROPERTY_VIDEO, "record");
    }

    /**
     * Records a short clip.
     */
    public static URL commandCameraRecShortUrl() {
        return setProperty(PROPERTY_VIDEO, "rec_short");
    }

    /**
     * Current flip setting.
     */
    public static URL commandFlipVideoUrl() {
        return getProperty(PROPERTY_FLIPVIDEO);
    }

    /**
     * All menu values ("Camera.Menu.&lt;name&gt;=&lt;value&gt;", including FWversion).
     */
    public static URL commandGetMenuSettingsValuesUrl() {
        return getProperty(PROPERTY_MENU);
    }

    /**
     * SD card figures (LifeTimeTotal, RemainLifeTime, RemainWrGBNum, SizeOfDevSMART).
     */
    public static URL commandGetSdInformationValuesUrl() {
        return getProperty(PROPERTY_SD_INFO);
    }

    /**
     * Firmware version (Camera.Menu.FWversion).
     */
    public static URL getVersion() {
        return getProperty(PROPERTY_FW_VERSION);
    }

    /**
     * Puts the camera in firmware-upload mode.
     */
    public static URL setUpdateState() {
        return setProperty(PROPERTY_UPDATE_MODE, "ON");
    }

    /**
     * Starts flashing the uploaded firmware.
     */
    public static URL startUpdate() {
        return setProperty(PROPERTY_FW_UPDATE, "start");
    }

    /**
     * Deletes one file; fileName is its path on the camera, e.g. "/SD/Normal/F/a.MP4".
     */
    public static URL commandSetdeletesinglefileUrl(String fileName) {
        // The path is encoded as a whole: "/SD/Normal/F/a.MP4" is sent as
        // "%2FSD%2FNormal%2FF%2Fa.MP4".
        return buildRequestUrl(CGI_PATH, ACTION_DEL, "property=" + encode(fileName));
    }

    /**
     * Length of a recorded video; the first line of the reply is the length in microseconds.
     */
    public static String commandVideoTime(String filePath) {
        URL url = buildRequestUrl(CGI_PATH, ACTION_GET, buildArgument(PROPERTY_VIDEO_TIME, filePath));
        // Returned as text, for sendRequest(String).
        return url == null ? null : url.toString();
    }

    /**
     * Gives the camera at ip the Wi-Fi network (ssid, password) it should join.
     */
    public static URL putNetWorkInfo(String ip, String ssid, String password) {
        // Uses the given ip, not cameraIp. Both pairs go in one request:
        // "...action=set&property=Net.Sta.SSID&value=<ssid>&property=Net.Sta.Password&value=<password>".
        return buildRequestUrl(ip, CGI_PATH, ACTION_SET, buildArgumentList(
                buildArgument(PROPERTY_STA_SSID, ssid), buildArgument(PROPERTY_STA_PASSWORD, password)));
    }

    /**
     * Switches the camera at ip to joining that network (station mode).
     */
    public static URL setNetwork(String ip) {
        return buildRequestUrl(ip, CGI_PATH, ACTION_SET, buildArgument(PROPERTY_NET_MODE, "STA"));
    }

    /**
     * Value of key (e.g. "FWversion=") in a reply: the rest of the first line holding it, trimmed.
     * "" when the key is absent.
     */
    public static String normalParseResult(String result, String key) {
        return normalParseResult(result, key, "");
    }

    /**
     * As above, with defaultValue when the reply or the key is absent.
     */
    public static String normalParseResult(String result, String key, String defaultValue) {
        // An empty key would match at position 0, so it yields defaultValue instead.
        if (result == null || key == null || key.isEmpty()) {
            return defaultValue;
        }
        int start = -1;
        // Matches anywhere, ignoring case, not only at a line start: key "FWversion=" is found
        // inside "Camera.Menu.FWversion=1.2" and gives "1.2". The first occurrence wins.
        for (int i = 0; i + key.length() <= result.length(); i++) {
            if (result.regionMatches(true, i, key, 0, key.length())) {
                start = i + key.length();
                break;
            }
        }
        if (start < 0) {
            return defaultValue;
        }
        int end = start;
        // The value stops at CR or LF, so "\r\n" line ends leave no '\r' in it.
        while (end < result.length() && result.charAt(end) != '\n' && result.charAt(end) != '\r') {
            end++;
        }
        return result.substring(start, end).trim();
    }

    /**
     * GET of a command address; the reply body, or null when the camera could not be reached or did
     * not answer 200.
     */
    public static String sendRequest(URL url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            // Without these timeouts a camera that has left the Wi-Fi could block the calling
            // thread indefinitely.
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // Any status other than 200 counts as no reply, and its body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // A reply split across several reads is joined before decoding, so a multi-byte
                // character at a buffer edge stays whole.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null return on a non-200 status.
                connection.disconnect();
            }
        }
    }

    public static String sendRequest(String url) {
        if (url == null) {
            return null;
        }
        try {
            return sendRequest(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the raw text
            // does not run in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Sends one command in the background and ignores the reply.
     */
    public static class SendRequest extends AsyncTask<URL, Integer, String> {
        @Override
        protected String doInBackground(URL... urls) {
            if (urls == null || urls.length == 0) {
                return null;
            }
            // Only the first address is sent; any further ones are ignored.
            return sendRequest(urls[0]);
        }
    }
}
