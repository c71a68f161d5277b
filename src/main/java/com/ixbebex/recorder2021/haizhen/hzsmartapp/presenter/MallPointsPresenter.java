/*
 * Turns a page request for a user's points details into a JSON string and passes it to a
 * MallPointsModel, which the constructor creates with this presenter. The lifecycle and error
 * callbacks are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MallPointsContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.MallPointsModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.HashMap;

public class MallPointsPresenter implements MallPointsContract.IPresneter{

    private MallPointsContract.IView mView = null;
    private MallPointsContract.IModel mModel = null;

    public MallPointsPresenter(MallPointsContract.IView mView){
        this.mView = mView;
        this.mModel = new MallPointsModel(this);
    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onError(int iError) {

    }

    @Override
    public void requestMallPointsDetail(int pageIndex, int pageSize, String userId) {
        // For example, page 1 of size 20 for user "u1" serializes to DetailApiType
        // QueryScoreDetail, pageIndex 1, pageSize 20 and Condition "u1". The int values are boxed
        // in the map and written by Gson as JSON numbers.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "QueryScoreDetail");
        datas.put("pageIndex", pageIndex);
        datas.put("pageSize", pageSize);
        datas.put("Condition", userId);
        String mData1 = GsonUtils.getInstance().getGson().toJson(datas);
        this.mModel.requestMallPointsDetail(mData1);
    }
}
