/*
 * Part of the backend stand-in (see Backend): what devices report about the car, kept per device
 * name (the box's IMEI): GPS points in trips (a trip is one drive, its points a minute apart) and
 * alarms with the picture or clip taken with them. A test reports them as the device would; the
 * app reads the last point, a day's trips and their points, the cities visited and the alarms, and
 * deletes trips. Days are the server's local days.
 */
package com.ixbebex.recorder2021.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tracking {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long MINUTE = 60_000L;

    /** One GPS fix: where, when (ms) and at what speed (km/h, from the fix before it). */
    private static final class Point {
        double lat;
        double lng;
        double speed;
        long time;
    }

    private static final class Trip {
        String device;
        String city;
        final List<Point> points = new ArrayList<>();

        LocalDate day() {
            return Tracking.day(points.get(0).time);
        }
    }

    private static final class Alarm {
        String device;
        int type;
        String fileType;
        String fileUrl;
        double lat;
        double lng;
        long time;
    }

    private final Backend backend;
    private final List<Trip> trips = new ArrayList<>();
    private final List<Alarm> alarms = new ArrayList<>();

    Tracking(Backend backend) {
        this.backend = backend;
    }

    synchronized void clear() {
        trips.clear();
        alarms.clear();
    }

    void register() {
        backend.route("/anon/gps/get_gpspoint.gps", this::lastPoint);
        backend.route("/anon/gps/get_devicename_gpstime_list.gps", this::tripsOfDays);
        backend.route("/anon/gps/get_trail_gps_data.gps", this::trail);
        backend.route("/anon/gps/delete_trail_gpsdata.gps", request -> delete(request, request.param("startTime")));
        backend.route("/anon/gps/delete_all_trail_gpsdata.gps", request -> delete(request, null));
        backend.route("/anon/gps/get_city_visit_count.gps", this::cities);
        backend.route("/anon/alarmBusiness/get_alarm_list.dev", this::alarmList);
    }

    /**
     * The device reports a drive in a city that started at start (ms): latLngs are its points'
     * latitude, longitude pairs, one a minute.
     */
    public synchronized void addTrip(String device, String city, long start, double... latLngs) {
        Trip trip = new Trip();
        trip.device = device;
        trip.city = city;
        for (int i = 0; i + 1 < latLngs.length; i += 2) {
            Point point = new Point();
            point.lat = latLngs[i];
            point.lng = latLngs[i + 1];
            point.time = start + trip.points.size() * MINUTE;
            if (!trip.points.isEmpty()) {
                Point before = trip.points.get(trip.points.size() - 1);
                point.speed = Math.round(metres(before, point) / 1000 / ((point.time - before.time) / 3_600_000.0));
            }
            trip.points.add(point);
        }
        trips.add(trip);
    }

    /**
     * The device reports an alarm of a type (the app's Type.AlarmType codes) at a place and time,
     * with the picture or clip it took (its file name's extension tells which).
     */
    public synchronized void addAlarm(String device, int type, long time, double lat, double lng, String fileName, byte[] file) {
        Alarm alarm = new Alarm();
        alarm.device = device;
        alarm.type = type;
        alarm.time = time;
        alarm.lat = lat;
        alarm.lng = lng;
        alarm.fileType = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        String path = "/files/alarm/" + device + "-" + (alarms.size() + 1) + "-" + fileName;
        synchronized (backend) {
            backend.files.put(path, file);
        }
        alarm.fileUrl = Backend.HOST + path;
        alarms.add(alarm);
    }

    private static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static double metres(Point a, Point b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The device's trips, oldest first. */
    private List<Trip> tripsOf(String device) {
        List<Trip> found = new ArrayList<>();
        for (Trip trip : trips) {
            if (trip.device.equals(device) && !trip.points.isEmpty()) {
                found.add(trip);
            }
        }
        found.sort(Comparator.comparingLong(trip -> trip.points.get(0).time));
        return found;
    }

    private static Map<String, Object> json(Trip trip, Point point) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("lat", String.valueOf(point.lat));
        json.put("lng", String.valueOf(point.lng));
        json.put("speed", String.valueOf((long) point.speed));
        json.put("district", trip.city);
        return json;
    }

    /** The device's newest point. */
    private synchronized Backend.Reply lastPoint(Backend.Request request) {
        List<Trip> found = tripsOf(String.valueOf(request.param("deviceName")));
        if (found.isEmpty()) {
            return Backend.Reply.fail(404, "设备暂无定位");
        }
        Trip trip = found.get(found.size() - 1);
        Point point = trip.points.get(trip.points.size() - 1);
        Map<String, Object> json = json(trip, point);
        json.put("gpstime", point.time);
        json.put("nowTime", String.valueOf(System.currentTimeMillis()));
        return Backend.Reply.ok(json);
    }

    /** The start times (local, "yyyy-MM-dd HH:mm:ss") of the device's trips from day start to day end. */
    private synchronized Backend.Reply tripsOfDays(Backend.Request request) {
        LocalDate start = LocalDate.parse(request.param("start"), DAY);
        LocalDate end = LocalDate.parse(request.param("end"), DAY);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Trip trip : tripsOf(String.valueOf(request.param("deviceName")))) {
            if (!trip.day().isBefore(start) && !trip.day().isAfter(end)) {
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("startTime", Instant.ofEpochMilli(trip.points.get(0).time).atZone(ZoneId.systemDefault()).format(TIME));
                sections.add(section);
            }
        }
        return Backend.Reply.ok(sections);
    }

    /** The points of the num-th trip (from 1) of the day startTime, or of all its trips without num. */
    private synchronized Backend.Reply trail(Backend.Request request) {
        LocalDate day = LocalDate.parse(request.param("startTime"), DAY);
        List<Trip> ofDay = new ArrayList<>();
        for (Trip trip : tripsOf(String.valueOf(request.param("deviceName")))) {
            if (trip.day().equals(day)) {
                ofDay.add(trip);
            }
        }
        String num = request.param("num");
        if (num != null) {
            int index = Integer.parseInt(num) - 1;
            ofDay = index >= 0 && index < ofDay.size() ? ofDay.subList(index, index + 1) : new ArrayList<>();
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Trip trip : ofDay) {
            for (Point point : trip.points) {
                Map<String, Object> json = json(trip, point);
                json.put("timePoint", point.time);
                json.put("gpsTime", point.time);
                points.add(json);
            }
        }
        return Backend.Reply.ok(points);
    }

    /** Deletes the device's trips of one day, or all of them when day is null. */
    private synchronized Backend.Reply delete(Backend.Request request, String day) {
        String device = String.valueOf(request.param("deviceName"));
        LocalDate date = day == null ? null : LocalDate.parse(day, DAY);
        trips.removeIf(trip -> trip.device.equals(device) && (date == null || trip.day().equals(date)));
        return Backend.Reply.ok("");
    }

    /** Each city the device drove in, with its number of trips there, in the order first visited. */
    private synchronized Backend.Reply cities(Backend.Request request) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Trip trip : tripsOf(String.valueOf(request.param("deviceName")))) {
            counts.merge(trip.city, 1, Integer::sum);
        }
        List<Map<String, Object>> cities = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("city", entry.getKey());
            city.put("count", entry.getValue());
            cities.add(city);
        }
        return Backend.Reply.ok(cities);
    }

    /** One page (limit, offset) of the device's alarms, newest first. */
    private synchronized Backend.Reply alarmList(Backend.Request request) {
        String device = String.valueOf(request.param("deviceName"));
        List<Map<String, Object>> records = new ArrayList<>();
        List<Alarm> sorted = new ArrayList<>(alarms);
        sorted.sort(Comparator.comparingLong((Alarm alarm) -> alarm.time).reversed());
        for (Alarm alarm : sorted) {
            if (alarm.device.equals(device)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("deviceName", alarm.device);
                json.put("alarmType", String.valueOf(alarm.type));
                json.put("fileType", alarm.fileType);
                json.put("fileUrl", alarm.fileUrl);
                json.put("lat", String.valueOf(alarm.lat));
                json.put("lng", String.valueOf(alarm.lng));
                json.put("createTs", Instant.ofEpochMilli(alarm.time).toString());
                records.add(json);
            }
        }
        return Backend.Reply.page(records, request);
    }
}
