/*
 * Collects a new community's cover image, title, description and tags and submits them through
 * AddCommunityPresenter. The image comes from a gallery pick followed by a square 200x200 crop
 * written to small.png in Config.File_Cache, and a successful result becomes uploadEntity. Tags
 * are chosen in ChooseTagActivity and drawn as chips in wll_tags. Submitting from the right
 * navigation button first calls uploadImgs with uploadEntity, and uploadSuccess then sends the
 * title, description, comma-joined tags and image array to addCommunityInfo; onSuccess and onError
 * close the loading window opened before the upload.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddCommunityConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.AddCommunityPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.WrapLinearLayout;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * @Description: (添加社团页面)
 */
public class AddCommunityActivity extends BaseActivity implements View.OnClickListener, AddCommunityConstract.IView {

    String Tag = getClass().getSimpleName();
    private ImageView iv_upload = null;
    private ImageView iv_delete = null;
    private WrapLinearLayout wll_tags = null;
    private TextView tv_tag_hint = null;
    private Intent mIntent = null;
    /**
     * Current tag selection; sent to ChooseTagActivity and replaced by the list it returns.
     */
    private ArrayList<String> taglist = null;
    private RelativeLayout rl_addtag = null;
    /**
     * Request codes that onActivityResult uses to tell the tag picker, gallery pick and crop
     * results apart.
     */
    private int requestTag = 101;
    private int requestImg = 102;
    private int requestpick = 103;
    private int requestclip = 104;
    private Uri uritempFile = null;
    private Bitmap uploadBip = null;
    private XNaviView nv_top = null;
    private AddCommunityConstract.IPresenter mPresenter = null;
    /**
     * Set only after a crop produced small.png; null means no usable image, which makes the submit
     * button ask the user to pick one.
     */
    private FileEntity uploadEntity = null;
    private EditText et_title = null;
    private EditText et_describe = null;

    private TextView tv_titlelen = null;
    private TextView tv_describelen= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_community_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        setRootLayoutPadding();
        initView();
        initData();
    }

    private void initView() {
        iv_upload = (ImageView) findViewById(R.id.iv_add_community_upload);
        iv_upload.setOnClickListener(this);
        iv_delete = (ImageView) findViewById(R.id.iv_add_community_delete);
        iv_delete.setVisibility(View.GONE);
        iv_delete.setOnClickListener(this);
        rl_addtag = (RelativeLayout) findViewById(R.id.rl_add_community_add_tags);
        rl_addtag.setOnClickListener(this);
        tv_tag_hint = (TextView) findViewById(R.id.tv_add_community_tags_hint);
        wll_tags = (WrapLinearLayout) findViewById(R.id.wll_add_community_tags);
        nv_top = (XNaviView) findViewById(R.id.iv_add_community_top);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Submission needs a logged-in user and a cropped image; the loading window shown
                // here is closed in onSuccess or onError.
                if (UserInfoHelper.isLogin()) {
                    //先调用上传图片的接口，再调用添加社团的接口;
                    if (uploadEntity != null) {
                        show_Loading_Window();
                        mPresenter.uploadImgs(uploadEntity, UserInfoHelper.getLoginUserInfo().getId());
                    } else {
                        Toast.makeText(AddCommunityActivity.this, R.string.tip_pick_img, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddCommunityActivity.this, R.string.tip_login, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_titlelen = findViewById(R.id.tv_add_community_title);
        tv_describelen = findViewById(R.id.tv_add_community_describe);
        et_title = (EditText) findViewById(R.id.et_add_community_title);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter text is the limit_input string with {0} replaced by the trimmed
                // length and {1} by the limit of 12; for example " club " trims to 4 characters
                // and gives {0}=4, {1}=12.
                int size = et_title.getText().toString().trim().length();
                String str = getString(R.string.limit_input).replace("{0}",String.valueOf(size))
                        .replace("{1}",String.valueOf(12));
                tv_titlelen.setText(str);
            }
        });
        // Fills the counter once up front, since the watcher only fires after the first edit.
        int size = et_title.getText().toString().trim().length();
        String str = getString(R.string.limit_input).replace("{0}",String.valueOf(size))
                .replace("{1}",String.valueOf(12));
        tv_titlelen.setText(str);

        et_describe = (EditText) findViewById(R.id.et_add_community_describe);
        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter as the title, but with 20 as the limit.
                int size = et_describe.getText().toString().trim().length();
                String str = getString(R.string.limit_input).replace("{0}",String.valueOf(size))
                        .replace("{1}",String.valueOf(20));
                tv_describelen.setText(str);
            }
        });
        int size2 = et_describe.getText().toString().trim().length();
        String str2 = getString(R.string.limit_input).replace("{0}",String.valueOf(size2))
                .replace("{1}",String.valueOf(20));
        tv_describelen.setText(str2);
    }

    private void initData() {
        mPresenter = new AddCommunityPresenter(this);
        taglist = new ArrayList<>();
        // Creates the cache directory so the crop step has somewhere to write small.png.
        File dir = new File(Config.File_Cache);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, leaving the previous tags and image
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestTag) {
                if (data.getSerializableExtra("taglist") != null) {
                    // Replaces the whole tag list with the picker's result and redraws the chips.
                    ArrayList<String> temp_taglist = (ArrayList<String>) data.getSerializableExtra("taglist");
                    if (temp_taglist.size() >= 0) {
                        taglist.clear();
                        taglist = temp_taglist;
                        showTags();
                    }
                }
            } else if (requestCode == requestImg) {

            } else if (requestCode == requestpick) {
                // The picked gallery image's URI is handed straight to the crop screen.
                startPhotoZoom(data.getData());

            } else if (requestCode == requestclip) {
                OutputStream os = null;
                boolean loadImag = false;
                File fcompress = new File(Config.File_Cache + "small.png");
                // The crop result may carry a bitmap in the "data" extra or only the file written
                // to small.png through EXTRA_OUTPUT; both cases are handled below.
                Bundle extras = data != null ? data.getExtras() : null;
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    // Shows the cropped bitmap as a circular preview before saving it.
                    Glide.with(AddCommunityActivity.this).load(bitmap).circleCrop().into(iv_upload);
                    try {
                        os = new FileOutputStream(fcompress.getPath());
                        // compress returns false if the bitmap could not be written, and an
                        // exception leaves loadImag false too.
                        loadImag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } catch (Exception e) {
                        LogUtil.E(Tag, e.getMessage());
                    } finally {
                        // Closes the stream whether or not compression succeeded; a failure here
                        // is only printed.
                        try {
                            if (os != null) {
                                os.flush();
                                os.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // uploadEntity describes small.png as an image file only when the write
                    // succeeded; otherwise it is cleared so submit is refused.
                    if (loadImag) {
                        uploadEntity = new FileEntity();
                        uploadEntity.setPath(fcompress.getPath());
                        uploadEntity.setName(fcompress.getName());
                        uploadEntity.setType(Type.FileType.Img);
                    } else {
                        uploadEntity = null;
                    }
                } else {
                    //已经存在裁剪过的图片
                    if (fcompress.exists()) {
                        // Loads from the file rather than a bitmap because only the file exists in
                        // this branch.
                        XGlideUtil.getInstance().loadImageWithNoCache(this.getApplicationContext(), iv_upload, fcompress);
                        uploadEntity = new FileEntity();
                        uploadEntity.setPath(fcompress.getPath());
                        uploadEntity.setName(fcompress.getName());
                        uploadEntity.setType(Type.FileType.Img);
                    } else {
                        uploadEntity = null;
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the image opens the gallery restricted to images; the result comes back under
        // requestpick.
        if (v.getId() == R.id.iv_add_community_upload) {
            mIntent = new Intent(Intent.ACTION_PICK);
            mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(mIntent, requestpick);
        } else if (v.getId() == R.id.iv_add_community_delete) {
            iv_delete.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_add_community_add_tags) {
            // The current tags go out as the "taglist" extra, and the "taglist" extra of the
            // result is read back in onActivityResult.
            mIntent = new Intent(AddCommunityActivity.this, ChooseTagActivity.class);
            mIntent.putExtra("taglist", taglist);
            startActivityForResult(mIntent, requestTag);
        }
    }

    /**
     * Rebuilds the chips from taglist, inflating one show_choose_tag_view per non-blank tag; an
     * empty list shows the hint instead, and a null list leaves the views as they are.
     */
    private void showTags() {
        if (taglist != null) {
            if (taglist.size() > 0) {
                tv_tag_hint.setVisibility(View.GONE);
                wll_tags.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated calls from duplicating chips.
                wll_tags.removeAllViews();
                for (String data : taglist) {
                    if (!"".equals(data.trim())) {
                        TextView mView = (TextView) mInflater.inflate(R.layout.show_choose_tag_view, null, false);
                        mView.setText(data);
                        wll_tags.addView(mView);
                    }
                }
            } else {
                tv_tag_hint.setVisibility(View.VISIBLE);
                wll_tags.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Asks the system crop activity for a square 200x200 crop of the picked image, written to the
     * same small.png path that is read back under requestclip.
     */
    public void startPhotoZoom(Uri uri) {
        //裁剪结果输出到File_Cache/small.png;
        File tempfile = new File(Config.File_Cache + "small.png");
        Uri small = Uri.fromFile(tempfile);
        Log.e("uri=====", "" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, small);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestclip);
    }


    @Override
    public void uploadSuccess(String[] arr_img) {
        // The title is required; an empty one shows a toast and goes through onError to close the
        // loading window, so addCommunityInfo is not called.
        String title = et_title.getText().toString().trim();
        String describe = et_describe.getText().toString().trim();
        StringBuilder builder = new StringBuilder();
        if ("".equals(title)){
            Toast.makeText(this, R.string.tip_add_commuity_1
                    ,Toast.LENGTH_SHORT).show();
            onError(1000);
            return;
        }
        if (UserInfoHelper.isLogin()) {
            //"tag1,tag2,tag3"
            for (int index = 0; index < taglist.size(); index++) {
                if ("".equals(taglist.get(index))) {
                    continue;
                } else {
                    builder.append(taglist.get(index));
                    if (index < taglist.size() - 1) {
                        builder.append(",");
                    }

                }
            }
            // arr_img is passed through unchanged together with the form fields and the tag
            // string.
            mPresenter.addCommunityInfo(UserInfoHelper.getLoginUserInfo().getId()
                    , title, describe, builder.toString(), arr_img);
        }
    }

    @Override
    public void onSuccess() {
        // Closes the loading window opened before the upload and shows the tip_add_commuity_2
        // toast.
        hide_Loading_Window();
        Toast.makeText(this, R.string.tip_add_commuity_2
                , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errorCode) {
        // Only closes the loading window; errorCode is not inspected, so every failure, including
        // the 1000 used for a missing title, is handled the same way.
        hide_Loading_Window();

    }
}
