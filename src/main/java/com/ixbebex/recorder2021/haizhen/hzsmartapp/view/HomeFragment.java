/*
 * Runs the home tab: it loads a banner of ads with dot indicators and a list of recommended
 * articles through HomePresenter, and reloads both on pull-down refresh. Tiles open other screens.
 * The find-car tile chains two presenter calls: first the user's device list, then the chosen
 * device's alarm list. The newest alarm's position and media then go to WarningMessageActivity.
 * The fields mIntent, clickViewId and isClickByUser are shared by onClick and the socket-status
 * event handler, and imeiStr carries the chosen device from the first find-car reply to the
 * second.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.SpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.AlarmData;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.PhoneFilesListActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.DeviceManagerActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.LocationServiceActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.WarningMessageActivity;
import com.ixbebex.recorder2021.corelink.socket.SocketClientDemo;
import com.ixbebex.recorder2021.corelink.socket.SocketUtil;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.HomeTopBannerAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.RNRecommendAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DeviceInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.HomeContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GPSEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DeviceInfoPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.HomePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserWithDevicePsenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XPopwindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements three presenter contracts so that HomePresenter, UserWithDevicePsenter and
 * DeviceInfoPresenter all call back into this one fragment; callbacks that the home screen does
 * not need are left empty.
 */
public class HomeFragment extends BaseFragment implements HomeContract.IView, View.OnClickListener,OnRefreshLoadMoreListener, UserWithDeviceContract.IView, DeviceInfoContract.IView {
    private View mRootView = null;
    private Banner banner_home = null;
    /**
     * Image URLs of the current banner, in the same order as the adapter's ad list; its size
     * decides how many indicator dots addIndicator builds.
     */
    private ArrayList<String> images = null;
    /**
     * One checkbox per banner image, rebuilt together with the indicator row.
     */
    private ArrayList<CheckBox> mIndicator = null;
    /**
     * A single LayoutParams object shared by every indicator dot, so the same margins apply to all
     * of them.
     */
    private LinearLayout.LayoutParams mParams = null;
    private LinearLayout ll_indicator = null;
    private HomeContract.IPresenter mHomePresenter = null;
    private ConstraintLayout cl_location_service = null;
    private ConstraintLayout cl_car_monitor = null;
    private ConstraintLayout cl_device_manager = null;
    private ConstraintLayout findCarCl=null;
    private ConstraintLayout phoneFileCl=null;
    private NestedScrollView sv_move = null;
    private ConstraintLayout cl_tmall_iot = null;
    private TextView tvHousekeep = null;
    private ImageView ivMyinterests;
    /**
     * The last intent built by a click; socketConnectStatus starts it again once a socket
     * connection succeeds.
     */
    private Intent mIntent = null;

    private RecyclerView rv_recommend = null;
    private RNRecommendAdapter mRecommendAdapter = null;

    private SmartRefreshLayout srl_load = null;
    private boolean isClickByUser=false; //是否用户点击，区分SOCKET_CONNECT_STATUS 是否用户触发
    private int clickViewId=0; //连接SOCKET成功后的跳转
    private XPopwindowUtil insuranceWin;
    private View insuranceWinView;
    private TextView tv_insurance_win_sure=null;

    private ArrayList<ADEntity> mUrlList = null;

    private UserWithDeviceContract.IPresenter mPresenter1 = null;
    private DeviceInfoContract.IPresenter mPresenter2 = null;
    /**
     * The device IMEI chosen in showDeviceListByUserId and read back in showDeviceAlarmList.
     */
    private String imeiStr="";

    private UserEntity mUserEntity = null;
    /**
     * Without a logged-in user it logs out, finishes the host activity and returns before any
     * presenter or list is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        if (mUserEntity == null) {
            UserInfoHelper.logout(getActivity());
            getActivity().finish();
            return;
        }

        mHomePresenter = new HomePresenter(this);
        mPresenter1=new UserWithDevicePsenter(this);
        mPresenter2=new DeviceInfoPresenter(this);
        images = new ArrayList<>();
        mIndicator = new ArrayList<>();
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * initView must run before addIndicator, which needs ll_indicator; images is still empty here,
     * so addIndicator only clears the row.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_layout, container, false);
        // 自动适配全面屏
        setRootLayoutPadding(mRootView, true);
        initView();
        addIndicator();
        // Paired with the unregister in onDestroyView, so the SOCKET_CONNECT_STATUS subscriber
        // gets events only while the view exists.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * First load: the banner and page 1 of 10 recommendations; the replies come back through
     * showBanner and showTopicList.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHomePresenter.requestHomeBanner(); //获取banner
        mHomePresenter.requestRecommend("", 1, 10); //获取推荐列表
    }

    /**
     * Finds the views once and sends every tile's click to this fragment's onClick.
     */
    private void initView() {
        ll_indicator = (LinearLayout) mRootView.findViewById(R.id.ll_home_indicator);
        banner_home = (Banner) mRootView.findViewById(R.id.banner_home_top);
        cl_location_service = (ConstraintLayout) mRootView.findViewById(R.id.cl_main_location_service);
        cl_location_service.setOnClickListener(this);
        cl_car_monitor = (ConstraintLayout) mRootView.findViewById(R.id.cl_main_monitor_car);
        cl_car_monitor.setOnClickListener(this);
        cl_device_manager = (ConstraintLayout) mRootView.findViewById(R.id.cl_main_device_manage);
        cl_device_manager.setOnClickListener(this);
        findCarCl=(ConstraintLayout) mRootView.findViewById(R.id.cl_main_find_car);
        findCarCl.setOnClickListener(this);
        phoneFileCl=(ConstraintLayout) mRootView.findViewById(R.id.cl_main_phone_file);
        phoneFileCl.setOnClickListener(this);

        srl_load = (SmartRefreshLayout) mRootView.findViewById(R.id.srl_home_load);
        // Only pull-to-refresh is used, which is why onLoadMore is empty.
        srl_load.setEnableLoadMore(false);
        srl_load.setEnableRefresh(true);
        HwRefreshHeader hwRefreshHeader = new HwRefreshHeader(getActivity());
        hwRefreshHeader.setBackground(R.color.transparent);
        srl_load.setRefreshHeader(hwRefreshHeader);
        srl_load.setOnRefreshLoadMoreListener(this);
        ivMyinterests = (ImageView) mRootView.findViewById(R.id.iv_myinterests);
        ivMyinterests.setOnClickListener(this);
        tvHousekeep = (TextView) mRootView.findViewById(R.id.tv_housekeep);
        tvHousekeep.setOnClickListener(this);

        rv_recommend = (RecyclerView) mRootView.findViewById(R.id.rv_main_hz_recommend);
        // The list sits inside a NestedScrollView; turning off its own nested scrolling and focus
        // lets the outer view scroll the whole page as one.
        rv_recommend.setFocusable(false);
        rv_recommend.setHasFixedSize(true);
        rv_recommend.setNestedScrollingEnabled(false);
        rv_recommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendAdapter = new RNRecommendAdapter(getContext());
        // Tapping an article opens AdvisoryActivity with the item under the extra key
        // "advisoryItem".
        mRecommendAdapter.setOnAdapterListenner(new AdapterCallback<AdvisoryEntity>() {
            @Override
            public void onItemClick(int position, AdvisoryEntity item) {
                super.onItemClick(position, item);
                mIntent = new Intent(getActivity(), AdvisoryActivity.class);
                mIntent.putExtra("advisoryItem", item);
                startActivity(mIntent);
            }
        });
        rv_recommend.setAdapter(mRecommendAdapter);
        // Started before any adapter is set; the adapter is attached later in showBanner.
        banner_home.start();
        sv_move = (NestedScrollView) mRootView.findViewById(R.id.sv_main_container);
        // The full-screen insurance popup is built once here and shown from showOrderList;
        // touching outside dismisses it, and its confirm button is routed to onClick, which hides
        // it.
        insuranceWin=new XPopwindowUtil();
        insuranceWinView=insuranceWin.createWindow(getActivity(), R.layout.limit_insurance_win_layout,  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        insuranceWin.setOutsideTouch(true);
        tv_insurance_win_sure=(TextView) insuranceWinView.findViewById(R.id.tv_limit_insurance_win_sure);
        tv_insurance_win_sure.setOnClickListener(this);
    }

    /**
     * Scrolls the page back to the top on every hide or show; sv_move is null until initView has
     * run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (sv_move != null) {
            sv_move.fullScroll(NestedScrollView.FOCUS_UP);
        }
    }

    /**
     * Rebuilds the dots from scratch, so repeated banner loads do not stack extra dots. For
     * example, 3 image URLs give 3 dots. The checkbox button is made transparent, so only the
     * selector background draws the dot.
     */
    private void addIndicator() {
        ll_indicator.removeAllViews();
        mIndicator.clear();
        for (int i = 0; i < images.size(); i++) {
            CheckBox mCheckBox = new CheckBox(getContext());
            mCheckBox.setBackgroundResource(R.drawable.home_indicator_selector);
            mCheckBox.setButtonDrawable(R.color.transparent);
            // 设置不同页面小圆点间的空隙
            mParams.setMargins(2, 0, 2, 0);
            ll_indicator.addView(mCheckBox, mParams);
            mIndicator.add(mCheckBox);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Lets the presenter tear down its work and hides the popup, so it is not left showing after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHomePresenter.onDestory();
        if (insuranceWin!=null){
            insuranceWin.hide();
        }
    }

    /**
     * Stops the refresh spinner first, so a pull-down ends even when the list is null or empty; in
     * that case the old banner stays.
     */
    @Override
    public void showBanner(ArrayList<ADEntity> urlList) {
        srl_load.finishRefresh();
        if (urlList != null && urlList.size() > 0) {
            mUrlList = urlList;
            ArrayList<ADEntity> advertisingList = new ArrayList<>();
            images.clear();
            for (int i = 0; i < urlList.size(); i++) {
                // Null entries are skipped for both lists, so they stay aligned. For example, [a,
                // null, b] gives 2 ads, 2 image URLs and 2 dots.
                if (urlList.get(i) != null) {
                   advertisingList.add(urlList.get(i));
                   images.add(urlList.get(i).getUploadFile().getFileUrl());
                }
            }
            // Guards against rebuilding the banner and indicator after the host activity has been
            // destroyed, since the callback can arrive late.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                banner_home.setAdapter(new HomeTopBannerAdapter(getContext(), advertisingList));
                addIndicator();
            }

        }
    }

    /**
     * A null list leaves the current articles in place; an empty list is passed on and replaces
     * them.
     */
    @Override
    public void showTopicList(ArrayList<AdvisoryEntity> topicList) {
        srl_load.finishRefresh();
        if (topicList != null) {
            mRecommendAdapter.setDataSource(topicList);
        }
    }



    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mHomePresenter.cancelHttp();
        mHomePresenter.requestHomeBanner(); //获取banner
        mHomePresenter.requestRecommend("", 1, 10); //获取推荐列表
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Any presenter error only stops the refresh spinner, and no message is shown.
     */
    @Override
    public void onError(int errorCode) {
        srl_load.finishRefresh();
    }

    @Override
    public void showOrderList(boolean isSuccess, ArrayList<HZOrderInfoEntity> infoEntities) {
        // Skips UI work when the reply arrives after the fragment has left its activity, because
        // getActivity() may be null then.
        if(isAdded()){
            // A successful reply with no records shows the insurance popup anchored to the
            // window's decor view; a failed reply shows a toast instead.
            if (isSuccess) {
                if (infoEntities == null || infoEntities.size() <= 0) { //没有记录弹框提示
                    insuranceWin.showLocation(getActivity().getWindow().getDecorView(),1.0f);
                }
            }else{
                Toast.makeText(getActivity(),R.string.limit_insurance_tip1,Toast.LENGTH_SHORT).show();
            }
        }

    }



    @Override
    public void onClick(View view) {
        clickViewId = view.getId();
        if (view.getId() == R.id.cl_main_location_service) { //车辆定位
            mIntent = new Intent(getActivity(), LocationServiceActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.cl_main_monitor_car) { //车辆监控
            mIntent = new Intent(getActivity(), NewCarMonitorActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.cl_main_device_manage) { //设备管理
            mIntent = new Intent(getActivity(), DeviceManagerActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.cl_main_find_car) { //找车
            findCar();
        }else if (view.getId() == R.id.cl_main_phone_file) { //手机文件
            mIntent = new Intent(getActivity(), PhoneFilesListActivity.class);
            startActivity(mIntent);
        } else if(view.getId() == R.id.tv_limit_insurance_win_sure){
            if (insuranceWin!=null){
                insuranceWin.hide();
            }
        }else if(view.getId() == R.id.tv_housekeep){ //家居缴费
            mIntent = new Intent(getActivity(), PayForListActivity.class);
            startActivity(mIntent);
        } else if(view.getId() == R.id.iv_myinterests){ //我的权益
            mIntent = new Intent(getActivity(), RunoWebActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * First step of find-car: shows the loading dialog and requests the user's device list; the
     * reply arrives in showDeviceListByUserId, and the dialog stays up until the chain ends.
     */
    private void findCar(){
        LoadingUtil.showLoadingDialog();
        mPresenter1.getDeviceListByUserId(mUserEntity.getId(),"1","30","0");
    }

    /**
     * Returns true when a socket client exists and is connected. Otherwise it starts a connection,
     * shows the loading dialog and sets isClickByUser, so the next SOCKET_CONNECT_STATUS event is
     * handled, and returns false.
     */
    private boolean isConnectBox() {
        SocketClientDemo mSocketClientDemo = SocketUtil.getSocketClientDemo();
        if (mSocketClientDemo != null && mSocketClientDemo.isConnected()) {
            return true;
        } else {
            SocketUtil.connectSocketClient();
            LoadingUtil.showLoadingDialog();
            isClickByUser=true;
            return false;
        }
    }

    /**
     * Receives EventBus posts tagged SOCKET_CONNECT_STATUS with an int result, where 0 means the
     * connection failed.
     */
    @Subscriber(tag = "SOCKET_CONNECT_STATUS")
    private void socketConnectStatus(int result) {
        if (isClickByUser) { //只对用户触发的连接做响应
            LoadingUtil.hideLoadingDialog();
            if (result == 0) { //设备断开网络则无法跳转
                ToastUtil.toast(R.string.network_unavailable);
            }else{
                // After a successful connection, find-car is re-run through the presenter chain,
                // and any other tile restarts the intent that was stored on click.
                if(clickViewId == R.id.cl_main_find_car){  //执行找车操作
                    findCar();
                }else{ //跳转到点击的页面
                    startActivity(mIntent);
                }
            }
        }
        // Cleared on every event, so later status changes that the user did not trigger are
        // ignored.
        isClickByUser=false;
    }

    /**
     * Required by UserWithDeviceContract; nothing on the home screen needs this reply.
     */
    @Override
    public void showBindUserListByDeviceId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> responeXLEntitys) {

    }

    /**
     * Second step of find-car. A non-empty saved "lastimei" value wins, even when the record list
     * is empty. Otherwise the first record's box IMEI is used. For example, no saved value and
     * records [A, B] picks A. With no saved value and no records, it shows a toast and ends the
     * chain.
     */
    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> responeXLEntitys) {
        if(isAdded()) {
            if (isSuccess && responeXLEntitys != null) {
                if (responeXLEntitys.getStatus() == 0 && responeXLEntitys.isSuccess() && responeXLEntitys.getData() != null && responeXLEntitys.getData().getRecords() != null) {
                    //默认选取第一台
                    imeiStr = SpUtil.getInstance().getString("lastimei", "");
                    if (TextUtils.isEmpty(imeiStr)) {
                        if (responeXLEntitys.getData().getRecords().size() > 0) {
                            imeiStr = responeXLEntitys.getData().getRecords().get(0).getBoxImei();
                        } else {
                            ToastUtil.toast(R.string.unbound_dvr_title);
                            LoadingUtil.hideLoadingDialog();
                            return;
                        }
                    }
                    // The loading dialog stays shown here; showDeviceAlarmList hides it when the
                    // alarm reply arrives.
                    mPresenter2.getAlarmListByDevice(imeiStr,"15","0");
                } else {
                    ToastUtil.toast(R.string.failed_to_get_data);
                    LoadingUtil.hideLoadingDialog();
                }
            } else {//如果没有绑定设备
                ToastUtil.toast(R.string.device_empty_title);
                LoadingUtil.hideLoadingDialog();
            }
        }
    }

    /**
     * Final step of find-car: hides the loading dialog and uses only the first alarm record to
     * open the warning screen.
     */
    @Override
    public void showDeviceAlarmList(boolean isSuccess, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> responeXLEntitys) {
        if(isAdded()) {
            LoadingUtil.hideLoadingDialog();
            if (isSuccess && responeXLEntitys != null) {
                if (responeXLEntitys.isSuccess() && responeXLEntitys.getStatus() == 0 && responeXLEntitys.getData() != null) {
                    if (responeXLEntitys.getData().getRecords() != null && responeXLEntitys.getData().getRecords().size() > 0) {
                        DeviceAlarmInfoEntity info = responeXLEntitys.getData().getRecords().get(0);
                        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The track text is the record's date and time joined by one space.
                        String track = responeXLEntitys.getData().getRecords().get(0).transformDate + " " + responeXLEntitys.getData().getRecords().get(0).transformTime;
                        String imei = imeiStr;
                        //车辆的定位信息
                        double lat = 0;
                        double lng = 0;
                        // A missing or malformed coordinate leaves lat and lng at 0.0 instead of
                        // aborting; the TrailEntity below still gets the raw strings.
                        try {
                            lat = Double.parseDouble(responeXLEntitys.getData().getRecords().get(0).getLat());
                            lng = Double.parseDouble(responeXLEntitys.getData().getRecords().get(0).getLng());
                        } catch (Exception e) {

                        }
                        TrailEntity fenceEntity = new TrailEntity();
                        fenceEntity.setLat(info.getLat());
                        fenceEntity.setLng(info.getLng());
                        AlarmData alarmData = new AlarmData();
                        alarmData.setGps(fenceEntity);
                        alarmData.setDeviceName(info.getDeviceName());
                        // A non-numeric alarm type falls back to 0.
                        int alarmType=0;
                        try{
                            alarmType=Integer.valueOf(info.getAlarmType());
                        }catch (Exception e){}
                        alarmData.setAlarmType(alarmType);
                        //根据文件类型决定文件是图片还是视频
                        String fileExt = "";
                        // Image type names map to 1 and video type names to 2, ignoring case; any
                        // other value leaves the file type unset.
                        if ("img".equalsIgnoreCase(info.getFileType()) || "jpg".equalsIgnoreCase(info.getFileType()) || "jpeg".equalsIgnoreCase(info.getFileType()) || "png".equalsIgnoreCase(info.getFileType())) {
                            alarmData.setFileType(1);
                        }  else if ("video".equalsIgnoreCase(info.getFileType()) || "ts".equalsIgnoreCase(info.getFileType()) || "mp4".equalsIgnoreCase(info.getFileType()) || "mov".equalsIgnoreCase(info.getFileType()) || "mkv".equalsIgnoreCase(info.getFileType())) {
                            alarmData.setFileType(2);
                            }
                        // The extension is found by a substring match in the lower-cased URL,
                        // trying image suffixes before video suffixes, and the first match wins.
                        // For example, if ImgSuffix holds "jpg", a URL ending in a.JPG gives
                        // "jpg". An empty URL or no match leaves it empty.
                        if (!TextUtils.isEmpty(info.getFileUrl())) {
                            for (String s : Config.ImgSuffix) {
                                if (info.getFileUrl().toLowerCase().contains(s.toLowerCase())) {
                                    fileExt = s;
                                    break;
                                }
                            }
                            if(TextUtils.isEmpty(fileExt)){
                                for (String s : Config.VideoSuffix) {
                                    if (info.getFileUrl().toLowerCase().contains(s.toLowerCase())) {
                                        fileExt = s;
                                        break;
                                    }
                                }
                            }
                        }
                        Log.e("hz-ii",fileExt);
                        alarmData.setFileExt(fileExt);
                        alarmData.setOssFileUrl(info.getFileUrl());
                        alarmData.setRearOSSFileUrl("");
                        // This local intent hides the field of the same name, so mIntent keeps the
                        // last click's intent.
                        Intent mIntent = WarningMessageActivity.initIntent(getActivity(), "", imei, track, alarmData, "", lat, lng, getString(R.string.main_find_car));
                        startActivity(mIntent);
                    } else {
                        ToastUtil.toast(getString(R.string.tip_get_device_location_fail));
                    }
                } else {
                    ToastUtil.toast(getString(R.string.data_incomplete));
                }
            } else {
                ToastUtil.toast(getString(R.string.data_incomplete));
            }
        }
    }

    /**
     * Bind and unbind results come from UserWithDeviceContract and are not used on this screen.
     */
    @Override
    public void userBindDeviceResult(boolean isSuccess, Object reuslt) {

    }

    @Override
    public void userUnbindDeviceResult(boolean isSuccess, Object reuslt) {

    }

    /**
     * DeviceInfoContract callbacks other than the alarm list do nothing here, because find-car
     * needs only the alarm reply.
     */
    @Override
    public void showDeviceWakeUpResult(boolean isSuccess, ResponeXLEntity<Object> reuslt) {

    }

    @Override
    public void showDeviceLocation(boolean isSuccess, ResponeXLEntity<GPSEntity> responeXLEntitys) {

    }

    @Override
    public void showShuoRuanCardinfo(boolean isSuccess, String cardInfo) {

    }

    @Override
    public void showDeviceInfo(boolean isSuccess, ResponeXLEntity<BoxDeviceInfoEntity> responeXLEntitys) {

    }

    /**
     * Left empty like the other unused contract callbacks, so the interface is fully implemented.
     */
    @Override
    public void showCheckInfo(boolean isSuccess, CheckInfoEntity responeXLEntitys) {

    }


}
