/*
 * Covers refuelling end to end against Backend. A simulated GPS fix sorts the station list by
 * distance. Choosing a station and a gun then leads to a pay page whose HTML and pay endpoint are
 * fetched directly. The me tab's refuel record then shows the unpaid order. A second test creates
 * orders through the backend's HTTP API, using a token from its login, before the app opens, and
 * the list must show them. The third test seeds refuel reports for two boxes and checks the
 * chart's month and year counts, then the previous year's.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RunoHomeFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ShowRefuelTimesActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.TuanyouActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.TyLocationActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.PayUrlActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.TuanYouDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order.TuanyouOrderDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order.TuanyouOrderListActivity;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

/**
 * Jobs E5-E7: group refuel at the backend stand-in's stations near the phone, the order in the
 * user's refuel record, and the chart of the car's refuels.
 */
@RunWith(RobolectricTestRunner.class)
public class RefuelTest {

    /**
     * The logged-in user's phone; the refuel login and the orders are tied to it.
     */
    private static final String PHONE = "13600136000";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** Asks the backend stand-in, as a page of the app's web view does. */
    private static String call(String path) throws Exception {
        try (InputStream in = new URL(Backend.HOST + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGunOrderedAtAStationNearThePhoneShowsUnpaidInTheRefuelRecord() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        // Location is allowed and on; the phone is about 120 m from the Futian station.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The time is set so the fix carries a current timestamp; simulateLocation hands it to the
        // shadowed location manager for the app to read.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5440);
        here.setLongitude(114.0585);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        // E5: the stations, nearest first, with the stand-in's prices; a gun at the nearest one.
        MainActivity main = AppHost.open(MainActivity.class);
        AppHost.fragment(main, RunoHomeFragment.class).getView().findViewById(R.id.iv_gasoline).performClick();
        TuanyouActivity refuel = (TuanyouActivity) AppHost.start(AppHost.waitForStart(TuanyouActivity.class));
        RecyclerView stations = refuel.findViewById(R.id.rv_ty_station);
        // Three stations must load. Their order is checked by comparing index positions in the
        // visible texts: the nearer Futian station must come before the Chegongmiao one.
        assertTrue(AppHost.waitUntil(() -> stations.getAdapter().getItemCount() == 3));
        List<String> shown = AppHost.visibleTexts(refuel);
        assertTrue(shown.toString(), shown.indexOf("中国石化福田加油站") < shown.indexOf("中国石油车公庙加油站"));
        // The list must show each station's prices and the distance in metres, 118m for the
        // nearest.
        assertTrue(shown.toString(), shown.containsAll(List.of("¥7.35", "¥7.85", "118m", "¥7.30", "¥7.80")));

        // The location search page is opened directly. The expected entry is its hint wrapped in
        // brackets, the form in which visibleTexts is expected to list a hint.
        TyLocationActivity place = AppHost.open(TyLocationActivity.class);
        assertTrue(AppHost.visibleTexts(place).contains("[" + place.getString(R.string.ty_location_search_hint) + "]"));

        // The first child is the nearest station, given the order checked above.
        stations.getChildAt(0).findViewById(R.id.cl_ty_station_item).performClick();
        TuanYouDetailActivity detail = (TuanYouDetailActivity) AppHost.start(AppHost.waitForStart(TuanYouDetailActivity.class));
        assertTrue(AppHost.waitUntil(() -> text(detail, R.id.tvStationName).equals("中国石化福田加油站")));
        assertEquals("¥7.35", text(detail, R.id.tvActionPrice));
        ((RecyclerView) detail.findViewById(R.id.recyOil)).getChildAt(1).performClick();
        detail.findViewById(R.id.tvNext).performClick();
        PayUrlActivity pay = (PayUrlActivity) AppHost.start(AppHost.waitForStart(PayUrlActivity.class));
        // The loaded URL is cut down to its path after the backend host so call can fetch it
        // again. Replacing page? with pay? reaches the payment endpoint with the same query.
        String page = shadowOf((WebView) pay.findViewById(R.id.wv_pay_url)).getLastLoadedUrl().substring(Backend.HOST.length());
        String html = call(page);
        assertTrue(html, html.contains("中国石化福田加油站") && html.contains("92# 2号枪") && html.contains("待支付"));
        // The person enters what the gun shows on the page; payment answers unpaid.
        assertTrue(call(page.replace("page?", "pay?") + "&amount=200").contains("支付未完成"));

        // E6: the refuel record of the "me" tab lists the order, unpaid, and shows it in detail.
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.tv_Refueling_record).performClick();
        TuanyouOrderListActivity orders = (TuanyouOrderListActivity) AppHost.start(AppHost.waitForStart(TuanyouOrderListActivity.class));
        // The order list fills after a network reply, so it is polled. The payable 187.26 is the
        // 200.00 entered less the 12.74 discount that the detail screen shows: 200.00 − 12.74 =
        // 187.26.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(orders).contains("中国石化福田加油站")));
        assertTrue(AppHost.visibleTexts(orders).containsAll(List.of("待支付", "¥187.26")));
        ((RecyclerView) orders.findViewById(R.id.rv_order)).getChildAt(0).performClick();
        TuanyouOrderDetailActivity order = (TuanyouOrderDetailActivity) AppHost.start(AppHost.waitForStart(TuanyouOrderDetailActivity.class));
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(order).contains("2号枪")));
        // The detail screen must also show the order number, along with the status, the fuel and
        // the three amounts.
        assertTrue(AppHost.visibleTexts(order).toString(),
                AppHost.visibleTexts(order).containsAll(List.of("待支付", "92#", "¥200.00", "-¥12.74", "¥187.26", "TY100001")));
    }

    @Test
    public void theRefuelRecordOpenedFirstAfterLoggingInListsTheOrdersOfAnEarlierRun() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        // Two guns ordered on an earlier run, signed in to the refuel service then.
        String token = "Bearer " + new Gson().fromJson(call("/sso/dvrLogin?phone=" + PHONE), JsonObject.class)
                .getAsJsonObject("data").get("token").getAsString();
        // Each query creates one order through the payment URL endpoint, authorized by the Bearer
        // token from the login call; a 200 response means the order was accepted.
        for (String order : new String[]{"productId=ty1&gunNo=1", "productId=ty2&gunNo=4"}) {
            HttpURLConnection connection = (HttpURLConnection) new URL(Backend.HOST + "/ciot/tuanyou/payment/url?" + order).openConnection();
            connection.setRequestProperty("Authorization", token);
            assertEquals(200, connection.getResponseCode());
        }

        // The app opens only after the orders exist, so the list's first load must include both
        // stations.
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.tv_Refueling_record).performClick();
        TuanyouOrderListActivity orders = (TuanyouOrderListActivity) AppHost.start(AppHost.waitForStart(TuanyouOrderListActivity.class));
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(orders).containsAll(List.of("中国石化福田加油站", "中国石油车公庙加油站"))));
    }

    @Test
    public void theChartCountsTheRefuelsTheCarsBoxReportedPerMonthAndYear() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        // The dates are derived from today, so the current month and year buckets follow the run
        // date.
        LocalDate today = LocalDate.now();
        // Box 1 with LVIN0001 reports twice today and once on the first day of last year. Box 2
        // reports once today and must be left out, because the chart asks by imei and vin. So this
        // month and this year both count 2, and stepping back a year gives 1 for the year and 0
        // for the month.
        Backend.start().reportRefuel("860000000000001", "LVIN0001", today).reportRefuel("860000000000001", "LVIN0001", today)
                .reportRefuel("860000000000001", "LVIN0001", today.withDayOfYear(1).minusYears(1))
                .reportRefuel("860000000000002", "LVIN0002", today);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRefuelTimesActivity.class)
                .putExtra("imei", "860000000000001").putExtra("vin", "LVIN0001");
        ShowRefuelTimesActivity chart = (ShowRefuelTimesActivity) AppHost.start(intent);
        assertTrue(AppHost.waitUntil(() -> text(chart, R.id.tv_mileage_current_month).equals("2")));
        assertEquals("2", text(chart, R.id.tv_mileage_current_year));

        // The left arrow steps the chart back a year. The new counts are polled because they
        // reload from the backend.
        chart.findViewById(R.id.rl_arrow_left_obd).performClick();
        assertTrue(AppHost.waitUntil(() -> text(chart, R.id.tv_mileage_current_year).equals("1")));
        assertEquals("0", text(chart, R.id.tv_mileage_current_month));
    }
}
