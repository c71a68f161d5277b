/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the full-screen image viewer
 * built by XPopup.Builder.asImageViewer. It pages through the images with a ViewPager, each one
 * loaded by the caller's XPopupImageLoader, shows "n/total", and closes on a tap. Turning the page
 * tells the OnSrcViewUpdateListener; a placeholder colour, if given, covers the source thumbnail
 * while the viewer is open; the save button copies the loader's image file into the app's
 * pictures folder.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {

    /** Pages per image when paging wraps around. */
    private static final int INFINITE_ROUNDS = 1000;

    private ImageView srcView;
    private final List<Object> urls;
    private final int startPosition;
    private final XPopupImageLoader imageLoader;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final boolean infinite;
    private final int placeholderColor;
    private final int placeholderStroke;
    private final int placeholderRadius;
    private final boolean showSaveButton;
    private final int bgColor;
    private final OnImageViewerLongPressListener longPressListener;

    private ViewPager pager;
    private TextView indicator;
    private int currentPosition;
    private boolean placeholderShown;
    private Drawable srcForeground;

    public ImageViewerPopupView(@NonNull Context context, ImageView srcView, int position, List<Object> urls,
                                XPopupImageLoader imageLoader, OnSrcViewUpdateListener srcViewUpdateListener,
                                boolean infinite, int placeholderColor, int placeholderStroke,
                                int placeholderRadius, boolean showSaveButton, int bgColor,
                                OnImageViewerLongPressListener longPressListener) {
        super(context);
        this.srcView = srcView;
        this.urls = urls == null ? new ArrayList<>() : urls;
        this.startPosition = Math.max(0, Math.min(position, this.urls.size() - 1));
        this.currentPosition = startPosition;
        this.imageLoader = imageLoader;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.infinite = infinite;
        this.placeholderColor = placeholderColor;
        this.placeholderStroke = placeholderStroke;
        this.placeholderRadius = placeholderRadius;
        this.showSaveButton = showSaveButton;
        this.bgColor = bgColor;
        this.longPressListener = longPressListener;
    }

    /** Points the viewer at another source thumbnail (the placeholder moves with it). */
    public void updateSrcView(ImageView srcView) {
        if (srcView == this.srcView) {
            return;
        }
        boolean shown = placeholderShown;
        removePlaceholder();
        this.srcView = srcView;
        if (shown) {
            addPlaceholder();
        }
    }

    @Override
    public BasePopupView show() {
        super.show();
        if (getParent() != null) {
            addPlaceholder();
        }
        return this;
    }

    @Override
    public void dismiss() {
        removePlaceholder();
        super.dismiss();
    }

    @Override
    protected FrameLayout.LayoutParams createContainerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected Drawable createShadowDrawable() {
        return null;
    }

    @Override
    protected View createPopupImplView(ViewGroup container) {
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(bgColor);

        pager = new ViewPager(context);
        pager.setAdapter(new ImagePagerAdapter());
        int size = urls.size();
        pager.setCurrentItem(isWrapping() ? size * (INFINITE_ROUNDS / 2) + startPosition : startPosition, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                currentPosition = realPosition(page);
                updateIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, currentPosition);
                }
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ilp.bottomMargin = dp(30);
        root.addView(indicator, ilp);
        updateIndicator();

        if (showSaveButton) {
            TextView save = new TextView(context);
            save.setText("保存");
            save.setTextColor(0xFFFFFFFF);
            save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            save.setPadding(dp(12), dp(6), dp(12), dp(6));
            save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrent();
                }
            });
            FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            slp.bottomMargin = dp(24);
            slp.rightMargin = dp(16);
            root.addView(save, slp);
        }
        return root;
    }

    private boolean isWrapping() {
        return infinite && urls.size() > 1;
    }

    private int realPosition(int page) {
        int size = urls.size();
        return size == 0 ? 0 : page % size;
    }

    private void updateIndicator() {
        int size = urls.size();
        indicator.setVisibility(size > 1 ? VISIBLE : GONE);
        indicator.setText((currentPosition + 1) + "/" + size);
    }

    private void addPlaceholder() {
        if (placeholderShown || srcView == null || placeholderColor == -1) {
            return;
        }
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(placeholderColor);
        if (placeholderStroke != -1) {
            placeholder.setStroke(placeholderStroke, placeholderColor);
        }
        if (placeholderRadius != -1) {
            placeholder.setCornerRadius(placeholderRadius);
        }
        srcForeground = srcView.getForeground();
        srcView.setForeground(placeholder);
        placeholderShown = true;
    }

    private void removePlaceholder() {
        if (placeholderShown && srcView != null) {
            srcView.setForeground(srcForeground);
        }
        placeholderShown = false;
        srcForeground = null;
    }

    /** Copies the current image's file into the app's pictures folder, off the main thread. */
    private void saveCurrent() {
        if (imageLoader == null || urls.isEmpty()) {
            return;
        }
        final Context context = getContext().getApplicationContext();
        final Object uri = urls.get(currentPosition);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    File source = imageLoader.getImageFile(context, uri);
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
                    }
                    if (source != null && source.isFile() && (dir.isDirectory() || dir.mkdirs())) {
                        String name = source.getName();
                        int dot = name.lastIndexOf('.');
                        File target = new File(dir, System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : ".jpg"));
                        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                        saved = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? "已保存" : "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isWrapping() ? urls.size() * INFINITE_ROUNDS : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            final int position = realPosition(page);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (longPressListener != null) {
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longPressListener.onLongPressed(ImageViewerPopupView.this, position);
                        return true;
                    }
                });
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.loadImage(position, urls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
