/*
 * Shows one list of wallet records, chosen by the type argument, and reloads it on
 * pull-to-refresh. The presenter is an anonymous BaseMvpPresenter whose only job is to build the
 * ComModel that performs getWalletList. onViewCreated wires the list and refresh views, and
 * loadData sends the logged-in user's id with the type. showList fills the adapter, toggles the
 * empty view and passes the balance to the host activity, while the three error callbacks only
 * stop the refresh animation.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.IncomeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.adapter.MyWalletAdapter;
import com.ixmenix.baselib.base.BaseMvpFragment;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of wallet history: type 0 行车收益 (driving income), 1 历史收益 (all history). Pull to
 * refresh reloads; the wallet's balance is handed to the MyWalletActivity hosting the page.
 */
public class MyWalletListFragment extends BaseMvpFragment<BaseMvpPresenter<BaseMvpView>> {

    /**
     * Argument key written by getInstance and read in initView; a missing value leaves type at 0.
     */
    private static final String ARG_TYPE = "type";

    private int type = 0;
    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    private View ll_empty = null;
    private MyWalletAdapter adapter = null;
    /**
     * Assigned in the presenter's createModel. loadData returns early while it is still null.
     */
    private ComModel comModel = null;

    /**
     * Stores the type in the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static MyWalletListFragment getInstance(int type) {
        MyWalletListFragment fragment = new MyWalletListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentResId() {
        return R.layout.fragment_my_wallet_list;
    }

    @Override
    protected BaseMvpPresenter<BaseMvpView> createPresenter() {
        return new BaseMvpPresenter<BaseMvpView>() {
            @Override
            protected void createModel() {
                // The model is built with this presenter, but the fragment keeps the model and
                // calls it directly.
                comModel = new ComModel(this);
            }
        };
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, 0);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The base inflates the page in onCreateView; its views are set up here, before loadData runs
     * (onActivityCreated).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl_list = view.findViewById(R.id.srl_my_wallet_list);
        rv_list = view.findViewById(R.id.rv_my_wallet_list);
        ll_empty = view.findViewById(R.id.ll_my_wallet_empty);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; showList later swaps the rows in with setNewData.
        adapter = new MyWalletAdapter(null);
        rv_list.setAdapter(adapter);
        // The request carries no paging parameters, so only pull-to-refresh is enabled.
        srl_list.setEnableLoadMore(false);
        srl_list.setRefreshHeader(new HwRefreshHeader(getContext()));
        // A pull reruns loadData. Its success path, its logged-out path and the error callbacks
        // each end the refresh.
        srl_list.setOnRefreshListener(refreshLayout -> loadData());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void loadData() {
        // Guards calls that arrive before onViewCreated has run or before the model exists.
        if (srl_list == null || comModel == null) {
            return;
        }
        // Without a logged-in user id no request is sent. The list gets null data, and showList
        // leaves the balance as it was because the entity is null.
        if (UserInfoHelper.getLoginUserInfo() == null || TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            srl_list.finishRefresh();
            showList(null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getLoginUserInfo().getId());
        params.put("type", type);
        comModel.getWalletList(params, new ModelRequestCallBack<IncomeEntity>() {
            @Override
            public void onSuccess(HttpResponse<IncomeEntity> response) {
                srl_list.finishRefresh();
                showList(response.getData());
            }
        });
    }

    private void showList(IncomeEntity entity) {
        // The empty view's visibility follows whatever the adapter holds after the swap.
        adapter.setNewData(entity == null ? null : entity.getRunoWalletLogs());
        ll_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        // The balance is sent only with a real reply and only when the host is MyWalletActivity,
        // so the fragment can also sit in another activity.
        if (entity != null && getActivity() instanceof MyWalletActivity) {
            ((MyWalletActivity) getActivity()).showBalance(entity.getBalance());
        }
    }

    @Override
    public void onCustomError(String msg) {
        // Each error callback runs the base handling and then stops the spinner. The null check
        // covers an error that arrives before the views are set up.
        super.onCustomError(msg);
        if (srl_list != null) {
            srl_list.finishRefresh();
        }
    }

    @Override
    public void showError() {
        super.showError();
        if (srl_list != null) {
            srl_list.finishRefresh();
        }
    }

    @Override
    public void showNetWorkError() {
        super.showNetWorkError();
        if (srl_list != null) {
            srl_list.finishRefresh();
        }
    }
}
