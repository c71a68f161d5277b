/*
 * A screen that shows the user's bean count plus two lists, service packages and products, and
 * sends taps on them to other screens. A pull to refresh, which also runs once on the first
 * resume, asks the presenter for three things only when a user is logged in: saler info, the
 * package list and the product list. The presenter answers through showSalerInfo, showPackageList
 * and showProductList. Each of these ends the refresh and fills in its own part of the page. The
 * saler info they store is read again later by the share and product-click handlers.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.FreeTrialPackageAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.FreeTrialProductAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FreeTrialConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.FreeTrialPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GridSpacingItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MyShareProductDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * 免费体验Fragment
 *
 * @deprecated
 */
@Deprecated
public class FreeTrialFragment extends BaseFragment implements View.OnClickListener, FreeTrialConstract.IView {
    /**
     * Root view inflated in onCreateView; every findViewById in initView goes through it, so the
     * other view fields stay null until it is set.
     */
    @Nullable
    private View mView = null;
    @Nullable
    private SmartRefreshLayout srl_freetrial = null;//刷新组件
    @Nullable
    private RecyclerView rv_package_list = null;//服务兑换列表
    @Nullable
    private RecyclerView rv_product_list = null;//产品兑换列表
    @Nullable
    private FreeTrialConstract.IPresenter mPresneter = null;//中间商
    /**
     * Set on the first onResume so the automatic refresh runs once per fragment instance; later
     * resumes show the old data until the user pulls to refresh.
     */
    private boolean isFrist = false;//是否是第一次进入页面
    @Nullable
    private FreeTrialPackageAdapter packageAdapter = null;//服务兑换列表适配器
    @Nullable
    private FreeTrialProductAdapter productAdapter = null;//产品兑换列表适配器
    @Nullable
    private Intent mIntent = null;//界面跳转组件
    @Nullable
    private LinearLayout ll_beans_detail = null;//汇珍豆明细
    @Nullable
    private LinearLayout ll_exchange_record = null;//兑换记录
    @Nullable
    private LinearLayout ll_address_manage = null;//地址管理
    @Nullable
    private MyShareProductDialog productDialog = null;//产品分享弹窗
    @Nullable
    private TextView tv_bean_count = null;//汇珍豆数量
    @Nullable
    private TextView tv_about_bean = null;//了解汇珍豆
    /**
     * Null until the first showSalerInfo answer; after that it is never null again, since it gets
     * either the returned info or an empty entity.
     */
    @Nullable
    private HZSalerInfoEntity hzSalerInfoEntity = null;//大账号信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before onCreateView, so the presenter exists before any refresh can
        // call it.
        mPresneter = new FreeTrialPresenter(this);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.free_trial_blank_layout, container, false);
        // initView must run before initData, because initData uses the views that initView finds.
        initView();
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first time the page shows, it loads as a pull to refresh does.
        if (!isFrist) {
            isFrist = true;
            // Calls the listener's onRefresh set in initData, so the first load goes through the
            // same login check as a manual pull.
            srl_freetrial.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        srl_freetrial = mView.findViewById(R.id.srl_free_trail);
        rv_package_list = mView.findViewById(R.id.rv_exchange_package_list);
        rv_product_list = mView.findViewById(R.id.rv_exchange_product_list);
        ll_beans_detail = mView.findViewById(R.id.ll_my_hz_bean_detail);
        ll_exchange_record = mView.findViewById(R.id.ll_my_hz_exchange_record);
        ll_address_manage = mView.findViewById(R.id.ll_my_hz_address_manage);
        // Built once per view creation and reused for every share tap.
        productDialog = new MyShareProductDialog(getActivity(), true, true);
        tv_bean_count = mView.findViewById(R.id.tv_my_hz_bean_count);
        tv_about_bean = mView.findViewById(R.id.tv_about_hz_bean);
    }

    private void initData() {
        // Both adapters start with no data; the show callbacks fill them.
        packageAdapter = new FreeTrialPackageAdapter(getActivity(), null, false);
        packageAdapter.setCallback(new AdapterCallback<PackageEntity>() {
            @Override
            public void onViewClick(int viewid, PackageEntity entity) {
                super.onViewClick(viewid, entity);
                if (viewid == R.id.tv_exchange_package_item_buy) {//购买服务包
                    mIntent = new Intent(getActivity(), BuyServicePackActivity.class);
                    mIntent.putExtra("buyservicepack", entity);
                    startActivity(mIntent);
                } else if (viewid == R.id.cl_exchange_package_item) {//服务包详情
                    mIntent = new Intent(getActivity(), ServicePackDetailActivity.class);
                    mIntent.putExtra("buyservicepack", entity);
                    startActivity(mIntent);
                } else if (viewid == R.id.tv_exchange_package_item_share) {//分享代理套餐
                    // A saler needs non-null info with a non-empty id; the empty entity stored
                    // when no info came back fails this, so the toast shows instead.
                    if (hzSalerInfoEntity != null && !TextUtils.isEmpty(hzSalerInfoEntity.getId())) {//是大账号
                        // A null promotion code becomes "", so the share link then ends with an
                        // empty shareid value.
                        String promotionCode = hzSalerInfoEntity.getPromotionCode() != null && !TextUtils.isEmpty(hzSalerInfoEntity.getId()) ? hzSalerInfoEntity.getPromotionCode() : "";
                        productDialog.setShareUrl("http://share.example/#/?productid=" + entity.getId() + "&shareid=" + promotionCode, entity.getGoodsName(), "");
                        if (productDialog != null && !productDialog.isShowing()) {
                            productDialog.show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.not_hz_saler, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        productAdapter = new FreeTrialProductAdapter(getActivity(), null);
        productAdapter.setCallback(new AdapterCallback<MallProductEntity>() {
            // This override ignores both ids, so any click reported for a product item opens its
            // exchange detail with the product and the current saler info.
            @Override
            public void onViewClick(int viewid, int subviewid, MallProductEntity entity) {
                super.onViewClick(viewid, subviewid, entity);
                mIntent = new Intent(getActivity(), ExChangeProductInfoActivity.class);
                mIntent.putExtra("mallproduct", entity);
                // This extra is null if the product is tapped before the first saler info answer
                // arrives.
                mIntent.putExtra("salerinfo", hzSalerInfoEntity);
                startActivity(mIntent);
            }
        });
        // Only pull to refresh is used; load more is off, which is why onLoadMore is empty.
        srl_freetrial.setEnableLoadMore(false);
        srl_freetrial.setEnableRefresh(true);
        srl_freetrial.setRefreshHeader(new HwRefreshHeader(getActivity()));
        srl_freetrial.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Without a logged-in user that has a non-empty id, no request is sent and the
                // refresh is ended at once, so the header does not spin forever.
                if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    // The three requests are sent one after another without waiting; each answer
                    // calls finishRefresh, so the header stops at the first reply, not the last.
                    mPresneter.getSalerInfo(UserInfoHelper.getLoginUserInfo().getId());
                    mPresneter.getPackageList(0, "3");
                    mPresneter.getProductList(1, "");
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });

        // Returning false stops this list from scrolling on its own, so it never takes vertical
        // scroll gestures.
        LinearLayoutManager packageLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                boolean canscroll = false;
                return canscroll;
            }
        };
        // The 10 dp spacing values are converted to pixels for the current screen density before
        // they are passed on.
        rv_package_list.addItemDecoration(new HwItemDecoration(UnitConverter.dpToPx(getContext(), 10), UnitConverter.dpToPx(getContext(), 10), 0, 0, 1));
        rv_package_list.setLayoutManager(packageLinearLayoutManager);
        rv_package_list.setAdapter(packageAdapter);

        // Products are laid out two per row, and this grid does not scroll either.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                boolean canscroll = false;
                return canscroll;
            }
        };
        rv_product_list.setLayoutManager(gridLayoutManager);
        rv_product_list.addItemDecoration(new GridSpacingItemDecoration(UnitConverter.dpToPx(getContext(), 10), UnitConverter.dpToPx(getContext(), 10)));
        rv_product_list.setAdapter(productAdapter);

        // All four views share the onClick below, which tells them apart by id.
        ll_address_manage.setOnClickListener(this);
        ll_exchange_record.setOnClickListener(this);
        ll_beans_detail.setOnClickListener(this);
        tv_about_bean.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids that match none of these branches do nothing.
        if (view.getId() == R.id.ll_my_hz_bean_detail) {//汇珍豆明细
            mIntent = new Intent(getActivity(), MallPointsDetailActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.ll_my_hz_exchange_record) {//查看兑换记录
            mIntent = new Intent(getActivity(), ExchangeRecordActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.ll_my_hz_address_manage) {//地址管理
            mIntent = new Intent(getActivity(), AddressListActivity.class);
            startActivity(mIntent);
        } else if (view.getId() == R.id.tv_about_hz_bean) {
            mIntent = new Intent(getActivity(), AboutHZBeanActivity.class);
            startActivity(mIntent);
        }
    }

    /***********************
     @description 展示查询大账号返回数据
     @param success 是否查询成功
     @param salerInfo 大账号信息
     ***********************/
    @Override
    public void showSalerInfo(boolean success, @Nullable @org.jetbrains.annotations.Nullable HZSalerInfoEntity salerInfo) {
        // Answers that arrive after the fragment is detached are dropped without touching the
        // views.
        if (!isDetached()) {
            srl_freetrial.finishRefresh();
            srl_freetrial.finishLoadMore();
            String usablescore = "0";
            if (salerInfo != null) {
                // The returned info replaces any earlier one, and the adapter is switched to saler
                // mode.
                hzSalerInfoEntity = salerInfo;
                packageAdapter.setSaler(true);
                // A negative usable score is shown as "0"; for example -5 shows "0" and 120 shows
                // "120".
                usablescore = salerInfo.getUsableScore() >= 0 ? String.valueOf(salerInfo.getUsableScore()) : "0";
                tv_bean_count.setText(usablescore);
            } else {
                // An empty entity is stored instead of null, so the share check sees an id that is
                // not set and treats the user as not a saler.
                hzSalerInfoEntity = new HZSalerInfoEntity();
                packageAdapter.setSaler(false);
                tv_bean_count.setText("0");
            }
        }
    }

    /***********************
     @description 展示服务兑换列表
     @param success
     @param hasmore
     @param packages
     ***********************/
    @Override
    public void showPackageList(boolean success, boolean hasmore, @Nullable @org.jetbrains.annotations.Nullable ArrayList<PackageEntity> packages) {
        if (!isDetached()) {
            srl_freetrial.finishRefresh();
            srl_freetrial.finishLoadMore();
            // The list is passed to the adapter as received, without a check on success or on the
            // list itself.
            packageAdapter.setDataSource(packages);
        }
    }

    /***********************
     @description 展示产品兑换列表
     @param success
     @param hasmore
     @param products
     ***********************/
    @Override
    public void showProductList(boolean success, boolean hasmore, @Nullable @org.jetbrains.annotations.Nullable ArrayList<MallProductEntity> products) {
        if (!isDetached()) {
            srl_freetrial.finishRefresh();
            srl_freetrial.finishLoadMore();
            // Same steps as the package list: end the refresh, then hand over the products as
            // received.
            productAdapter.setDataSource(products);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a share dialog that is still open when the fragment is destroyed, so it is not
        // left on screen after the fragment is gone.
        if (productDialog != null && productDialog.isShowing()) {
            productDialog.dismiss();
        }
    }
}
