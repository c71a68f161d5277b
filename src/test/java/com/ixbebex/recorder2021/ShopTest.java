/*
 * Exercises the shop screens against the backend: each test logs a user in through AppHost, sets
 * up data either in the app or directly through the backend's HTTP endpoints and data gateway,
 * walks the screens by clicks and reads the outcome from both views and backend. Moves between
 * screens go through next(), which waits for the intent the app started and creates that activity.
 * Lists are read with row(), which polls a RecyclerView until some row shows the wanted text.
 * Payment outcomes follow the status set on PayTask, which is static and cleared after every test.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AddressListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BecomeHZSalersActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BuyHZProductActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BuyShareProductActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.EditAddressActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ExChangeProductInfoActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ExchangeOrderActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ExchangeRecordActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ExchangeResultActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.FreeTrialFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MallPointsDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MyCardBagActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewLoginActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.OrderListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.PayResultActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.PayWithBrandActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RechargePackageListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.SelectAddressActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ShowSalerCodeActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.MyWalletActivity;
import com.ixbebex.recorder2021.host.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jobs D1-D3 and D5-D8: buying packages and paying through the billing stand-ins, the order list,
 * a shared package link, coupons, becoming a seller, the points mall and the wallet, against the
 * backend stand-in's shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String PHONE = "13600136000";
    private static final String IMEI = "866100000000001";
    /**
     * Milliseconds in one day, used to place coupon validity windows around the current time.
     */
    private static final long DAY = 86_400_000L;

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /**
     * PayTask's status is static, so clearing it after each test keeps one test's paid setting
     * from reaching the next.
     */
    @After
    public void billingAnswersUnpaidAgain() {
        PayTask.setTestResultStatus(null);
    }

    /**
     * GETs a backend path and parses the body into a JSON object.
     */
    private static JsonObject call(String path) throws Exception {
        try (InputStream in = new URL(Backend.HOST + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Sends a query to the backend's data gateway as the app does; returns the reply. */
    private static JsonObject gateway(String type, Object condition, Object data) throws Exception {
        // The query names the operation in DetailApiType and carries Condition and Data as JSON
        // trees; with null data it is a read sent as URL-encoded GET, otherwise a write posted as
        // a JSON body.
        JsonObject query = new JsonObject();
        query.addProperty("DetailApiType", type);
        query.add("Condition", new Gson().toJsonTree(condition));
        query.add("Data", new Gson().toJsonTree(data));
        if (data == null) {
            return call("/api/getdata?strData=" + URLEncoder.encode(query.toString(), "UTF-8"));
        }
        // The POST body is the same query, and the reply is only read after the output stream has
        // been closed.
        HttpURLConnection post = (HttpURLConnection) new URL(Backend.HOST + "/api/postdata").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(query.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The gateway's Data field is itself a JSON string, so it is parsed a second time to get the
     * rows or object.
     */
    private static JsonElement found(JsonObject reply) {
        return JsonParser.parseString(reply.get("Data").getAsString());
    }

    /**
     * The user's orders for one goods category; in these tests 0 holds bought packages and 1 the
     * points exchange.
     */
    private static JsonArray orders(String user, int category) throws Exception {
        return found(gateway("GetOrders", Map.of("orderTrader", user, "goodsCategory", category), null)).getAsJsonArray();
    }

    /** A box made by the factory and bound to the user; returns its SIM card's ICCID. */
    private static String boundDevice(String user) throws Exception {
        // makeDevice returns the box's key, which select_detail takes as its id; the bind must
        // report success before the ICCID is read.
        String key = Backend.start().makeDevice(IMEI, "box-identity");
        assertTrue(call("/anon/AppUser/bindUser.hz?userkeyid=" + user + "&boxImei=" + IMEI).get("success").getAsBoolean());
        return call("/anon/carbox/select_detail.dev?id=" + key).getAsJsonObject("data").get("boxIccid").getAsString();
    }

    /** The main screen's "me" tab. */
    private static View meTab() throws Exception {
        // The tab's view exists only after the bottom tap and an idle looper.
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        return AppHost.fragment(main, UserTabFragment.class).getView();
    }

    /** Starts the screen of this type that the app asked for. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // Fails with the screen's name when the app never asked for it; the unchecked cast relies
        // on the intent being for type.
        Intent intent = AppHost.waitForStart(type);
        assertNotNull("the app did not open " + type.getSimpleName(), intent);
        return (T) AppHost.start(intent);
    }

    private static List<String> texts(View view) {
        // Depth-first collection of the text of every TextView in the subtree, EditText and Button
        // included since they are TextViews; other leaf views add nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of a list that shows the text, once the list shows it. */
    private static View row(View list, String text) throws Exception {
        // A one-element array lets the polling lambda hand the matching row out.
        View[] row = new View[1];
        assertTrue("no row " + text, AppHost.waitUntil(() -> {
            RecyclerView rows = (RecyclerView) list;
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Matches whole texts only, so a row showing the text inside a longer string is
                // not found.
                if (texts(rows.getChildAt(i)).contains(text)) {
                    row[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        }));
        return row[0];
    }

    /** The popup window on screen, once one shows. */
    private static View popup() throws Exception {
        // The popup must be both present and showing, since the latest popup may be one already
        // dismissed.
        assertTrue(AppHost.waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits for the toast with this text. */
    private static void toasted(int text) throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        // The wait's result is ignored; the assertion after it reports the expected and actual
        // text if the toast never came.
        AppHost.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /**
     * setText skips real typing, but any text watchers on the field still run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a link as the phone does: the activity whose intent filter takes it. */
    private static Activity open(String link) throws Exception {
        // resolveActivity picks the activity whose intent filter matches the link, and
        // setClassName makes the intent explicit so AppHost starts exactly that one; it fails when
        // nothing matches.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        return AppHost.start(view);
    }

    /** The points mall (the free-trial screen), as the app shows it. */
    private static FragmentActivity pointsMall() throws Exception {
        // A bare FragmentActivity hosts the fragment in its content view; commitNow attaches it at
        // once, and two idle seconds on the main looper let delayed work run.
        FragmentActivity mall = AppHost.open(FragmentActivity.class);
        mall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FreeTrialFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return mall;
    }

    /** Pays with the way chosen: the payment screen, then the result it opens. */
    private static PayResultActivity pay() throws Exception {
        // The app opens the payment screen after the buy tap, then the result screen; only the
        // result is returned.
        next(PayWithBrandActivity.class);
        return next(PayResultActivity.class);
    }

    /** Closes the payment result, and the payment screen with it, back to the screen that paid. */
    private static void closePayment(PayResultActivity result) throws Exception {
        result.findViewById(R.id.tv_pay_result_finish).performClick();
        // close is applied twice, to the result first, then to the screen the first call returns.
        AppHost.close(AppHost.close(result));
    }

    @Test
    public void packageBoughtForABoundDeviceIsPaidOnlyWhenTheBillingSaysSo() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        meTab().findViewById(R.id.fl_pay).performClick();
        RechargePackageListActivity packages = next(RechargePackageListActivity.class);
        packages.findViewById(R.id.ll_new_navi_device_list).performClick();
        // With no bound box, the device list tap only toasts that the list is empty.
        toasted(R.string.device_bind_list_empty);
        // Bound while the package screen is open, so the next tap loads the box from the backend.
        String iccid = boundDevice(user);
        packages.findViewById(R.id.ll_new_navi_device_list).performClick();
        // The chooser row is found by the box's IMEI.
        row(popup().findViewById(R.id.rv_choose_device_list), IMEI).performClick();
        popup().findViewById(R.id.tv_choose_device_sure).performClick();
        row(packages.findViewById(R.id.rv_recharge_new_package), "三年云服务包");
        // The pay button is taken from inside the row of the flow package.
        row(packages.findViewById(R.id.rv_recharge_package_list), "4G流量月包 10GB")
                .findViewById(R.id.tv_recharge_package_pay_money).performClick();

        BuyHZProductActivity buy = next(BuyHZProductActivity.class);
        // The chosen device's ICCID reaches the buy screen as an extra.
        assertEquals(iccid, buy.getIntent().getStringExtra("iccid"));
        buy.findViewById(R.id.tv_buy_service_pack).performClick();
        PayResultActivity result = pay();
        // With no status set on PayTask the payment fails, yet the order is created, waiting for
        // payment and carrying the card's ICCID.
        assertTrue(result.findViewById(R.id.ll_pay_result_failed).isShown());
        JsonObject order = orders(user, 0).get(0).getAsJsonObject();
        assertEquals("WAIT_BUYER_PAY", order.get("orderTradeStatus").getAsString());
        assertEquals(iccid, order.get("cardIccid").getAsString());
        closePayment(result);

        // With this status set, the same purchase ends in success.
        PayTask.setTestResultStatus("9000");
        buy.findViewById(R.id.tv_buy_service_pack).performClick();
        result = pay();
        assertTrue(result.findViewById(R.id.ll_pay_result_success).isShown());
        // Orders come back newest first: the second, paid order is at 0 and the first, unpaid one
        // at 1.
        JsonArray both = orders(user, 0);
        assertEquals(2, both.size());
        assertEquals("TRADE_SUCCESS", both.get(0).getAsJsonObject().get("orderTradeStatus").getAsString());
        assertEquals("WAIT_BUYER_PAY", both.get(1).getAsJsonObject().get("orderTradeStatus").getAsString());
        // The card's current goods is now the paid package, so a successful payment is applied to
        // the card.
        assertEquals("4G流量月包 10GB", found(gateway("GetCardInfo", iccid, null)).getAsJsonObject().get("currentGoods").getAsString());
    }

    @Test
    public void orderListShowsTheUsersOrdersAndPutsAPaidOneOnADevice() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        String iccid = boundDevice(user);
        // Two orders placed as the service-pack screen places them (no card), one of them paid.
        Map<String, Object> data = Map.of("goodsId", "g2", "orderTrader", user, "cardIccid", "", "orderPaymentWay", "zfb", "orderCount", 1);
        // The reply's Msg is the payment string that PayTask takes.
        String payment = gateway("GoodsOrder", null, data).get("Msg").getAsString();
        // A second order, for g1 and paid by wx, is left unpaid.
        gateway("GoodsOrder", null, Map.of("goodsId", "g1", "orderTrader", user, "orderPaymentWay", "wx"));
        PayTask.setTestResultStatus("9000");
        // Paying the g2 order directly through PayTask with the status set marks it paid.
        assertEquals("9000", new PayTask(null).payV2(payment, true).get("resultStatus"));

        meTab().findViewById(R.id.fl_pay).performClick();
        next(RechargePackageListActivity.class).findViewById(R.id.ll_new_navi_order_list).performClick();
        OrderListActivity list = next(OrderListActivity.class);
        // Rows are found by package title, one for each order.
        View paid = row(list.findViewById(R.id.rv_order_list_content), "三年云服务包");
        View unpaid = row(list.findViewById(R.id.rv_order_list_content), "4G流量月包 10GB");
        assertTrue(texts(paid).contains("已支付"));
        assertTrue(texts(unpaid).contains("待支付"));
        // Only the paid order offers the bind action.
        assertFalse(unpaid.findViewById(R.id.ll_order_item_bind).isShown());

        paid.findViewById(R.id.ll_order_item_bind).performClick();
        // Confirming without picking a device only toasts a prompt.
        popup().findViewById(R.id.tv_choose_device_sure).performClick();
        toasted(R.string.tip_choose_device);
        paid.findViewById(R.id.ll_order_item_bind).performClick();
        // The device row shows both the ICCID and the IMEI.
        View device = row(popup().findViewById(R.id.rv_choose_device_list), iccid);
        assertTrue(texts(device).contains(IMEI));
        device.performClick();
        popup().findViewById(R.id.tv_choose_device_sure).performClick();
        // Once bound, the paid order no longer shows the bind action.
        assertTrue(AppHost.waitUntil(() -> !paid.findViewById(R.id.ll_order_item_bind).isShown()));
        // Index 1 is the g2 order, since g1 was placed later and the list is newest first.
        JsonObject bound = orders(user, 0).get(1).getAsJsonObject();
        assertEquals("g2", bound.get("goodsId").getAsString());
        assertEquals(iccid, bound.get("cardIccid").getAsString());
    }

    @Test
    public void sharedPackageLinkOpensThePackageAndItsOrderStaysUnpaid() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        // The app is launched and its videos ended so it reaches the main screen before any link
        // is opened.
        Activity welcome = AppHost.launch();
        AppHost.endVideos(welcome);
        assertEquals(MainActivity.class, AppHost.follow(welcome).getClass());
        // A link with only a share id lands on a screen showing the share tip.
        Activity cut = open("http://share.example/#/?shareid=HZ10009");
        assertTrue(AppHost.visibleTexts(cut).contains(cut.getString(R.string.share_product_tip_1)));
        // Adding productid opens the shared product's buy screen.
        Activity buy = open("http://share.example/#/?productid=g2&shareid=HZ10009");
        assertEquals(BuyShareProductActivity.class, buy.getClass());
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(buy).contains("三年云服务包")));
        // Choosing the wx brand before buying sets the order's payment way.
        buy.findViewById(R.id.ll_pay_brand_wx).performClick();
        buy.findViewById(R.id.tv_buy_service_pack).performClick();
        // With no PayTask status the payment fails and the order stays unpaid.
        assertTrue(pay().findViewById(R.id.ll_pay_result_failed).isShown());
        JsonObject order = orders(user, 0).get(0).getAsJsonObject();
        assertEquals("g2", order.get("goodsId").getAsString());
        assertEquals("wx", order.get("orderPaymentWay").getAsString());
        assertEquals("WAIT_BUYER_PAY", order.get("orderTradeStatus").getAsString());
    }

    @Test
    public void sharedPackageLinkTappedWhileTheAppIsNotRunningShowsThePackageOnceTheUserLogsIn() throws Exception {
        // Registered but not logged in, unlike the other tests.
        AppHost.registered(PHONE, "secret1");
        // With no user logged in, the link's screen leads on to the login screen.
        Activity login = AppHost.follow(open("http://share.example/#/?productid=g2&shareid=HZ10009"));
        assertEquals(NewLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.itv_newlogin_account).findViewById(R.id.et_input_text_content)).setText(PHONE);
        ((EditText) login.findViewById(R.id.itv_newlogin_psw).findViewById(R.id.et_input_text_content)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.tv_newlogin_login).performClick();
        // After login the main screen comes first and then the shared product's screen, so the
        // link survives the login.
        next(MainActivity.class);
        BuyShareProductActivity buy = next(BuyShareProductActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(buy).contains("三年云服务包")));
    }

    @Test
    public void cardBagListsTheCouponsAndUsesOne() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        long now = System.currentTimeMillis();
        // One coupon valid from a day ago until thirty days ahead, the other expired a day ago.
        Backend.start().giveCoupon(PHONE, "保养抵扣券", 50f, now - DAY, now + 30 * DAY)
                .giveCoupon(PHONE, "洗车抵扣券", 20f, now - 30 * DAY, now - DAY);
        meTab().findViewById(R.id.tv_coupon).performClick();
        MyCardBagActivity bag = next(MyCardBagActivity.class);
        View valid = row(bag.findViewById(R.id.rv_my_card_bag_list), "保养抵扣券");
        View expired = row(bag.findViewById(R.id.rv_my_card_bag_list), "洗车抵扣券");
        // Using the expired coupon opens no confirmation popup.
        expired.findViewById(R.id.tv_my_card_item_use).performClick();
        PopupWindow none = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(none == null || !none.isShowing());

        valid.findViewById(R.id.tv_my_card_item_use).performClick();
        // Confirming the deduction on the valid coupon toasts the usage tip.
        popup().findViewById(R.id.tv_my_card_bag_deuct_sure).performClick();
        toasted(R.string.use_coupon_tip1);
        JsonArray coupons = call("/anon/coupon/get_list.hz?userId=" + user + "&index=1&size=10")
                .getAsJsonObject("data").getAsJsonArray("records");
        // The backend lists the used coupon first with usedState 1; the expired one is still 0.
        assertEquals(1, coupons.get(0).getAsJsonObject().get("usedState").getAsInt());
        assertEquals(0, coupons.get(1).getAsJsonObject().get("usedState").getAsInt());
    }

    @Test
    public void userBecomesASellerWithAnSmsCodeAndSeesTheReferralCode() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        meTab().findViewById(R.id.tv_regisst_become_salers).performClick();
        BecomeHZSalersActivity form = next(BecomeHZSalersActivity.class);
        type(form, R.id.et_become_hzsalers_name, "车友小王");
        type(form, R.id.et_become_hzsalers_companyname, "海淀车行");
        type(form, R.id.et_become_hzsalers_phonenum, "13500135000");
        // The count is taken before the send tap, so the wait counts only toasts shown after it.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.et_become_hzsalers_phonenum_send).performClick();
        // "sent" as the code is asked for, and again when the backend's reply with the code is in
        assertTrue(AppHost.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2));
        toasted(R.string.get_auth_code_success);
        // The code sent is read from the backend.
        String code = Backend.start().lastCode("13500135000");
        // A wrong code is built so that it always differs from the real one.
        type(form, R.id.et_become_hzsalers_verfycode, code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.tv_become_hzsalers_submit).performClick();
        // The wrong code is refused with this toast.
        toasted(R.string.become_hzsaler_regist_tip6);
        type(form, R.id.et_become_hzsalers_verfycode, code);
        form.findViewById(R.id.tv_become_hzsalers_submit).performClick();

        ShowSalerCodeActivity shown = next(ShowSalerCodeActivity.class);
        // The seller record carries the phone typed into the form, and the code screen shows its
        // promotion code.
        JsonObject seller = found(gateway("QuerySales", user, null)).getAsJsonObject();
        assertEquals("13500135000", seller.get("mobile").getAsString());
        assertTrue(AppHost.visibleTexts(shown).contains(seller.get("promotionCode").getAsString()));
    }

    @Test
    public void productIsExchangedForPointsAndSentToANewAddress() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        // SalesAdd makes the user a seller directly through the gateway.
        gateway("SalesAdd", null, Map.of("userId", user, "name", "车友小王", "mobile", PHONE));
        // 500 points given, the balance the mall must show.
        Backend.start().awardPoints(PHONE, 500, "推广奖励");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity mall = AppHost.open(FragmentActivity.class);
        mall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FreeTrialFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(mall).contains("500")));
        // The package list is only checked to show the cloud package.
        row(mall.findViewById(R.id.rv_exchange_package_list), "三年云服务包");
        row(mall.findViewById(R.id.rv_exchange_product_list), "行车记录仪支架").performClick();
        next(ExChangeProductInfoActivity.class).findViewById(R.id.exchange_product_info_buy).performClick();

        ExchangeOrderActivity order = next(ExchangeOrderActivity.class);
        order.findViewById(R.id.ll_exchange_order_now).performClick();
        // Ordering before an address is chosen toasts a tip.
        toasted(R.string.exchange_order_tip5);
        order.findViewById(R.id.rl_exchange_order_address).performClick();
        SelectAddressActivity select = next(SelectAddressActivity.class);
        select.findViewById(R.id.rv_select_address_edit).performClick();
        AddressListActivity addresses = next(AddressListActivity.class);
        // The user has no addresses yet, so the empty view shows.
        assertTrue(AppHost.waitUntil(() -> addresses.findViewById(R.id.ll_no_address_list).isShown()));
        addresses.findViewById(R.id.tv_add_address_btn).performClick();

        EditAddressActivity edit = next(EditAddressActivity.class);
        type(edit, R.id.et_add_address_name, "张三");
        type(edit, R.id.et_add_address_address2, "建国路1号");
        // The region picker is confirmed with its default choice, which the select row later shows
        // as the Beijing, Dongcheng region.
        edit.findViewById(R.id.ll_add_address_address1).performClick();
        edit.findViewById(R.id.tv_address1_sure).performClick();
        edit.findViewById(R.id.tv_naviview_right_button).performClick();
        // Saving without a phone number toasts this tip.
        toasted(R.string.address_tip_3);
        // A 19x mobile number is a valid one.
        type(edit, R.id.et_add_address_phone, "19912345678");
        edit.findViewById(R.id.tv_naviview_right_button).performClick();
        toasted(R.string.address_tip_12);
        AppHost.close(edit);
        // The address list row joins name and phone with two spaces.
        row(addresses.findViewById(R.id.rv_address_list), "张三  19912345678");
        addresses.findViewById(R.id.ll_naviview_left).performClick();
        AppHost.close(addresses);
        // The select row joins province, city, district and street with two spaces.
        row(select.findViewById(R.id.rv_select_address_list), "北京市  北京市  东城区  建国路1号").performClick();
        select.findViewById(R.id.tv_naviview_right_button).performClick();
        AppHost.close(select);
        // The order screen now shows the chosen address.
        assertTrue(AppHost.visibleTexts(order).contains("张三  19912345678"));
        order.findViewById(R.id.ll_exchange_order_now).performClick();
        next(ExchangeResultActivity.class);

        // 500 points less the 200 the item costs leaves 300.
        assertEquals(300, found(gateway("QuerySales", user, null)).getAsJsonObject().get("usableScore").getAsInt());
        JsonObject exchanged = orders(user, 1).get(0).getAsJsonObject();
        assertEquals("m1", exchanged.get("goodsId").getAsString());
        // The exchange order stores an address id, which the address endpoint maps back to the
        // address saved above.
        assertEquals("北京市", call("/anon/useraddress/get_list.hz?userId=" + user + "&id=" + exchanged.get("addressId").getAsString())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("province").getAsString());
        mall.findViewById(R.id.ll_my_hz_exchange_record).performClick();
        row(next(ExchangeRecordActivity.class).findViewById(R.id.rv_exchange_record_list), "行车记录仪支架");
        mall.findViewById(R.id.ll_my_hz_bean_detail).performClick();
        MallPointsDetailActivity points = next(MallPointsDetailActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(points).contains("300")));
        // The history row shows the 200 points spent as -200.
        assertTrue(texts(row(points.findViewById(R.id.rv_my_points_list), "兑换行车记录仪支架")).contains("-200"));
    }

    @Test
    public void pointsMallPackagesOfferBuyingToEveryoneAndSharingToSellersOnly() throws Exception {
        String user = AppHost.loggedIn(PHONE, "secret1").getId();
        // Before the user is a seller, the package row offers buy but not share.
        View row = row(pointsMall().findViewById(R.id.rv_exchange_package_list), "三年云服务包");
        assertTrue(row.findViewById(R.id.tv_exchange_package_item_buy).isShown());
        assertFalse(row.findViewById(R.id.tv_exchange_package_item_share).isShown());

        gateway("SalesAdd", null, Map.of("userId", user, "name", "车友小王", "mobile", PHONE));
        Backend.start().awardPoints(PHONE, 100, "推广奖励");
        // The mall is opened again so it reloads the user as a seller with 100 points.
        FragmentActivity mall = pointsMall();
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(mall).contains("100")));
        View sellers = row(mall.findViewById(R.id.rv_exchange_package_list), "三年云服务包");
        assertTrue(sellers.findViewById(R.id.tv_exchange_package_item_buy).isShown());
        assertTrue(sellers.findViewById(R.id.tv_exchange_package_item_share).isShown());
    }

    @Test
    public void walletShowsTheBalanceAndTheHistoryFromTheBackend() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        // Two income entries and one outgoing: 120.50 + 30.00 − 50.00 = 100.50, the balance shown.
        Backend.start().walletEntry(PHONE, "AC20240001", "120.50", true)
                .walletEntry(PHONE, "AC20240002", "30.00", true)
                .walletEntry(PHONE, "TX20240001", "50.00", false);
        meTab().findViewById(R.id.tv_money).performClick();
        MyWalletActivity wallet = next(MyWalletActivity.class);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(wallet).contains("¥100.50")));
        View income = row(wallet.findViewById(R.id.rv_my_wallet_list), "事故编号：AC20240001");
        // The first tab's list holds only the two income entries.
        assertEquals(2, ((RecyclerView) income.getParent()).getAdapter().getItemCount());
        ((TabLayout) wallet.findViewById(R.id.tl_my_wallet)).getTabAt(1).select();
        // Switching to the second tab needs an idle looper before the outgoing entry shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(wallet).contains("事故编号：TX20240001")));
    }
}
