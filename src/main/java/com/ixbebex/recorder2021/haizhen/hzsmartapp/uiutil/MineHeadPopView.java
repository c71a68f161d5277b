/*
 * Bottom popup offering camera, album or cancel. The two picks call the registered PhotoInterface
 * and then dismiss, while cancel only dismisses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixbebex.recorder2021.R;

public class MineHeadPopView extends BottomPopupView {

    public MineHeadPopView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 拍照
        AppCompatTextView tvCamera = findViewById(R.id.tv_camara);
        // 相册
        AppCompatTextView tvPhoto = findViewById(R.id.tv_photo);
        // 取消
        AppCompatTextView tvCancel = findViewById(R.id.tv_cancel);
        // dismiss sits inside the null check, so with no interface set, the camera and album taps
        // do nothing and leave the popup open.
        tvCamera.setOnClickListener(v -> {
            if (photoInterface != null) {
                photoInterface.camera();
                dismiss();
            }
        });
        tvPhoto.setOnClickListener(v -> {
            if (photoInterface != null) {
                photoInterface.photo();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(v -> dismiss());

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_camra;
    }

    private PhotoInterface photoInterface;

    /**
     * The interface is read at click time, so setting it after the popup is shown still takes
     * effect.
     */
    public void setPhotoInterface(PhotoInterface photoInterface) {
        this.photoInterface = photoInterface;
    }

    public interface PhotoInterface {
       void  camera();
       void  photo();
    }
}
