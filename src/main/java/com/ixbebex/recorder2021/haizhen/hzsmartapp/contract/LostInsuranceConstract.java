/*
 * Declares the roles for a lost device insurance flow. It covers the user's bound devices and box
 * info, the user's box records by phone and page, car brand and type lists, the default dealer,
 * existing policy queries, insurance applications and an order list. Nine presenter show methods
 * pair a success flag with a typed response, and IView declares the same nine callbacks. The model
 * takes its input in three forms: plain strings, HashMap parameters for the car lookups, and
 * requestJson for dealer, insurance and order calls.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.corelink.entity.BasePagingQueryData;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntityOld;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarInsurance;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarTypeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DealerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceResultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeDJCarEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeInsuranceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SimpleCarInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

public interface LostInsuranceConstract {

    interface IPresenter extends BasePresenter {
        /** 请求登陆设备绑定记录列表 */
        void getUserBindDevices(String phone,boolean loadData);

        /**
         * The loadData flag on the presenter's getUserBindDevices has no counterpart in
         * IModel.getUserBindDevices, which takes only the phone.
         */
        void showUserBindDevices(boolean isSuccess, ArrayList<HzCarInfoEntity> carList);

        /** 根据设备id获取设备信息 */
        void getBoxInfo(String boxId);

        void showBoxInfo(boolean isSuccess, SimpleCarInfoEntity carInfo);

        /** 根据登陆手机号查询UserId */
        void queryUserBoxInfo(String phone, int page);

        /**
         * The response nests BasePagingQueryData inside BaseResponse from the corelink retrofit
         * package. This is a different wrapper from the ResponeDJCarEntity and
         * ResponeInsuranceEntity types used by other calls here.
         */
        void showUserBoxInfo(boolean isSuccess, BaseResponse<BasePagingQueryData<SimpleCarInfoEntity>> response);

        /** 请求维修记录列表 */
        void getBoxServiceList(String boxCode, String deviceNo, int pageIndex, int pageSize, String beginTime, String endTime);

        /** 请求车型品牌列表 */
        void getCarBrandList(String userPhone, String userName);

        /**
         * Brand and type lists both arrive as a ResponeDJCarEntity wrapping an ArrayList. The
         * model receives both lookups as HashMap parameters rather than the presenter's separate
         * arguments.
         */
        void showCarBrandList(boolean isSuccess, ResponeDJCarEntity<ArrayList<CarBrandEntityOld>> response);

        /** 请求车型列表 */
        void getCarTypeList(String brandId, int brandName);

        void showCarTypeList(boolean isSuccess, ResponeDJCarEntity<ArrayList<CarTypeEntity>> response);

        /** 请求获取默认服务商 */
        void queryDealerInfo(String dealerId);

        /**
         * Dealer info comes back as a bare DealerInfoEntity, not wrapped in a response type.
         */
        void showDealerInfo(boolean isSuccess, DealerInfoEntity info);

        /** 查询车辆相关保单记录 */
        void queryInsurance(String carNo, String vinCode, String engineNo, String userName, String idCard);

        /**
         * The policy query takes car number, VIN, engine number, user name and ID card as separate
         * strings, which IModel.queryInsurance receives as one requestJson.
         */
        void showQueryInsurance(boolean isSuccess, ResponeInsuranceEntity<InsuranceResultEntity> response);

        /** 车辆丢失编号掉保险 */
        void applyforInsurance(CarInsurance carInsurance);

        /**
         * The application payload is a plain String inside ResponeInsuranceEntity. The presenter
         * takes a whole CarInsurance object, while the model receives a requestJson string.
         */
        void showApplyforInsurance(boolean isSuccess, ResponeInsuranceEntity<String> response);

        /** 请求订单列表 */
        void getOrderList(String userId, int page, int pageSize, String status, int type, String keyword);

        /**
         * Same signature as the getOrderList and showOrderList pair in HomeContract, including the
         * String status and int type arguments.
         */
        void showOrderList(boolean isSuccess, ArrayList<HZOrderInfoEntity> orderList);
    }

    interface IView extends BaseView {
        void showUserBindDevices(boolean isSuccess, ArrayList<HzCarInfoEntity> carList);

        void showBoxInfo(boolean isSuccess, SimpleCarInfoEntity carInfo);

        void showUserBoxInfo(boolean isSuccess, BaseResponse<BasePagingQueryData<SimpleCarInfoEntity>> response);

        void showCarBrandList(boolean isSuccess, ResponeDJCarEntity<ArrayList<CarBrandEntityOld>> response);

        void showCarTypeList(boolean isSuccess, ResponeDJCarEntity<ArrayList<CarTypeEntity>> response);

        void showOrderList(boolean isSuccess, ArrayList<HZOrderInfoEntity> orderList);

        void showDealerInfo(boolean isSuccess, DealerInfoEntity info);

        void showApplyforInsurance(boolean isSuccess, ResponeInsuranceEntity<String> response);

        void showQueryInsurance(boolean isSuccess, ResponeInsuranceEntity<InsuranceResultEntity> response);
    }

    /**
     * The first three methods keep plain arguments, the car lookups take HashMaps, and the
     * remaining four take a requestJson string.
     */
    interface IModel extends BaseModel {
        void getUserBindDevices(String phone);

        void getBoxInfo(String boxId);

        void queryUserBoxInfo(String phone, int page);

        void getCarBrandList(HashMap<String, String> params);

        void getCarTypeList(HashMap<String, String> params);

        void queryDealerInfo(String requestJson);

        void queryInsurance(String requestJson);

        void applyforInsurance(String requestJson);

        void getOrderList(String requestJson);
    }
}
