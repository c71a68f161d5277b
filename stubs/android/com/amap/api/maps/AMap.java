/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map is a renderer fed by AMap's tile
 * server, neither of which exists on this host. The map keeps its markers, lines and camera in
 * memory, where a test reads them back (getMapScreenMarkers, getPolylines, getCameraPosition), and
 * draws nothing. Camera moves are reported to the camera listener on the main looper. Showing
 * my location reports the phone's last known location (AMapLocationClient) to the my-location
 * listener once, on the main looper.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** Status passed with a screenshot: the view was drawn in full. */
    private static final int SCREENSHOT_COMPLETE = 1;

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition);
        if (next.equals(cameraPosition)) {
            return;
        }
        cameraPosition = next;
        final CameraPosition moved = next;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(moved);
                    listener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** Adds every marker; with moveToCenter the camera centres on their bounding box. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (MarkerOptions options : optionsList) {
            added.add(addMarker(options));
            LatLng p = options.getPosition();
            if (p != null) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        if (moveToCenter && minLat <= maxLat) {
            moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
        }
        return added;
    }

    /** The markers on the map, oldest first (all of them: the stand-in has no screen bounds). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * AMap returns a Polyline from this call; this stub returns nothing, so one line cannot be
     * removed on its own.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    /** Stand-in's own: the lines on the map, oldest first. */
    public List<PolylineOptions> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Removes all markers and lines. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * Draws the map view (which shows nothing but its background) into a bitmap and hands it to
     * the listener on the main looper. A view that has not been laid out yields no callback.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth();
                int height = view.getHeight();
                if (width <= 0 || height <= 0) {
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap, SCREENSHOT_COMPLETE);
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    /**
     * AMap keeps reporting the location at the style's interval. This stub reports it once each
     * time it is enabled, and never reads the style.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if (enabled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Location fix = AMapLocationClient.lastKnownLocation(view.getContext());
                    OnMyLocationChangeListener listener = myLocationChangeListener;
                    if (myLocationEnabled && fix != null && listener != null) {
                        listener.onMyLocationChange(fix);
                    }
                }
            });
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    /** Called by the map view when it is destroyed: drops the content and pending callbacks. */
    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        cameraChangeListener = null;
        myLocationChangeListener = null;
        clear();
    }
}
