/*
 * Runs the user tab: it fills the profile header, sends each tapped row to its screen, and serves
 * as the view for a statistics presenter whose counts, seller info and WeChat public-account
 * follow results arrive through the show* methods below. findViews wires most listeners and builds
 * the follow dialog, initView adds the rest, and initData creates the presenter and seeds counts
 * from the cached login user. onResume and tab re-showing call fillUserData, whose Retrofit
 * request supplies the shown avatar and follow flag. A follow tap goes click, then
 * requestShowInfo, then showUserInfo, which follows, unfollows or only syncs the toggle. A QR path
 * then reaches showFocusWxPublic, which loads the bitmap through Glide into the dialog, whose save
 * writes it to the app cache and the gallery.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixmenix.baselib.utils.NumberUtil;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseWebActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.AboutUsActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.CarManagerActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.FeedbackActivity;
import com.ixbebex.recorder2021.corelink.page.activity.user.UserSettingActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.GlideHelper;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TopicListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.StatisticsConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserStatisticsBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.StatisticsPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.WxPublicDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.PermissionUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.WxShareUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BecomeHZSalersActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BecomeUpdateHZSalersActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MyCardBagActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.RechargePackageListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ShowSalerCodeActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UserInfoActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.MyWalletActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.ApplyActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.lossdetermination.LossDeterminationRecordActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.MyServiceActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order.TuanyouOrderListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserTabFragment extends BaseFragment implements View.OnClickListener,
        StatisticsConstract.IView {
    private RoundedImageView avatarIv;
    private TextView userNameTv, tv_user_phone, insuranceTv, aboutAppTv, feedbackTv,
            questionTv, attentionTv, fansTv, releaseTv, versionCodeTv;
    private FrameLayout updateVersionFl, carListFl, payFl;
    /**
     * Cached login user's avatar URL, recorded at the end of each profile response handled by
     * fillUserData.
     */
    private String avatarUrl;
    /**
     * Avatar URL actually loaded into avatarIv: taken from the server's data.avatarUrl, or from
     * the cached user when the response cannot be read; null until the first response is handled.
     */
    private String realAvatarUrl;
    /**
     * Follow state last parsed from the profile response; the value 2 selects the follow toggle.
     */
    private int subscribe;
    private TextView tv_regist_salers = null;
    private TextView tv_Refueling_record;
    private TextView tv_update_salers = null;
    private TextView tv_apply;
    private TextView tvUserPhone;
    private TextView tvCarlist;
    private TextView tvPayfor;
    private TextView tvMoney;
    private TextView couponTv;
    private TextView tv_recharge_txt = null;
    private TextView iv_account_set = null;
    private LinearLayout fl_id_verified = null;
    private StatisticsConstract.IPresenter mPresenter = null;
    /**
     * Shared by every navigation branch; each branch builds a new Intent before using it.
     */
    private Intent mIntent = null;
    /**
     * Seller info from the presenter. While it is null or has an empty mobile, onResume and the
     * register tap both fetch it again.
     */
    private HZSalerInfoEntity infoEntity = null;
    /**
     * Set only by the register tap when it must fetch seller info first, so showSalerInfo knows to
     * open a screen for that result; it is cleared there, so refreshes started by onResume open
     * nothing.
     */
    private boolean isManual = false;
    private WxPublicDialog wxPublicDialog = null;
    private ImageView iv_wx_public = null;
    /**
     * QR bitmap held from Glide's delivery until the dialog is dismissed, so the dialog's save
     * callback can write it.
     */
    private Bitmap wxCodeBitmap = null;
    private TextView myServer;

    @Override
    public void fitSystem(View rootView) {
        super.fitSystem(rootView);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        avatarIv = view.findViewById(R.id.iv_user_avatar);
        userNameTv = view.findViewById(R.id.tv_user_name);
        tv_apply = view.findViewById(R.id.tv_apply);
        myServer = view.findViewById(R.id.MyServer);
        myServer.setOnClickListener(this);
        carListFl = view.findViewById(R.id.fl_car_list);
        feedbackTv = view.findViewById(R.id.tv_feedback);
        questionTv = view.findViewById(R.id.tv_question);
        aboutAppTv = view.findViewById(R.id.tv_about);
        tv_user_phone = view.findViewById(R.id.tv_user_phone);
        insuranceTv = view.findViewById(R.id.tv_insurance);
        tv_Refueling_record = view.findViewById(R.id.tv_Refueling_record);
        tv_Refueling_record.setOnClickListener(this);
        updateVersionFl = view.findViewById(R.id.fl_update_version);
        versionCodeTv = view.findViewById(R.id.tv_version_code);
        payFl = view.findViewById(R.id.fl_pay);
        fl_id_verified = view.findViewById(R.id.fl_id_verified);
        fl_id_verified.setOnClickListener(this);
        // Hidden from the start, and nothing in this fragment makes it visible again.
        fl_id_verified.setVisibility(View.GONE);
        attentionTv = view.findViewById(R.id.tv_attention);
        attentionTv.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        fansTv = view.findViewById(R.id.tv_fans);
        fansTv.setOnClickListener(this);
        releaseTv = view.findViewById(R.id.tv_post);
        releaseTv.setOnClickListener(this);
        view.findViewById(R.id.tv_coupon).setOnClickListener(this);
        iv_account_set = view.findViewById(R.id.iv_edit);
        iv_account_set.setOnClickListener(this);
        // Same view id as tv_user_phone, so both fields refer to one view.
        tvUserPhone = view.findViewById(R.id.tv_user_phone);
        tvCarlist = view.findViewById(R.id.tv_carlist);
        tvCarlist.setOnClickListener(this);
        tvPayfor = view.findViewById(R.id.tv_payfor);
        tvPayfor.setOnClickListener(this);
        tvMoney = view.findViewById(R.id.tv_money);
        tvMoney.setOnClickListener(this);
        tv_regist_salers = view.findViewById(R.id.tv_regisst_become_salers);
        tv_regist_salers.setOnClickListener(this);
        tv_update_salers = view.findViewById(R.id.tv_update_become_salers);
        tv_update_salers.setOnClickListener(this);
        tv_recharge_txt = view.findViewById(R.id.tv_recharge_txt);
        // VIP type read from shared preferences, defaulting to Standard. Standard shows the
        // buy-package label, VVip shows the query label, and any other value keeps the layout's
        // own text.
        String userVipType = SpUtil.getInstance().getString("user_vip_type", Type.UserVipType.Standard.getVal());

        if (Type.UserVipType.Standard.getVal().equalsIgnoreCase(userVipType)) {
            tv_recharge_txt.setText(R.string.buy_service_package);
        } else if (Type.UserVipType.VVip.getVal().equalsIgnoreCase(userVipType)) {
            tv_recharge_txt.setText(R.string.service_query);
        }

        iv_wx_public = view.findViewById(R.id.iv_wx_public_img);
        iv_wx_public.setOnClickListener(this);

        // Initial toggle state from the cached login user: selected only when its subscribe value
        // is 2; with no user or any other value it stays unselected until a profile response sets
        // it.
        if (UserInfoHelper.getLoginUserInfo() != null) {
            if (UserInfoHelper.getLoginUserInfo().getSubscribe() == 2) {
                iv_wx_public.setSelected(true);
            } else {
                iv_wx_public.setSelected(false);
            }
        } else {
            iv_wx_public.setSelected(false);
        }

        // Created once per view setup. Its dismiss listener refreshes the profile header when
        // logged in, which also asks the server for the current follow state.
        wxPublicDialog = new WxPublicDialog(getActivity());
        wxPublicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (UserInfoHelper.isLogin()) {
                    fillUserData(UserInfoHelper.getLoginUserInfo());
                }

                // The QR bitmap is released once the dialog is gone, so a later save finds null
                // and does nothing. Glide owns the bitmap, so it is only dropped here.
                if (wxCodeBitmap != null) {
                    wxCodeBitmap = null;
                }
            }
        });

        wxPublicDialog.setCallback(new WxPublicDialog.Callback() {
            @Override
            public void save() {
                // Without write permission only a toast appears and the dialog stays open; with
                // permission but no bitmap nothing happens.
                if (!PermissionUtil.getInstance().hasWriteExternalPermission(getActivity())) {
                    Toast.makeText(getActivity(), R.string.none, Toast.LENGTH_SHORT).show();
                } else {
                    // Dismissing after saving triggers the dismiss listener, which releases the
                    // bitmap. So it must be saved first.
                    if (wxCodeBitmap != null) {
                        saveImage(wxCodeBitmap);
                        wxPublicDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated for this tab.
        return R.layout.runo_user_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        carListFl.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        questionTv.setOnClickListener(this);
        aboutAppTv.setOnClickListener(this);
        insuranceTv.setOnClickListener(this);
        updateVersionFl.setOnClickListener(this);
        payFl.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // Counts come from the cached login user so the header shows numbers before
        // showUserStatistics replaces them.
        UserEntity userInfo = UserInfoHelper.getLoginUserInfo();
        // Label is the fixed prefix followed by the app's version name.
        versionCodeTv.setText("版本号V" + DeviceTools.getVerName(getActivityForNotNull()));

        // mPresenter stays null until this runs, and onResume and the click handlers call it.
        mPresenter = new StatisticsPresenter(this);
        attentionTv.setText(String.valueOf(userInfo.getAttentionCount()));
        fansTv.setText(String.valueOf(userInfo.getFansCount()));
        releaseTv.setText(String.valueOf(userInfo.getPostCount()));
    }

    /**
     * Sets the name to the nickname, or the phone when the nickname is empty, and the phone line
     * through NumberUtil.PhoneNum. It reloads the avatar from the previous realAvatarUrl, then
     * asks the server for the detailed profile, whose response replaces the avatar and the follow
     * toggle.
     */
    private void fillUserData(UserEntity userEntity) {
        userNameTv.setText(TextUtils.isEmpty(userEntity.getNickName()) ?
                userEntity.getPhone() : userEntity.getNickName());
        tv_user_phone.setText(NumberUtil.PhoneNum(userEntity.getPhone()));
        // Either branch loads realAvatarUrl, which still holds the previous response's value while
        // the new request is in flight.
        if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.equals(userEntity.getAvatarUrl())) {
            GlideHelper.loadCircleImg(getActivityForNotNull(), realAvatarUrl, R.drawable.img_default_4, R.drawable.img_default_4, avatarIv);
        } else {
            GlideHelper.loadCircleImg(getActivityForNotNull(), realAvatarUrl, R.drawable.img_default_4, R.drawable.img_default_4, avatarIv);
        }

        //获取头像信息
        Retrofit retrofit = RetrofitUtil.getInstance().getRetrofit();
        TopicListApi api = retrofit.create(TopicListApi.class);
        // The endpoint path is passed per call together with the user id; the body comes back as a
        // raw String and is parsed by hand below.
        Call<String> userInfoResponseCall = api.getUserInfo("/anon/businessuser/select_detail_include_photo.hz", userEntity.getId());
        userInfoResponseCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response can arrive after the fragment has left its activity; returning here
                // keeps it off detached views.
                if (!UserTabFragment.this.isAdded() || UserTabFragment.this.getActivity() == null) {
                    return;
                }
                try {
                    // Expects a "data" object with "avatarUrl" and an optional "subscribe". Any
                    // exception, such as a missing key or an unparsable body, drops to the catch.
                    // If "avatarUrl" parses but "subscribe" is not an int, the catch overwrites
                    // the parsed URL with the cached one.
                    JSONObject jsonObject = new JSONObject(response.body());
                    jsonObject = jsonObject.getJSONObject("data");
                    realAvatarUrl = jsonObject.getString("avatarUrl");
                    if (jsonObject.has("subscribe")) {
                        subscribe = jsonObject.getInt("subscribe");
                        Log.e("jdoe", "subscribe=" + subscribe);
                        if (subscribe == 2) {
                            iv_wx_public.setSelected(true);
                        } else {
                            iv_wx_public.setSelected(false);
                        }
                    }
                } catch (Exception e) {
                    // Fallback: show the avatar stored on the cached login user.
                    realAvatarUrl = userEntity.getAvatarUrl();
                }
                LogUtil.E("UserTabFragment", realAvatarUrl);
                GlideHelper.loadCircleImg(getActivityForNotNull(), realAvatarUrl, R.drawable.img_default_4, R.drawable.img_default_4, avatarIv);
                // Recorded after both success and fallback, so the next fillUserData compares
                // against this user's cached URL.
                avatarUrl = userEntity.getAvatarUrl();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_car_list://车辆管理
                startActivity(CarManagerActivity.class);
                break;
            case R.id.tv_feedback://帮助与反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tv_question://常见问题
                startActivity(BaseWebActivity.initIntent(getActivityForNotNull(), getString(R.string.question), Urls.COMMON_PROBLEM_URL));
                break;
            case R.id.MyServer://订阅产品
                startActivity(MyServiceActivity.class);
                break;
            case R.id.tv_about://关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.tv_Refueling_record://加油记录
                startActivity(TuanyouOrderListActivity.class);
                break;
            case R.id.fl_update_version://版本更新
                // The version check is delegated to the host only when it is MainActivity; under
                // any other host the tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) (getActivity())).getAppVersion(true);
                }
                break;
            case R.id.fl_pay://支付
                startActivity(new Intent(getActivity(), RechargePackageListActivity.class));
                break;
            case R.id.fl_id_verified://身份认证
                WxShareUtils.openWXSmallApp(getActivity());
                break;
            case R.id.iv_edit://修改信息
                startActivity(UserSettingActivity.class);
                break;
            case R.id.tv_post://发帖
                // UserInfoActivity's "index" extra picks the opening list: 0 for posts, 1 for
                // fans, 2 for attention, as the three cases set it.
                mIntent = new Intent(getActivity(), UserInfoActivity.class);
                mIntent.putExtra("index", 0);
                startActivity(mIntent);
                break;
            case R.id.tv_attention://关注
                mIntent = new Intent(getActivity(), UserInfoActivity.class);
                mIntent.putExtra("index", 2);
                startActivity(mIntent);
                break;
            case R.id.tv_fans://粉丝
                mIntent = new Intent(getActivity(), UserInfoActivity.class);
                mIntent.putExtra("index", 1);
                startActivity(mIntent);
                break;
            case R.id.tv_money:
                startActivity(MyWalletActivity.class);
                break;
            case R.id.tv_coupon:
                startActivity(new Intent(getActivity(), MyCardBagActivity.class));
                break;
            case R.id.tv_regisst_become_salers:
                // Logged in with an id but no usable seller info: mark the tap as manual and
                // fetch, and showSalerInfo opens the next screen. Logged in with info, or not
                // logged in, the code screen opens at once; when not logged in, infoEntity may
                // still be null.
                if (UserInfoHelper.isLogin() && null != UserInfoHelper.getLoginUserInfo() && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {

                    if (null == infoEntity || TextUtils.isEmpty(infoEntity.getMobile())) {
                        isManual = true;
                        mPresenter.getHZSalerInfo(UserInfoHelper.getLoginUserInfo().getId());
                    } else {
                        mIntent = new Intent(getActivity(), ShowSalerCodeActivity.class);
                        mIntent.putExtra("hzsalerinfo", infoEntity);
                        mIntent.putExtra("isQuery", false);
                        startActivity(mIntent);
                    }
                } else {
                    mIntent = new Intent(getActivity(), ShowSalerCodeActivity.class);
                    mIntent.putExtra("hzsalerinfo", infoEntity);
                    mIntent.putExtra("isQuery", false);
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_update_become_salers:
                mIntent = new Intent(getActivity(), BecomeUpdateHZSalersActivity.class);
                mIntent.putExtra("hzsalerinfo", infoEntity);
                startActivity(mIntent);
                break;
            case R.id.tv_payfor:
                startActivity(LossDeterminationRecordActivity.class);
                break;
            case R.id.tv_apply:
                startActivity(ApplyActivity.class);
                break;
            case R.id.tv_carlist:
                startActivity(CarManagerActivity.class);
                break;
            case R.id.iv_wx_public_img://关注微信公众号
                // The toggle is not flipped here; the presenter fetches the server's follow state
                // and showUserInfo decides what to do. With no user or an empty id the tap does
                // nothing.
                if (null != UserInfoHelper.getLoginUserInfo() && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    mPresenter.requestShowInfo(UserInfoHelper.getLoginUserInfo().getId());
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen. Statistics are requested only when logged in, and
        // seller info only until a mobile is known.
        fillUserData(UserInfoHelper.getLoginUserInfo());

        if (UserInfoHelper.isLogin()) {
            mPresenter.requestUserStatistics(UserInfoHelper.getLoginUserInfo().getId());
        }

        if (UserInfoHelper.isLogin() && null != UserInfoHelper.getLoginUserInfo() && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {

            if (null == infoEntity || TextUtils.isEmpty(infoEntity.getMobile())) {
                mPresenter.getHZSalerInfo(UserInfoHelper.getLoginUserInfo().getId());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide/show get no onResume, so the header is refreshed here when
        // the tab becomes visible again.
        if (!hidden && UserInfoHelper.isLogin()) {
            fillUserData(UserInfoHelper.getLoginUserInfo());
        }

    }

    @Override
    public void showUpdateVersion(VersionEntity versionEntity) {

    }

    @Override
    public void showUserStatistics(UserStatisticsBean data) {
        // The counts from the server replace the ones seeded from the cached user in initData.
        if (isAdded()) {
            attentionTv.setText(String.valueOf(data.getSubscribeCount()));
            fansTv.setText(String.valueOf(data.getFriendCount()));
            releaseTv.setText(String.valueOf(data.getShareCount()));
        }
    }

    @Override
    public void showSalerInfo(boolean isSuccess, HZSalerInfoEntity entity) {
        // A failed or empty result opens the become-seller screen only for a manual tap, and does
        // nothing for a background refresh. Example: the register tap sets isManual, the fetch
        // fails, the flag is cleared and BecomeHZSalersActivity opens.
        if (!isDetached()) {
            if (!isSuccess || null == entity) {
                if (isManual) {
                    isManual = false;
                    startActivity(new Intent(getActivity(), BecomeHZSalersActivity.class));
                }
                return;
            }
            this.infoEntity = entity;
            // The update-seller entry is hidden once the seller has a mobile, and shown while it
            // is empty.
            if (!TextUtils.isEmpty(infoEntity.getMobile())) {
                tv_update_salers.setVisibility(View.GONE);
            } else {
                tv_update_salers.setVisibility(View.VISIBLE);
            }

            if (isManual) {
                isManual = false;
                if (null == infoEntity) {
                    startActivity(new Intent(getActivity(), BecomeHZSalersActivity.class));
                } else {
                    mIntent = new Intent(getActivity(), ShowSalerCodeActivity.class);
                    mIntent.putExtra("hzsalerinfo", infoEntity);
                    mIntent.putExtra("isQuery", false);
                    startActivity(mIntent);
                }
            }
        }
    }

    @Override
    public void showFocusWxPublic(boolean isSuccess, boolean isLogin, String path) {
        if (!isDetached()) {
            // Clears the loading dialog that the host activity may be showing for this request.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideDialogDelay();
            }

            if (isSuccess && isLogin && !TextUtils.isEmpty(path)) {
                // Skipped while the dialog is already showing, so repeated results do not stack
                // loads into one open dialog.
                if (null != wxPublicDialog && !wxPublicDialog.isShowing()) {
                    Log.e("jdoe", "path=" + path);
                    CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is stored before the dialog is shown, so the save
                            // callback has it as soon as the user can tap save.
                            if (isDetached() || null == resource) return;
                            wxCodeBitmap = resource;
                            wxPublicDialog.showCodeImage(resource);
                            wxPublicDialog.show();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    };
                    XGlideUtil.getInstance().loadImageWithSave(getActivity(), path, customTarget);
                }
            } else {
                Toast.makeText(getActivity(), R.string.focus_wx_public_tip_1, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showUpdateWxPublicResult(boolean isSuccess, boolean isLogin) {
        // Also checks that the activity still exists, since toasts and views are touched below.
        if (!isDetached() && null != getActivity() && !getActivity().isDestroyed()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideDialogDelay();
            }

            // On success the toggle is unselected and tip 2 shows, whichever status was sent.
            // Failure or a logged-out result shows tip 3 and leaves the toggle as it was.
            if (isSuccess && isLogin) {
                iv_wx_public.setSelected(false);
                Toast.makeText(getActivity(), R.string.focus_wx_public_tip_2, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.focus_wx_public_tip_3, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showUserInfo(boolean isSuccess, XLUserInfoEntity entity) {
        if (!isDetached()) {
            if (isSuccess && null != entity) {
                // Compare the server's follow state with the toggle and follow, unfollow or just sync
                if (entity.getSubscribe() == 2 || iv_wx_public.isSelected()) {

                    // When the server and the toggle disagree, only the toggle is synced to the
                    // server and the loading window is hidden. When both say followed, status 1 is
                    // sent to the server through updateFocusWxStatus.
                    if (entity.getSubscribe() != 2 || !iv_wx_public.isSelected()) {
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).hide_Loading_Window();
                        }
                        iv_wx_public.setSelected(entity.getSubscribe() == 2);
                    } else {
                        if (null != UserInfoHelper.getLoginUserInfo() && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).show_Loading_Window();
                            }
                            mPresenter.updateFocusWxStatus(UserInfoHelper.getLoginUserInfo().getId(), 1);
                        }
                    }
                } else {
                    // Neither side says followed. With subscribe 0 the app requests a follow, and
                    // its QR path arrives in showFocusWxPublic. With subscribe 1, status 2 is sent
                    // instead, for example when the toggle is off and the server reports 1.
                    if (null != UserInfoHelper.getLoginUserInfo() && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).show_Loading_Window();
                        }

                        if (entity.getSubscribe() == 0) {
                            mPresenter.focusWxPublic(UserInfoHelper.getLoginUserInfo().getId());
                        } else if (entity.getSubscribe() == 1) {
                            mPresenter.updateFocusWxStatus(UserInfoHelper.getLoginUserInfo().getId(), 2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment and also runs the dismiss
        // listener, which drops the bitmap.
        if (null != wxPublicDialog && wxPublicDialog.isShowing()) {
            wxPublicDialog.dismiss();
        }

        // Hides any loading window that a follow request left showing on the host.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hide_Loading_Window();
        }
    }

    private void saveImage(Bitmap bitmap) {
        // Writes to one fixed file under Config.APP_CACHE, so each save overwrites the last. If
        // the directory cannot be created it returns without any toast.
        File appDir = new File(Config.APP_CACHE);
        if (!appDir.exists()) {
            boolean creatSuccess = appDir.mkdirs();
            if (!creatSuccess) {
                return;
            }
        }

        String fileName = "image_wx.jpg";
        File file = new File(appDir, fileName);
        String path = file.getAbsolutePath();

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        galleryAddPic(path);
        Toast.makeText(getActivity(), R.string.code_save_system, Toast.LENGTH_LONG).show();
    }

    private void galleryAddPic(String path) {
        try {
            // insertImage copies the file into the system image collection and throws
            // FileNotFoundException when the path does not exist; that case is only printed.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), path, "image_wx.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Also broadcasts a media-scan request for the cached file's Uri, so the file itself is
        // indexed as well as the inserted copy.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        getActivity().sendBroadcast(intent);
    }

}
