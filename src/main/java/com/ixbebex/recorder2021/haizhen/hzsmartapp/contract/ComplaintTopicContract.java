/*
 * Covers reporting a topic. Both presenter and model have makeEntityList, which takes a String
 * array, and the resulting list reaches the view through showEntityList. Posting takes user,
 * topic, reason, entity and extra fields in the presenter but one prepared string in the model.
 * The raw response string goes back to the presenter's complaintResult.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ComplaintEntity;

import java.util.ArrayList;

public interface ComplaintTopicContract {
    interface IView extends BaseView {

        void showEntityList(ArrayList<ComplaintEntity> entityList);

        void complaintResult(boolean isSuccess);

        void onError(int code);
    }

    interface IPresneter extends BasePresenter {
        void complaintResult(String respone);

        void postComplaint(String userID, String topicId, String reason, String entityId,String extra);

        void makeEntityList(String[] extra);

        void showComplaintList(ArrayList<ComplaintEntity> entityArrayList);
    }

    interface IModel extends BaseModel {
        void makeEntityList(String[] extra);

        void postComplaint(String param);
    }
}
