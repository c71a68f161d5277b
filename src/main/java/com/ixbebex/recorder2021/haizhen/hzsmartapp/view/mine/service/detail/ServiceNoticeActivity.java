/*
 * Shows the service notice for one order as a vertical list of images and lets the user save them
 * to the device gallery. initView reads the order id from the extras and asks the presenter for
 * image URLs. getOrderNoticeSuccess builds one ImageView per URL, loads it with Glide and keeps
 * each decoded bitmap in pictures. Tapping an image opens a full-screen XPopup viewer at that
 * image's position. The download button writes every bitmap collected so far to the app cache
 * directory as a JPEG and registers it with the media store.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.PermissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 服务告知书页面
 */
public class ServiceNoticeActivity extends BaseMvpActivity<ServiceNoticeContract.Presenter> implements ServiceNoticeContract.IView {

    @BindView(R.id.btv_service)
    HzBaseTopView btvService;
    @BindView(R.id.cl_no_data)
    ConstraintLayout clNoData;
    @BindView(R.id.ll_pictures)
    LinearLayoutCompat llPictures;
    @BindView(R.id.tv_service_download)
    AppCompatTextView tvDownload;

    /**
     * Extras key under which callers pass the order detail id.
     */
    public static final String ORDER_DETAIL_ID = "ServiceNoticeActivity_order_detail_id";
    private String orderDetailId;
    /**
     * Timestamp pattern for saved file names, precise to the second.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    /**
     * Typed as List<Object> because the image viewer takes a list of objects; the entries are the
     * String URLs from the presenter, which PopImageLoader casts back.
     */
    private List<Object> urls = new ArrayList<>();
    /**
     * Image views in the order they were added, used to find the position of a tapped view.
     */
    private List<ImageView> ivs = new ArrayList<>();
    /**
     * Bitmaps in the order their loads finished, which may differ from URL order; download saves
     * only these.
     */
    private List<Bitmap> pictures = new ArrayList<>();

    @Override
    protected int contentResId() {
        return R.layout.activity_service_h5;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no extras, no request is made and the page stays in its initial state.
        if (mBundleExtra != null) {
            orderDetailId = mBundleExtra.getString(ORDER_DETAIL_ID);
            mPresenter.getOrderNotice(orderDetailId);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View loadingStatusView() {
        return llPictures;
    }

    @Override
    protected ServiceNoticeContract.Presenter createPresenter() {
        return new ServiceNoticePresenter();
    }

    @Override
    public void getOrderNoticeSuccess(List<String> urls) {
        // A null or empty list hides the download button and shows the no-data view instead.
        if (urls != null && !urls.isEmpty()) {
            clNoData.setVisibility(View.GONE);
            this.urls.clear();
            this.urls.addAll(urls);
            // Child views, URLs and collected bitmaps are reset before the list is rebuilt from
            // the new response.
            llPictures.removeAllViews();//移除已添加的子view
            pictures.clear();
            for (int i = 0; i < this.urls.size(); i++) {
                ImageView iv = new ImageView(ServiceNoticeActivity.this);
                iv.setPadding(20,10,20,10);
                // Full width, with the height following the loaded image.
                iv.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                Glide.with(this)
                        .asBitmap()
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its normal failure
                                // handling; a failed image adds nothing to pictures.
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false still lets Glide set the bitmap into iv; this
                                // step only keeps a copy for download.
                                pictures.add(resource);
                                return false;
                            }
                        })
                        .load(this.urls.get(i))
                        .into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped view's index in ivs becomes the viewer's start index into
                        // urls; this inner i shadows the outer loop variable.
                        for (int i = 0; i < ivs.size(); i++) {
                            if (iv == ivs.get(i)) {
                                // The source-view update callback is empty, and the viewer loads
                                // its images through PopImageLoader.
                                new XPopup.Builder(ServiceNoticeActivity.this)
                                        .asImageViewer(null, i, ServiceNoticeActivity.this.urls,
                                                new OnSrcViewUpdateListener() {
                                                    @Override
                                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                                    }
                                                }, new PopImageLoader()).show();
                                break;
                            }
                        }
                    }
                });
                llPictures.addView(iv);
                // Appended right after the child view, so within one call the index in ivs matches
                // the URL index.
                ivs.add(iv);
            }
        } else {
            tvDownload.setVisibility(View.GONE);
            clNoData.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_service_download})
    public void onClick(View v) {
        // The download button is the only view routed here.
        switch (v.getId()) {
            case R.id.tv_service_download:
                //下载
                downloadPic();
                break;
            default:
                break;
        }
    }

    private void downloadPic() {
        // The dialog is shown and closed around the whole loop even when permission is missing; in
        // that case nothing is saved and no toast appears.
        showDialog();
        if (PermissionUtil.getInstance().hasWriteExternalPermission(ServiceNoticeActivity.this)) {
            // Only bitmaps that finished loading are written; images still loading, or whose load
            // failed, are skipped.
            for (int i = 0; i < pictures.size(); i++) {
                long time = System.currentTimeMillis();
                // The name is a fixed prefix, then the current time to the second, then a .jpg
                // suffix.
                String fileName = "\u670d\u52a1\u544a\u77e5\u4e66"+sf.format(new Date(time))+ ".jpg";
                saveImage(pictures.get(i),fileName);
            }
            ToastUtils.showToast("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u8bf7\u5728\u56fe\u5e93\u4e2d\u67e5\u770b\u3002");
        }
        closeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate assigns the @BindView fields and the download click, and it
        // throws if a required view is missing.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to views and bitmaps once the activity is gone.
        ivs.clear();
        pictures.clear();
    }

    private void saveImage(final Bitmap bmp,String fileName) {
        // Files go to the app cache directory from Config; if that directory is missing and cannot
        // be created, the image is skipped without notice.
        File picDir = new File(Config.APP_CACHE);
        if (!picDir.exists()) {
            boolean mkdirs = picDir.mkdirs();
            if (!mkdirs) {
                return;
            }
        }
        File file = new File(picDir, fileName);
        String filePath = file.getAbsolutePath();//获取绝对路径
        //保存bitmap到本地
        OutputStream out;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            // A write failure is only logged, and the gallery step below still runs with this
            // path.
            e.printStackTrace();
        }
        galleryAddPic(filePath,fileName);
    }

    private void galleryAddPic(String path,String fileName){
        //把文件插入到系统图库
        try {
            // insertImage adds a copy of the file to the system image store, with fileName as its
            // title.
            MediaStore.Images.Media.insertImage(getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse(path));
        // The broadcast asks the media scanner to index the saved path so gallery apps pick it up.
        sendBroadcast(intent);
    }

    /**
     * Supplies images to the XPopup viewer by loading each URL with Glide.
     */
    public class PopImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // SIZE_ORIGINAL makes Glide decode the image at its full size rather than at the size
            // of the view.
            Glide.with(imageView).load((String)uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }
}
