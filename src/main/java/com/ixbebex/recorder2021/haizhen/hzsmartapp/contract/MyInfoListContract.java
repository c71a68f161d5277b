/*
 * Groups the model, view and presenter roles for three paged user lists (posts, fans and
 * attention) and for cancelling an attention. The presenter's request methods take a user id and
 * page number, while the model's requests of the same name each take one JSON string. The
 * presenter's show methods receive a ResponePageEntity, and the view's show methods receive a list
 * of RelationEntity with the page number and page total.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;

import java.util.ArrayList;

public interface MyInfoListContract {
    interface IModel extends BaseModel {
        void requestMyPost(String json);
        void requestMyFans(String json);
        void requestMyAttention(String json);
        void cancelAttention(String json);
    }

    interface IView extends BaseView {
        void showMyPost(ArrayList<RelationEntity> list, int pageNum, int pageTotal);
        void showMyFans(ArrayList<RelationEntity> list, int pageNum, int pageTotal);
        void showMyAttention(ArrayList<RelationEntity> list, int pageNum, int pageTotal);
        void attentionResult(boolean isFollow);
        void onError(int errorCode);
    }

    interface IPresenter extends BasePresenter {
        void requestMyPost(String userId, int pageNum);
        void requestMyFans(String userId, int pageNum);
        void requestMyAttention(String userId, int pageNum);
        void showMyPost(ResponePageEntity response);
        void showMyFans(ResponePageEntity response);
        void showMyAttention(ResponePageEntity response);
        /**
         * Takes both ids and an isFollow flag. The model's cancelAttention gets only a JSON
         * string, and the view learns the outcome through attentionResult(boolean).
         */
        void cancelAttention(String targetId, String userId, boolean isFollow);
        void attentionResult(boolean isFollow);
    }
}
