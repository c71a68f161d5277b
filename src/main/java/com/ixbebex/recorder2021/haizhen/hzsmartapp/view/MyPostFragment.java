/*
 * Shows a paged, refreshable list, fetched through requestMyPost for the user in userEntity, on
 * top of BaseInfoListFragment, which supplies the presenter, list views and page counter. The
 * first request is sent once, by whichever of onResume or onHiddenChanged runs first, and
 * showMyPost replaces or appends rows.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.MyFansAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;

import java.util.ArrayList;

public class MyPostFragment extends BaseInfoListFragment {

    /**
     * Guards the first request so onResume and onHiddenChanged don't both send it.
     */
    private boolean isFrist = true;
    private MyFansAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyFansAdapter(getActivity(), null);
    }

    @Override
    public void initData() {
        super.initData();
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && isFrist){
            isFrist = false;
            // Asks for page 0 without a loading window; onResume asks for page 1 and shows one.
            mPresenter.requestMyPost(userEntity.getId(),0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFrist){
            isFrist = false;
            ((BaseActivity)getActivity()).show_Loading_Window();
            mPresenter.requestMyPost(userEntity.getId(),1);
        }
    }

    @Override
    public void showMyPost(ArrayList<RelationEntity> result, int resultPage, int total) {
        super.showMyPost(result, resultPage, total);
        srl_list_container.finishLoadMore();
        srl_list_container.finishRefresh();
        ((BaseActivity)getActivity()).hide_Loading_Window();
        // Page 1 replaces the rows. The page right after page is appended and counted, so page 1
        // with result page 2 makes page 2; any other page is dropped.
        if(resultPage == 1){
            adapter.clear(result);
        }else if(resultPage == page + 1){
            adapter.addData(result);
            page++;
        }
    }

    @Override
    public void onError(int code) {
        super.onError(code);
        srl_list_container.finishLoadMore();
        srl_list_container.finishRefresh();
        ((BaseActivity)getActivity()).hide_Loading_Window();
        // Every error code shows the same toast after the indicators stop.
        ToastUtil.getInstance().show(getContext(),R.string.error_data_loading);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mPresenter.requestMyPost(userEntity.getId(),1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // page advances only in showMyPost, when this page actually arrives.
        mPresenter.requestMyPost(userEntity.getId(),page+1);
    }
}
