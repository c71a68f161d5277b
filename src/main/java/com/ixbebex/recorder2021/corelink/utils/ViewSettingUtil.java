package com.ixbebex.recorder2021.corelink.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.TextAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixmenix.baselib.utils.StackManager;

import java.io.File;
import java.util.List;

/**
 * Shared view helpers: empty views, edit-text and list dialogs, tab widths, the overwrite question
 * for downloads and the slide switches of the setting pages.
 */
public class ViewSettingUtil {

    /**
     * Field order: contents, hints and inputTypes in buildThreeEditTextDialog are matched to these
     * ids by index.
     */
    private static final int[] THREE_EDIT_TEXT_IDS = {R.id.ed_content_1, R.id.ed_content_2, R.id.ed_content_3};

    /**
     * Inflates an empty-view layout that holds tv_empty_title and tv_empty_text. An empty text
     * hides its view, so a title-only hint has no blank line under it.
     */
    public static View baseEmptyView(Context context, int layoutRes, String title, String text) {
        // Inflated without a parent, so the layout's own root size is dropped; match_parent is set
        // below.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTextOrHide((TextView) view.findViewById(R.id.tv_empty_title), title);
        setTextOrHide((TextView) view.findViewById(R.id.tv_empty_text), text);
        return view;
    }

    private static void setTextOrHide(TextView textView, String text) {
        // A layout without this id is left as it is.
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A dialog with a title and one edit text, widthDp wide. The confirm click puts the typed
     * text (a String) in the clicked view's tag before calling the listener, which closes the
     * dialog itself; cancel just closes it. The caller builds and shows the dialog.
     */
    public static BaseDialogBuilder buildAnEditTextDialog(Context context, int inputType, String content,
                                                          String title, int widthDp,
                                                          final View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.hz_edit_text_dialog, null);
        final EditText editText = view.findViewById(R.id.ed_content);
        // A null hint keeps the hint from the layout.
        fillEditText(editText, inputType, content, null);
        return new BaseDialogBuilder(context)
                .setContentView(view)
                .setTitle(title)
                .setWidth(DpPxUtils.dip2px(widthDp))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is set before the listener runs, so the listener reads the text
                        // from v.getTag().
                        v.setTag(editText.getText().toString());
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
    }

    /**
     * A dialog with three edit texts; inputTypes, contents and hints give each field its input
     * type, starting text and hint, in order. The confirm click puts the three texts (a String[])
     * in the clicked view's tag before calling the listener, which closes the dialog itself.
     */
    public static BaseDialogBuilder buildThreeEditTextDialog(Context context, int[] inputTypes, String[] contents,
                                                             String[] hints, int widthDp,
                                                             final View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.hz_three_edit_text_dialog, null);
        final EditText[] editTexts = new EditText[THREE_EDIT_TEXT_IDS.length];
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i] = view.findViewById(THREE_EDIT_TEXT_IDS[i]);
            // Missing or short arrays are allowed. A field past their end gets plain text input,
            // no starting text and the layout's hint.
            fillEditText(editTexts[i], itemAt(inputTypes, i), itemAt(contents, i), itemAt(hints, i));
        }
        return new BaseDialogBuilder(context)
                .setContentView(view)
                .setWidth(DpPxUtils.dip2px(widthDp))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] texts = new String[editTexts.length];
                        for (int i = 0; i < editTexts.length; i++) {
                            texts[i] = editTexts[i].getText().toString();
                        }
                        v.setTag(texts);
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
    }

    private static int itemAt(int[] array, int index) {
        // Example: with inputTypes of length 2, the third field gets InputType.TYPE_CLASS_TEXT.
        return array != null && index < array.length ? array[index] : InputType.TYPE_CLASS_TEXT;
    }

    private static String itemAt(String[] array, int index) {
        return array != null && index < array.length ? array[index] : null;
    }

    private static void fillEditText(EditText editText, int inputType, String content, String hint) {
        // The input type is set before the text, so the starting text is shown under that type.
        editText.setInputType(inputType);
        if (hint != null) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // Puts the cursor after the starting text, ready for more typing.
            editText.setSelection(content.length());
        }
    }

    /**
     * A list dialog with one row per string. A tapped row closes the dialog, then the listener
     * gets the row's view and position. The dialog is returned built but not shown.
     */
    public static BaseDialogBuilder.BaseDialog initDialog(Context context, List<String> list,
                                                          final OnRecyclerItemClickListener listener) {
        final BaseDialogBuilder builder = new BaseDialogBuilder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.hz_list_dialog, null);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.gray_f0f0f0));
        // A 1 px tall line; the decoration uses only the height and draws it across the row.
        divider.setSize(0, 1);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(divider);
        rvContent.addItemDecoration(decoration);

        TextAdapter adapter = new TextAdapter(context, list);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The dialog is closed before the listener runs, so the listener may open another
                // dialog.
                builder.dismiss();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        rvContent.setAdapter(adapter);
        // The list dialog is always 290 dp wide.
        return builder.setContentView(view).setWidth(DpPxUtils.dip2px(290)).build();
    }

    /**
     * Same margin on both sides of every tab.
     */
    public static void setTabWidth(TabLayout tabLayout, int marginPx) {
        setTabWidth(tabLayout, marginPx, marginPx);
    }

    /**
     * Shrinks every tab to the width of its text, with marginStartPx before and marginEndPx after
     * it, so the selected-tab indicator is as wide as the text. It runs after the pending layout
     * work, so tabs added right after this call are included.
     */
    public static void setTabWidth(final TabLayout tabLayout, final int marginStartPx, final int marginEndPx) {
        // Posted so it runs after tabs added in the same main-thread pass are in place; tabs added
        // later are not resized.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null || tab.view == null) {
                        continue;
                    }
                    View tabView = tab.view;
                    int textWidth = measureTabText(tab.view);
                    // Horizontal padding is removed so the tab's width is only its text. Top and
                    // bottom padding are kept.
                    tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                    // Without this, TabLayout's minimum tab width would keep short tabs wider than
                    // their text.
                    tabView.setMinimumWidth(0);
                    ViewGroup.LayoutParams params = tabView.getLayoutParams();
                    // Tabs sit in a LinearLayout strip. A tab with other params keeps its size and
                    // margins, though its padding and minimum width are already cleared.
                    if (!(params instanceof LinearLayout.LayoutParams)) {
                        continue;
                    }
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                    // Tabs without text keep their own width.
                    if (textWidth > 0) {
                        lp.width = textWidth;
                        // Weight 0 keeps the tab at the text width instead of being stretched to
                        // share the strip.
                        lp.weight = 0;
                    }
                    lp.setMarginStart(marginStartPx);
                    lp.setMarginEnd(marginEndPx);
                    tabView.setLayoutParams(lp);
                }
                tabLayout.requestLayout();
            }
        });
    }

    private static int measureTabText(ViewGroup tabView) {
        int width = 0;
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            // Hidden text views are skipped, and the widest text wins. Widths are rounded up: 52.3
            // px becomes 53.
            if (child instanceof TextView && child.getVisibility() != View.GONE) {
                TextView textView = (TextView) child;
                CharSequence text = textView.getText();
                if (!TextUtils.isEmpty(text)) {
                    width = Math.max(width, (int) Math.ceil(textView.getPaint().measureText(text.toString())));
                }
            }
        }
        return width;
    }

    /**
     * Asks on the current screen whether an already downloaded file may be overwritten. Either
     * button closes the dialog; the listener then gets the button with its string id as the tag:
     * R.string.sure to overwrite, R.string.cancel to skip. It may be called from any thread; the
     * dialog is shown on the main thread, and nothing happens when no screen is open.
     */
    public static void showCheckToOverwriteFile(final File file, final View.OnClickListener listener) {
        // The screen is taken on the calling thread; the dialog is shown there even if another
        // screen is on top by the time it runs.
        final Activity activity = StackManager.currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may start finishing before the posted work
                // runs.
                if (activity.isFinishing()) {
                    return;
                }
                final BaseDialogBuilder builder = new BaseDialogBuilder(activity);
                View.OnClickListener answer = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is R.string.sure only for tv_positive; any other view counts as
                        // cancel.
                        v.setTag(v.getId() == R.id.tv_positive ? R.string.sure : R.string.cancel);
                        builder.dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                // A null file shows an empty name in the question.
                String name = file == null ? "" : file.getName();
                builder.setContentViewId(R.layout.hz_base_dialog)
                        .setContent(activity.getString(R.string.file_exists_overwrite_hint, name))
                        .setPositiveStr(activity.getString(R.string.sure))
                        .setNegativeStr(activity.getString(R.string.cancel))
                        .setPositiveListener(answer)
                        .setNegativeListener(answer)
                        // The download queue waits for an answer, so the dialog cannot be
                        // dismissed without one.
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setWidth(DpPxUtils.dip2px(288))
                        .build()
                        .show();
            }
        });
    }

    /**
     * Draws a slide switch: on shows the on track with the slider at the right, off the off
     * track with the slider at the left.
     */
    public static void toggle(boolean isOn, View switchView, ImageView sliderIv) {
        switchView.setBackgroundResource(isOn ? R.mipmap.hz_dvr_switch_on : R.mipmap.hz_dvr_switch_off);
        ViewGroup.LayoutParams params = sliderIv.getLayoutParams();
        // The slider moves only when its parent is a FrameLayout; otherwise only the track
        // changes.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            lp.gravity = (isOn ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
            sliderIv.setLayoutParams(lp);
        }
    }
}
