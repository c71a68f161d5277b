/*
 * Drives a home screen with two switchable tab panels, a top ad banner and a news banner, plus
 * shortcuts that open service screens or run a find-car lookup. Presenters deliver results back
 * through the contract callbacks implemented here. Those callbacks fill the banners, end the
 * pull-to-refresh, or carry the find-car chain forward. That chain goes from showing a loading
 * dialog, to fetching the user's devices, to fetching one device's alarms, to opening the warning
 * screen. A profile check runs when the view is set up and again after the profile editor returns,
 * and shows a blocking dialog when the presenter reports the flag as true.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixmenix.baselib.utils.SpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.AlarmData;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.PhoneFilesListActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.LocationServiceActivity;
import com.ixbebex.recorder2021.corelink.page.activity.remote.WarningMessageActivity;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.HomeRecommBannerAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.HomeTopBannerAdapter;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage.DamageMainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail.ServiceDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.TuanyouActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RunoHomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.IView, UserWithDeviceContract.IView, DeviceInfoContract.IView {
    private SmartRefreshLayout smHome;
    private AppCompatTextView tvTabInsurance;
    private View viewTop, viewInsurance;
    private AppCompatTextView tvTabRecord;
    private View viewRecord;
    private Banner bannerHome;

    private AppCompatTextView information;
    private Banner bannerInformation ;

    private ConstraintLayout clInsurance;
    private AppCompatImageView ivService;
    private AppCompatImageView ivGasoline;
    private AppCompatImageView ivDamage,imgCall,subsidy;

    private ConstraintLayout clRecord;
    private AppCompatImageView ivMonitor;
    private AppCompatImageView ivLookup;
    private AppCompatImageView ivVideo;
    private AppCompatImageView ivTravel;

    /**
     * Set in onCreate from the stored login. findCar reads its id, so it must be non-null by the
     * time any click runs.
     */
    private UserEntity mUserEntity = null;
    private HomeContract.IPresenter mHomePresenter = null;
    private UserWithDeviceContract.IPresenter mPresenter1 = null;
    private DeviceInfoContract.IPresenter mPresenter2 = null;

    /**
     * IMEI chosen in showDeviceListByUserId and read again in showDeviceAlarmList, so the two
     * callbacks must run in that order.
     */
    private String imeiStr = "";
    /**
     * Gate for socketConnectStatus: socket events are acted on only while this is true, and the
     * handler resets it to false after one event.
     */
    private boolean isClickByUser = false;
    /**
     * Screen chosen by the latest onClick. onClick launches it at once, and socketConnectStatus
     * can launch it again on a socket event.
     */
    private Intent mIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored login the host activity is finished and the presenters are never created.
        // Everything below depends on a logged-in user.
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        if (mUserEntity == null) {
            UserInfoHelper.logout(getActivity());
            getActivity().finish();
            return;
        }
        mHomePresenter = new HomePresenter(this);
        mPresenter1 = new UserWithDevicePsenter(this);
        mPresenter2 = new DeviceInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.runo_home_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so subscriptions follow the view's
        // lifetime and not the fragment's.
        EventBus.getDefault().register(this);
        initData();
        // Profile completeness is checked with the stored user key. The answer arrives in
        // showCheckInfo.
        mHomePresenter.checkUserInfo(SpUtil.getInstance().getString("userKeyId"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Both banner requests answer through showBanner and showTopicList. Each of those, and
        // onError, ends the refresh spinner.
        mHomePresenter.requestHomeBanner();
        mHomePresenter.requestRecommend("",1,3);
    }

    /**
     * Binds the two tab labels, their underline views and the two shortcut panels. Every tappable
     * view routes to onClick, which tells them apart by view id.
     */
    private void initView(View view) {
        smHome = view.findViewById(R.id.sm_home);
        tvTabInsurance = view.findViewById(R.id.tv_tab_insurance);
        tvTabInsurance.setOnClickListener(this);

        viewInsurance = view.findViewById(R.id.view_insurance);
        viewTop = view.findViewById(R.id.view_top);
        tvTabRecord = view.findViewById(R.id.tv_tab_record);
        tvTabRecord.setOnClickListener(this);
        viewRecord = view.findViewById(R.id.view_record);
        bannerHome = view.findViewById(R.id.banner_home);
        //保险相关
        clInsurance = view.findViewById(R.id.cl_insurance);
        ivService = view.findViewById(R.id.iv_service);
        ivService.setOnClickListener(this);
        ivGasoline = view.findViewById(R.id.iv_gasoline);
        ivGasoline.setOnClickListener(this);
        ivDamage = view.findViewById(R.id.iv_damage);
        ivDamage.setOnClickListener(this);
        imgCall = view.findViewById(R.id.imgCall);
        imgCall.setOnClickListener(this);
        subsidy = view.findViewById(R.id.subsidy);
        subsidy.setOnClickListener(this);

        //记录仪相关
        clRecord = view.findViewById(R.id.cl_record);
        ivMonitor = view.findViewById(R.id.iv_monitor);
        ivMonitor.setOnClickListener(this);
        ivLookup = view.findViewById(R.id.iv_lookup);
        ivLookup.setOnClickListener(this);
        ivVideo = view.findViewById(R.id.iv_video);
        ivVideo.setOnClickListener(this);
        ivTravel = view.findViewById(R.id.iv_travel);
        ivTravel.setOnClickListener(this);

        //资讯
        information = view.findViewById(R.id.information);
        bannerInformation = view.findViewById(R.id.banner_information);

        setStatusBarMargin(tvTabInsurance);

        // Only pull-down refresh is used. On refresh, pending HTTP work is cancelled before
        // reloading, so stale banner responses do not land after the new ones.
        smHome.setEnableLoadMore(false);
        smHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mHomePresenter.cancelHttp();
                initData();
            }
        });
    }

    @Subscriber(tag = "SOCKET_CONNECT_STATUS")
    private void socketConnectStatus(int status) {
        if (isClickByUser) {
            LoadingUtil.hideLoadingDialog();
            if (status != 0) {
                if (id == R.id.iv_lookup) {
                    findCar();
                } else if (mIntent != null) {
                    startActivity(mIntent);
                }
            } else {
                ToastUtil.toast(R.string.network_unavailable);
            }
            isClickByUser = false;
        }
    }

    /**
     * Id of the last clicked view, kept in a field so socketConnectStatus can tell which shortcut
     * the user chose.
     */
    private int id = 0;
    @Override
    public void onClick(View v) {
        id = v.getId();
        // Cleared on every click so a screen chosen by an earlier click is not launched again by a
        // tab tap or the call icon.
        mIntent = null;
        if (id ==R.id.tv_tab_insurance) {
            //点击资保险
            clInsurance.setVisibility(View.VISIBLE);
            clRecord.setVisibility(View.GONE);
            viewInsurance.setVisibility(View.VISIBLE);
            viewRecord.setVisibility(View.INVISIBLE);
            tvTabRecord.setTextSize(16);
            tvTabInsurance.setTextSize(18);
            tvTabInsurance.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FFFFFF));
            tvTabRecord.setTextColor(ContextCompat.getColor(getContext(),R.color.color_4dffffff));
        }

        else if (id ==R.id.tv_tab_record) {
            //点击车联网
            clRecord.setVisibility(View.VISIBLE);
            clInsurance.setVisibility(View.GONE);
            viewRecord.setVisibility(View.VISIBLE);
            viewInsurance.setVisibility(View.INVISIBLE);
            tvTabInsurance.setTextSize(16);
            tvTabRecord.setTextSize(18);
            tvTabRecord.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FFFFFF));
            tvTabInsurance.setTextColor(ContextCompat.getColor(getContext(),R.color.color_4dffffff));
        }
        else if (id ==R.id.iv_service) {
            //专属管家
            startActivity(new Intent(getActivity(),ExclusiveHouseKeeperActivity.class));
        }
        else if (id ==R.id.iv_gasoline) {
            //团油
            startActivity(new Intent(getActivity(),TuanyouActivity.class));
        }
        else if (id ==R.id.iv_damage) {
            //车损
            mIntent =new Intent(getActivity(),DamageMainActivity.class);
        }
        else if (id ==R.id.subsidy) {
            //车险理赔
            mIntent =new Intent(getActivity(),InsuranceManagerActivity.class);
        }
        else if (id ==R.id.iv_monitor) {
            //实时监控
            mIntent = new Intent(getActivity(), NewCarMonitorActivity.class);
        }
        else if (id ==R.id.iv_lookup) {
            //寻车
            findCar();
        }
        else if (id ==R.id.iv_video) {
            //远程回放PhoneFilesListActivity
            mIntent =new Intent(getActivity(), PhoneFilesListActivity.class);
        }
        else if (id ==R.id.iv_travel) {
            //行车轨迹
            mIntent = new Intent(getActivity(), LocationServiceActivity.class);
        }
        else if (id ==R.id.imgCall) {
            new CallPhoneUtil().callPhone(getContext());
        }

        if (mIntent != null) {
            startActivity(mIntent);
        }
    }

    private void findCar() {
        // The dialog stays up across both device requests. Each failure branch in the callbacks
        // hides it, and showDeviceAlarmList always hides it first.
        LoadingUtil.showLoadingDialog();
        mPresenter1.getDeviceListByUserId(mUserEntity.getId(), "1", "30", "0");
    }

    @Override
    public void showDeviceListByUserId(boolean success, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> responeXLEntity) {
        // Results can arrive after the fragment is detached. Returning early avoids using a
        // missing context; in that case the dialog is not hidden here.
        if (!isAdded()) {
            return;
        }
        if (!success || responeXLEntity == null) {
            ToastUtil.toast(R.string.device_empty_title);
            LoadingUtil.hideLoadingDialog();
            return;
        }
        if (responeXLEntity.getStatus() != 0 || !responeXLEntity.isSuccess() || responeXLEntity.getData() == null || responeXLEntity.getData().getRecords() == null) {
            ToastUtil.toast(R.string.failed_to_get_data);
            LoadingUtil.hideLoadingDialog();
            return;
        }
        // Device choice: the IMEI stored under "lastimei" wins. Only when that is empty is the
        // first returned record's box IMEI used. With neither, the user is told no recorder is
        // bound.
        imeiStr = SpUtil.getInstance().getString("lastimei", "");
        if (TextUtils.isEmpty(imeiStr)) {
            //没有上次默认选中的设备
            if (responeXLEntity.getData().getRecords().size() > 0) {
                imeiStr = responeXLEntity.getData().getRecords().get(0).getBoxImei();
            } else {
                ToastUtil.toast(R.string.unbound_dvr_title);
                LoadingUtil.hideLoadingDialog();
                return;
            }
        }
        // Step two of find-car: the alarm list of the chosen device, whose first record supplies
        // the position shown.
        mPresenter2.getAlarmListByDevice(imeiStr, "15", "0");
    }

    @Override
    public void showDeviceAlarmList(boolean success, ResponeXLEntity<PageResponseEntity<DeviceAlarmInfoEntity>> responeXLEntity) {
        if (!isAdded()) {
            return;
        }
        LoadingUtil.hideLoadingDialog();
        if (!success || responeXLEntity == null || !responeXLEntity.isSuccess() || responeXLEntity.getStatus() != 0 || responeXLEntity.getData() == null) {
            ToastUtil.toast(getString(R.string.data_incomplete));
            return;
        }
        if (responeXLEntity.getData().getRecords() != null && responeXLEntity.getData().getRecords().size() > 0) {
            // Only the first alarm record is used. Its date and time fields are joined with one
            // space, so date "D" and time "T" give "D T".
            DeviceAlarmInfoEntity mInfo = responeXLEntity.getData().getRecords().get(0);
            double deviceLatitude = 0.0, deviceLongitude = 0.0;
            //声明借用的转换格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String deviceTime = responeXLEntity.getData().getRecords().get(0).transformDate + " " + responeXLEntity.getData().getRecords().get(0).transformTime;
            // Unparsable coordinates fall back to 0.0. Because the two parses share one try, a bad
            // longitude still keeps a latitude already parsed: lat "31.2" with lng "" gives 31.2
            // and 0.0.
            try {
                deviceLatitude = Double.parseDouble(responeXLEntity.getData().getRecords().get(0).getLat());
                deviceLongitude = Double.parseDouble(responeXLEntity.getData().getRecords().get(0).getLng());
            } catch (Exception ex) {
            }

            // The trail entity takes the raw coordinate strings, while the parsed doubles are
            // passed to the warning screen separately.
            TrailEntity gpsEntity = new TrailEntity();
            gpsEntity.setLat(mInfo.getLat());
            gpsEntity.setLng(mInfo.getLng());
            AlarmData alarmData = new AlarmData();
            alarmData.setGps(gpsEntity);
            alarmData.setDeviceName(mInfo.getDeviceName());
            int alarmType = 0;
            try {
                // A missing or non-numeric alarm type becomes 0.
                alarmType = Integer.valueOf(mInfo.getAlarmType());
            } catch (Exception ex) {
            }
            alarmData.setAlarmType(alarmType);

            // Case-insensitive type names map to 1 for images and 2 for videos. Any other value,
            // null included, leaves the file type unset.
            if ("img".equalsIgnoreCase(mInfo.getFileType()) || "jpg".equalsIgnoreCase(mInfo.getFileType()) || "jpeg".equalsIgnoreCase(mInfo.getFileType()) || "png".equalsIgnoreCase(mInfo.getFileType())) {
                alarmData.setFileType(1);
            } else if ("video".equalsIgnoreCase(mInfo.getFileType()) || "ts".equalsIgnoreCase(mInfo.getFileType()) || "mp4".equalsIgnoreCase(mInfo.getFileType()) || "mov".equalsIgnoreCase(mInfo.getFileType()) || "mkv".equalsIgnoreCase(mInfo.getFileType())) {
                alarmData.setFileType(2);
            }

            String K = "";

            // The extension is found by substring search, not by the URL's ending. The first image
            // suffix contained in the lowercased URL wins. Video suffixes are tried only when no
            // image suffix matched, and an empty URL or no match leaves K empty.
            if (!TextUtils.isEmpty(mInfo.getFileUrl())) {
                boolean isInclude = false;
                for (String s : Config.ImgSuffix) {
                    if (mInfo.getFileUrl().toLowerCase().contains(s.toLowerCase())) {
                        K = s;
                        isInclude = true;
                        break;
                    }
                }
                if (!isInclude) {
                    for (String s : Config.VideoSuffix) {
                        if (mInfo.getFileUrl().toLowerCase().contains(s.toLowerCase())) {
                            K = s;
                            break;
                        }
                    }
                }
            }
            Log.e("hz-ii", K);
            alarmData.setFileExt(K);
            alarmData.setOssFileUrl(mInfo.getFileUrl());
            alarmData.setRearOSSFileUrl("");

            // Opens the warning screen titled as find-car, passing the chosen IMEI, the joined
            // time, the alarm data and the parsed coordinates.
            startActivity(WarningMessageActivity.initIntent(getActivity(), "", imeiStr, deviceTime, alarmData, "", deviceLatitude, deviceLongitude, getString(R.string.main_find_car)));
        } else {
            ToastUtil.toast(getString(R.string.tip_get_device_location_fail));
        }
    }

    /**
     * Left empty: this screen uses only the device-list result and the alarm-list result of the
     * two device presenters.
     */
    @Override
    public void showDeviceInfo(boolean success, ResponeXLEntity<BoxDeviceInfoEntity> responeXLEntity) {

    }

    @Override
    public void showDeviceLocation(boolean success, ResponeXLEntity<GPSEntity> responeXLEntity) {

    }

    @Override
    public void showDeviceWakeUpResult(boolean success, ResponeXLEntity<Object> responeXLEntity) {

    }

    @Override
    public void showBindUserListByDeviceId(boolean success, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> responeXLEntity) {

    }

    @Override
    public void userBindDeviceResult(boolean success, Object o) {

    }

    @Override
    public void userUnbindDeviceResult(boolean success, Object o) {

    }

    @Override
    public void showBanner(ArrayList<ADEntity> arrADEntity) {
        // A new adapter is built on every load, so a refresh replaces the ad list. The lifecycle
        // observer ties the banner's auto-play to this fragment, and the loop time is 5000 ms.
        smHome.finishRefresh();
        HomeTopBannerAdapter adapter = new HomeTopBannerAdapter(getContext(), arrADEntity);
        bannerHome.addBannerLifecycleObserver(this)
                .setAdapter(adapter)
                .setIndicator(new RectangleIndicator(getContext()))
                .setLoopTime(5000);
    }

    @Override
    public void showShuoRuanCardinfo(boolean b, String s) {

    }

    @Override
    public void showOrderList(boolean b, ArrayList<HZOrderInfoEntity> arrayList) {

    }

    /**
     * Shows the recommendation list requested with page 1 and size 3 in initData. It is built the
     * same way as the top banner, including ending the refresh.
     */
    @Override
    public void showTopicList(ArrayList<AdvisoryEntity> arr) {
        smHome.finishRefresh();
        HomeRecommBannerAdapter adapter = new HomeRecommBannerAdapter(getContext(), arr);
        bannerInformation.addBannerLifecycleObserver(this)
                .setAdapter(adapter)
                .setIndicator(new RectangleIndicator(getContext()))
                .setLoopTime(5000);
    }

    @Override
    public void onError(int type) {
        // Ends the spinner on any error type, so a failed refresh does not hang.
        smHome.finishRefresh();
    }

    @Override
    public void showCheckInfo(boolean isComplete, CheckInfoEntity infoEntity) {
        // The dialog is shown when the flag is true. It cannot be dismissed by tapping outside and
        // has only the fill-in button.
        if (isComplete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("为了保证您的权益正常使用，请先完善您的个人信息")
                    .setCancelable(false)//true点击窗口外部会关闭窗口
                    .setPositiveButton("填写", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), ServiceDetailActivity.class);
                            // When the check returned car entries, the first one is handed to the
                            // editor as a Parcelable under the key it reads.
                            if (infoEntity != null && infoEntity.getCarBoxVins().size() > 0) {
                                intent.putExtra("ServiceDetailActivity_get_user_info", (Parcelable) infoEntity.getCarBoxVins().get(0));
                            }
                            // Request code 100 makes onActivityResult repeat the profile check
                            // when the editor returns.
                            startActivityForResult(intent, 100);
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {//需要更新数据
            // Runs for any result code, so the dialog returns for as long as the presenter still
            // reports the flag as true.
            mHomePresenter.checkUserInfo(SpUtil.getInstance().getString("userKeyId"));
        }
    }
}
