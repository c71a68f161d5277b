/*
 * Stand-in for the dashcam (DVR) that the app reaches over the dashcam's own Wi-Fi, a device that
 * can't be had on this host. One small device that keeps its own settings (the menu properties),
 * status, SD card, clock, firmware version, recording state, Wi-Fi settings and files, and answers
 * from them:
 * - HTTP on port 80 of the phone's Wi-Fi gateway: cgi-bin/Config.cgi?action=get|set|del|dir as
 *   CameraCommand and FileBrowser build it (a reply is "0\nOK\n" and then one "name=value" a line;
 *   a refused command answers "709\n?", as the file lists compare it; a get of Camera.Preview.RTSP.av
 *   also carries Camera.Preview.Source.Total and .Camid, the answer the A60 live view reads its
 *   camera count and camera from), cammenu.xml (its menus and
 *   their choices, read by CameraMenuCommand), each of its files by its path, and a firmware upload (DvrService's
 *   multipart POST, taken in update mode, UpdateMode=ON); FWUpdate=start then flashes the image
 *   uploaded, whose first line names its version ("FWversion=..."), as the backend's images do.
 *   Without its SD card it refuses to record, take photos or clips, and to format.
 * - The box socket on BoxCommand.SOCKET_PORT (SocketClientDemo): one JSON command a line,
 *   {"cmd":"get_x"} or {"cmd":"set_x","params":["v"]}, answered {"cmd":..,"result":..}; a photo or
 *   clip it takes is announced the same way (get_capture_pic_path / get_capture_video_path).
 * - The box's line socket on Config.BOX_LINE_PORT (hz AppService's BoxSocketThread): it keeps each
 *   line the phone sends (the app's ONLINE / OFFLINE state, commands such as enable_forward).
 * Like a real dashcam it is reachable only while the phone is on its Wi-Fi: AppHost.joinWifi(its
 * SSID) brings its network up (the gateway is then 127.0.0.1), leaving or the end of a test takes
 * it down. Tests read and arrange it through the public methods below.
 */
package com.ixbebex.recorder2021.dashcam;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbebex.recorder2021.corelink.utils.net.BoxCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Dashcam {

    /** The live stream's property; its answer is the one the A60 live view reads its cameras from. */
    private static final String RTSP_AV = "Camera.Preview.RTSP.av";

    /** The port of the dashcam's web commands (http://&lt;gateway&gt;/cgi-bin/Config.cgi). */
    public static final int HTTP_PORT = 80;

    private static final String OK = "0\nOK\n";
    private static final String REFUSED = "709\n?";
    private static final String MENU = "Camera.Menu.";
    private static final String STATUS = "Camera.Preview.MJPEG.status.";
    private static final String TIME = "Camera.Preview.MJPEG.TimeStamp.";
    private static final String SD = "Camera.SD0.";
    /** The SD card's size in MB. */
    private static final long SD_MB = 30436;
    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter NAME_TIME = DateTimeFormatter.ofPattern("yyMMdd-HHmmss");
    /** The clock of a dashcam fresh from the factory, which the app sets when it connects. */
    private static final LocalDateTime FACTORY_CLOCK = LocalDateTime.of(2021, 1, 1, 8, 0, 0);

    /**
     * Its menus (the settings cammenu.xml lists) with their choices; the first is the factory value.
     */
    private static final Map<String, String[]> MENUS = new LinkedHashMap<>();

    static {
        MENUS.put("Videores", new String[]{"1080P30", "720P30", "1080P60", "720P60"});
        MENUS.put("LoopingVideo", new String[]{"1MIN", "2MIN", "3MIN"});
        MENUS.put("GSensor", new String[]{"LEVEL2", "OFF", "LEVEL0", "LEVEL4"});
        MENUS.put("ParkingMonitor", new String[]{"DISABLE", "ENABLE"});
        MENUS.put("TimeLapseRecord", new String[]{"OFF", "ON"});
        MENUS.put("UpsideDown", new String[]{"OFF", "ON"});
        String[] volumes = new String[16];
        for (int i = 0; i < volumes.length; i++) {
            volumes[i] = String.valueOf((i + 6) % volumes.length);
        }
        MENUS.put("VolAdj", volumes);
    }

    /** One file on its SD card. */
    private static final class DvrFile {
        final String path;
        final String folder;
        final boolean rear;
        final byte[] content;
        final LocalDateTime time;

        DvrFile(String path, String folder, boolean rear, byte[] content, LocalDateTime time) {
            this.path = path;
            this.folder = folder;
            this.rear = rear;
            this.content = content;
            this.time = time;
        }

        boolean photo() {
            return path.toLowerCase().endsWith(".jpg");
        }
    }

    private static Dashcam device;

    private final Gson gson = new Gson();
    private final Map<String, String> properties = new LinkedHashMap<>();
    /** What its box socket reports and sets, by the name after get_ / set_. */
    private final Map<String, Object> boxValues = new LinkedHashMap<>();
    private final List<DvrFile> files = new ArrayList<>();
    private final List<PrintWriter> socketClients = new CopyOnWriteArrayList<>();
    /** The lines its line socket got, oldest first, and the phones on it. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<Socket> lineClients = new CopyOnWriteArrayList<>();
    private String model;
    private String ssid;
    private String password;
    private Duration clockOffset;
    private boolean sdCard;
    /** In update mode it takes a firmware upload, kept until it flashes it. */
    private boolean updateMode;
    private byte[] upload;
    /** Its listening sockets while its network is up. */
    private final List<ServerSocket> servers = new ArrayList<>();

    private Dashcam() {
        reset();
    }

    /**
     * The dashcam of these tests, made on first use (its network is down until the phone joins its
     * Wi-Fi).
     */
    public static synchronized Dashcam start() {
        if (device == null) {
            device = new Dashcam();
        }
        return device;
    }

    /**
     * Back to its factory state: model A60, its own Wi-Fi, clock, settings, an empty SD card; its
     * network down.
     */
    public synchronized Dashcam reset() {
        reachable(false);
        model = "A60";
        ssid = "HZDVR-A60-8C2F";
        password = "12345678";
        clockOffset = Duration.between(LocalDateTime.now(), FACTORY_CLOCK);
        sdCard = true;
        updateMode = false;
        upload = null;
        files.clear();
        properties.clear();
        factorySettings();
        properties.put(MENU + "FWversion", "HZA60-F3-210601-V5.33P");
        properties.put(STATUS + "record", "Recording");
        properties.put(STATUS + "mode", "VIDEO");
        properties.put("Camera.Preview.Source.Camid", "front");
        properties.put("Camera.Preview.Source.Total", "2");
        properties.put("Camera.Preview.RTSP.av", "4");
        properties.put("Net.Mode", "AP");
        properties.put("Net.Sta.SSID", "");
        properties.put("Net.Sta.Password", "");
        boxValues.clear();
        boxValues.put("net_type", BoxCommand.VALUE_NET_TYPE_WIFI);
        boxValues.put("gps_satellite_count", 8);
        boxValues.put("gps_watermark", false);
        boxValues.put("selected_bluetooth_mac", "");
        heard.clear();
        return this;
    }

    private void factorySettings() {
        for (Map.Entry<String, String[]> menu : MENUS.entrySet()) {
            properties.put(MENU + menu.getKey(), menu.getValue()[0]);
        }
        properties.put(STATUS + "MovieAudio", "OFF");
    }

    /** The name of its own Wi-Fi. */
    public synchronized String ssid() {
        return ssid;
    }

    public synchronized String password() {
        return password;
    }

    /** Makes it a dashcam of another model (a DvrType value such as "SG09"), as it reports itself. */
    public synchronized Dashcam model(String model) {
        this.model = model;
        return this;
    }

    /** Takes its SD card out or puts it back. */
    public synchronized Dashcam sdCard(boolean inserted) {
        sdCard = inserted;
        return this;
    }

    /** Its clock now. */
    public synchronized LocalDateTime clock() {
        return LocalDateTime.now().plus(clockOffset);
    }

    /**
     * One of its settings as it answers for it: a property by its full name (any case), such as
     * "Camera.Menu.VolAdj", "Camera.Preview.MJPEG.status.record" or "Net.Sta.SSID", or a value of
     * its box socket, such as "gps_watermark"; null when it has none by that name.
     */
    public synchronized String setting(String name) {
        for (Map.Entry<String, String> property : snapshot().entrySet()) {
            if (property.getKey().equalsIgnoreCase(name)) {
                return property.getValue();
            }
        }
        return boxValues.containsKey(name) ? String.valueOf(boxValues.get(name)) : null;
    }

    /**
     * Puts a file on its SD card, recorded now by the front camera, in one of the folders its file
     * list names ("DCIM" videos, "Event" locked videos, "photo", "Share"); returns its path there.
     */
    public synchronized String addFile(String folder, String name, byte[] content) {
        String path = "/SD/" + folder + "/F/" + name;
        files.add(new DvrFile(path, folder, false, content, clock()));
        return path;
    }

    /** The paths of the files in a folder, newest first. */
    public synchronized List<String> files(String folder) {
        List<String> paths = new ArrayList<>();
        for (DvrFile file : listing(folder, null)) {
            paths.add(file.path);
        }
        return paths;
    }

    /** A file's content, or null when it has no file at that path. */
    public synchronized byte[] file(String path) {
        DvrFile file = byPath(path);
        return file == null ? null : file.content;
    }

    /**
     * Brings its network up (listening on 127.0.0.1, the gateway the phone then has) or down, as
     * the phone joins or leaves its Wi-Fi (AppHost.joinWifi).
     */
    public synchronized void reachable(boolean up) {
        try {
            if (up && servers.isEmpty()) {
                listen(HTTP_PORT, this::serve);
                listen(BoxCommand.SOCKET_PORT, this::talk);
                listen(Config.BOX_LINE_PORT, this::hear);
            } else if (!up) {
                for (ServerSocket server : servers) {
                    server.close();
                }
                servers.clear();
                for (PrintWriter client : socketClients) {
                    client.close();
                }
                socketClients.clear();
                for (Socket client : lineClients) {
                    client.close();
                }
                lineClients.clear();
            }
        } catch (IOException e) {
            throw new IllegalStateException("the dashcam's network can't come up: " + e, e);
        }
    }

    private void listen(int port, Consumer<Socket> talk) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        servers.add(server);
        daemon("dashcam-" + port, () -> {
            while (!server.isClosed()) {
                try {
                    Socket connection = server.accept();
                    daemon("dashcam-" + port, () -> talk.accept(connection));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(String name, Runnable run) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        thread.start();
    }

    // ---- HTTP ----

    /** One HTTP request a connection, answered and closed. */
    private void serve(Socket connection) {
        try (Socket c = connection; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = c.getOutputStream()) {
            String[] request = String.valueOf(line(in)).split(" ");
            int length = 0;
            String contentType = "";
            for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                } else if (header.toLowerCase().startsWith("content-type:")) {
                    contentType = header.substring(13).trim();
                }
            }
            byte[] body = in.readNBytes(length);
            // the target as sent: a path such as "//SD/photo/a.JPG" keeps no host part here
            String target = request.length > 1 ? request[1] : "/";
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            byte[] reply = null;
            synchronized (this) {
                if (path.equalsIgnoreCase("/cgi-bin/Config.cgi")) {
                    reply = command(q < 0 ? null : target.substring(q + 1)).getBytes(StandardCharsets.UTF_8);
                } else if (path.matches("(?i)/cgi-bin/(fw)?upload\\.cgi|/action/upload")) {
                    reply = upload(contentType, body) ? OK.getBytes(StandardCharsets.UTF_8) : null;
                } else if (path.equalsIgnoreCase("/cammenu.xml")) {
                    reply = menuXml().getBytes(StandardCharsets.UTF_8);
                } else if (byPath(path) != null) {
                    reply = byPath(path).content;
                }
            }
            String head = (reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: "
                    + (path.endsWith("cgi") ? "text/plain" : "application/octet-stream") + "\r\nContent-Length: "
                    + (reply == null ? 0 : reply.length) + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply == null ? new byte[0] : reply);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the phone went away or sent no HTTP request
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Config.cgi: action=get|set|del|dir with its property=value pairs, in the order sent. */
    private String command(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        List<String[]> pairs = new ArrayList<>();
        String property = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("property")) {
                property = value;
                pairs.add(new String[]{value, null});
            } else if (key.equals("value") && property != null) {
                pairs.get(pairs.size() - 1)[1] = value;
            }
            params.putIfAbsent(key, value);
        }
        if (pairs.isEmpty()) {
            return REFUSED;
        }
        switch (String.valueOf(params.get("action"))) {
            case "get":
                return get(pairs.get(0)[0], pairs.get(0)[1]);
            case "set":
                for (String[] set : pairs) {
                    if (set[1] == null || !set(set[0], set[1])) {
                        return REFUSED;
                    }
                }
                return OK;
            case "del":
                return files.remove(byPath(pairs.get(0)[0])) ? OK : REFUSED;
            case "dir":
                return listXml(pairs.get(0)[0], params);
            default:
                return REFUSED;
        }
    }

    private String get(String property, String value) {
        if (property.equalsIgnoreCase("VideoTime")) {
            // a clip's length, one minute, in microseconds
            DvrFile file = value == null ? null : byPath(value);
            return file == null || file.photo() ? REFUSED : (60_000_000 + "\n");
        }
        StringBuilder reply = new StringBuilder(OK);
        boolean group = property.endsWith("*");
        String prefix = group ? property.substring(0, property.length() - 1) : property;
        int found = 0;
        for (Map.Entry<String, String> entry : snapshot().entrySet()) {
            String key = entry.getKey();
            if (group ? key.toLowerCase().startsWith(prefix.toLowerCase()) : key.equalsIgnoreCase(prefix)) {
                reply.append(key).append('=').append(entry.getValue()).append('\n');
                found++;
            }
        }
        if (found == 0) {
            return REFUSED;
        }
        if (prefix.equalsIgnoreCase(TIME)) {
            // the time stamp tells which model it is
            reply.append("mode=").append(model).append('\n');
        }
        if (prefix.equalsIgnoreCase(RTSP_AV)) {
            // the stream's answer also tells how many cameras there are and which one is shown
            for (String key : new String[] {"Camera.Preview.Source.Total", "Camera.Preview.Source.Camid"}) {
                reply.append(key).append('=').append(properties.get(key)).append('\n');
            }
        }
        return reply.toString();
    }

    /** Its properties with its clock and SD card figures as they are now. */
    private Map<String, String> snapshot() {
        Map<String, String> all = new LinkedHashMap<>(properties);
        LocalDateTime now = clock();
        all.put(TIME + "year", String.valueOf(now.getYear()));
        all.put(TIME + "month", String.valueOf(now.getMonthValue()));
        all.put(TIME + "day", String.valueOf(now.getDayOfMonth()));
        all.put(TIME + "hour", String.valueOf(now.getHour()));
        all.put(TIME + "minute", String.valueOf(now.getMinute()));
        all.put(TIME + "second", String.valueOf(now.getSecond()));
        long used = 0;
        for (DvrFile file : files) {
            used += file.content.length;
        }
        long remain = SD_MB - used / (1024 * 1024);
        all.put(SD + "LifeTimeTotal", SD_MB + "M");
        all.put(SD + "RemainLifeTime", remain + "M");
        all.put(SD + "RemainWrGBNum", String.valueOf(remain / 1024));
        all.put(SD + "SizeOfDevSMART", "100%");
        return all;
    }

    /** Applies one setting; false when it refuses it (unknown property or value). */
    private boolean set(String property, String value) {
        switch (property.toLowerCase()) {
            case "timesettings":
                try {
                    LocalDateTime time = LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                    clockOffset = Duration.between(LocalDateTime.now(), time);
                    return true;
                } catch (DateTimeParseException e) {
                    return false;
                }
            case "video":
                return video(value);
            case "movieaudio":
                return put(STATUS + "MovieAudio", value, "ON", "OFF");
            case "camera.preview.source.camid":
                return put("Camera.Preview.Source.Camid", value, "front", "rear");
            case "net.mode":
                return put("Net.Mode", value, "AP", "STA");
            case "net.sta.ssid":
            case "net.sta.password":
                properties.put(property.equalsIgnoreCase("Net.Sta.SSID") ? "Net.Sta.SSID" : "Net.Sta.Password", value);
                return true;
            case "updatemode":
                if (!value.equalsIgnoreCase("ON") && !value.equalsIgnoreCase("OFF")) {
                    return false;
                }
                updateMode = value.equalsIgnoreCase("ON");
                return true;
            case "fwupdate":
                // the image's first line names its version
                String head = upload == null ? "" : new String(upload, StandardCharsets.ISO_8859_1).split("\n", 2)[0].trim();
                if (!value.equalsIgnoreCase("start") || !head.startsWith("FWversion=")) {
                    return false;
                }
                properties.put(MENU + "FWversion", head.substring("FWversion=".length()));
                upload = null;
                updateMode = false;
                return true;
            case "sd0":
                if (!sdCard || !value.equalsIgnoreCase("format")) {
                    return false;
                }
                files.clear();
                return true;
            case "factoryreset":
                if (!value.equalsIgnoreCase("reset")) {
                    return false;
                }
                factorySettings();
                return true;
            default:
                for (Map.Entry<String, String[]> menu : MENUS.entrySet()) {
                    if (menu.getKey().equalsIgnoreCase(property) || (menu.getKey().equals("UpsideDown")
                            && property.equalsIgnoreCase("FlipVideo"))) {
                        return put(MENU + menu.getKey(), value, menu.getValue());
                    }
                }
                return false;
        }
    }

    /** Keeps the file part of a firmware upload (multipart/form-data) while it is in update mode. */
    private boolean upload(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = at < 0 ? null : "--" + contentType.substring(at + 9).replace("\"", "");
        int start = boundary == null ? -1 : text.indexOf("\r\n\r\n", Math.max(0, text.indexOf(boundary)));
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
        if (!updateMode || end < 0) {
            return false;
        }
        upload = Arrays.copyOfRange(body, start + 4, end);
        return true;
    }

    private boolean put(String property, String value, String... choices) {
        for (String choice : choices) {
            if (choice.equalsIgnoreCase(value)) {
                properties.put(property, choice);
                return true;
            }
        }
        return false;
    }

    /** Video=record toggles recording, capture takes a photo, rec_short a locked clip. */
    private boolean video(String value) {
        if (!sdCard) {
            return false;
        }
        String name = clock().format(NAME_TIME);
        switch (value) {
            case "record":
                boolean recording = "Recording".equals(properties.get(STATUS + "record"));
                properties.put(STATUS + "record", recording ? "Standby" : "Recording");
                return true;
            case "capture":
                announce("get_capture_pic_path", addFile("photo", "IMG" + name + "F.JPG", ("photo " + name).getBytes(StandardCharsets.UTF_8)));
                return true;
            case "rec_short":
                announce("get_capture_video_path", addFile("Event", "EMR" + name + "F.MP4", ("clip " + name).getBytes(StandardCharsets.UTF_8)));
                return true;
            default:
                return false;
        }
    }

    /** A page of a folder's list, as FileBrowserModel reads it. */
    private String listXml(String folder, Map<String, String> params) {
        List<DvrFile> all = listing(folder, "rear".equals(params.get("camid")));
        int from = number(params.get("from"), 0);
        int count = number(params.get("count"), all.size());
        StringBuilder xml = new StringBuilder("<").append(folder).append(">\n");
        int amount = 0;
        for (int i = from; i < all.size() && amount < count; i++, amount++) {
            DvrFile file = all.get(i);
            xml.append("<file><name>").append(file.path).append("</name><format>").append(file.photo() ? "jpeg" : "mov")
                    .append("</format><size>").append(file.content.length).append("</size><attr>RW</attr><time>")
                    .append(file.time.format(FILE_TIME)).append("</time></file>\n");
        }
        return xml.append("<amount>").append(amount).append("</amount>\n</").append(folder).append(">\n").toString();
    }

    private List<DvrFile> listing(String folder, Boolean rear) {
        List<DvrFile> found = new ArrayList<>();
        for (DvrFile file : files) {
            if (file.folder.equalsIgnoreCase(folder) && (rear == null || file.rear == rear)) {
                found.add(0, file);
            }
        }
        return found;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private DvrFile byPath(String path) {
        for (DvrFile file : files) {
            if (file.path.equalsIgnoreCase(path)) {
                return file;
            }
        }
        return null;
    }

    private String menuXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<camera>\n");
        for (Map.Entry<String, String[]> menu : MENUS.entrySet()) {
            xml.append("<menu id=\"").append(menu.getKey()).append("\" title=\"").append(menu.getKey()).append("\">");
            for (String choice : menu.getValue()) {
                xml.append("<item id=\"").append(choice).append("\">").append(choice).append("</item>");
            }
            xml.append("</menu>\n");
        }
        return xml.append("</camera>\n").toString();
    }

    // ---- box socket ----

    private void talk(Socket client) {
        try (Socket connection = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(connection.getOutputStream(), true)) {
            socketClients.add(out);
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    String reply = answer(line);
                    synchronized (out) {
                        out.println(reply);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the phone went away or sent something that is no command
        }
    }

    private void hear(Socket client) {
        lineClients.add(client);
        try (Socket connection = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.trim().isEmpty()) {
                    heard.add(line.trim());
                }
            }
        } catch (IOException e) {
            // the phone went away
        }
    }

    /** The lines the phone sent on its line socket, oldest first. */
    public List<String> heard() {
        return new ArrayList<>(heard);
    }

    /** One socket command: get_x reads, set_x (params[0]) writes one of its box values. */
    private synchronized String answer(String line) {
        JsonObject command = JsonParser.parseString(line).getAsJsonObject();
        String cmd = command.get("cmd").getAsString();
        JsonArray params = command.has("params") ? command.getAsJsonArray("params") : new JsonArray();
        Object result = null;
        String name = cmd.replaceFirst("^(get|set)_", "");
        if (cmd.startsWith("get_capture_")) {
            DvrFile last = lastOf(cmd.equals("get_capture_pic_path") ? "photo" : "Event");
            result = last == null ? null : last.path;
        } else if (cmd.startsWith("get_")) {
            result = boxValues.get(name);
        } else if (cmd.startsWith("set_") && boxValues.containsKey(name) && params.size() > 0) {
            String value = params.get(0).getAsString();
            Object old = boxValues.get(name);
            result = old instanceof Boolean ? (Object) (value.equals("1") || value.equalsIgnoreCase("true"))
                    : old instanceof Integer ? (Object) Integer.parseInt(value) : value;
            boxValues.put(name, result);
        }
        return reply(cmd, result);
    }

    private String reply(String cmd, Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        reply.add("result", gson.toJsonTree(result));
        return gson.toJson(reply);
    }

    private DvrFile lastOf(String folder) {
        List<DvrFile> found = listing(folder, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Tells the phones on its socket about a photo or clip it just took. */
    private void announce(String cmd, String path) {
        String line = reply(cmd, path);
        for (PrintWriter client : socketClients) {
            synchronized (client) {
                client.println(line);
            }
        }
    }
}
