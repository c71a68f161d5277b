/*
 * Static helpers that build XPopup dialogs and show them at once: an update popup, confirm
 * dialogs, centre and bottom lists, and an image viewer. Each helper adapts XPopup's listener
 * interfaces to the small callback interfaces declared at the end. The caller's callback is
 * checked for null before it is forwarded, so passing null gives a dialog that does nothing on
 * selection. Both image viewers share the private loader. No state is kept between calls.
 */
package com.ixmenix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.ixmenix.baselib.view.UpdatePopup;

import java.io.File;
import java.util.List;

public class DialogUtil {

    /**
     * Shows the custom UpdatePopup raised 50 pixels from centre. Back press and outside taps never
     * dismiss it, so only the popup's own controls can close it. isMust and the confirm callback
     * pass straight through.
     */
    public static void updateView(Activity context, String version_name, String content, boolean isMust, UpdatePopup.OnUpdateConfirmListener update) {
        new XPopup.Builder(context)
                .offsetY(-50)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).asCustom(
                        new UpdatePopup(context, version_name, content, isMust, update))
                .show();
    }

    /**
     * Back press never dismisses this dialog, and model decides whether an outside tap does. No
     * cancel listener is given, and the trailing true asks XPopup to hide the cancel button,
     * leaving a single confirm action.
     */
    public static void showConfirm(Activity context, String title, String content, boolean model, OnDialogConfirmListener dialogConfirmListener) {
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(model)
                .asConfirm(title, content, "", "", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (dialogConfirmListener != null)
                            dialogConfirmListener.onConfirm();
                    }
                }, null, true).show();
    }

    /**
     * This overload takes a confirm-only callback, and cancelling just closes the dialog through
     * an empty listener. The two showAll overloads differ only in listener type, so a bare null as
     * the last argument is ambiguous and will not compile; cast it to pick one.
     */
    public static void showAll(Activity context, String title, String content, boolean model, OnDialogConfirmListener dialogAllListener) {
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(model)
                .asConfirm(title, content, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (dialogAllListener != null)
                            dialogAllListener.onConfirm();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }).show();

    }

    /**
     * Both confirm and cancel are forwarded to the callback. Back press is ignored, and an outside
     * tap dismisses only when model is true.
     */
    public static void showAll(Activity context, String title, String content, boolean model, OnDialogAllListener dialogAllListener) {
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(model)
                .asConfirm(title, content, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (dialogAllListener != null)
                            dialogAllListener.onConfirm();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (dialogAllListener != null)
                            dialogAllListener.onCancel();
                    }
                }).show();

    }

    /**
     * Works like the two-callback showAll but takes caller-supplied button labels. The trailing
     * false keeps the cancel button shown.
     */
    public static void showAllCustomBtn(Activity context, String title, String content, String confirm_text,
                                        String cancel_text, boolean model, OnDialogAllListener dialogAllListener) {
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(model)
                .asConfirm(title, content, confirm_text, cancel_text, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (dialogAllListener != null)
                            dialogAllListener.onConfirm();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (dialogAllListener != null)
                            dialogAllListener.onCancel();
                    }
                }, false).show();
    }

    /**
     * The callback receives the tapped index into data and that item's text.
     */
    public static void showCenterList(Activity context, String title, String[] data, OnDialogSelectListener dialogSelectListener) {
        new XPopup.Builder(context).asCenterList(title, data, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                if (dialogSelectListener != null)
                    dialogSelectListener.onSelect(position, text);
            }
        }).show();
    }

    /**
     * Same as showCenterList, but the list is anchored at the bottom of the screen.
     */
    public static void showBottomList(Activity context, String title, String[] data, OnDialogSelectListener dialogSelectListener) {
        new XPopup.Builder(context).asBottomList(title, data, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                if (dialogSelectListener != null)
                    dialogSelectListener.onSelect(position, text);
            }
        }).show();
    }

    /**
     * Starts at srcIndex in urlList. On each page change, the source view is taken as child 0 of
     * viewGroup's child at that position. So viewGroup's children must be ViewGroups in urlList
     * order, each holding its ImageView first, or the casts fail.
     */
    public static void previewMoreImage(Context context, ImageView srcImageView, int srcIndex, List<Object> urlList, ViewGroup viewGroup) {
        new XPopup.Builder(context).asImageViewer(srcImageView, srcIndex, urlList, new OnSrcViewUpdateListener() { // 切换页面时同步对应的源ImageView
            @Override
            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                ViewGroup childAt = (ViewGroup) viewGroup.getChildAt(position);
                popupView.updateSrcView((ImageView) childAt.getChildAt(0));
            }
        }, new ImageLoad()).show();
    }

    public static void previewImage(Context context, ImageView srcImageView, String imgUrl) {
        new XPopup.Builder(context).asImageViewer(srcImageView, imgUrl, new ImageLoad()).show();
    }

    /**
     * Display is delegated to ImageLoader, and getImageFile supplies a local file for a given uri.
     */
    private static class ImageLoad implements XPopupImageLoader {

        @Override
        public void loadImage(int position, Object uri, ImageView popupImageView) {
            ImageLoader.load(uri, popupImageView);
        }

        @Override
        public File getImageFile(Context context, Object uri) {
            // get() blocks until Glide has downloaded the file, so this must run off the main
            // thread. Any failure, including interruption, is printed and returns null.
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public interface OnDialogConfirmListener {
        void onConfirm();
    }

    /**
     * Callback for dialogs that report both confirm and cancel.
     */
    public interface OnDialogAllListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Receives the selected index and the item's text.
     */
    public interface OnDialogSelectListener {
        void onSelect(int position, String data);
    }

}
