/*
 * Pairs an assessment result view with an abstract presenter typed on it through the base MVP
 * presenter. A result is fetched by report id and shown as one entity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;

public interface DamageResultContract {

    interface IView extends BaseMvpView {
        // 显示评估结果
        void showResult(DamageResultEntity damageResultEntity);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        // 获取评估结果
        public abstract void getDamageResult(String reportId);
    }
}
