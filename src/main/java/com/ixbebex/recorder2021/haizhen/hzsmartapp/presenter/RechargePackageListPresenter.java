/*
 * Sits between the recharge and package screens and the model. Request methods put their arguments
 * into a HashMap whose DetailApiType names the server operation, serialize it to JSON and pass the
 * string to the model. Callback methods that the model invokes parse or convert the replies and
 * forward them to the view. Some requests use the presenter's own Gson and others the GsonUtils
 * instance. Parse failures are mostly swallowed and show up as error code 1004, either through
 * onError or through a specific failure method on the view. Some request methods hand their
 * condition string to the model unchanged.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.RechargePackageListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DealerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceIotEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FYDeviceInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserPackageBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.RechargePackageListModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RechargePackageListPresenter implements RechargePackageListContract.IPresenter {
    String Tag=getClass().getSimpleName();
    private RechargePackageListContract.IView mView=null;
    private RechargePackageListContract.IModel mModel=null;
    private Gson gson=null;
    /**
     * Shared by every parsing method, each of which reassigns it just before use, so it holds no
     * state between calls.
     */
    private Type mType=null;
    public RechargePackageListPresenter(RechargePackageListContract.IView view){
        mView=view;
        mModel=new RechargePackageListModel(this);
        gson=new Gson();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * With pageIndex 1 and pageSize 10 this sends
     * {"DetailApiType":"GetGoods","pageIndex":1,"pageSize":10,"Condition":{"isDeleted":0,"goodsCategory":0,"goodsBagTypeStr":"1,2"}},
     * with keys in HashMap iteration order rather than insertion order.
     */
    @Override
    public void requestPackageList(int pageIndex, int pageSize) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "GetGoods");
        top.put("pageIndex", pageIndex);
        top.put("pageSize", pageSize);

        HashMap<String, Object> Condition = new HashMap<>();
        Condition.put("isDeleted", 0);
        Condition.put("goodsCategory", 0);
        Condition.put("goodsBagTypeStr", "1,2");
        top.put("Condition", Condition);
        String mJsonStr = gson.toJson(top);
        mModel.requestPackageList(mJsonStr);
    }

    @Override
    public void explainPackageList(ResponePageEntity entity) {
        // A false result, a parse exception, or data that parses to null (such as the text "null")
        // all end in onError(1004). Only a non-null list reaches the view.
        if (entity.isResult()) {
            ArrayList<PackageEntity> entities = null;
            mType = new TypeToken<ArrayList<PackageEntity>>() {
            }.getType();
            try {
                entities = gson.fromJson(entity.getData(), mType);
            } catch (Exception e) {
                LogUtil.E(Tag, e.getMessage());
            }
            if (entities != null) {
                mView.showPackageList(entities);
                return;
            }
        }
        onError(1004);
    }

    /**
     * Maps the parameters to server field names: orderProductId to goodsId, orderCardNo to
     * cardIccid, oiderType to orderPaymentWay, orderNum to orderCount, orderChange to orderBody
     * and orderProductName to orderSubject.
     */
    @Override
    public void makeOrder(String orderProductId, String orderTrader, String orderCardNo, String oiderType, int orderNum, String orderChange, String orderProductName) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "GoodsOrder");

        HashMap<String, Object> data = new HashMap<>();
        data.put("goodsId", orderProductId);
        data.put("orderTrader", orderTrader);
        data.put("cardIccid", orderCardNo);
        data.put("orderPaymentWay", oiderType);
        data.put("orderCount", orderNum);
        data.put("orderBody", orderChange);
        data.put("orderSubject", orderProductName);
        top.put("Data", data);

        String mJsonStr = gson.toJson(top);
        mModel.makeOrder(mJsonStr);
    }

    @Override
    public void makeOrderSuccess(ResponeEntity entity) {
        // The response's msg is stored on the parsed order as its encrypt string before the order
        // is passed on. Every failure here goes through the view's makeOrderFailed with 1004, not
        // through onError.
        if (entity.isResult()) {
            PayOrderEntity orderEntity = null;
            mType = new TypeToken<PayOrderEntity>() {
            }.getType();
            try {
                orderEntity = gson.fromJson(entity.getData(), mType);
            } catch (Exception e) {
            }
            if (orderEntity != null) {
                orderEntity.setEncryptStr(entity.getMsg());
                mView.makeOrderSuccess(orderEntity);
                return;
            }

        }
        mView.makeOrderFailed(1004);
    }

    @Override
    public void makeOrderFailed(int errorCode) {
        mView.makeOrderFailed(errorCode);
    }

    @Override
    public void showDeviceList(JSONObject data) {
        Log.e(Tag, data.toString());
        ArrayList<DeviceIotEntity> entities = null;
        mType = new TypeToken<ArrayList<DeviceIotEntity>>() {}.getType();
        try {
            // A missing or non-array "data" key throws inside the try and leaves entities null.
            String dataStr = data.getJSONArray("data").toString();

            entities = gson.fromJson(dataStr, mType);
        } catch (Exception e) {
        }

        if (mView != null) {
            if (entities != null) {
                mView.showDeviceList(true, entities);

            } else {
                // On failure the view is told twice, once through deviceListError and once through
                // the general onError, both with 1004.
                mView.deviceListError(1004);
                onError(1004);
            }
        }
    }

    @Override
    public void onError(int errorCode) {

        mView.onError(errorCode);
    }

    @Override
    @Deprecated
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<BindDeviceListEntity> responeXLEntity) {
        // Converts bound-device records into DeviceIotEntity items. The state text maps to a
        // status, compared case-insensitively: online gives 1, sleep gives 2 and offline gives 3.
        // Any other state leaves the status unset, but the item is still added. When getData is
        // null the view gets true with an empty list.
        if (isSuccess && responeXLEntity != null) {
            ArrayList<DeviceIotEntity> iotEntities = new ArrayList<>();
            if (responeXLEntity.getData() != null) {
                for (BindDeviceEntity entity : responeXLEntity.getData().getRecords()) {
                    DeviceIotEntity iotEntity = new DeviceIotEntity();
                    iotEntity.setBoxKeyid(entity.getBoxKeyid());
                    iotEntity.setDeviceName(entity.getBoxImei());
                    if ("online".equalsIgnoreCase(entity.getStates())) {
                        iotEntity.setStatus(1);
                        iotEntity.setStatusName("在线");
                    } else if ("offline".equalsIgnoreCase(entity.getStates())) {
                        iotEntity.setStatus(3);
                        iotEntity.setStatusName("离线");
                    } else if ("sleep".equalsIgnoreCase(entity.getStates())) {
                        iotEntity.setStatus(2);
                        iotEntity.setStatusName("休眠");
                    }
                    iotEntities.add(iotEntity);
                }
            }

            mView.showDeviceList(true, iotEntities);
        } else {
            // If isSuccess is true but the response is null, the view still gets true, with a null
            // list.
            mView.showDeviceList(isSuccess, null);

        }
    }

    @Override
    public void addFYDeviceInfo(FYDeviceInfoEntity infoEntity) {
        if (mView != null) {
            mView.addDeviceInfo(infoEntity);
        }
    }

    @Override
    public void addFYDeviceFailed() {

    }

    /**
     * condition is stored as a plain string value, so it is serialized as a quoted JSON string
     * rather than a nested object.
     */
    @Override
    public void getCradInfo(String condition) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "GetCardInfo");
        top.put("Condition", condition);

        String mJsonStr = gson.toJson(top);

        mModel.getCardInfo(mJsonStr);
    }

    @Override
    public void showCardInfo(ResponeEntity response) {
        if (response.isResult()) {
            String str = response.getData();
            // The literal text "null", in any case, means no card data and gives the view null. A
            // parse failure also passes null to the view rather than reporting an error.
            if ("null".equalsIgnoreCase(str)) {
                mView.showCardInfo(null);
            } else {
                UserPackageBean bean = null;

                mType = new TypeToken<UserPackageBean>() {
                }.getType();
                try {
                    bean = gson.fromJson(str, mType);
                } catch (Exception e) {

                }

                mView.showCardInfo(bean);
            }

        } else {
            // showCardInfoFailed first raises the general onError and then the view's
            // card-specific failure.
            showCardInfoFailed(1004);
        }
    }

    @Override
    public void showCardInfoFailed(int errorCode) {
        onError(errorCode);
        mView.showCardInfoFailed();

    }

    @Override
    public void getHZFreePackage(String orderTrader, String goodsId, String cardIccid) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "freeGoodsOrder");

        HashMap<String, Object> data = new HashMap<>();
        data.put("goodsId", goodsId);
        data.put("orderTrader", orderTrader);
        data.put("cardIccid", cardIccid);
        top.put("Data", data);

        String mJsonStr = gson.toJson(top);

        mModel.receivePackage(mJsonStr);
    }

    @Override
    public void receivePackage(ResponeEntity response) {
        if (response != null) {
            mView.receivePackage(response.isResult(), response.getMsg());
        } else {
            receivePackageFailed(1004);
        }
    }

    /**
     * 领取失败
     *
     * @param errorCode
     */
    @Override
    public void receivePackageFailed(int errorCode) {
        // The view always receives 1004 here, whatever errorCode was passed in.
        onError(1004);
    }

    @Override
    public void getPackageList(int goodsCategory, String goodsBagTypeStr) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "GetGoods");
        top.put("pageIndex", 1);
        top.put("pageSize", 10);
        HashMap<String, Object> Condition = new HashMap<>();
        Condition.put("goodsCategory", goodsCategory);
        Condition.put("goodsBagTypeStr", goodsBagTypeStr);
        Condition.put("isDeleted", 0);
        top.put("Condition", Condition);
        String mJsonStr = GsonUtils.getInstance().getGson().toJson(top);
        mModel.getPackageList(mJsonStr);

    }

    @Override
    public void getOrderList(String orderTrader, int pageIndex, int pageSize, String cardIccid, int goodsCategory, String goodsBagType) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "GetOrders");
        top.put("pageIndex", pageIndex);
        top.put("pageSize", pageSize);
        HashMap<String, Object> Condition = new HashMap<>();
        // orderTrader is left out of the condition when null. The other three conditions are
        // always put into the map.
        if (orderTrader != null) {
            Condition.put("orderTrader", orderTrader);
        }
        Condition.put("cardIccid", cardIccid);
        Condition.put("goodsCategory", goodsCategory);
        Condition.put("goodsBagType", goodsBagType);
        top.put("Condition", Condition);
        String mJsonStr = GsonUtils.getInstance().getGson().toJson(top);
        mModel.getOrderList(mJsonStr);


    }

    /**
     * This method and several below are plain relays of model results to the view method of the
     * same name, with no checks or conversion.
     */
    @Override
    public void showOrderList(boolean success, ArrayList<HZOrderInfoEntity> hzOrderInfoEntities) {
        mView.showOrderList(success, hzOrderInfoEntities);
    }

    @Override
    public void showPackageList(boolean isSuccess, boolean isPayfreeList, ArrayList<PackageEntity> lists) {
        mView.showPackageList( isSuccess,  isPayfreeList,  lists);
    }

    @Override
    public void getUserBindDevices(String userId, boolean isMultiPage) {
        mModel.getUserBindDevices(userId);
    }

    @Override
    public void showUserBindDevices(boolean success, ArrayList<HzCarInfoEntity> hzCarInfoEntities) {
        mView.showUserBindDevices(success,hzCarInfoEntities);
    }

    @Override
    public void queryBoxInfo(String condition) {
        mModel.queryBoxInfo(condition);
    }

    @Override
    public void showBoxInfo(boolean isSuccess, BoxDeviceInfoEntity infoEntity) {
        mView.showBoxInfo(isSuccess,infoEntity);
    }

    @Override
    public void getFristOrder(String orderTrader, String cardIccid, String imei, String imeiKeyId, int goodsCategory, int page, int rechargeType) {
        // Always requests page 1 of size 10. The condition holds only the box IMEI, box key id,
        // goodsCategory and rechargeType.
        HashMap<String, Object> data = new HashMap<>();
        data.put("DetailApiType", "GetOrders");
        data.put("pageIndex", 1);
        data.put("pageSize", 10);
        HashMap<String, Object> Condition = new HashMap<>();

        Condition.put("boxImei", imei);
        Condition.put("boxKeyid", imeiKeyId);
        Condition.put("goodsCategory", goodsCategory);
        Condition.put("rechargeType", rechargeType);
        data.put("Condition", Condition);
        String mJsonStr = GsonUtils.getInstance().getGson().toJson(data);
        mModel.getFristOrder(mJsonStr);
    }

    @Override
    public void showFristOrder(boolean isSuccess, ArrayList<HZOrderInfoEntity> infoEntities) {
        mView.showFristOrder(isSuccess,infoEntities);
    }

    @Override
    public void getNewProductList(int category, String goodsBagTypeStr, int rechargeType, String imei, int index) {
        HashMap<String, Object> top = new HashMap<>();
        top.put("DetailApiType", "GetGoods");
        top.put("pageIndex", 1);
        top.put("pageSize", 10);
        HashMap<String, Object> Condition = new HashMap<>();
        Condition.put("goodsCategory", category);
        Condition.put("goodsBagTypeStr", goodsBagTypeStr);
        Condition.put("isDeleted", 0);
        Condition.put("rechargeType", rechargeType);
        Condition.put("imei", imei);
        top.put("Condition", Condition);
        String mJsonStr = GsonUtils.getInstance().getGson().toJson(top);
        mModel.getNewProductList(mJsonStr);
    }

    @Override
    public void showNewProductList(boolean isSuccess, ArrayList<PackageEntity> entities) {
        mView.showNewProductList(isSuccess,entities);
    }

    @Override
    public void queryShuoRuanCard(String condition) {
        mModel.queryShuoRuanCard(condition);
    }

    @Override
    public void queryDealerInfo(String condition) {
        // Like getCradInfo, the condition is sent as a string value under Condition.
        HashMap<String, Object> data = new HashMap<>();

        data.put("DetailApiType", "QueryDealer");
        data.put("Condition", condition);
        String mJsonStr = GsonUtils.getInstance().getGson().toJson(data);
        mModel.queryDealerInfo(mJsonStr);
    }

    @Override
    public void showDealerInfo(boolean isSuccess, DealerInfoEntity infoEntity) {
        mView.showDealerInfo(isSuccess,infoEntity);
    }

    @Override
    public void requestXLUserInfo(String userId) {
        mModel.getXLUserInfo(userId);
    }

    @Override
    public void showXLUserInfo(boolean isSuccess, ResponeXLEntity<XLUserInfoEntity> responeXLEntity) {
        mView.showXLUserInfo(isSuccess,responeXLEntity);
    }

    @Override
    public void queryUserBindList(String idcard) {
        mModel.queryUserBindList(idcard);
    }

    @Override
    public void getDeviceInfo(String imeiOrIccid) {
        mModel.getDeviceInfo(imeiOrIccid);
    }

    @Override
    public void showDeviceInfo(boolean isSuccess, BoxDeviceInfoEntity infoEntity) {
        // Keeps only the IMEI and ICCID of the box info and passes them on through
        // addFYDeviceInfo, which forwards to the view only when mView is set. A failure or null
        // info reports 1004.
        if(isSuccess&&infoEntity!=null){
            FYDeviceInfoEntity fyDeviceInfoEntity=new FYDeviceInfoEntity();
            fyDeviceInfoEntity.setImei(infoEntity.getBoxImei());
            fyDeviceInfoEntity.setIccid(infoEntity.getBoxIccid());
            addFYDeviceInfo(fyDeviceInfoEntity);
        }else {
            onError(1004);
        }

    }
}
