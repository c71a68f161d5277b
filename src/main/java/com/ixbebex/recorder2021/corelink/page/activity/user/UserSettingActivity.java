/*
 * Shows the logged-in user's nickname, bound phone and avatar, and lets the user change the
 * avatar, nickname or password, bind a phone, or log out. initData fills the labels from the user
 * stored by UserInfoHelper, then asks the server for the avatar URL and falls back to the stored
 * URL. An avatar change spans two activity results: an album pick (request 2) starts a crop whose
 * output Uri is built from path, and crop done (request 3) opens a confirm dialog that uploads
 * that file and then refreshes user info through getUserInfo. The userInfo field is the shared
 * copy that the nickname, password and phone handlers edit and save back, and two event-bus
 * subscribers keep it and the phone label in step with other screens.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.ConstantsUtils;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.GlideHelper;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.PhotoUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TopicListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.io.File;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户设置，用户登录后可以更改头像，昵称，密码，绑定手机，退出登录
 */
public class UserSettingActivity extends BaseActivity {

    /**
     * Assigned by the binding class, which also routes clicks on this view to onClick.
     */
    @BindView(R.id.iv_user_avatar)
    protected ImageView userAvatarIv;
    @BindView(R.id.tv_nick_name)
    protected TextView nickNameTv;
    @BindView(R.id.tv_bind_phone)
    protected TextView bindPhoneTv;


    /**
     * Top navigation bar; only its left button does anything, and that closes the screen.
     */
    private XNaviView xnv_top =null;

    /**
     * Kept in fields so the listeners built while creating each dialog can dismiss it later.
     */
    BaseDialogBuilder.BaseDialog changeNickNameDialog, avatarCheckDialog, changePasswordDialog;
    /**
     * Working copy of the logged-in user, loaded in fillUserData and reloaded on
     * ON_GET_USER_INFO_SUCCESS; the nickname, password and phone handlers change it and then save
     * it through UserInfoHelper.
     */
    UserEntity userInfo;
    /**
     * Set when an album image comes back, used to build the crop output Uri, then read again by
     * checkAvatarDialog for the preview and the upload, so a crop result relies on an earlier pick
     * result having set it.
     */
    String path;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_user_setting_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Full-screen window with light status bar mode turned on.
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        xnv_top = findViewById(R.id.xnv_step_top);
        xnv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        fillUserData();
    }

    /**
     * Labels are filled at once from stored data, and the avatar is filled later by the
     * asynchronous request. With no phone on record the phone label shows the no_bind_phone text
     * instead.
     */
    private void fillUserData() {
        userInfo = UserInfoHelper.getLoginUserInfo();
        nickNameTv.setText(userInfo.getNickName());
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            bindPhoneTv.setText(getString(R.string.no_bind_phone));
        } else
            bindPhoneTv.setText(userInfo.getPhone());

        // 从服务器获取头像地址，失败时使用本地保存的头像地址
        RetrofitUtil.getInstance().getRetrofit().create(TopicListApi.class).getUserInfo("/anon/businessuser/select_detail_include_photo.hz", UserInfoHelper
                .getLoginUserInfo()
                .getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Expects a JSON body with data.avatarUrl. Any exception while parsing, such as a
                // null body or a missing key, falls back to the stored avatar URL. If no user is
                // logged in, it logs out and avatarUrl keeps its initial value, yet the image load
                // below still runs.
                LogUtil.E("devuser---------", response.body());
                String avatarUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    avatarUrl = jsonObject.getJSONObject("data").getString("avatarUrl");
                } catch (Exception e) {
                    if (UserInfoHelper.getLoginUserInfo() != null) {
                        avatarUrl = UserInfoHelper.getLoginUserInfo().getAvatarUrl();
                    } else {
                        UserInfoHelper.logout(UserSettingActivity.this);
                    }
                }
                // img_default_4 serves as both the placeholder and the error image for the
                // circular avatar.
                GlideHelper.loadCircleImg(getActivity(), avatarUrl, R.drawable.img_default_4, R.drawable.img_default_4, userAvatarIv);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is only logged; the avatar view keeps whatever it already
                // showed.
                LogUtil.E("devuser---------", t.getMessage());
            }
        });
    }

    /**
     * Returns before anything else when no Intent comes back, so a cancelled pick or crop is
     * dropped; resultCode itself is never checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;
        Uri imageUri;
        // 从相册选择
        if (requestCode == 2) {
            // The target file for the crop comes from PhotoUtil; an empty path stops the flow
            // before any crop starts.
            path = PhotoUtil.getPath(this);
            if (TextUtils.isEmpty(path))
                return;
            imageUri = Uri.fromFile(new File(path));
            // Crops the picked image (data.getData()) into imageUri at 49dp by 49dp, converted to
            // pixels, so the avatar file is a small square.
            PhotoUtil.startPhotoZoom(this, data.getData(), DpPxUtils.dip2px(49), DpPxUtils.dip2px(49), imageUri);
        }

        // 裁剪完成
        if (requestCode == 3) {
            // The confirm dialog previews and uploads the file at path, which the request-2 branch
            // set.
            checkAvatarDialog();
        }

        // The superclass handler still runs for every request code that reaches this point.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the cropped file as a circular preview in a sure/cancel dialog 280dp wide. Cancel
     * deletes the file. Sure uploads it with the id from UserInfoHelper, then re-fetches user info
     * so the stored and shown avatar come from the server.
     */
    private void checkAvatarDialog() {
        BaseDialogBuilder b = new BaseDialogBuilder(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.hz_avater_check_dialog, null);
        ImageView avatarIv = rootView.findViewById(R.id.iv_user_avatar);
        File file = new File(path);
        GlideHelper.loadCircleFile(this, file, R.drawable.img_default_4, R.drawable.img_default_4, ContextCompat.getColor(this, R.color.blue_c9def9), true, avatarIv);
        avatarCheckDialog = b.setContentView(rootView)
                .setPositiveStr(getString(R.string.sure))
                .setNegativeStr(getString(R.string.cancel))
                .setWidth(DpPxUtils.dip2px(280))
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarCheckDialog.dismiss();
                        // Deletes the cropped file so a cancelled change leaves no temporary image
                        // behind.
                        file.delete();
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarCheckDialog.dismiss();
                        ServiceImpl.updateAvatar(UserInfoHelper.getLoginUserInfo().getId(), file, new SimpleSubscriber<String>() {
                            @Override
                            public void onSuccess(String data) {

                                // The upload reply can arrive after the screen is gone, so it
                                // stops before touching views or starting another request.
                                if (isDestroyed()) {
                                    return;
                                }

                                getUserInfo(userInfo.getId());
                                // The file is deleted only after a successful upload; on failure
                                // it is kept and nothing else happens.
                                file.delete();
                            }

                            @Override
                            public boolean onFail(String message) {
                                return true;
                            }
                        });
                    }
                })
                .build();
        avatarCheckDialog.show();
    }

    /**
     * 根据用户id获取用户信息,并更新本地数据
     */
    public void getUserInfo(String userId) {
        // Loads the user by id with the shared scheduler transform, stores the result as the
        // logged-in user, hides the loading dialog and reloads the avatar. Both the success and
        // the failure path hide the loading dialog, except that a destroyed activity returns
        // first.
        RetrofitFactory.getLoginService().getUserInfoById(userId).compose(RetrofitClient.schedulersTransformer()).subscribe(new
                                                                                                                                    SimpleSubscriber<UserEntity>() {
                                                                                                                                        @Override
                                                                                                                                        public void onSuccess(UserEntity data) {

                                                                                                                                            if (isDestroyed()) {
                                                                                                                                                return;
                                                                                                                                            }
                                                                                                                                            UserInfoHelper.saveUserInfo(data);
                                                                                                                                            LoadingUtil.hideLoadingDialog();
                                                                                                                                            // The avatar view is only reloaded when the returned
                                                                                                                                            // user has a non-empty URL; otherwise the current
                                                                                                                                            // image stays.
                                                                                                                                            if (data != null
                                                                                                                                                    && !TextUtils.isEmpty(data.getAvatarUrl()))
                                                                                                                                                GlideHelper.loadCircleImg(UserSettingActivity.this, data.getAvatarUrl(),
                                                                                                                                                                          R.drawable.img_default_4, R.drawable.img_default_4, userAvatarIv);
                                                                                                                                        }

                                                                                                                                        @Override
                                                                                                                                        public boolean onFail(String message) {
                                                                                                                                            LoadingUtil.hideLoadingDialog();
                                                                                                                                            return true;
                                                                                                                                        }
                                                                                                                                    });
    }

    /**
     * 显示修改昵称的dialog
     */
    private void showChangeNickNameDialog() {
        // Reuses the hz_change_fm_freq layout, switching its field to plain text input, filling it
        // with the current nickname and setting the nickname title.
        BaseDialogBuilder b = new BaseDialogBuilder(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.hz_change_fm_freq, null);
        EditText editText = rootView.findViewById(R.id.ed_change_fm_freq);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(userInfo.getNickName());
        TextView titleTv = rootView.findViewById(R.id.tv_title);
        titleTv.setText(R.string.change_nick_name);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String nickName = editText.getText().toString();
                // Checks are made before any request. For example, submitting the unchanged name
                // shows change_nick_name_same_as_old and sends nothing.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.toast(getString(R.string.change_nick_name_empty));
                } else if (nickName.equals(userInfo.getNickName())) {
                    ToastUtil.toast(getString(R.string.change_nick_name_same_as_old));
                } else {
                    ServiceImpl.changeNickName(nickName, userInfo.getId(), new SimpleSubscriber<UserEntity>() {
                        @Override
                        public void onSuccess(UserEntity data) {
                            // Only the typed nickname is copied into userInfo and saved; the
                            // returned entity is not used. The dialog closes only on success, so
                            // after a failure it stays open with the text still there.
                            userInfo.setNickName(nickName);
                            nickNameTv.setText(userInfo.getNickName());
                            UserInfoHelper.saveUserInfo(userInfo);
                            changeNickNameDialog.dismiss();
                        }

                        @Override
                        public boolean onFail(String message) {
                            return true;
                        }
                    });
                }
            }
        });
        changeNickNameDialog = b.setContentView(rootView).setWidth(DpPxUtils.dip2px(289)).build();
        changeNickNameDialog.show();
    }

    /**
     * 显示修改密码的dialog
     */
    private void showChangePasswordDialog() {
        // Builds a 289-wide dialog with three empty text fields: old password, new password,
        // confirm new password. Its submit listener gets the three entered strings as a String
        // array from the clicked view's tag, in field order.
        changePasswordDialog = ViewSettingUtil.buildThreeEditTextDialog(this, new int[]{InputType.TYPE_CLASS_TEXT, InputType
                                                                                .TYPE_CLASS_TEXT, InputType.TYPE_CLASS_TEXT}, new
                                                                                String[]{"", "", ""}, new String[]{getString(R.string.input_old_password), getString(R.string.change_password),
        getString(R.string.confirm_new_password)}, 289, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] passwords = (String[]) view.getTag();
                // All three entries are hashed with md5Encrypt before any check, so the
                // comparisons below compare hashes, not the raw text.
                final String oldPassword = ConstantsUtils.md5Encrypt(passwords[0]);
                final String newPassword = ConstantsUtils.md5Encrypt(passwords[1]);
                String password2 = ConstantsUtils.md5Encrypt(passwords[2]);
                if (TextUtils.isEmpty(newPassword)) {
                    TextUtils.isEmpty(getString(R.string.password_empty));
                } else {
                    // Equal entries give equal hashes. A mismatch between the new and confirm
                    // fields shows password_inconformity and sends nothing.
                    if (!newPassword.equals(password2)) {
                        ToastUtil.toast(getString(R.string.password_inconformity));
                    } else {
                        // The old password is checked locally only when a stored password hash
                        // exists; with none stored, the request is sent without that check.
                        if (userInfo.getPassword() != null && !oldPassword.equals(userInfo.getPassword())) {
                            ToastUtil.toast(getString(R.string.password_fail));
                        } else {
                            // Both hashes are lowercased only for the request; the new hash is
                            // stored below as md5Encrypt returned it.
                            RetrofitFactory.getLoginService().changePassword(userInfo.getId(), oldPassword.toLowerCase(), newPassword.toLowerCase())
                                    .compose(RetrofitClient.schedulersTransformer())
                                    .subscribe(new SimpleSubscriber<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            if (isDestroyed()) {
                                                return;
                                            }

                                            ToastUtil.toast(R.string.change_success);
                                            userInfo.setPassword(newPassword);
                                            UserInfoHelper.saveUserInfo(userInfo);
                                            changePasswordDialog.dismiss();
                                            // After saving the new hash the user is logged out, so
                                            // the next use needs a fresh sign-in.
                                            UserInfoHelper.logout(UserSettingActivity.this);
                                        }

                                        @Override
                                        public boolean onFail(String message) {
                                            return true;
                                        }
                                    });
                        }
                    }
                }
            }
        }).build();
        changePasswordDialog.show();
    }


    /**
     * One handler for all five clickable views; the binding class wires each of them to it.
     */
    @OnClick({R.id.iv_user_avatar, R.id.fl_nick_name, R.id.fl_bind_phone, R.id.tv_change_password, R.id.tv_logout})
    protected void onClick(View view) {
        switch (view.getId()) {
            // 更改用户头像
            case R.id.iv_user_avatar:
                // Opens the album. The pick is expected back in onActivityResult, where request
                // code 2 is handled as the album result.
                PhotoUtil.selectPictureFromAlbum(this);
                break;
            // 弹出更改昵称Dialog
            case R.id.fl_nick_name:
                showChangeNickNameDialog();
                break;
            // 若没有绑定，跳转绑定手机，否则提示已绑定
            case R.id.fl_bind_phone:
                // Binding is offered only when no phone is on record; once a phone exists, this
                // only shows a toast.
                if (TextUtils.isEmpty(userInfo.getPhone()))
                    startActivity(BindPhoneActivity.class);
                else
                    ToastUtil.toast(getString(R.string.already_bound_phone));
                break;
            case R.id.tv_change_password:
                showChangePasswordDialog();
                break;
            // 点击直接退出登录
            case R.id.tv_logout:
                // Logs out at once, with no confirmation dialog.
                UserInfoHelper.logout(this);
                break;
            default:
                break;
        }
    }

    /**
     * 更改绑定手机号成功，更新当前页面绑定手机号
     */
    @Subscriber(tag = "ON_BINDING_PHONE_SUCCESS")
    private void onBoundPhone(String phone) {
        // The event carries the newly bound phone number; the field, the label and the stored user
        // are all updated so the phone check in onClick sees it.
        userInfo.setPhone(phone);
        bindPhoneTv.setText(userInfo.getPhone());
        UserInfoHelper.saveUserInfo(userInfo);
    }

    @Subscriber(tag = "ON_GET_USER_INFO_SUCCESS")
    private void onGetUserInfoSuccess(String data) {
        // Reloads only the working copy so later edits start from the stored data; the labels on
        // screen are not refreshed here.
        userInfo = UserInfoHelper.getLoginUserInfo();
    }
}
