/*
 * Pairs the callbacks of the subsidy screens with the presenter requests behind them; each
 * presenter request answers through one IView callback when it succeeds.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;

import java.util.List;

/**
 * Contract of the subsidy application screens (loss and travel subsidy, their read-only views and
 * the payee step).
 */
public interface LossSubsidyDetailContract {

    /**
     * Success callbacks only; the presenter calls them with the reply data passed through
     * unchecked.
     */
    interface IView extends BaseMvpView {
        // 图片上传成功
        void upLoadFileSuccess(UpLoadFileEntity upLoadFileEntity);

        // 补贴申请提交成功
        void addDiscountAskSuccess(EmptyEntity emptyEntity);

        // 补贴申请详情
        void getDisCountDetailSuccess(DiscountAskEntity discountAskEntity);

        // 事故车辆信息（新的出行补贴申请）
        void getLossCarInfo(DiscountAskEntity discountAskEntity);

        // 签章告知书图片
        void getSignListSuccess(List<String> signList);
    }

    /**
     * Both addDiscountAsk and addTravelAsk report back through addDiscountAskSuccess in
     * LossSubsidyDetailPresenter, so the screen cannot tell the two apart by the callback alone.
     */
    abstract class Presenter extends BaseMvpPresenter<IView> {
        // 获取补贴申请详情
        public abstract void getDiscountDetail(String id);

        // 获取订单的告知书
        public abstract void getSignList(String orderId);

        // 上传理赔图片
        public abstract void upLoadFile(String path);

        // 根据事故获取车辆信息
        public abstract void getLossCarInfo(String faultId);

        // 提交车辆贬值（折价损失）补贴申请
        public abstract void addDiscountAsk(DiscountAskEntity entity);

        // 提交出行费用补贴申请
        public abstract void addTravelAsk(DiscountAskEntity entity);
    }
}
