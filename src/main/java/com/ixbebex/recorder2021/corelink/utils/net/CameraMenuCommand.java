/*
 * Downloads the camera's menu description as XML over HTTP and turns it into CameraMenuEntity
 * objects in the shared static map, keyed by each menu's id. getCameraMenuXML starts an AsyncTask
 * on a shared pool. In the background, the task fetches the text with getXMLFromNetwork, then
 * parseXML feeds it to a SAX handler that builds one entity per menu element and collects that
 * menu's item elements as Params. When a non-empty response arrives, the task posts an event
 * tagged ON_CAMERA_MENU_PARSE_FINISH on the main thread so listeners can read the map. The map is
 * never cleared here, so a later fetch replaces entries with the same id and keeps the rest.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixbebex.recorder2021.corelink.entity.CameraMenuEntity;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.simple.eventbus.EventBus;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CameraMenuCommand {

    //http://$ip/cammenu.xml
    private final static String CDV_CAMERA_MENU = "/cammenu.xml";

    /**
     * Keyed by each menu element's id attribute; the handler fills it on the background thread.
     */
    public static HashMap<String, CameraMenuEntity> map = new HashMap<>();

    //录像翻转
    public static String UpsideDown = "UpsideDown";
    //重力感应灵敏度
    public static String GSENSOR_SENSITIVITY = "GST";
    //循环录像
    public static String LOOPING_VIDEO = "LoopingVideo";

    //视频分辨率
    public static String VIDEO_RESOLUTION = "Videores";

    //启用功能
    public static String PARAM_ENABLE = "ENABLE";

    //禁用功能
    public static String PARAM_DISABLE = "DISABLE";

    public static String PARAM_ON = "ON";
    public static String PARAM_OFF = "OFF";

    public static void getCameraMenuXML() {
        GetCameraMenuXmlAsyncTask task = new GetCameraMenuXmlAsyncTask();
        // The URL is rebuilt from the camera address on every call, so a changed camera IP is
        // picked up on the next fetch.
        task.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "http://" + CameraCommand.getCameraIp() + CDV_CAMERA_MENU);
    }

    private static String getXMLFromNetwork(String path) throws IOException {

        // Connecting may take 3 seconds and reading 8; a timeout throws IOException, which the
        // task catches and turns into an empty result.
        int connT = 3000;
        int readT = 8000;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setConnectTimeout(connT);
        conn.setReadTimeout(readT);
        conn.addRequestProperty("Connection", "Keep-Alive");
        conn.connect();
        // Only HTTP 200 produces text; any other status returns null, and the task then skips
        // parsing.
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = null;
            try {
                // The body is decoded as UTF-8 and copied into the StringWriter 1024 chars at a
                // time.
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
                reader.close();
                if (conn != null) {
                    conn.disconnect();
                }
            }
            String response = writer.toString();
            LogUtil.e(CDV_CAMERA_MENU + "----:" + response);
            return (response);
        }
        return null;
    }

    public static void parseXML(InputStream xmlStream) throws IOException {
        // A null stream is ignored, leaving the map unchanged.
        if (xmlStream == null) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // External general and parameter entities are turned off where the parser allows
                // it, so the document cannot pull in outside content; parsing goes ahead even if
                // the parser rejects these settings.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // not every parser supports these features
            }
            //Create a SAX parser
            SAXParser sp = factory.newSAXParser();

            //Parse the XML stream with the menu handler
            sp.parse(xmlStream, new MyXMLReader2SAX());
        } catch (Exception e) {
            // Parse errors are only printed; menus added before the error stay in the map.
            e.printStackTrace();
        } finally {
            xmlStream.close();
        }
        LogUtil.e("map-->" + map);
    }

    /**
     * Keeps state for one document: paramsList collects items for the current menu, requestField
     * holds the current menu's id, and params is the item being filled. Items are attached to
     * whichever menu ends next, so the expected structure is menu elements containing item
     * elements.
     */
    private static class MyXMLReader2SAX extends DefaultHandler {
        ArrayList<CameraMenuEntity.Params> paramsList = new ArrayList<>();
        String requestField;
        CameraMenuEntity.Params params;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if ("menu".equals(qName)) {
                CameraMenuEntity menuEntity = new CameraMenuEntity();
                menuEntity.setTitle(attributes.getValue("title"));
                requestField = attributes.getValue("id");
                menuEntity.setRequestField(requestField);
                // The entity goes into the map at the start tag, before its items are known;
                // endElement attaches them later.
                map.put(requestField, menuEntity);
                LogUtil.e("menu:" + requestField);
            } else if ("item".equals(qName)) {
                params = new CameraMenuEntity.Params();
                params.setId(attributes.getValue("id"));
                LogUtil.e("item:" + params);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            // Text is stored only while an item is open; whitespace outside items is dropped
            // because params is null then.
            String value = new String(ch, start, length);
            LogUtil.e("value:" + value);
            if (params != null) {
                params.setValue(value);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if ("menu".equals(qName)) {
                if (!TextUtils.isEmpty(requestField)) {
                    CameraMenuEntity menuEntity = map.get(requestField);
                    // Hands the collected list to this menu and starts a new one, so each menu
                    // owns its own list. For a menu with an empty id the list is not reset, and
                    // its items carry over to the next menu.
                    menuEntity.setParams(paramsList);
                    paramsList = new ArrayList<>();
                }
            } else if ("item".equals(qName)) {
                // Adds the finished item and clears params, so text after it is not written into
                // it.
                paramsList.add(params);
                params = null;
            }
        }
    }

    public static class GetCameraMenuXmlAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // The URL is the single argument passed by getCameraMenuXML.
                String xml = getXMLFromNetwork(params[0]);
                if (xml != null) {
                    // getBytes uses the default charset, which is UTF-8 on Android and matches the
                    // decoding in getXMLFromNetwork.
                    parseXML(new ByteArrayInputStream(xml.getBytes()));
                    return xml;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty string marks failure, and onPostExecute uses that to skip the event.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                // The payload is empty; subscribers react to the tag alone.
                EventBus.getDefault().post("", "ON_CAMERA_MENU_PARSE_FINISH");
            }
        }
    }
}
