/*
 * Declares the roles for an address editing screen that walks a three-level region picker and then
 * adds or updates a delivery address. The picker asks for provinces by country code, cities by
 * province code and areas by city code. Each level answers through a show method taking an
 * ArrayList of AddressEntity, so each request needs a code taken from the level above. The
 * presenter receives an address as separate fields, while the model accepts one addressJson
 * string.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AddressEntity;

import java.util.ArrayList;

public interface EditAddressContract {

    interface IPresenter extends BasePresenter {

        /** 请求省列表 */
        void getAddressProvinceList(int countryCode);

        void showAddressProvinceList(ArrayList<AddressEntity> list);

        /** 请求市列表 */
        void getAddressCityList(int provinceCode);

        void showAddressCityList(ArrayList<AddressEntity> list);

        /** 请求区列表 */
        void getAddressAreaList(int cityCode);

        void showAddressAreaList(ArrayList<AddressEntity> list);

        /** 添加收货地址 */
        void addAddress(String userId, String name, String phone, String province, String city,
                        String area, String street, String detail, int defaultFlag, String code);

        /**
         * The add result carries only a success flag, with no server message or new address ID.
         */
        void showAddAddressResult(boolean isSuccess);

        /** 修改收货地址 */
        void updateAddress(String addressId, String userId, String name, String phone,
                           String province, String city, String area, String street, String detail, int defaultFlag, String code);

        /**
         * Also just a flag. updateAddress takes the same fields as addAddress plus a leading
         * addressId that names the record to change.
         */
        void showUpdateAddressResult(boolean isSuccess);
    }

    interface IView extends BaseView {
        void showAddressProvinceList(ArrayList<AddressEntity> list);

        void showAddressCityList(ArrayList<AddressEntity> list);

        void showAddressAreaList(ArrayList<AddressEntity> list);

        void showAddAddressResult(boolean isSuccess);

        void showUpdateAddressResult(boolean isSuccess);
    }

    /**
     * Region requests pass their int codes straight through, while both writes take one serialized
     * addressJson string in place of the presenter's eleven or ten separate fields.
     */
    interface IModel extends BaseModel {
        /** 请求省列表 */
        void getAddressProvinceList(int countryCode);

        /** 请求市列表 */
        void getAddressCityList(int provinceCode);

        /** 请求区列表 */
        void getAddressAreaList(int cityCode);

        /** 添加收货地址 */
        void addAddress(String addressJson);

        /** 修改收货地址 */
        void updateAddress(String addressJson);
    }
}
