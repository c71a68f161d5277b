/*
 * Draws tags in two passes: initData reads the preselected tags and shows them at once, then the
 * presenter's answer redraws the area with the backend's tags in front. A tap toggles the tag in
 * chosenTags and flips the view's selected state. allTags and chosenTags are the state that every
 * redraw, tap and the final result read.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ChooseTagsContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.ChooseTagsPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.WrapLinearLayout;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

import java.util.ArrayList;

/**
 * Lets the user pick tags for a community from the tags the backend offers (LabelQue). The tags
 * already chosen come in as the "taglist" extra and are shown picked; the right button returns
 * RESULT_OK with the picked tags under "taglist", in the order shown.
 */
public class ChooseTagActivity extends BaseActivity implements ChooseTagsContract.IView, View.OnClickListener {

    private XNaviView nv_top = null;
    private WrapLinearLayout wll_tags = null;
    private TextView tv_empty = null;
    private ChooseTagsContract.IPresneter mPresenter = null;
    /** Every tag on screen, the backend's first, then chosen ones the backend doesn't offer. */
    private final ArrayList<String> allTags = new ArrayList<>();
    /**
     * The tags the user has picked, in tap order; onClick adds a tag only when removing it failed,
     * so no tag appears twice.
     */
    private final ArrayList<String> chosenTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_tag_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        setRootLayoutPadding();
        initView();
        initData();
    }

    private void initView() {
        nv_top = (XNaviView) findViewById(R.id.nv_choose_tag_top);
        wll_tags = (WrapLinearLayout) findViewById(R.id.wll_choose_tag_list);
        tv_empty = (TextView) findViewById(R.id.tv_choose_tag_empty);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                // Returns RESULT_CANCELED with no intent, so nothing picked on this screen reaches
                // the caller.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // Walking allTags rather than chosenTags gives screen order, not tap order: with
                // allTags [A, B, C] and taps on C then A, the result is [A, C].
                ArrayList<String> result = new ArrayList<>();
                for (String tag : allTags) {
                    if (chosenTags.contains(tag)) {
                        result.add(tag);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("taglist", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        // Anything other than an ArrayList, including a missing extra, leaves chosenTags empty.
        // Entries are compared by toString; blank ones are skipped and repeats are kept once, but
        // spacing is not trimmed from what is stored.
        Object extra = getIntent().getSerializableExtra("taglist");
        if (extra instanceof ArrayList) {
            for (Object tag : (ArrayList<?>) extra) {
                if (tag != null && !TextUtils.isEmpty(tag.toString().trim()) && !chosenTags.contains(tag.toString())) {
                    chosenTags.add(tag.toString());
                }
            }
        }
        // Drawing with an empty backend list puts the preselected tags on screen before the
        // request returns, and this view stays if showError is called.
        showTags(new ArrayList<String>());
        mPresenter = new ChooseTagsPresenter(this);
        show_Loading_Window();
        // The presenter answers through showServiceTags or showError, and both close the loading
        // window opened just before.
        mPresenter.requestTags();
    }

    @Override
    public void showServiceTags(ArrayList<String> tags) {
        hide_Loading_Window();
        showTags(tags);
    }

    @Override
    public void showError(int code) {
        hide_Loading_Window();
        Toast.makeText(this, R.string.choose_tag_load_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Redraws the tag area from the backend's tags plus the chosen tags it lacks.
     */
    private void showTags(ArrayList<String> serviceTags) {
        allTags.clear();
        for (String tag : serviceTags) {
            // Null, blank and repeated backend tags are dropped, and the original spacing is kept.
            if (tag != null && !TextUtils.isEmpty(tag.trim()) && !allTags.contains(tag)) {
                allTags.add(tag);
            }
        }
        // Preselected tags missing from the backend's list are appended after it, so they stay
        // visible and can be unpicked; for example, backend [A, B] with chosen [B, X] gives [A, B,
        // X].
        for (String tag : chosenTags) {
            if (!allTags.contains(tag)) {
                allTags.add(tag);
            }
        }
        wll_tags.removeAllViews();
        for (String tag : allTags) {
            TextView tv_tag = (TextView) mInflater.inflate(R.layout.show_choose_tag_view, wll_tags, false);
            tv_tag.setText(tag);
            tv_tag.setTag(tag);
            tv_tag.setSelected(chosenTags.contains(tag));
            tv_tag.setOnClickListener(this);
            wll_tags.addView(tv_tag);
        }
        tv_empty.setVisibility(allTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof String) {
            // remove returns true only if the tag was picked, so one call both tests and unpicks
            // it; otherwise the tag is added.
            if (chosenTags.remove(tag)) {
                v.setSelected(false);
            } else {
                chosenTags.add((String) tag);
                v.setSelected(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }
}
