/*
 * Stand-in for AMap search (com.amap.api.services): geocoding and POI search are answered by
 * AMap's servers, which this host cannot reach. Searches are answered on the main looper with code 1000 from
 * their input alone: a search around a point finds one place there (named by the keyword, or else
 * by its address, the point itself), on the first page; with no point there is no place to find.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: keyword, category code and city, paged. */
    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        /**
         * Ignored here; AMap returns at most this many places per page.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * Ignored here; in AMap it keeps results inside the query's city.
         */
        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    /** A circle to search in: centre and radius in metres. */
    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        /**
         * Radius and distanceSort are ignored here; AMap returns only places inside the circle.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener target = listener;
                if (target != null) {
                    ArrayList<PoiItem> found = new ArrayList<>();
                    if (bound != null && query.pageNum <= 1) {
                        String address = String.valueOf(bound.center);
                        PoiItem item = new PoiItem(address, bound.center,
                                query.query == null || query.query.isEmpty() ? address : query.query, address);
                        item.setCityName(query.city);
                        item.setDistance(0);
                        found.add(item);
                    }
                    target.onPoiSearched(new PoiResult(query, found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
