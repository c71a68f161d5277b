/*
 * Application subclass that sets up app-wide services when the process starts. It publishes itself
 * through a static instance and initialises the utility, key-value storage, loading-view,
 * database, smart-home and analytics libraries. It also registers with WeChat and sets the default
 * pull-to-refresh header and footer styles. onCreate runs all of this in order, and sets instance
 * first so later code can reach the app through getInstance or getAppResources. The class also
 * holds process-wide state shared by other screens: the WeChat API handle, a discount-ask entity
 * and an update flag.
 */
package com.ixbebex.recorder2021.corelink;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import com.billy.android.loading.Gloading;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.ixmenix.baselib.utils.ContextUtils;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.view.global.GlobalAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.DBUtil;

public class MyApplication extends Application {

    private static MyApplication instance;
    private IWXAPI api;
    /**
     * Reset to true at every process start in onCreate; other code reads it through isNeedUpdate
     * and changes it with setUpdate.
     */
    private boolean isNeedUpdate;
    private DiscountAskEntity discountAskEntity;

    public DiscountAskEntity getDiscountAskEntity() {
        return discountAskEntity;
    }

    public void setDiscountAskEntity(DiscountAskEntity discountAskEntity) {
        this.discountAskEntity = discountAskEntity;
    }

    public static MyApplication getInstance(){
        return instance;
    }

    public void clear(){
        if(discountAskEntity!=null){
            discountAskEntity = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before any initialiser runs, so code those initialisers trigger can already
        // call getInstance.
        instance = this;
        isNeedUpdate=true;

        ContextUtils.init(this);
        MMKV.initialize(this);
        Gloading.initDefault(new GlobalAdapter());
        getPackageName();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
        regToWeChat();
        DBUtil.getInstance().init(this);


        JDSmartSDK.getInstance().setServer(0);
        JDSmartSDK.getInstance().setDebug(false);



        // From API 28 a WebView data directory cannot be shared by several processes, so every
        // process whose name differs from the package name, meaning every process but the main
        // one, gets its own directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            Log.e("haizhen","pk="+getPackageName()+"  "+"pn="+processName);
            if (!getPackageName().equals(processName)) {
                //指定不同的进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }

        initSmartRefresh();
        initUm();
    }
    /**
     * Analytics is pre-initialised on every start, but full initialisation happens only when the
     * stored agree_disclaimer flag is true; it defaults to false, so a fresh install skips it.
     */
    private void initUm() {
        final boolean isAgreeDisclaimer = SpUtil.getInstance().getBoolean("agree_disclaimer",false);
        UMConfigure.preInit(getApplicationContext(),"YOUR_UMENG_APP_KEY",null);
        if(isAgreeDisclaimer) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "", 0, "");
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null for a null context or when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if(cxt == null){
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()){
            if(procInfo.pid == pid){
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Creates the WeChat API handle returned by getIWXAPI and registers the app id, then registers
     * it again whenever WeChat sends its refresh broadcast; the receiver is registered on the
     * application, so it lives as long as the process.
     */
    private void regToWeChat() {
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        //监听微信启动广播，重新注册到微信
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public IWXAPI getIWXAPI(){
        return api;
    }

    public static Resources getAppResources() {
        if (instance == null)
            return null;
        return instance.getResources();
    }
    /**
     * Sets the defaults that every SmartRefreshLayout uses when it has no header or footer of its
     * own, so it has to run before such layouts are created.
     */
    private void initSmartRefresh(){
        //设置Header为 Material风格
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.black);//全局设置主题颜色
            return new MaterialHeader(context).setColorSchemeResources(R.color.color_307EF8);
        });

        //设置Footer为 经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setAccentColor(getResources().getColor(R.color.color_D5D6D9));
            return footer;
        });
        //刷新成功后底部文本不要RefreshFinishor
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        // Like the finish text above, this static text applies to every ClassicsFooter; it appears
        // once the list reports that there is no more data.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "我是有底线的";

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void setUpdate(boolean isNeedUpdate){
        this.isNeedUpdate=isNeedUpdate;
    }

    public boolean isNeedUpdate(){
        return isNeedUpdate;
    }

}
