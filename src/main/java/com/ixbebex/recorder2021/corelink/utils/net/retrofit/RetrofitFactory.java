/*
 * Static shortcuts that return Retrofit service implementations built with the application
 * context. Each getter builds a fresh RetrofitClient, which rewrites the shared static client in
 * RetrofitClient. The no-argument forms target Config.ApiUrl, the url forms target a base URL the
 * caller supplies, and the DVR service targets the camera's address.
 */
package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.service.CarInfoManagerService;
import com.ixbebex.recorder2021.corelink.utils.net.service.CarMonitorService;
import com.ixbebex.recorder2021.corelink.utils.net.service.DvrService;
import com.ixbebex.recorder2021.corelink.utils.net.service.LoginService;
import com.ixbebex.recorder2021.corelink.utils.net.service.TrajectoryPlaybackService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

public class RetrofitFactory {
    public static TrajectoryPlaybackService getTrajectoryPlaybackService() {
        return RetrofitClient.getInstance(MyApplication.getInstance(), Config.ApiUrl).create(TrajectoryPlaybackService.class);
    }

    public static LoginService getLoginService() {
        return RetrofitClient.getInstance(MyApplication.getInstance(), Config.ApiUrl).create(LoginService.class);
    }

    /**
     * An empty or null url falls back to RetrofitClient.baseUrl.
     */
    public static LoginService getLoginService(String url) {
        return RetrofitClient.getInstance(MyApplication.getInstance(), url).create(LoginService.class);
    }


    public static CarInfoManagerService getCarInfoManagerService() {
        return RetrofitClient.getInstance(MyApplication.getInstance(), Config.ApiUrl).create(CarInfoManagerService.class);
    }

    public static CarInfoManagerService getCarInfoManagerService(String url) {
        return RetrofitClient.getInstance(MyApplication.getInstance(), url).create(CarInfoManagerService.class);
    }

    public static CarMonitorService getCarMonitorService() {
        return RetrofitClient.getInstance(MyApplication.getInstance(), Config.ApiUrl).create(CarMonitorService.class);
    }

    public static CarMonitorService getCarMonitorService(String url) {
        return RetrofitClient.getInstance(MyApplication.getInstance(), url).create(CarMonitorService.class);
    }

    public static DvrService getDvrService() {
        // The base URL is built from the camera IP read at call time, over plain http, so that IP
        // must be known before this is called.
        return RetrofitClient.getInstance(MyApplication.getInstance(), "http://" + CameraCommand.getCameraIp()).create(DvrService.class);
    }
}
