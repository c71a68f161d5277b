/*
 * Declares the model, view and presenter roles for a wide recharge flow: listing packages and
 * products, looking up bound devices, box, dealer and card information, listing orders, placing an
 * order and receiving a package. Most model methods take one JSON string; lookups by device id,
 * dealer, card number or IMEI take that single value directly. The presenter takes request fields
 * as separate arguments and also exposes callback methods, many sharing the view's signatures.
 * Three methods carry @Deprecated, but implementers must still provide them.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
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

import java.util.ArrayList;

import org.json.JSONObject;

public interface RechargePackageListContract {
    interface IModel extends BaseModel {
        void requestPackageList(String json);
        /**
         * This no-argument overload sits beside a JSON overload; both are abstract, so every
         * IModel must implement each.
         */
        @Deprecated
        void queryUserBindList();
        void queryUserBindList(String json);
        @Deprecated
        void queryFYDevice(String deviceId);
        void queryBoxInfo(String deviceId);
        void queryDealerInfo(String dealer);
        /**
         * Takes a card number, while getCardInfo takes an IMEI; they are two distinct lookups.
         */
        void queryShuoRuanCard(String cardNo);
        void getPackageList(String json);
        void getNewProductList(String json);
        void getUserBindDevices(String json);
        void getOrderList(String json);
        void getFristOrder(String json);
        /**
         * getDeviceInfo and getCardInfo take an IMEI string rather than JSON.
         */
        void getDeviceInfo(String imei);
        void getXLUserInfo(String json);
        void getCardInfo(String imei);
        void makeOrder(String json);
        void receivePackage(String json);
    }

    interface IView extends BaseView {
        void showPackageList(ArrayList<PackageEntity> packageList);
        /**
         * Overload adding refresh and load-more flags; an implementing view must supply both
         * showPackageList versions.
         */
        void showPackageList(boolean isRefresh, boolean isLoadMore, ArrayList<PackageEntity> packageList);
        void addDeviceInfo(FYDeviceInfoEntity addDeviceInfo);
        void showDealerInfo(boolean isSuccess,DealerInfoEntity dealerInfoEntity);
        void showBoxInfo(boolean isSuccess,BoxDeviceInfoEntity boxInfoEntity);
        void showDeviceList(boolean isRefresh, ArrayList<DeviceIotEntity> deviceList);
        void onError(int errorCode);
        /**
         * Gives device-list failures their own error channel, separate from onError.
         */
        void deviceListError(int errorCode);
        void showUserBindDevices(boolean isRefresh,ArrayList<HzCarInfoEntity> carInfoEntities);
        void showCardInfo(UserPackageBean userPackageBean);
        /**
         * Takes no argument, while the presenter's showCardInfoFailed carries an error code.
         */
        void showCardInfoFailed();
        void showNewProductList(boolean isRefresh,ArrayList<PackageEntity> packageEntities);
        void showOrderList(boolean isRefresh, ArrayList<HZOrderInfoEntity> orderInfoEntities);
        void showFristOrder(boolean isRefresh,ArrayList<HZOrderInfoEntity> orderInfoEntities);
        void makeOrderSuccess(PayOrderEntity payOrderEntity);
        /**
         * Receives the whole ResponeXLEntity wrapper with a success flag, not an unwrapped
         * XLUserInfoEntity.
         */
        void showXLUserInfo(boolean isSuccess,ResponeXLEntity<XLUserInfoEntity> newUserInfoEntity);
        void makeOrderFailed(int msgCode);
        void receivePackage(boolean isSuccess,String msg);
        void receivePackageFailed(int msgCode);
    }


    /**
     * Presenter methods fall into two groups. Request methods take plain fields. Callback methods
     * take response entities, parsed lists or failure codes.
     */
    interface IPresenter extends BasePresenter {
        void explainPackageList(ResponePageEntity entity);
        void addFYDeviceInfo(FYDeviceInfoEntity fyDeviceInfoEntity);
        void addFYDeviceFailed();
        void queryUserBindList(String type);
        @Deprecated
        void showDeviceList(JSONObject result);
        void queryBoxInfo(String deviceId);
        void queryDealerInfo(String dealerInfo);
        void queryShuoRuanCard(String cartInfo);
        void showBoxInfo(boolean isSuccess,BoxDeviceInfoEntity infoEntity);
        /**
         * The three package-list requests differ only in arguments. requestPackageList takes page
         * number and size. getPackageList takes page number and product type. getNewProductList
         * adds page size, keyword and sort type.
         */
        void requestPackageList(int pageNum,int pageSize);
        void getPackageList(int pageNum,String productType);
        void getNewProductList(int pageNum,String productType,int pageSize,String keyword,int sortType);
        void getUserBindDevices(String userId,boolean isRefresh);
        void getOrderList(String userId, int pageNum, int type, String status, int pageSize, String keyword);
        /**
         * Argument order differs from getOrderList: status and the two pay-time bounds come before
         * page number and size, and type comes last. pageNum, pageSize and type are all int, so
         * swapping any of them still compiles.
         */
        void getFristOrder(String userId, String status, String startPayTime, String endPayTime, int pageNum, int pageSize, int type);
        /**
         * Every argument except num is a String, so the compiler cannot check the order of
         * deviceId, skuId, packageName, presentName, remark and channel.
         */
        void makeOrder(String deviceId, String skuId, String packageName, String presentName, int num, String remark, String channel);
        /**
         * Receives a raw ResponeEntity, while the view's makeOrderSuccess takes a PayOrderEntity.
         */
        void makeOrderSuccess(ResponeEntity responeEntity);
        void makeOrderFailed(int msgCode);
        void showXLUserInfo(boolean isSuccess,ResponeXLEntity<XLUserInfoEntity> getCtimes);
        void requestXLUserInfo(String skuId);
        /**
         * Paired by name with showCardInfo(ResponeEntity) and showCardInfoFailed(int).
         */
        void getCradInfo(String cardNo);
        void showCardInfo(ResponeEntity responeEntity);
        void showCardInfoFailed(int errorCode);
        void showNewProductList(boolean isRefresh, ArrayList<PackageEntity> newPakageList);
        void showOrderList(boolean isRefresh, ArrayList<HZOrderInfoEntity> orderInfoEntities);
        void showFristOrder(boolean isRefresh,ArrayList<HZOrderInfoEntity> orderInfoEntities);
        void showPackageList(boolean isRefresh, boolean isLoadMore,ArrayList<PackageEntity> packageEntities);
        void showUserBindDevices(boolean isRefresh,ArrayList<HzCarInfoEntity> carInfoEntities);
        void receivePackage(ResponeEntity responeEntity);
        void receivePackageFailed(int msgCode);
        /**
         * Takes a ResponeXLEntity of BindDeviceListEntity; this view declares no method of the
         * same name.
         */
        void showDeviceListByUserId(boolean isRefresh, ResponeXLEntity<BindDeviceListEntity> BindDeviceListEntityResponeXLEntity);
        void showDeviceInfo(boolean isSuccess, BoxDeviceInfoEntity deviceInfoEntity);
        void getDeviceInfo(String deviceSN);
        void showDealerInfo(boolean isSuccess, DealerInfoEntity dealerInfoEntity);
        /**
         * Product id, sn and message are all Strings, so their order is unchecked at compile time.
         */
        void getHZFreePackage(String productId,String sn,String message);
    }
}
