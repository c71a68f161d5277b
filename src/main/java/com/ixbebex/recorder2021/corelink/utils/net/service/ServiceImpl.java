/*
 * Wraps common requests so callers pass plain values and a callback. Each helper builds a body or
 * parameters and picks a service from RetrofitFactory. It then applies
 * RetrofitClient.schedulersTransformer and subscribes the caller's SimpleSubscriber, which starts
 * the request. getLocationByTime goes further: it fetches a day's trail, picks the last point not
 * after the given time, adds a car marker, moves the map camera, and reports through
 * OnGetLocationListener. The class keeps no state.
 */
package com.ixbebex.recorder2021.corelink.utils.net.service;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.TrailEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：主要用来执行相关请求
 * <p>
 * 主要是用来防止区域重复代码，提示代码利用率以及提升单个函数逻辑简单性
 */

public class ServiceImpl {

    /**
     * Receives the outcome of getLocationByTime. A null listener is tolerated at every call site.
     */
    public interface OnGetLocationListener{

        /**
         * Gets the parsed coordinates, the options used, and the marker already added to the map,
         * so the caller can keep a reference to it or remove it.
         */
        void onGetLocationSuccess(double latitude,double longitude, MarkerOptions options,Marker marker);
        /**
         * Called when the start time does not parse, when the request fails, or when building the
         * marker throws. Example: with no trail point at or before the start, the coordinates stay
         * "" and parseDouble throws.
         */
        void onGetLocationFail();
    }

    /**
     * 修改昵称相关代码
     *
     * @param newName  新的昵称的值
     * @param id       用户ID
     */
    public static void changeNickName(String newName, String id, SimpleSubscriber<UserEntity> callback) {
        // A JSONException is only printed, and the request still goes out with whatever fields
        // were set.
        JSONObject jsonObject = new JSONObject();
        try {
            // Encodes with the platform default charset and decodes as UTF-8, which returns the
            // same text when the default is UTF-8. A null newName throws NullPointerException
            // before any request.
            jsonObject.put("nickName", new String(newName.getBytes(), "utf-8"));
            jsonObject.put("id", id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf on the JSONObject yields its toString JSON text.
        RequestBody requestBody = RequestBody.create(Urls.MediaType.JSON_TYPE, String.valueOf(jsonObject));
        Observable<BaseResponse<UserEntity>> observable = RetrofitFactory.getLoginService().changeUserInfo(requestBody);
        observable.compose(RetrofitClient.schedulersTransformer()).subscribe(callback);
    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(String phoneNum, String id, SimpleSubscriber<UserEntity> callback) {
        // Uses the same save endpoint as changeNickName and differs only in putting "phone" beside
        // "id".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", new String(phoneNum.getBytes(), "utf-8"));
            jsonObject.put("id", id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(Urls.MediaType.JSON_TYPE, String.valueOf(jsonObject));
        Observable<BaseResponse<UserEntity>> observable = RetrofitFactory.getLoginService().changeUserInfo(requestBody);
        observable.compose(RetrofitClient.schedulersTransformer()).subscribe(callback);
    }

    /**
     * 更换头像
     */
    public static void updateAvatar(String id, File file, SimpleSubscriber<String> callback) {
        // Labels the file image/png whatever its extension. The part is sent under form field
        // "file" with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);


        // Sends the id as a plain-text part; the @Part("id") annotation on updateUserPhoto names
        // it.
        RequestBody body = RequestBody.create(Urls.MediaType.TEXT_TYPE, id);

        Observable<BaseResponse<String>> observable = RetrofitFactory.getLoginService().updateUserPhoto(body, part);
        observable.compose(RetrofitClient.schedulersTransformer()).subscribe(callback);
    }

    /**
     * 提交意见反馈
     *
     * @param question   问题
     * @param account    发送账号（非属性字段），判断需要添加的字段（手机号和邮箱）
     * @param identityId 用户设备号信息
     */
    public static void postQuestion(String question, String account, String identityId, SimpleSubscriber<JSONObject> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sets three fixed "0" flags on every submission.
            jsonObject.put("isDelete", "0");
            jsonObject.put("viewType", "0");
            jsonObject.put("viewStatus", "0");
            jsonObject.put("content", new String(question.getBytes(), "utf-8"));

            jsonObject.put("identityId", identityId);

            if (account.contains("@")) {
                jsonObject.put("email", account);
            } else {
                jsonObject.put("phone", account);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(Urls.MediaType.JSON_TYPE, jsonObject.toString());
        Observable<BaseResponse<JSONObject>> observable = RetrofitFactory.getLoginService().sendUserFeedBack(requestBody);
        observable.compose(RetrofitClient.schedulersTransformer()).subscribe(callback);
    }

    /**
     * 获取警情消息文件对应的实际连接地址
     */
    public static void getFileUrl(String key, SimpleSubscriber<String> callback) {
        // Builds the service on Config.ApiUrl, unlike the other helpers, which use the factory's
        // default services.
        Observable<BaseResponse<String>> observable = RetrofitFactory.getCarMonitorService(Config.ApiUrl).getWarningMessageUrl(key);
        observable.compose(RetrofitClient.schedulersTransformer()).subscribe(callback);
    }


    /**
     * 通过开始时间将车辆移动至对应的位置
     * @param deviceName 车辆标识码
     * @param startTime 格式 yyyy-MM-dd HH:mm:ss
     * @param monitorMap
     * @param callback
     */
    public static void getLocationByTime(String deviceName,String startTime, AMap monitorMap,OnGetLocationListener callback) {
        try {
          // formatter2 parses the full timestamp. formatter then cuts it to its yyyy-MM-dd day,
          // because the trail query takes only a day.
          final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
           final Date startDate=formatter2.parse(startTime);
            // The deprecated two-argument getTrailData asks for the trail of that whole day.
            RetrofitFactory.getTrajectoryPlaybackService().getTrailData(deviceName,formatter.format(startDate)).compose(RetrofitClient.schedulersTransformer()).subscribe(new SimpleSubscriber<List<TrailEntity>>() {
                @Override
                public void onSuccess(List<TrailEntity> trailEntities) {
                    // The TreeSet orders points by TrailEntity's compareTo and drops those that
                    // compare equal. The break below needs that order to run by ascending time.
                    TreeSet<TrailEntity> treeSet=new TreeSet<>(trailEntities);
                    // These stay empty when the list is empty or every point is later than
                    // startDate. parseDouble("") then throws, and the catch reports failure.
                    String defaultLat="";
                    String defaultLng="";
                    // 取开始时间之前的最后一个轨迹点
                    for(TrailEntity e:treeSet){
                        // Passes getTimePoint to Date's millisecond constructor.
                        Date d=new Date(e.getTimePoint());
                        // after() is strict, so a point exactly at startDate is still accepted.
                        if(d.after(startDate)){
                            break;
                        }
                        defaultLat=e.getLat();
                        defaultLng=e.getLng();
                    }
                    try {
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(new LatLng(Double.parseDouble(defaultLat), Double.parseDouble(defaultLng)));
                        markerOption.title("").snippet(" : " + defaultLat +","+ defaultLng);
                        markerOption.draggable(false);
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.hz_playback_car_icon));
                        Marker mCarMarker = monitorMap.addMarker(markerOption);
                        // Uses zoom 15 with no tilt and no bearing.
                        CameraPosition mCameraPosition = new CameraPosition(markerOption.getPosition(), 15, 0, 0);
                        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(mCameraPosition);
                        monitorMap.moveCamera(mCameraUpdate);
                        if(callback!=null){
                            callback.onGetLocationSuccess(Double.parseDouble(defaultLat), Double.parseDouble(defaultLng), markerOption,mCarMarker);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (callback!=null){
                            callback.onGetLocationFail();
                        }
                    }
                }

                @Override
                public boolean onFail(String result) {
                    if(callback!=null){
                        callback.onGetLocationFail();
                    }
                    return true;
                }
            });


        } catch (ParseException e) {
            e.printStackTrace();
            if(callback!=null){
                callback.onGetLocationFail();
            }
        }
    }


}
