/*
 * Holds the MVP contract for device login as public interfaces nested in a plain class rather than
 * in an interface.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;

import java.util.Map;

public class UserTokenConstract {

    public interface IModel extends BaseModel {

        void dvrLogin(Map<String, Object> dvrUserLoginBean);

    }

    public interface IView extends BaseView {
        void dvrLoginSuccess(DvrLoginEntity dvrLoginReturnBean);
    }

    public interface IPresenter extends BasePresenter {
        void dvrLogin(Map<String, Object> dvrUserLoginBean);
        /**
         * Only a success callback is declared, so a failed login has no path through this contract
         * back to the view.
         */
        void dvrLoginSuccess(DvrLoginEntity dvrLoginReturnBean);
    }
}
