/*
 * Lists the user's bound cars and shows a banner that steers the first car toward its next
 * damage-assessment step. loadData asks DamageMainPresenter for the car list under the stored user
 * key, and the result arrives in showCarList, which fills the list and stores the first entry and
 * its status. onViewClicked then reads those two fields to choose the next screen. Pull-to-refresh
 * reruns loadData, and a successful return from the upload screen replaces this screen with the
 * loss-determination record list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.SpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DamageCarListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DamageMainContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBindListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DamageMainPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail.ApplyRecordDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.lossdetermination.LossDeterminationRecordActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

public class DamageMainActivity extends BaseMvpActivity<DamageMainPresenter> implements DamageMainContract.IView {
    @BindView(R.id.top_view)
    HzBaseTopView topView;

    @BindView(R.id.rv_damage)
    RecyclerView rvDamage;
    @BindView(R.id.tv_broadcast)
    AppCompatTextView tvBroadcast;
    @BindView(R.id.gogo)
    AppCompatTextView gogo;
    @BindView(R.id.cl_broadcast)
    ConstraintLayout clBroadcast;
    private DamageCarListAdapter damageCarListAdapter;
    @BindView(R.id.tv_bind)
    AppCompatTextView tvBind;
    @BindView(R.id.sm_damage)
    SmartRefreshLayout smDamage;
    /**
     * Holds the first car of the latest non-empty list and stays null until one arrives; a banner
     * click treats null as having no bound device.
     */
    private CarBindListEntity carBindListEntity;
    /**
     * Holds the status of that first car. It keeps the int default 0 until a list arrives, and 0
     * matches no case in either switch.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_damage_main;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the two must stay paired so the bus does
        // not keep hold of a destroyed activity.
        EventBus.getDefault().register(this);
        damageCarListAdapter = new DamageCarListAdapter(this);
        rvDamage.setLayoutManager(new LinearLayoutManager(this));
        rvDamage.setAdapter(damageCarListAdapter);
        // Only pull-to-refresh is enabled, and each refresh reloads the whole list.
        smDamage.setEnableLoadMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        smDamage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // The dialog and the refresh spinner are both closed in showCarList, so every caller
        // depends on that callback arriving.
        showDialog();
        mPresenter.getCarList(SpUtil.getInstance().getString("userKeyId"));
    }

    @Override
    protected DamageMainPresenter createPresenter() {
        return new DamageMainPresenter();
    }


    @OnClick({R.id.gogo, R.id.cl_broadcast, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gogo:
            case R.id.cl_broadcast:
                // With no car loaded, this posts 2 under the TAG_MAIN_TAB tag for a subscriber
                // elsewhere and closes this screen.
                if (carBindListEntity == null) {
                    EventBus.getDefault().post(2, "TAG_MAIN_TAB");
                    finish();
                    return;
                }
                Bundle bundle = new Bundle();
                // The status picks the target: 3 opens the upload screen with the whole car, 5 and
                // 6 open the result screen with its fault id, and 7 to 9 open the application
                // record detail with its ask id. Any other status, such as 4 or -1, does nothing.
                switch (status) {
                    case 3:
                        bundle.putParcelable("carInfo", carBindListEntity);
                        startActivity(DamageUploadActivity.class, bundle);
                        break;
                    case 5:
                    case 6:
                        bundle.putString("faultId", carBindListEntity.getFaultId());
                        startActivity(DamageResultActivity.class, bundle);
                        break;
                    case 7:
                    case 8:
                    case 9:
                        bundle.putString("id", carBindListEntity.getAskId());
                        startActivity(ApplyRecordDetailActivity.class, bundle);
                        break;
                }
                break;
            case R.id.tv_bind:
                // Opens the upload screen for a result under request code 101, which
                // onActivityResult checks; the extra is the first car, or null before any list has
                // loaded.
                Bundle bindBundle = new Bundle();
                bindBundle.putParcelable("carInfo", carBindListEntity);
                startActivity(DamageUploadActivity.class, bindBundle, 101);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            //提交成功跳转到历史记录
            startActivity(LossDeterminationRecordActivity.class);
            finish();
        }
    }

    @Override
    public void showCarList(List<CarBindListEntity> list) {
        closeDialog();
        smDamage.finishRefresh();
        // Null and empty lists are handled alike: the banner invites the user to bind a device,
        // and the button label becomes an add prompt.
        if (list == null || list.isEmpty()) {
            clBroadcast.setVisibility(View.VISIBLE);
            gogo.setVisibility(View.VISIBLE);
            gogo.setText("去添加");
            tvBroadcast.setText("您未添加设备，请先去绑定行车记录仪才能车辆测损");
        } else {
            damageCarListAdapter.setDataList(list);
            // Only the first car drives the banner and the click targets, while the adapter shows
            // the full list. Example: if the first car has status 6, the banner shows the
            // report-ready text with a view button, and a click opens DamageResultActivity with
            // that car's fault id.
            carBindListEntity = list.get(0);
            tvBind.setVisibility(View.VISIBLE);
            status = carBindListEntity.getStatus();
            //判断是否已经检测了  -1  3 未检测没事故  4刚提交测损 5 测损成功不可修改  6测损够成功可修改 7补贴已经提交 8补贴成功 9补贴失败

            switch (status) {
                // Status -1 hides the banner and leaves the bind button visible.
                case -1:
                    clBroadcast.setVisibility(View.GONE);
                    break;
                case 3:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    gogo.setText("立即测损");
                    tvBroadcast.setText("您有一条智能识别的事故记录");
                    // Status 3 hides the bind button, so only the banner action remains.
                    tvBind.setVisibility(View.GONE);
                    break;
                case 4:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    tvBroadcast.setText("您的车损测算已提交,正在计算中");
                    // The button ends up hidden, so the banner shows the pending message with
                    // nothing to tap.
                    gogo.setVisibility(View.GONE);
                    break;
                case 5:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    tvBroadcast.setText("您有一条车损测算可申请补贴");
                    gogo.setText("点击查看");
                    break;
                case 6:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    tvBroadcast.setText("您的车损测算报告已生成");
                    gogo.setText("点击查看");
                    break;
                case 7:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    tvBroadcast.setText("您的补贴申请已提交");
                    gogo.setText("点击查看");
                    break;
                case 8:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    tvBroadcast.setText("您的补贴申请已通过审核");
                    gogo.setText("点击查看");
                    break;
                case 9:
                    clBroadcast.setVisibility(View.VISIBLE);
                    gogo.setVisibility(View.VISIBLE);
                    tvBroadcast.setText("您的补贴申请未通过审核");
                    gogo.setText("点击查看");
                    break;
            }
        }


    }
}
