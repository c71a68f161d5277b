/*
 * Pairs an accident upload view with an abstract presenter typed on it through the base MVP
 * presenter. The presenter uploads a Base64 file, runs OCR from a parameter map, loads accident
 * types by an int pid, and submits the accident info as a string. Each call has its own view
 * callback, and the submission callback carries no data.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AccidentTypeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrcEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;

import java.util.List;
import java.util.Map;

public interface DamageUploadContract {

    interface IView extends BaseMvpView {

        // 显示upLoadFile成功
        void showupLoadFileSuccess(UpLoadFileEntity upLoadFileEntity);

        // 拿到OCR
        void showOcr(OrcEntity orcEntity);

        // 显示事故类型列表
        void showAccidentType(List<AccidentTypeEntity> accidentTypeEntityList);

        // 提交事故凭证成功
        void showSuccess();
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        // 上传Base64
        public abstract void uploadFile(String base64);

        // 识别OCR
        public abstract void getOcr(Map<String, Object> map);

        // 获取事故类型
        public abstract void getAccidentType(int pid);

        // 提交
        public abstract void uploadAccident(String info);
    }
}
