/*
 * Extracts still frames from a video and shrinks them to 400x300 bitmaps for a view.
 * asyncVideoFrame opens the file in its own MediaMetadataRetriever inside an AsyncTask run on a
 * two-thread pool. It stores the bitmap on the given entity and hands the entity to the view on
 * the main thread. A second path is a worker thread that takes entities from framelist under
 * objLock, waits while the list is empty, and posts each finished entity to mhandler; onDestory
 * stops that loop.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.VideoFrameConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VideoFrameEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoFramePresenter implements VideoFrameConstract.IPresenter {
    String Tag = getClass().getSimpleName();

    private VideoFrameConstract.IView mView = null;

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that constructs the presenter.
     */
    private Handler mhandler = null;
    private Handler mhandler2 = null;
    private Thread mThread = null;
    private boolean isRunning = true;
    /**
     * Guards framelist and isRunning, and is the monitor the worker waits on and onDestory
     * notifies.
     */
    private Object objLock = new Object();
    private ArrayList<VideoFrameEntity> framelist = null;
    private WeakReference<VideoFrameConstract.IView> weakView=null;
    private MediaMetadataRetriever mRetriever=null;
    /**
     * Two threads, so at most two asyncVideoFrame extractions run at once and later ones queue.
     */
    private ExecutorService mThreadPool=null;

    public VideoFramePresenter(VideoFrameConstract.IView iview) {
        this.mView = iview;
        weakView=new WeakReference<>(iview);
        mRetriever=new MediaMetadataRetriever();
        framelist=new ArrayList<>();
        mThreadPool= Executors.newFixedThreadPool(2);
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WhatCode.Video_Frame_Img) {
                    VideoFrameEntity mentity = (VideoFrameEntity) msg.obj;
                    VideoFrameConstract.IView myView=weakView.get();
                    if(myView!=null)
                    {
                        mView.showFrame(mentity);
                    }
                }
            }
        };


        mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                while (isRunning) {
                    VideoFrameEntity mFrameEntity = null;
                    synchronized (objLock) {
                        int nSize = framelist.size();
                        // With nothing queued, the worker blocks here and releases objLock; after
                        // it wakes, mFrameEntity is still null, so the loop re-tests isRunning
                        // before taking work.
                        if (nSize == 0) {
                            try {
                                objLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mFrameEntity = framelist.remove(0);
                        }
                    }

                    if(mFrameEntity==null)
                    {
                        continue;
                    }
                    Bitmap bitmap=null;
                    //解析
                    try {
                        // getFrameAtTime takes microseconds, so a time of 5 becomes 5 * 1,000,000
                        // + 1 = 5,000,001; OPTION_CLOSEST_SYNC returns the nearest sync frame,
                        // which may lie before or after that point.
                        bitmap = mRetriever.getFrameAtTime((mFrameEntity.getTime()) * 1000L * 1000 + 1,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (Exception e) {
                        LogUtil.E(Tag, e.getMessage());
                    }

                    //压缩
                    try {
                        // Scales to a fixed 400x300 without keeping the aspect ratio; if
                        // extraction failed, the bitmap is null, the call throws, and the catch
                        // leaves the bitmap null.
                        bitmap=Bitmap.createScaledBitmap(bitmap,400,300,false);
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }

                    // Frames with no bitmap are dropped without notifying the view.
                    if (bitmap != null) {
                        mFrameEntity.setBitmap(bitmap);
                        Message msg = new Message();
                        msg.what = WhatCode.Video_Frame_Img;
                        msg.obj = mFrameEntity;
                        mhandler.sendMessage(msg);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        if(mThread!=null&&mThread.isAlive())
        {
            // Clearing the flag and notifying under the same lock wakes a worker blocked in wait,
            // so it sees isRunning false and leaves the loop.
            synchronized (objLock)
            {
                isRunning=false;
                objLock.notifyAll();
            }
        }
    }

    @Override
    public void onError(int nErrorCode) {

    }


    //异步获取视频帧
    @Override
    public void asyncVideoFrame(Context context, String strPath, VideoFrameEntity mentity) {
        new AsyncTask<VideoFrameEntity, Void, VideoFrameEntity>() {

            @Override
            protected VideoFrameEntity doInBackground(VideoFrameEntity... mentity) {
                VideoFrameEntity mEntity = mentity[0];
                // Each task opens its own retriever and releases it afterwards, so the two pool
                // threads never share one.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    retriever.setDataSource(new File(strPath).getAbsolutePath());
                    LogUtil.E(Tag, "time=" + mEntity.getTime());
                    // No +1 here: a time of 5 asks for 5,000,000 microseconds.
                    bitmap = retriever.getFrameAtTime((mEntity.getTime()) * 1000L * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (Exception e) {
                    LogUtil.E(Tag, e.getMessage());
                }

                try {
                    bitmap=Bitmap.createScaledBitmap(bitmap,400,300,false);
                }catch (Throwable e)
                {
                    e.printStackTrace();
                }

                try {
                    // A failing release surfaces as a RuntimeException thrown out of
                    // doInBackground.
                    retriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                // The entity comes back even when extraction or scaling failed, so the view can
                // receive a null bitmap.
                mEntity.setBitmap(bitmap);
                return mEntity;
            }

            @Override
            protected void onPostExecute(VideoFrameEntity videoFrameEntity) {
                super.onPostExecute(videoFrameEntity);
                // Runs on the main thread; the weak reference lets a view that has been collected
                // be skipped.
                VideoFrameConstract.IView myView=weakView.get();
                if(myView!=null)
                {
                    myView.showFrame(videoFrameEntity);
                }
                cancel(true);
            }
        }.executeOnExecutor(mThreadPool,mentity);
    }

}
