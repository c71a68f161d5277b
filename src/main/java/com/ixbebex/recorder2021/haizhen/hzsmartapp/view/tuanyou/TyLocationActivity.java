/*
 * A location screen whose header bar, city chooser, search field, refresh layout and list are
 * injected by ButterKnife into the fields below. Every lifecycle hook is empty and createPresenter
 * returns null, so the screen shows its layout but loads no data and reacts to no input.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;

public class TyLocationActivity extends BaseMvpActivity {

    /**
     * Each annotated field is filled by the generated binding class after the content view is set;
     * it must stay non-private for that assignment to compile.
     */
    @BindView(R.id.btv_ty_location)
    BaseTopView btvTyLocation;
    @BindView(R.id.tv_ty_city_choose)
    AppCompatTextView tvTyCity;
    @BindView(R.id.et_ty_search)
    AppCompatEditText etTySearch;
    @BindView(R.id.srl_ty_location)
    SmartRefreshLayout srlTyLocation;
    @BindView(R.id.rv_ty_location)
    RecyclerView rvTyLocation;

    @Override
    protected int contentResId() {
        return R.layout.activity_ty_location;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

}
