/*
 * Lets a logged-in user photograph both sides of an identity card, crop each to 3:2, and submit
 * them for verification and a profile update. Tapping either card area records the side in isFront
 * and gets camera permission. The photo is captured to one shared file and sent to the system
 * cropper, whose output lands in a per-side cache file that is then shown. Submitting encodes both
 * cache files and asks the presenter to verify them. Once both sides pass, both files are posted
 * to the EventBus for upload, and once both upload paths return, saveUserInfo sends the name,
 * number and paths to the presenter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.component.AppService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AuthUserInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserIDEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.AuthUserInfoPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BitmapUtil;

import java.io.File;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AuthUserInfoActivity extends BaseActivity implements View.OnClickListener, AuthUserInfoContract.IView {
    public String Tag = this.getClass().getSimpleName();
    private XNaviView nv_top = null;
    private ImageView iv_userID_front = null;
    private ImageView iv_userID_rear = null;
    private ConstraintLayout cl_image_front = null;
    private ConstraintLayout cl_image_rear = null;
    private TextView tv_submit = null;
    private AuthUserInfoContract.IPresenter mPresenter = null;
    private Intent mIntent = null;
    private String frontPath = null;
    private String rearPath = null;
    /**
     * Which side the current capture and crop belong to. It is set on every card tap and read
     * again in the permission, capture and crop callbacks, so it must not change between them.
     */
    private boolean isFront = true;
    private Uri imgUri = null;
    /**
     * Per-side verification flags, both cleared on every submit; uploads start only once both are
     * true.
     */
    private boolean isFrontOK = false;
    private boolean isRearOK = false;
    private AppService mAppService = null;
    private ServiceConnection mConnection = null;
    /**
     * Paths reported back by upload success events. They are cleared on each submit, and
     * saveUserInfo runs only when both are non-empty.
     */
    private String uploadID_Front = null;
    private String uploadID_Rear = null;
    /**
     * Cache file names for the cropped images, fixed for the life of the activity. Upload results
     * are matched to a side by checking which of these names the returned path contains.
     */
    private String fixID_Front = null;
    private String fixID_Rear = null;
    /**
     * Verification results kept for saveUserInfo; only the front one supplies the name and number.
     */
    private UserIDEntity frontEntity = null;
    private UserIDEntity rearEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        setContentView(R.layout.auth_user_info_layout);
        // Registered before any upload can be posted, so the success and failure subscribers below
        // receive results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        nv_top = findViewById(R.id.nv_auth_user_id_top);
        iv_userID_front = findViewById(R.id.iv_auth_user_front);
        iv_userID_rear = findViewById(R.id.iv_auth_user_rear);
        cl_image_front = findViewById(R.id.cl_auth_user_front);
        cl_image_rear = findViewById(R.id.cl_auth_user_rear);
        tv_submit = findViewById(R.id.tv_auth_user_info);
    }

    private void initData() {
        // With login user id "42" the names are "42_front.jpg" and "42_rear.jpg", so a file
        // cropped in an earlier session is found again on submit. Without a usable id, each side
        // gets its own random UUID, new on every launch.
        if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            fixID_Front = UserInfoHelper.getLoginUserInfo().getId() + "_front.jpg";
            fixID_Rear = UserInfoHelper.getLoginUserInfo().getId() + "_rear.jpg";
        } else {
            fixID_Front = UUID.randomUUID().toString() + "_front.jpg";
            fixID_Rear = UUID.randomUUID().toString() + "_rear.jpg";
        }
        mPresenter = new AuthUserInfoPresenter(this);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        mIntent = new Intent(AuthUserInfoActivity.this, AppService.class);
        // BIND_AUTO_CREATE starts AppService if it is not already running; the binding is held
        // until onDestroy unbinds it.
        bindService(mIntent, mConnection, BIND_AUTO_CREATE);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // The right-hand button verifies only the front image, labelled "face"; when the
                // encoding is empty no request is sent.
                String base64 = BitmapUtil.img2Base64(frontPath);
                if (TextUtils.isEmpty(base64) == false) {
                    mPresenter.verifyUserIDByBase64(base64, "face");
                }
            }

            @Override
            public void onMiddleClick(View view) {

            }
        });
        cl_image_front.setOnClickListener(this);
        cl_image_rear.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_auth_user_front) {
            isFront = true;
            // Below Android M the permission is granted at install time, so the camera opens at
            // once. Otherwise a failed check asks for it with request code 266, and
            // onRequestPermissionsResult opens the camera if it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(AuthUserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 266);
                }
            } else {
                openCamera();
            }
        } else if (v.getId() == R.id.cl_auth_user_rear) {
            isFront = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(AuthUserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 266);
                }
            } else {
                openCamera();
            }
        } else if (v.getId() == R.id.tv_auth_user_info) {
            // 开始提交认证信息
            isRearOK=false;
            // Both flags and both upload paths are cleared first, so results from a previous
            // submit cannot count toward this one.
            isFrontOK=false;
            uploadID_Front = null;
            uploadID_Rear = null;
            File front = new File(Config.File_Cache + fixID_Front);
            File rear=new File(Config.File_Cache + fixID_Rear);
            // Submission goes ahead only when both cropped files exist; otherwise the tap does
            // nothing and no loading window appears.
            if(front.exists() && rear.exists()){
                frontPath = Config.File_Cache + fixID_Front;
                rearPath = Config.File_Cache + fixID_Rear;
                // The loading window stays up until showVerifyResult, an upload subscriber or
                // showUpdateUserInfoResult hides it.
                show_Loading_Window();
                // Both verification requests are sent back to back. Their results may come back in
                // either order, which showVerifyResult handles by checking the side label in each
                // response.
                String base64_front=BitmapUtil.img2Base64(Config.File_Cache + fixID_Front);
                if(TextUtils.isEmpty(base64_front) == false){
                    // 进行正面认证
                    mPresenter.verifyUserIDByBase64(base64_front,"face");
                }
                String base64_rear=BitmapUtil.img2Base64(Config.File_Cache + fixID_Rear);
                if(TextUtils.isEmpty(base64_rear) == false){
                    // 进行反面认证
                    mPresenter.verifyUserIDByBase64(base64_rear,"back");
                }
            }
        }
    }

    private void openCamera() {
        // Both sides share this one capture file; each new photo overwrites the last before it is
        // cropped into its side's own cache file.
        File file = new File(Config.FILE_TAKE_PHOTO);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getPackageName() + ".provider"; //注意key值
            imgUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            imgUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // Request code 265 routes the camera result to onActivityResult, which starts the crop.
        startActivityForResult(intent, 265);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 264);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 264 && data != null) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(imageUri, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                if (isFront) {
                    frontPath = c.getString(columnIndex);
                } else {
                    rearPath = c.getString(columnIndex);
                }
                c.close();
            }
        } else if (requestCode == 265) {
            if (resultCode == RESULT_OK) {
                // The capture result is handed to the cropper as a URI for the same fixed
                // photo file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Config.FILE_TAKE_PHOTO));
                } else {
                    imgUri = Uri.fromFile(new File(Config.FILE_TAKE_PHOTO));
                }
                startPhotoZoom(imgUri);
            }
        } else if (requestCode == 267) {
            // Crop result: the cropped JPEG was written to the side's cache file, so it is decoded
            // from there and shown in that side's image view, and frontPath or rearPath is set to
            // match.
            if (isFront) {
                frontPath = Config.File_Cache + fixID_Front;
                Bitmap bitmap = BitmapFactory.decodeFile(frontPath);
                iv_userID_front.setImageBitmap(bitmap);
            } else {
                rearPath = Config.File_Cache + fixID_Rear;
                Bitmap bitmap = BitmapFactory.decodeFile(rearPath);
                iv_userID_rear.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when the first requested permission is CAMERA and it was granted;
        // a denial leaves the screen unchanged. isFront still holds the side tapped before the
        // request.
        if (requestCode == 266 && permissions.length > 0 && grantResults.length > 0 && Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    public void startPhotoZoom(Uri uri) {
        // Output goes to the cache file of the side in isFront, the same name that submit later
        // checks for.
        Uri outUri = Uri.fromFile(isFront ? new File(Config.File_Cache + fixID_Front) : new File(Config.File_Cache + fixID_Rear));
        Log.e("uri=====", uri + "");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants the cropper read access to the content URI produced on Android N and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里为3:2
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 1500);
        intent.putExtra("outputY", 1000);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", outUri);
        // With return-data false, the cropped image is expected in the output file rather than in
        // the result intent; the 267 branch reads it from that file.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 267);
    }

    @Override
    public void showVerifyResult(boolean result, UserIDEntity entity) {
        if (result) {
            if (entity.isSuccess()) {
                // The response's config string names the side: "face" marks the front as passed,
                // "back" the rear. Example: the front arrives first, so isFrontOK becomes true
                // while isRearOK is still false, and the loading window is hidden. When the back
                // result arrives both are true, so both files are posted for upload and the method
                // returns before hiding the window.
                if (entity != null && entity.getConfig_str() != null && entity.getConfig_str().toLowerCase().contains("face")) {
                    isFrontOK = true;
                    frontEntity = entity;
                    Log.e(Tag, "isFrontOK=" + isFrontOK + "  isRearOK=" + isRearOK);
                    if (isRearOK && isFrontOK) {
                        uploadImage(Config.File_Cache + fixID_Front);
                        uploadImage(Config.File_Cache + fixID_Rear);
                        return;
                    }
                } else if (entity != null && entity.getConfig_str() != null && entity.getConfig_str().toLowerCase().contains("back")) {
                    isRearOK = true;
                    rearEntity = entity;
                    Log.e(Tag, "isFrontOK=" + isFrontOK + "  isRearOK=" + isRearOK);
                    if (isRearOK && isFrontOK) {
                        uploadImage(Config.File_Cache + fixID_Front);
                        uploadImage(Config.File_Cache + fixID_Rear);
                        return;
                    }
                } else {
                    // A successful response that names neither side counts as a failure.
                    Toast.makeText(this, R.string.verify_user_id_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.verify_user_id_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.verify_user_id_failed, Toast.LENGTH_LONG).show();
        }
        // Reached on any failure and after the first of the two successful sides.
        hide_Loading_Window();
    }

    @Override
    public void showUpdateUserInfoResult(boolean result, ResponeXLEntity<Object> entity) {
        // Skipped once the activity is finishing, so no toast or finish runs after the user has
        // left.
        if (!this.isFinishing()) {
            hide_Loading_Window();
            if (result && entity.isSuccess()) {
                Toast.makeText(this, R.string.verify_user_id_save_finish, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, R.string.verify_user_id_save_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void uploadImage(String path) {
        // Posts the path under the upload tag; the outcome comes back through the two subscribers
        // below.
        EventBus.getDefault().post(path, "TAG_UPLOAD_FILE_TO_OSS");
    }

    @Subscriber(tag = "TAG_UPLOAD_FILE_TO_OSS_SUCCESS")
    public void showUploadResultSuccess(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The returned path is matched to a side by its cache file name. saveUserInfo runs
            // only after the second side arrives, whichever order they come in. An empty path, or
            // one matching neither name, ends the flow with an upload-failed message.
            if (path.contains(fixID_Front)) {
                uploadID_Front = path;
                if (!TextUtils.isEmpty(uploadID_Front) && !TextUtils.isEmpty(uploadID_Rear)) {
                    saveUserInfo();
                }
            } else if (path.contains(fixID_Rear)) {
                uploadID_Rear = path;
                if (!TextUtils.isEmpty(uploadID_Front) && !TextUtils.isEmpty(uploadID_Rear)) {
                    saveUserInfo();
                }
            } else {
                hide_Loading_Window();
                Toast.makeText(this, R.string.verify_user_id_upload_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            hide_Loading_Window();
            Toast.makeText(this, R.string.verify_user_id_upload_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Subscriber(tag = "TAG_UPLOAD_FILE_TO_OSS_FAILED")
    public void showUploadResultFailed(String path) {
        // Any single failed upload hides the loading window and reports failure for the whole
        // submission.
        hide_Loading_Window();
        Toast.makeText(this, R.string.verify_user_id_upload_failed, Toast.LENGTH_LONG).show();
    }

    public void saveUserInfo() {
        // Returns silently if either verification result or either image path is missing.
        if (frontEntity == null || rearEntity == null || TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(rearPath)) {
            return;
        } else {
            String name = frontEntity.getName() != null ? frontEntity.getName() : "";
            String idcardnum = frontEntity.getNum() != null ? frontEntity.getNum() : "";
            String front = uploadID_Front;
            // Everything from the first "?" onward is dropped, so "dir/42_front.jpg?k=v" is saved
            // as "dir/42_front.jpg".
            if (!TextUtils.isEmpty(front) && uploadID_Front.contains("?")) {
                front = uploadID_Front.split("\\?")[0];
            }
            String rear = uploadID_Rear;
            if (!TextUtils.isEmpty(rear) && uploadID_Rear.contains("?")) {
                rear = uploadID_Rear.split("\\?")[0];
            }
            // The presenter's answer comes back in showUpdateUserInfoResult.
            mPresenter.updateUserInfoByID(UserInfoHelper.getLoginUserInfo().getId(), name, idcardnum, front, rear);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so that no upload event reaches this activity after it is destroyed; the
        // service binding made in initData is released too.
        EventBus.getDefault().unregister(this);
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }
}
