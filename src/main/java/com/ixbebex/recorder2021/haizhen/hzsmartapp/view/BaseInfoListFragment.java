/*
 * Base fragment for a paged list screen with pull-to-refresh. It builds the list layout with
 * refresh and load-more turned on, a vertical linear RecyclerView and a count label. It also
 * creates a MyInfoListPresenter bound to itself and captures the logged-in user. Its refresh,
 * load-more and presenter result callbacks and initData all have empty bodies here, and as public
 * methods of a public class they can be overridden.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MyInfoListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.MyInfoListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;

import java.util.ArrayList;

public class BaseInfoListFragment extends BaseFragment implements OnRefreshLoadMoreListener, MyInfoListContract.IView {
    public View mView = null;
    public SmartRefreshLayout srl_list_container = null;
    public TextView tv_data_count = null;
    public RecyclerView rv_list = null;
    public LinearLayoutManager manager = null;
    public MyInfoListContract.IPresenter mPresenter = null;
    /**
     * Page number for paged requests, starting at 1; nothing in this class changes it.
     */
    public int page = 1;
    /**
     * Read once in onCreate, so a later login change is not seen by this fragment.
     */
    public UserEntity userEntity = null;
    /**
     * Starts at -1; nothing in this class assigns it.
     */
    protected int selectIndex = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView attaches it to the RecyclerView.
        manager = new LinearLayoutManager(getActivity());
        mPresenter = new MyInfoListPresenter(this);
        userEntity = UserInfoHelper.getLoginUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root view.
        mView = inflater.inflate(R.layout.my_info_list_layout, null, false);
        srl_list_container = mView.findViewById(R.id.srl_list_container);
        srl_list_container.setEnableLoadMore(true);
        srl_list_container.setEnableRefresh(true);
        srl_list_container.setRefreshHeader(new HwRefreshHeader(getActivity()));
        srl_list_container.setOnRefreshLoadMoreListener(this);
        tv_data_count = mView.findViewById(R.id.tv_num_count);
        rv_list = mView.findViewById(R.id.rv_myinfo_list);
        rv_list.setLayoutManager(manager);
        // initData runs last, after every view field has been assigned, so an override can use
        // them.
        initData();
        return mView;
    }

    // 初始化数据
    public void initData() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void showMyFans(ArrayList<RelationEntity> list, int newPage, int total) {

    }

    @Override
    public void showMyAttention(ArrayList<RelationEntity> list, int newPage, int total) {

    }

    @Override
    public void showMyPost(ArrayList<RelationEntity> list, int newPage, int total) {

    }

    @Override
    public void attentionResult(boolean result) {

    }

    @Override
    public void onError(int code) {

    }

}
