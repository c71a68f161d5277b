/*
 * Covers choosing service tags. The model requests them from a URL string, and the presenter
 * starts the request and parses the response entity. The view gets the tags as plain strings or an
 * integer error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;

import java.util.ArrayList;

public interface ChooseTagsContract {
    interface IView extends BaseView {
        void showServiceTags(ArrayList<String> entitie);
        void showError(int code);
    }

    interface IModel extends BaseModel {
        void requestServiceTags(String url);
    }

    interface IPresneter extends BasePresenter {
        void responeTags(ResponeEntity responeEntity);
        void requestTags();
    }
}
