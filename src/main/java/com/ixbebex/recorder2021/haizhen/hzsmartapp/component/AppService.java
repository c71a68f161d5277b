/*
 * Runs in the background to link the app with an in-car box over a socket, with OSS object storage
 * for uploads, with the FFmpeg bridge and with a download pool. onCreate builds the shared parts
 * in order: a five-thread pool, the Gson types, MyHandler, the box socket thread that uses the
 * pool and the handler, a timer, the two upload callbacks and the OSS client. Socket lines,
 * download lengths, FFmpeg results and upload results reach MyHandler as messages, and it updates
 * toasts, observers and the OTA database on the handler's thread. Each start command and each
 * network connect upload the first file found in the DVR log folder. Bound clients call the public
 * methods through MyBinder.getService, and image uploads arrive as EventBus events.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrVersionEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitFactory;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.biz.UploadResultCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type.VideoOptType;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.db.OTAVersionDB;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BoxData;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MsgEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OTAVersionBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.jni.FFmpegCmd;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.observer.BoxObservable;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.observer.BoxUpdateObservable;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.PermissionUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.NewLoginActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AppService extends Service {

    /**
     * Log tag, set to the runtime class's simple name.
     */
    String Tag = getClass().getSimpleName();

    private BroadcastReceiver mConnectReceiver;
    private ConnectivityManager mConnectivityManager;
    /**
     * Last active network read by the connectivity receiver; replaced on every broadcast.
     */
    private NetworkInfo netInfo;

    /**
     * Fixed pool of 5 threads, shared by the box socket thread and the assets copy; created in
     * onCreate before either uses it.
     */
    private ExecutorService mThreadPool = null;
    private Handler mHandler = null;

    private BoxSocketThread mBoxSocketThread = null;

    private Gson mGson = null;
    /**
     * Gson target type for each line the box socket delivers in a Socket_Recv message.
     */
    private Type mBoxType = null;
    private ServiceHttpApi httpApi = null;

    private ActivityManager activityManager = null;
    /**
     * Refilled on every knowAPPBackground call; holds no state between calls.
     */
    private List<ActivityManager.RunningAppProcessInfo> appProcesses = null;

    private Timer mateTimer = null;
    /**
     * Gates the assets copy in onStartCommand; it starts false.
     */
    private boolean isCopyAssete = false;

    private Type mMsgType = null;

    /**
     * When non-null, both upload methods attach an OSS upload callback that posts the object name
     * to this address.
     */
    private String mCallbackAddress = null;
    private OSS mOss = null;

    /**
     * Callback for DVR log uploads; onStartCommand and the connectivity receiver pass it to
     * asyncPutFile.
     */
    private UploadResultCallback uploadResultCallback = null;
    /**
     * Callback for image uploads from uploadFile2OSS; it relays results to EventBus listeners.
     */
    private UploadResultCallback uploadFileOSSCallback = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering lets the @Subscriber methods below receive events; onDestroy unregisters
        // this instance.
        EventBus.getDefault().register(this);

        mThreadPool = Executors.newFixedThreadPool(5);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        mGson = new Gson();
        mBoxType = new TypeToken<BoxData>() {
        }.getType();

        httpApi = new ServiceHttpApi();
        mMsgType = new TypeToken<MsgEntity>() {
        }.getType();

        // The no-argument Handler binds to the Looper of the thread running onCreate, so every
        // message sent from pool, timer, FFmpeg or OSS threads is handled there.
        mHandler = new MyHandler();
        // The line socket to the in-car box: the app's foreground state (117) and send() go out on
        // it, its lines come back as message 101.
        mBoxSocketThread = BoxSocketThread.getInstance(mThreadPool, mHandler);
        mBoxSocketThread.start();

        mateTimer = new Timer();
        // Timer tasks run on the Timer's own thread, so the task only posts a message, and
        // knowAPPBackground runs on the handler thread. Example: after a 1000 ms delay and then
        // every 7000 ms, reports go out at about 1 s, 8 s and 15 s after creation.
        mateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(WhatCode.TELL_BOX_APP_STATUS);
            }
        }, 1000, 7000);


        // Used for DVR log uploads. Success deletes the matching local log, so the next upload
        // pass picks the next file in the folder.
        uploadResultCallback = new UploadResultCallback() {

            @Override
            public void onSucceed(String path) {
                // 删除 DVR 日志
                File logPath = new File(Config.PATH_DVR_LOG);
                // listFiles returns null when the path is not a readable directory, so existence,
                // type and null are all checked before indexing.
                if (logPath.exists() && logPath.isDirectory()) {
                    File[] files = logPath.listFiles();
                    if (files != null && files.length > 0) {
                        // path is the stored object's key, which ends with the uploaded log's name.
                        new File(logPath, new File(path).getName()).delete();
                    }
                }

                // onSucceed runs on the OSS thread, which has no Looper: the toast goes through the handler.
                mHandler.post(() -> Toast.makeText(AppService.this, R.string.change_net_send_success, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onFailed(String failPath) {
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
                // Only the final progress report, where current equals total, sends the success
                // message, which MyHandler turns into a toast. This happens before the OSS
                // completion callback runs.
                if (totalSize == currentSize) {
                    Message msg = new Message();
                    msg.what = WhatCode.DVR_LOG_UPLOAD_RESULT;
                    msg.arg1 = VideoOptType.OSSSUCESS.getVal();
                    mHandler.sendMessage(msg);
                }
            }
        };

        uploadFileOSSCallback = new UploadResultCallback() {

            @Override
            public void onSucceed(String path) {
                Log.e(Tag, "uploadFileOSSCallback-onSucceed" + path);
                // path here is the unsigned object URL that asyncPutFileForImage builds, and it
                // may be empty if presigning failed.
                EventBus.getDefault().post(path, "TAG_UPLOAD_FILE_TO_OSS_SUCCESS");
            }

            @Override
            public void onFailed(String failPath) {
                Log.e(Tag, "uploadFileOSSCallback-onFailed" + failPath);
                // Listeners get an empty string; the failure detail only goes to the log.
                EventBus.getDefault().post("", "TAG_UPLOAD_FILE_TO_OSS_FAILED");
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
            }
        };

        // 通过 STS 服务获取临时凭证
        OSSAuthCredentialsProvider ossAuthCredentialsProvider = new OSSAuthCredentialsProvider(Config.STS_SERVER_URL);
        // Client tuning for the OSS client created below; the credentials come from the STS
        // provider built just above.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时 15 秒
        conf.setSocketTimeout(30 * 1000); // socket 超时 30 秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Every OSS request goes through the proxy host and port read from Config.
        conf.setProxyHost(Config.OSS_PROXY_HOST);
        conf.setProxyPort(Config.OSS_PROXY_PORT);
        // The client fetches temporary credentials through the provider when a request needs them,
        // so construction itself sends no request.
        mOss = new OSSClient(getApplication(), "http://oss-cn-shenzhen.aliyuncs.com", ossAuthCredentialsProvider, conf);
        // 开启 OSS 日志
        OSSLog.enableLog();
        // Registered here and unregistered in onDestroy; the receiver triggers the DVR log upload
        // on each connect.
        registerConnectReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                }
            };
            new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command hands the download pool this handler, so the pool's
        // GET_DOWNLOAD_FILE_LEN messages are handled by MyHandler.
        DownloadFilePool.getInstance().setHandler(mHandler);
        if (isCopyAssete == true) {
            assetsCopyDevice();
        }

        // 上传 DVR 日志到 OSS
        File logPath = new File(Config.PATH_DVR_LOG);
        if (logPath.exists() && logPath.isDirectory()) {
            File[] files = logPath.listFiles();
            if (files != null && files.length > 0) {
                // Only files[0] is uploaded per pass, and listFiles gives no set order. The key is
                // the OSS DVR log prefix plus the local file name, so uploadResultCallback can
                // find the local file by that name and delete it.
                asyncPutFile(FileUtil.getOssDvrLogPath() + files[0].getName(), files[0].getAbsolutePath(), uploadResultCallback);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but getService always returns this single service
        // instance.
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (mBoxSocketThread != null) {
            // Stops the box socket thread; any later send() call goes to the stopped thread.
            mBoxSocketThread.destory();
        }
        if (mateTimer != null) {
            // Cancelling the timer stops new TELL_BOX_APP_STATUS messages; the next line drops any
            // already queued.
            mateTimer.cancel();
        }
        if (mConnectReceiver != null) {
            unregisterReceiver(mConnectReceiver);
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message for this handler, so none
            // runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 执行 FFmpeg 编辑命令
    public void editorMedia(String[] cmds, long duration) {
        // FFmpegCmd reports through the listener; each outcome becomes a handler message, with the
        // float progress boxed into msg.obj.
        FFmpegCmd.exec(cmds, duration, new FFmpegCmd.OnCmdExecListener() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(WhatCode.FFProgress_Success);
            }

            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(WhatCode.FFProgress_Fail);
            }

            @Override
            public void onProgress(float progress) {
                Message msg = new Message();
                msg.what = WhatCode.FFProgress_Doing;
                msg.obj = progress;
                mHandler.sendMessage(msg);
            }
        });

    }

    // 执行 FFmpeg 截图命令
    public void clipMediaImg(String[] cmds, long duration) {
        // Same flow as editorMedia but with frame-capture codes; progress reports are dropped.
        FFmpegCmd.exec(cmds, duration, new FFmpegCmd.OnCmdExecListener() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(WhatCode.FFFrame_Success);
            }

            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(WhatCode.FFFrame_Fail);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    // 执行 FFmpeg 混音命令
    public void mixSoundMedia(String[] cmds, long duration) {
        // Same flow for audio mixing, with its own success and failure codes; progress is dropped.
        FFmpegCmd.exec(cmds, duration, new FFmpegCmd.OnCmdExecListener() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(WhatCode.FFMix_Sound_Success);
            }

            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(WhatCode.FFMix_Sound_Fail);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Without write permission nothing happens: no folders are made and no copy starts.
     */
    public void assetsCopyDevice() {
        // 有写外部存储权限时才复制 assets 文件
        if (PermissionUtil.getInstance().hasWriteExternalPermission(AppService.this)) {
            // Both target folders sit under SDCARD_ROOT + "Recorder2021" and are created before
            // the copy, so the copy thread can write into them.
            File localFile = new File(Config.SDCARD_ROOT + "Recorder2021" + File.separator + Config.File_Local);
            File localMusic = new File(Config.SDCARD_ROOT + "Recorder2021" + File.separator + Config.File_Music_File);

            if (!localFile.exists()) {
                localFile.mkdirs();
            }

            if (!localMusic.exists()) {
                localMusic.mkdirs();
            }

            // The copy runs on the shared pool with the application context, so it does not hold
            // on to this service.
            mThreadPool.execute(new AssetsCopyThread(getApplicationContext()));
        }
    }

    // 上传答疑信息
    public void uploadTopicFile(ArrayList<FileEntity> list, String classId, String topicName) {
        // Hands the list, class id and topic name to ServiceHttpApi, which does the upload.
        httpApi.uploadTopicFile(list, classId, topicName);
    }

    /**
     * Finds this app's own process entry and tells the box whether the app is in the foreground.
     */
    private void knowAPPBackground() {
        appProcesses = activityManager.getRunningAppProcesses();
        Iterator iter = appProcesses.iterator();
        ActivityManager.RunningAppProcessInfo appProcess;
        while (iter.hasNext()) {
            appProcess = (ActivityManager.RunningAppProcessInfo) iter.next();
            if (appProcess.processName.equals(getPackageName())) {
                if (mBoxSocketThread != null) {
                    // 100 is the platform's IMPORTANCE_FOREGROUND value; any other importance,
                    // visible or cached included, is reported as offline.
                    if (appProcess.importance != 100) {
                        mBoxSocketThread.sendOffline();
                    } else {
                        mBoxSocketThread.sendOnline();
                    }
                    // Stops at this app's entry; one report per timer tick.
                    break;
                }
            }
        }
    }

    /**
     * Runs on the thread that created it in onCreate and serialises all cross-thread results.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the raw JSON line from the box; a parse failure leaves data null and
                // the message is dropped.
                case WhatCode.Socket_Recv:
                    BoxData data = null;
                    try {
                        data = mGson.fromJson((String) msg.obj, mBoxType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data != null) {
                        // Type matching trims and ignores case, so " BOX " takes this branch;
                        // empty content is not forwarded.
                        if ("box".equalsIgnoreCase(data.getType().trim())) {
                            if (!TextUtils.isEmpty(data.getContent())) {
                                BoxObservable.getInstance().updateBoxInfo(data.getContent());
                            }
                        } else if ("msg".equalsIgnoreCase(data.getType().trim())) {
                            Log.e("devapp", data.getValue() + " " + data.getData() + " " + data.getContent());
                            // Only "msg" lines whose content contains "download ota progress" are
                            // parsed further; other messages are only logged.
                            if (!TextUtils.isEmpty(data.getContent()) && data.getContent().indexOf("download ota progress") > -1) {
                                MsgEntity entity = null;
                                if (mMsgType != null) {
                                    mMsgType = new TypeToken<MsgEntity>() {
                                    }.getType();
                                }
                                try {
                                    entity = mGson.fromJson(data.getContent(), mMsgType);
                                } catch (Exception exception) {
                                    Log.e("android", exception.getMessage());
                                }
                                if (entity != null) {
                                    // The parsed value goes to BoxUpdateObservable, separate from
                                    // the BoxObservable used for "box" lines.
                                    BoxUpdateObservable.getInstance().updateBoxInfo(entity.getValue());
                                }
                            }
                        }
                    }
                    break;
                // The download pool reports a finished file as a FileBean whose dbID says which
                // request it was.
                case WhatCode.GET_DOWNLOAD_FILE_LEN:
                    if (msg.obj instanceof FileBean) {
                        FileBean mBean = (FileBean) msg.obj;
                        // The 100000000 marker from DownloadLogFile: the event and toast appear
                        // only when the bean's status is true, and nothing is stored.
                        if (mBean.getDbID() == 100000000) {
                            // 是否下载 DVR 日志
                            if (mBean.isStatus()) {
                                // 发出下载 dvr 日志文件成功消息
                                EventBus.getDefault().post(true, "DOWNLOAD_DVR_LOG_FINISH");
                                Toast.makeText(AppService.this, R.string.get_dvr_log_success, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any other id is an OTA row id from getIDByType. Storing the
                            // downloaded length lets getOTAVersionByType skip the next download
                            // when the local file has this size.
                            OTAVersionBean tempEntity = OTAVersionDB.getInstance().getEntityByID(mBean.getDbID());
                            if (tempEntity != null) {
                                tempEntity.setServiceFileLen(mBean.getFilelen());
                                OTAVersionDB.getInstance().updateEntity(tempEntity);
                            }
                        }
                    }
                    break;
                // Sent by the timer every 7 seconds.
                case WhatCode.TELL_BOX_APP_STATUS:
                    knowAPPBackground();
                    break;
                // 提示用户账号过期
                case WhatCode.USER_INFO_CHANGE_FOR_EXIT_LOGIN:
                    // 前台页面判断 一旦前台是登录页，就停掉这个 TOAST
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                    // The top task's top activity; if it is the login screen, the toast and logout
                    // are skipped.
                    String bootActivity = runningTasks.get(0).topActivity.getClassName();
                    if (bootActivity.contains(NewLoginActivity.class.getSimpleName())) {
                        break;
                    }
                    // Shows the expired-account toast, then logs the user out through
                    // UserInfoHelper.
                    ToastUtil.toast(R.string.user_account_expired_other);
                    UserInfoHelper.logoutByService();
                    break;
                // Only a success result shows a toast; a failure result is received and ignored.
                case WhatCode.DVR_LOG_UPLOAD_RESULT:
                    // 提示上传成功
                    if (msg.arg1 == VideoOptType.OSSSUCESS.getVal()) {
                        Toast.makeText(AppService.this, R.string.change_net_send_success, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Hands the raw string to the box socket thread; it relies on onCreate having created that
     * thread.
     */
    public void send(String value) {
        mBoxSocketThread.send(value);
    }

    /**
     * Binder handed to clients in onBind; getService gives them this service's public methods.
     */
    public class MyBinder extends Binder {
        public AppService getService() {
            return AppService.this;
        }
    }

    // 获取某个类型的最新 OTA 版本
    public void getOTAVersionByType(final String deviceType) {
        // A null or empty device type returns before any request is sent.
        if (TextUtils.isEmpty(deviceType)) {
            return;
        }
        // Asks the server for the latest DVR version of this device type; the first argument is
        // the fixed value "2".
        RetrofitFactory.getCarMonitorService()
                .getDvrVersion("2", deviceType)
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(new SimpleSubscriber<DvrVersionEntity>() {
                    @Override
                    public void onSuccess(DvrVersionEntity dvrVersionEntity) {
                        if (dvrVersionEntity != null) {
                            // Candidate record: the local path is the app directory plus the
                            // server's file name, so one name maps to one local file.
                            OTAVersionBean tempEntity = new OTAVersionBean();
                            tempEntity.setDeviceType(deviceType);
                            tempEntity.setLcoalPath(DeviceTools.getAppDirectory(AppService.this)
                                    + File.separator + dvrVersionEntity.getFileName());
                            tempEntity.setDownloadName(dvrVersionEntity.getFileName());
                            tempEntity.setVersionNo(dvrVersionEntity.getVersionNo());

                            // 本地文件已存在且大小与记录一致时不重新下载
                            OTAVersionBean localEntity = OTAVersionDB.getInstance().getEntityByType(tempEntity.getDeviceType());

                            // True only when a stored record exists and the file on disk has the
                            // stored length.
                            boolean hasExtis = false;
                            if (localEntity != null) {
                                File file = new File(DeviceTools.getAppDirectory(AppService.this)
                                        + File.separator + dvrVersionEntity.getFileName());
                                // A firmware file is reused only when its size matches the length
                                // recorded from the previous download (set in the handler's
                                // GET_DOWNLOAD_FILE_LEN case). The version number is not compared,
                                // so a new version with the same file name and size is skipped.
                                if (file.exists() && file.length() == localEntity.getServiceFileLen()) {
                                    hasExtis = true;
                                }
                            }

                            if (!hasExtis) {
                                // The row must be written before getIDByType so the returned id
                                // belongs to this entry; the handler's GET_DOWNLOAD_FILE_LEN case
                                // later looks it up by that id to store the file length.
                                OTAVersionDB.getInstance().addOrUpdateEntityByType(tempEntity);
                                long enId = OTAVersionDB.getInstance().getIDByType(tempEntity.getDeviceType());
                                // The row id goes along with the download, so the finished length
                                // comes back to MyHandler and is stored on this row.
                                DownloadFilePool.getInstance().addDownloadFile(enId, dvrVersionEntity.getFileUrl(), tempEntity.getLcoalPath());
                            }
                        }
                    }

                    @Override
                    public boolean onFail(String errMsg) {
                        return true;
                    }
                });
    }

    // 下载 DVR 日志文件到本地
    public void DownloadLogFile(String url, String name) {
        UserEntity user = UserInfoHelper.getLoginUserInfo();
        // Example: for user id 42 and name "a.txt", the file is saved as PATH_DVR_LOG +
        // "Android-UID-42-a.txt". The startup and connect uploads then pick it up from that
        // folder.
        File localFile = new File(Config.PATH_DVR_LOG);

        // The folder must exist before the pool writes into it.
        if (!localFile.exists()) {
            localFile.mkdirs();
        }

        // The id 100000000 marks this download as a DVR log so that the handler's
        // GET_DOWNLOAD_FILE_LEN case routes it apart from OTA downloads. user must be logged in, or
        // getId() throws on null.
        DownloadFilePool.getInstance().addDownloadFile(100000000, url, Config.PATH_DVR_LOG + "Android-UID-" + user.getId() + "-" + name);
    }

    /**
     * 异步上传文件到 OSS
     *
     * @param object       OSS上文件名称,上传后的文件名
     * @param uploadObject 需要上传的文件路径
     */
    public void asyncPutFile(final String object, String uploadObject, final UploadResultCallback callback) {
        // Start time, used only for the cost log in onSuccess.
        long upload_start = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        // 文件名不允许为空
        if (object.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            callback.onFailed("ObjectNull");
            return;
        }

        // 判断文件是否存在
        File file = new File(uploadObject);
        // A missing local file fails through onFailed("FileNotExist") before any OSS call.
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", uploadObject);
            callback.onFailed("FileNotExist");
            return;
        }

        OSSLog.logDebug("create PutObjectRequest ");
        // Uploads into the "dvrlogfile" bucket under the given key, reading from the local path.
        PutObjectRequest put = new PutObjectRequest("dvrlogfile", object, uploadObject);
        // 开启 CRC64 校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // OSS substitutes the ${object} variable in callbackBody with the uploaded key before it
        // calls the callback address.
        if (mCallbackAddress != null) {
            // 传入上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        // The SDK gives current size before total, while UploadResultCallback.onProgress takes
        // total first, so the order is swapped here.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long progress = 100L * currentSize / totalSize;
                callback.onProgress(totalSize, currentSize);
            }
        });
        OSSLog.logDebug(" asyncPutObject ");

        // The completion callbacks run on an SDK worker thread, so UI work is passed to mHandler
        // as messages.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // onSucceed receives the object key, so uploadResultCallback deletes the log that
                // was uploaded.
                callback.onSucceed(object);
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);

                // 7 * 24 * 3600 * 1000 = 604,800,000 ms, about one week, which fits in int; the
                // expiry is now plus one week.
                Date overdue = new Date(new Date().getTime() + 7 * 24 * 3600 * 1000);
                GeneratePresignedUrlRequest presignedUrlRequest = new GeneratePresignedUrlRequest(
                        "dvrlogfile", object, overdue.getTime(), HttpMethod.GET);
                presignedUrlRequest.setExpiration(overdue.getTime());
                String url = "";
                try {
                    // If presigning throws, url stays empty and the result is sent as a failure.
                    url = mOss.presignConstrainedObjectURL(presignedUrlRequest);
                } catch (Exception e) {
                    Log.d("OSSURL", e.getMessage());
                }
                // 去掉签名参数
                if (!TextUtils.isEmpty(url) && url.contains("?")) {
                    // Keeps the part before the first '?', so "a/b?Expires=1&Signature=x" becomes
                    // "a/b"; only this unsigned URL is logged.
                    url = url.split("\\?")[0];
                }

                Message msg = new Message();
                msg.what = WhatCode.DVR_LOG_UPLOAD_RESULT;
                // The result code depends only on whether a URL was made; callback.onSucceed has
                // already run either way.
                if (!TextUtils.isEmpty(url)) {
                    msg.arg1 = VideoOptType.OSSSUCESS.getVal();
                } else {
                    msg.arg1 = VideoOptType.OSSFAILED.getVal();
                }
                mHandler.sendMessage(msg);
                Log.d("OSSURL", url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                // If both exceptions are present, the service exception's text replaces the client
                // exception's.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    info = serviceException.toString();
                }
                // Hands the error text to the caller's callback, then sends a failure message to
                // MyHandler.
                callback.onFailed(info);

                Message msg = new Message();
                msg.what = WhatCode.DVR_LOG_UPLOAD_RESULT;
                msg.arg1 = VideoOptType.OSSFAILED.getVal();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 异步上传图片到 OSS
     *
     * @param object       OSS上文件名称,上传后的文件名
     * @param uploadObject 需要上传的文件路径
     */
    public void asyncPutFileForImage(String object, String uploadObject, final UploadResultCallback callback) {
        // Same upload flow as asyncPutFile, with three differences: the bucket is "devapposs",
        // onSucceed gets the unsigned URL instead of the key, and success sends no handler
        // message.
        long upload_start = System.currentTimeMillis();

        OSSLog.logDebug("upload start");
        // 文件名不允许为空
        if (object.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            callback.onFailed("ObjectNull");
            return;
        }

        // 判断文件是否存在
        File file = new File(uploadObject);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", uploadObject);
            callback.onFailed("FileNotExist");
            return;
        }

        OSSLog.logDebug("create PutObjectRequest ");
        // Image objects go to the "devapposs" bucket; the key comes from uploadFile2OSS.
        PutObjectRequest put = new PutObjectRequest("devapposs", object, uploadObject);
        // 开启 CRC64 校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (mCallbackAddress != null) {
            // 传入上传回调参数
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    put("callbackUrl", mCallbackAddress);
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long progress = 100L * currentSize / totalSize;
                callback.onProgress(totalSize, currentSize);
            }
        });
        OSSLog.logDebug(" asyncPutObject ");

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(Tag, "UploadSuccess");
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);

                Date overdue = new Date(new Date().getTime() + 7 * 24 * 3600 * 1000);
                GeneratePresignedUrlRequest presignedUrlRequest = new GeneratePresignedUrlRequest(
                        "devapposs", object, overdue.getTime(), HttpMethod.GET);
                presignedUrlRequest.setExpiration(overdue.getTime());
                String url = "";
                try {
                    url = mOss.presignConstrainedObjectURL(presignedUrlRequest);
                } catch (Exception e) {
                    Log.d("OSSURL", e.getMessage());
                }
                // 去掉签名参数
                if (!TextUtils.isEmpty(url) && url.contains("?")) {
                    url = url.split("\\?")[0];
                }
                Log.d("OSSURL", url);
                // Sent even when presigning failed, in which case url is "".
                callback.onSucceed(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.d(Tag, "onFailure");
                // 请求异常
                String info = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    info = serviceException.toString();
                }
                callback.onFailed(info);

                // The failure also posts DVR_LOG_UPLOAD_RESULT with the failed code, which
                // MyHandler receives and does not toast.
                Message msg = new Message();
                msg.what = WhatCode.DVR_LOG_UPLOAD_RESULT;
                msg.arg1 = VideoOptType.OSSFAILED.getVal();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Assigned in onCreate only on API level 21 and above; stays null on older versions.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;

    private void registerConnectReceiver() {

        // Reacts to connectivity broadcasts while the service lives; onDestroy unregisters it.
        mConnectReceiver = new BroadcastReceiver() {//内部类形式注册广播
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    netInfo = mConnectivityManager.getActiveNetworkInfo();

                    // Only a CONNECTED active network counts; null, connecting and disconnected
                    // states do nothing.
                    if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        // Each connect points camera commands at the current Wi-Fi gateway
                        // address.
                        CameraCommand.setCameraIp(DeviceTools.getWifiGateWay());
                        // 上传 DVR 日志到 OSS
                        File logPath = new File(Config.PATH_DVR_LOG);
                        if (logPath.exists() && logPath.isDirectory()) {
                            File[] files = logPath.listFiles();
                            if (files != null && files.length > 0) {
                                // Same single-file DVR log upload as onStartCommand, so logs saved
                                // while offline go out once the network is back.
                                asyncPutFile(FileUtil.getOssDvrLogPath() + files[0].getName(), files[0].getAbsolutePath(), uploadResultCallback);
                            }
                        }
                    }
                }
            }
        };

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered in code, not in the manifest, so it receives broadcasts only between onCreate
        // and onDestroy.
        registerReceiver(mConnectReceiver, mFilter);
    }

    // 上传文件到 OSS
    @Subscriber(tag = "TAG_UPLOAD_FILE_TO_OSS")
    public void uploadFile2OSS(String filePath) {
        // Receives a local file path from the TAG_UPLOAD_FILE_TO_OSS event.
        File file = new File(filePath);
        // The key is the image prefix plus the bare file name, so two files with the same name in
        // different folders get the same key.
        asyncPutFileForImage(FileUtil.getOssUploadImgPath() + file.getName(), filePath, uploadFileOSSCallback);
    }

    //用户账号接口退后回调
    @Subscriber(tag = "TAG_USER_ACCOUNT_RELOGIN")
    public void userAccountRelogin(boolean success) {
    }
}
