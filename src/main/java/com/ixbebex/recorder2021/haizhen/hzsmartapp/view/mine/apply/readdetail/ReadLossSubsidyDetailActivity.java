/*
 * Shows one loss subsidy application without editing. initView reads the id and sets up five
 * three-column image grids, loadData asks LossSubsidyDetailPresenter for the record, and
 * getDisCountDetailSuccess fills the status badge, texts, document thumbnails and grids from the
 * reply. The reply is kept in discountAskEntity, which onViewClicked reads later to pick the
 * full-size URL, so taps made before the reply arrives do nothing. The other
 * LossSubsidyDetailContract callbacks have empty bodies; this screen only calls getDiscountDetail.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SelfScenePhotoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.FullyGridLayoutManager;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.adapter.ImageAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of a loss (折价损失) subsidy application, by the id in the "Id" extra. Tapping one
 * of the four document images shows it enlarged; the grid pictures open on their own tap.
 */
public class ReadLossSubsidyDetailActivity extends BaseMvpActivity<LossSubsidyDetailPresenter>
        implements LossSubsidyDetailContract.IView {

    @BindView(R.id.tvIdNum)
    TextView tvIdNum;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.imgfront)
    AppCompatImageView imgfront;
    @BindView(R.id.imgreverse)
    AppCompatImageView imgreverse;
    @BindView(R.id.imgDrivingfront)
    AppCompatImageView imgDrivingfront;
    @BindView(R.id.imgDrivingreverse)
    AppCompatImageView imgDrivingreverse;
    @BindView(R.id.driverLicenseFrontPic)
    AppCompatImageView driverLicenseFrontPic;
    @BindView(R.id.driverLicenseBackPic)
    AppCompatImageView driverLicenseBackPic;
    @BindView(R.id.lldriverLicense)
    ConstraintLayout lldriverLicense;
    @BindView(R.id.tvone)
    TextView tvone;
    @BindView(R.id.SeeLossDetail)
    TextView SeeLossDetail;
    @BindView(R.id.lossProofRecycle)
    RecyclerView lossProofRecycle;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.SeeMoneyDetail)
    TextView SeeMoneyDetail;
    @BindView(R.id.lossMoneyRecycle)
    RecyclerView lossMoneyRecycle;
    @BindView(R.id.SeeOrderDetail)
    TextView SeeOrderDetail;
    @BindView(R.id.lossOrderRecycle)
    RecyclerView lossOrderRecycle;
    @BindView(R.id.lossOCarRecycle)
    RecyclerView lossOCarRecycle;
    @BindView(R.id.SeeSignatureDetail)
    TextView SeeSignatureDetail;
    @BindView(R.id.signatureRecycle)
    RecyclerView signatureRecycle;
    @BindView(R.id.edCardNum)
    TextView edCardNum;
    @BindView(R.id.edName)
    TextView edName;
    @BindView(R.id.edCardArea)
    TextView edCardArea;
    @BindView(R.id.edPhone)
    TextView edPhone;

    /**
     * One adapter per grid, each created with null data and filled by setNewData once the reply
     * arrives.
     */
    private final ImageAdapter lossAdapter = new ImageAdapter(null);
    private final ImageAdapter moneyAdapter = new ImageAdapter(null);
    private final ImageAdapter orderAdapter = new ImageAdapter(null);
    private final ImageAdapter carAdapter = new ImageAdapter(null);
    private final ImageAdapter signAdapter = new ImageAdapter(null);

    /**
     * Stays null when no extras were passed, and loadData then sends no request.
     */
    private String id;
    /**
     * Null until a non-null detail reply arrives; onViewClicked ignores taps while it is null.
     */
    private DiscountAskEntity discountAskEntity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no extras, id is left unset and the screen stays blank, because loadData skips the
        // request.
        if (mBundleExtra != null) {
            id = mBundleExtra.getString("Id");
        }
        setGrid(lossProofRecycle, lossAdapter);
        setGrid(lossMoneyRecycle, moneyAdapter);
        setGrid(lossOrderRecycle, orderAdapter);
        // Scene photos are labelled by slot: front, rear, loss location, VIN, then others.
        carAdapter.isDamage(true);
        setGrid(lossOCarRecycle, carAdapter);
        // Sign mode is set on the adapter before it is attached, just as the damage mode is for
        // the car grid.
        signAdapter.isSign(true);
        setGrid(signatureRecycle, signAdapter);
    }

    private void setGrid(RecyclerView recyclerView, ImageAdapter adapter) {
        // Each grid gets its own layout manager instance, because RecyclerView does not allow one
        // layout manager to be attached to two lists.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(id)) {
            // The dialog opened here is closed first thing in getDisCountDetailSuccess, including
            // when the reply is null.
            showDialog();
            mPresenter.getDiscountDetail(id);
        }
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_read_loss_subsidy_detail_layout;
    }

    @Override
    protected LossSubsidyDetailPresenter createPresenter() {
        return new LossSubsidyDetailPresenter();
    }

    @Override
    public void getDisCountDetailSuccess(DiscountAskEntity data) {
        closeDialog();
        // A null reply leaves every view as it was and leaves discountAskEntity unset, so the
        // document taps stay inactive.
        if (data == null) {
            return;
        }
        discountAskEntity = data;
        //申请状态:1-待审核；2-草稿;3-通过；4-驳回;15-结束
        String status = data.getStatus();
        // An empty status hides the badge. Any value not matched below, for example "7", leaves
        // the badge image as the layout set it.
        if (TextUtils.isEmpty(status)) {
            imgStatus.setVisibility(View.GONE);
        } else if (status.equals("1")) {
            imgStatus.setImageResource(R.mipmap.ic_subsidy_submit);
        } else if (status.equals("2")) {
            imgStatus.setImageResource(R.mipmap.ic_subsidy_draft);
        } else if (status.equals("4")) {
            imgStatus.setImageResource(R.mipmap.ic_subsidy_not_approved);
        } else if (status.equals("3") || status.equals("5") || status.equals("6") || status.equals("10")) {
            imgStatus.setImageResource(R.mipmap.ic_subsidy_approved);
        } else if (status.equals("15")) {
            imgStatus.setImageResource(R.mipmap.ic_subsidy_complete);
        }
        // A null event code shows the label with nothing after it.
        tvIdNum.setText("事故编号：" + (data.getEventCode() == null ? "" : data.getEventCode()));
        // Both times must be present. Each is parsed as a long and formatted as yyyy-MM-dd; a
        // non-numeric value makes Long.parseLong throw NumberFormatException. If either time is
        // missing, tvTime keeps its previous text.
        if (!TextUtils.isEmpty(data.getEnsureStartTime()) && !TextUtils.isEmpty(data.getEnsureEndTime())) {
            String start = DateUtil.longToString(Long.parseLong(data.getEnsureStartTime()), "yyyy-MM-dd");
            String end = DateUtil.longToString(Long.parseLong(data.getEnsureEndTime()), "yyyy-MM-dd");
            tvTime.setText("保障时间：" + start + "至" + end);
        }
        // loadDocument skips empty URLs, so a missing picture leaves that image view showing
        // whatever it had before.
        loadDocument(data.getIdFrontPic(), imgfront);
        loadDocument(data.getIdBackPic(), imgreverse);
        loadDocument(data.getDrivingLicenseFrontPic(), imgDrivingfront);
        loadDocument(data.getDrivingLicenseBackPic(), imgDrivingreverse);
        loadDocument(data.getDriverLicenseFrontPic(), driverLicenseFrontPic);
        loadDocument(data.getDriverLicenseBackPic(), driverLicenseBackPic);

        // Each list is passed as a copy, so the adapter never holds the entity's own list, and a
        // missing list becomes an empty grid.
        lossAdapter.setNewData(copy(data.getBusinessCertificationPics()));
        moneyAdapter.setNewData(copy(data.getBusinessPaidPics()));
        orderAdapter.setNewData(copy(data.getLossOrderPics()));
        signAdapter.setNewData(copy(data.getSignatureLetterPicList()));

        // The four fixed scene slots go first, in the slot order the car adapter labels by. They
        // are added even when a URL is null, so the extra pictures that follow keep their
        // positions. With no scene info, the grid is emptied.
        List<String> carList = new ArrayList<>();
        SelfScenePhotoEntity scene = data.getSelfScenePhotoInfo();
        if (scene != null) {
            carList.add(scene.getFrontPic());
            carList.add(scene.getBackPic());
            carList.add(scene.getLossLocationPic());
            carList.add(scene.getVinNoPic());
            if (scene.getOtherPic() != null) {
                carList.addAll(scene.getOtherPic());
            }
        }
        carAdapter.setNewData(carList);

        // Holder name, bank name and card number all come from the bank fields of the reply.
        edName.setText(data.getBankUser());
        edCardArea.setText(data.getBankName());
        edCardNum.setText(data.getBackCard());
    }

    private void loadDocument(String url, AppCompatImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadRoundedCircleDefault(this, url, imageView, 5);
        }
    }

    /**
     * Null gives a new empty list; any other input gives a new list with the same elements, so
     * later changes to one list don't show in the other.
     */
    private static List<String> copy(List<String> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Only these four document images respond to taps. Each opens the URL stored in
     * discountAskEntity, not what the thumbnail currently shows, and a new BigPicUtils is made for
     * every tap.
     */
    @OnClick({R.id.imgfront, R.id.imgreverse, R.id.imgDrivingfront, R.id.imgDrivingreverse})
    public void onViewClicked(View view) {
        if (discountAskEntity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgfront:
                new BigPicUtils().bigOnePhoto(this, imgfront, discountAskEntity.getIdFrontPic());
                break;
            case R.id.imgreverse:
                new BigPicUtils().bigOnePhoto(this, imgreverse, discountAskEntity.getIdBackPic());
                break;
            case R.id.imgDrivingfront:
                new BigPicUtils().bigOnePhoto(this, imgDrivingfront, discountAskEntity.getDrivingLicenseFrontPic());
                break;
            case R.id.imgDrivingreverse:
                new BigPicUtils().bigOnePhoto(this, imgDrivingreverse, discountAskEntity.getDrivingLicenseBackPic());
                break;
            default:
                break;
        }
    }

    /**
     * This callback and the three below are empty because this screen never requests a sign list,
     * an upload, a submission or car info.
     */
    @Override
    public void getSignListSuccess(List<String> signList) {

    }

    @Override
    public void upLoadFileSuccess(UpLoadFileEntity upLoadFileEntity) {

    }

    @Override
    public void addDiscountAskSuccess(EmptyEntity emptyEntity) {

    }

    @Override
    public void getLossCarInfo(DiscountAskEntity discountAskEntity) {

    }
}
