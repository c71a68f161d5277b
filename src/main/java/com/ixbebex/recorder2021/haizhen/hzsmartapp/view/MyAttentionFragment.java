/*
 * Lists the users the logged-in user follows and lets each one be unfollowed. It builds on
 * BaseInfoListFragment, whose presenter, list views, user entity and page and selectIndex fields
 * it uses. The first resume loads page 1, refresh reloads page 1 and load-more asks for page + 1.
 * Tapping a row's control records its index and asks the presenter to unfollow, and
 * attentionResult removes that row on success.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.MyAttentionAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;

import java.util.ArrayList;

public class MyAttentionFragment extends BaseInfoListFragment {

    private String Tag = getClass().getSimpleName();

    /**
     * True until the first onResume, so only that first resume triggers the automatic load and
     * later resumes keep the current list.
     */
    private boolean isFrist = true;

    private MyAttentionAdapter adapter = null;
    private AdapterCallback<RelationEntity> callback = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyAttentionAdapter(getActivity(), null);
        callback =  new AdapterCallback<RelationEntity>(){

            @Override
            public void onViewClick(int position,int selectIndex, RelationEntity entity) {
                super.onViewClick(position,selectIndex,entity);

                // Saved so that attentionResult knows which row to remove once the presenter
                // answers.
                MyAttentionFragment.this.selectIndex = selectIndex;
                ((BaseActivity)getActivity()).show_Loading_Window();

                // Unfollowing sends the logged-in user's id together with the tapped entity's id.
                mPresenter.cancelAttention(UserInfoHelper.getLoginUserInfo().getId(),entity.getId(),false);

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
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.E(Tag," setUserVisibleHint =" +isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(isFrist){
            isFrist = false;
            ((BaseActivity)getActivity()).show_Loading_Window();
            mPresenter.requestMyAttention(userEntity.getId(),1);
        }
    }

    @Override
    public void showMyAttention(ArrayList<RelationEntity> entities, int curpage,int totol) {
        super.showMyAttention(entities, curpage,totol);
        srl_list_container.finishLoadMore();
        srl_list_container.finishRefresh();
        ((BaseActivity)getActivity()).hide_Loading_Window();
        // Page 1 replaces the list. A page equal to page + 1 is appended and advances page, so
        // with page at 2 a reply for page 3 is appended and page becomes 3. Any other page number
        // is ignored.
        if(curpage == 1){
            adapter.clear(entities);
        }else if(curpage == page + 1){
            adapter.addData(entities);
            page++;
        }
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        srl_list_container.finishLoadMore();
        srl_list_container.finishRefresh();
        ((BaseActivity)getActivity()).hide_Loading_Window();
        // Only codes 1016 and 1017 show a message, a data-loading error and an unfollow failure
        // respectively; other codes just close the indicators.
        if (errorCode == 1016){
            ToastUtil.getInstance().show(getContext(), R.string.error_data_loading);
        }else if (errorCode == 1017){
            ToastUtil.getInstance().show(getContext(), R.string.attention_cancel_failed);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mPresenter.requestMyAttention(userEntity.getId(),1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        mPresenter.requestMyAttention(userEntity.getId(),page + 1);
    }

    @Override
    public void attentionResult(boolean result) {
        super.attentionResult(result);
        ((BaseActivity)getActivity()).hide_Loading_Window();
        if(result){
            ToastUtil.getInstance().show(getContext(), R.string.attention_cancel_success);
            // Removes the row by the index saved when it was tapped.
            adapter.remove(selectIndex);
        }else {
            ToastUtil.getInstance().show(getContext(), R.string.attention_cancel_failed);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the loading window in case a request is still pending when the fragment is
        // destroyed.
        super.onDestroy();
        ((BaseActivity)getActivity()).hide_Loading_Window();
    }
}
