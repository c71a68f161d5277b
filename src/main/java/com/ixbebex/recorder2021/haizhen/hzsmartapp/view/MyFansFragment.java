/*
 * Shows a paged, refreshable fans list for the user in userEntity, built on BaseInfoListFragment,
 * which supplies the presenter, list views, page counter and selectIndex. The first request comes
 * from whichever of onResume or onHiddenChanged runs first, guarded by isFrist, and results come
 * back through showMyFans. Tapping a row asks the presenter to cancel attention for that row's
 * user. attentionResult then updates the row at the stored index.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.MyFansAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我的粉丝列表Fragement
 */

public class MyFansFragment extends BaseInfoListFragment {
    private String Tag = getClass().getSimpleName();
    /**
     * Stays true until the first request is sent; onResume and onHiddenChanged share it, so only
     * one of them sends that request.
     */
    private boolean isFrist = true;
    private MyFansAdapter adapter = null;
    private AdapterCallback<RelationEntity> callback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before initData attaches it to rv_list.
        adapter = new MyFansAdapter(getActivity(),null);
        callback = new AdapterCallback<RelationEntity>(){
            @Override
            public void onViewClick(int position, int selectIndex, RelationEntity data) {
                super.onViewClick(position, selectIndex, data);
                // Saved in the inherited field because attentionResult receives no index and needs
                // it to update the right row.
                MyFansFragment.this.selectIndex = selectIndex;
                ((BaseActivity)getActivity()).show_Loading_Window();
                // The loading window stays up until attentionResult or onError hides it.
                mPresenter.cancelAttention(UserInfoHelper.getLoginUserInfo().getId(),data.getId(),false);
            }
        };
        adapter.setAdapterClickListener(callback);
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
            // This path asks for page 0 and shows no loading window, unlike onResume, which asks
            // for page 1.
            mPresenter.requestMyFans(userEntity.getId(),0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.E(Tag," setUserVisibleHint ="+isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFrist){
            isFrist = false;
            ((BaseActivity)getActivity()).show_Loading_Window();
            mPresenter.requestMyFans(userEntity.getId(), 1);
        }
    }


    @Override
    public void showMyFans(ArrayList<RelationEntity> result, int resultPage, int downType) {
        super.showMyFans(result, resultPage, downType);
        // The same data is passed to both inherited handlers before this class updates its own
        // adapter.
        super.showMyAttention(result, resultPage, downType);

        srl_list_container.finishLoadMore();
        srl_list_container.finishRefresh();
        ((BaseActivity)getActivity()).hide_Loading_Window();
        // Page 1 replaces the list. Any other page is appended only if it is the one right after
        // page, which then advances; for example, with page 2, result page 3 is added and page
        // becomes 3. A repeated or out-of-order page is dropped.
        if(resultPage == 1){
            adapter.clear(result);
        }else{
            if((page+1)==resultPage) {
                adapter.addData(result);
                page ++;
            }
        }
    }

    @Override
    public void onError(int code) {
        super.onError(code);
        srl_list_container.finishLoadMore();
        srl_list_container.finishRefresh();
        ((BaseActivity)getActivity()).hide_Loading_Window();
        // Only codes 1016 and 1017 show a toast; any other code just stops the indicators and the
        // loading window.
        if(code == 1016){
            ToastUtil.getInstance().show(getContext(),R.string.error_data_loading);
        }else if(code == 1017){
            ToastUtil.getInstance().show(getContext(),R.string.attention_cancel_failed);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mPresenter.requestMyFans(userEntity.getId(),1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Asks for the next page; page is advanced in showMyFans when that page arrives, not here.
        mPresenter.requestMyFans(userEntity.getId(),page+1);
    }

    @Override
    public void attentionResult(boolean issuccess) {
        super.attentionResult(issuccess);
        ((BaseActivity)getActivity()).hide_Loading_Window();
        if(issuccess){
            ToastUtil.getInstance().show(getContext(),R.string.attention_cancel_success);
            // On success the adapter updates the row at selectIndex; on failure the list is left
            // unchanged.
            adapter.cancelAttention(selectIndex);
        }else{
            ToastUtil.getInstance().show(getContext(),R.string.attention_cancel_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity)getActivity()).hide_Loading_Window();
    }
}
