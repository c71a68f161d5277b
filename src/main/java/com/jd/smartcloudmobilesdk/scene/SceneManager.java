/*
 * Thin static facade for scene operations: each method forwards its caller-built parameters
 * unchanged to NetManager.post with a fixed ApiConfig endpoint and passes the caller's
 * ResponseCallback through, so results arrive only through that callback. No state is kept, and no
 * parameter is checked or filled in here, so the map must already hold whatever the endpoint
 * expects.
 */
package com.jd.smartcloudmobilesdk.scene;

import core.sdk.internal.api.ApiConfig;

import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

/**
 * note：场景管理
 */
public class SceneManager {
    
    /**
     * note：创建场景
     */
    public static void createScene(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.CREATE_SCENE, map, callback);
    }

    /**
     * note：更新场景
     */
    public static void updateScene(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.UPDATE_SCENE, map, callback);
    }

    /**
     * note：场景列表
     */
    public static void getSceneList(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.SCENE_LIST, map, callback);
    }

    /**
     * note：获取场景详情
     */
    public static void getSceneDetail(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.SCENE_DETAIL, map, callback);
    }


    /**
     * note：手动执行场景
     */
    public static void executeScene(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.EXECUTE_SCENE, map, callback);
    }

    /**
     * note：手动停止执行中的场景
     */
    public static void stopScene(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.STOP_SCENE, map, callback);
    }

    /**
     * note：删除场景
     */
    public static void deleteScene(String sceneId, ResponseCallback callback) {
        // Unlike the other calls, the scene id is posted as a bare string rather than a parameter
        // map.
        NetManager.post(ApiConfig.DELETE_SCENE, sceneId, callback);

    }

    /**
     * Posts the caller's map to the IFTTT device list endpoint and, like the other calls, adds
     * nothing to the parameters.
     */
    public static void getIFTTTDeviceList(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.IFTTT_DEVICE_LIST, map, callback);
    }

    /**
     * note：查询用户执行场景的记录
     */
    public static void getSceneRecord(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.SCENE_RECORD, map, callback);
    }

    /**
     * 查询场景执行记录明细
     */
    public static void getSceneRecordDetail(Map<String,Object> map, ResponseCallback callback) {
        NetManager.post(ApiConfig.SCENE_RECORD_DETAIL, map, callback);
    }

}
