/*
 * Shows a paged order list with pull-to-refresh and load-more. If no token is stored, loadData
 * logs in by phone first, dvrLoginSuccess stores the returned token, and only then is the list
 * requested. Each request asks for page pageNum with 10 rows. showOrderList replaces the list or
 * shows the empty view for page 1 and appends for later pages. pageNum advances only when a
 * response brings rows, and a refresh resets it to 1.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpFragment;
import com.ixmenix.baselib.user.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TyOrderListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TuanyouOrderContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.TuanyouOrderPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanyouOrderListFragment extends BaseMvpFragment<TuanyouOrderPresenter> implements TuanyouOrderContract.IView {
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.sm_order)
    SmartRefreshLayout smOrder;

    /**
     * The next page to request. After page 1 loads with rows it becomes 2, and an empty response
     * leaves it unchanged.
     */
    private int pageNum = 1;
    private TyOrderListAdapter tyOrderListAdapter;
    /**
     * Read from the fragment arguments in initData, and 0 if none were given.
     */
    private int status;


    /**
     * The status is kept in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static TuanyouOrderListFragment getInstance(int status) {
        TuanyouOrderListFragment fragment = new TuanyouOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected TuanyouOrderPresenter createPresenter() {
        return new TuanyouOrderPresenter();
    }

    @Override
    protected int contentResId() {
        return R.layout.fragment_ty_order_list;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            status = getArguments().getInt("status", 0);
        }
        tyOrderListAdapter = new TyOrderListAdapter(getContext());
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrder.setAdapter(tyOrderListAdapter);
    }

    @Override
    protected void initEvent() {
        smOrder.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the current pageNum, which already points past the last page
                // that had rows.
                loadTuanyou();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting first makes showOrderList treat the reply as page 1 and replace the
                // list.
                pageNum = 1;
                loadTuanyou();
            }
        });
    }

    @Override
    public void loadData() {
        showDialog();
        // With no stored token, log in by phone first and load the list in dvrLoginSuccess. With
        // no user or no phone, nothing is requested and the dialog opened above is closed again.
        if(TextUtils.isEmpty(UserManager.getInstance().getUserToken())){
            UserEntity loginUserInfo = UserInfoHelper.getLoginUserInfo();
            if(loginUserInfo != null){
                String phone = loginUserInfo.getPhone();
                if(!TextUtils.isEmpty(phone)){
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", phone);
                    mPresenter.dvrLogin(map);
                    return;
                }
            }
            closeDialog();
        }else{
            loadTuanyou();
        }
    }

    @Override
    public void dvrLoginSuccess(DvrLoginEntity entity) {
        if(entity != null && !TextUtils.isEmpty(entity.getToken())){
            // The head and the token are joined with nothing in between and saved as the user
            // token that later requests use.
            UserManager.getInstance().editToken(entity.getTokenHead() +entity.getToken());
            loadTuanyou();
        }
    }

    @Override
    public void showOrderList(List<TuanyouOrderListEntity> list) {
        closeDialog();
        // Both indicators are stopped whichever gesture started the request, so neither one keeps
        // spinning.
        smOrder.finishRefresh();
        smOrder.finishLoadMore();
        // Example: a refresh requests page 1 and gets 10 rows, so the list is replaced and pageNum
        // becomes 2. Load-more then gets 4 rows, which are appended, and pageNum becomes 3. A
        // further empty reply leaves it at 3.
        if (pageNum == 1) {
            if (list == null || list.isEmpty()) {
                // An empty first page hides the whole refresh layout, so pull-to-refresh cannot be
                // used from the empty view.
                smOrder.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                pageNum += 1;
                tyOrderListAdapter.setDataList(list);
                smOrder.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            }
        } else {
            // An empty or null later page leaves the list and pageNum unchanged, so the same page
            // is asked for again on the next load-more.
            if (list != null && !list.isEmpty()) {
                pageNum += 1;
                tyOrderListAdapter.addDataList(list);
            }
        }

    }


    @Override
    public void showOrderDetail(TuanyouOrderDetailEntity entity) {

    }

    private void loadTuanyou() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        // The page size is fixed at 10 rows per request.
        map.put("pageSize", 10);
        mPresenter.getOrderList(map);
    }

}
