/*
 * Loads the rule text for a code passed in the bundle and shows it as HTML. initView reads the
 * code and the title. loadData shows a dialog and asks RuleCodePresenter for the rules, and
 * selectByRuleCode closes the dialog and fills in the text. An empty code or an empty reply shows
 * the fixed "暂无服务规则" text instead.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.RuleCodeContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RuleCodeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.RuleCodePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

/**
 * Shows the rules of one insurance service. Bundle: RULE_CODE (the code the rules are looked up
 * by) and RULE_TITLE (the page title).
 */
public class RuleCodeActivity extends BaseMvpActivity<RuleCodePresenter> implements RuleCodeContract.IView {

    /**
     * Bundle keys read in initView. Without a bundle neither is read, ruleCode stays null and the
     * page shows the no-rules text.
     */
    public static final String RULE_CODE = "RuleCodeActivity_rule_code";
    public static final String RULE_TITLE = "RuleCodeActivity_rule_code_title";

    private HzBaseTopView topView;
    private AppCompatTextView tvRuleContent;
    private String ruleCode;

    @Override
    protected int contentResId() {
        return R.layout.activity_rule_code;
    }

    @Override
    protected View loadingStatusView() {
        // No loading-status view is supplied; progress is shown with the dialog around the request
        // instead.
        return null;
    }

    @Override
    protected RuleCodePresenter createPresenter() {
        return new RuleCodePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topView = findViewById(R.id.top_view);
        tvRuleContent = findViewById(R.id.tv_rule_content);
        if (mBundleExtra != null) {
            ruleCode = mBundleExtra.getString(RULE_CODE);
            topView.setCenterText(mBundleExtra.getString(RULE_TITLE));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // This also covers a missing bundle. No request is made and no dialog is opened.
        if (TextUtils.isEmpty(ruleCode)) {
            tvRuleContent.setText("暂无服务规则");
            return;
        }
        showDialog();
        mPresenter.selectByRuleCode(ruleCode);
    }

    @Override
    public void selectByRuleCode(RuleCodeEntity result) {
        // The dialog is closed first, so it is dismissed even when the reply is null or its
        // content is empty.
        closeDialog();
        if (result == null || TextUtils.isEmpty(result.getRuleContent())) {
            tvRuleContent.setText("暂无服务规则");
        } else {
            // Legacy mode separates block-level HTML elements with blank lines.
            tvRuleContent.setText(HtmlCompat.fromHtml(result.getRuleContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }
}
