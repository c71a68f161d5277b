/*
 * Plays back a recorded video file streamed from a remote source over the network. The control
 * channel (AVAPIs) first returns the file's state and frame size. Once a Surface also exists, a
 * background poller sets up the SamMedia decoder for the matching size and posts message 5, which
 * starts SocketThread. SocketThread reads framed packets from TCP port 9002: audio bodies go
 * straight to the decoder, whose decoded PCM comes back through AudioData into mAudioQueue, and
 * video frames are queued in mRecordQueue with a 16-byte header. Two threads drain the queues into
 * the decoder and the AudioTrack, gated by mStartDecodeThread and parked on the shared lock object
 * while paused; seek and pause are control-channel commands issued from the UI.
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.samntd.camera.device.tool.SamMedia;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.device.entity.VideoInfo;
import com.ixbebex.recorder2021.device.tool.AVAPIs;
import com.ixbebex.recorder2021.device.tool.Logger;
import com.ixbebex.recorder2021.device.tool.ScreenUtil;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements SamMedia.AudioCallBack so that decoded audio handed back by the decoder arrives in
 * AudioData and joins the queue that AudioMediaThread plays.
 */
public class A50VideoPlayerActivity extends FragmentActivity implements SamMedia.AudioCallBack {
    /**
     * TCP port that SocketThread connects to, on the address returned by IOCTL_GET_DeviceIp, to
     * receive the framed media stream.
     */
    private static final int dstPort = 9002;
    private final String TAG = getClass().getSimpleName();

    //控件
    private ImageView mBack;//返回主页
    private SurfaceView mSurfaceView;
    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed; the init poller in onCreate waits
     * until this is non-null before calling initMedia.
     */
    private Surface mSurface;
    private ImageView mPlayBtn;//播放暂停
    private ImageView mWaitImg;//播放时旋转图案
    private LinearLayout mBottomMennu;//底部菜单
    private TextView mTotalTimeTv;//文件时间
    private TextView mCurrentTimeTv;//当前视频时间
    private SeekBar mSeekBar;//滑动条
    private TextView mTvPlayErro;//播放失败的错误提示

    /**
     * Created once by initMedia; SocketThread feeds it raw audio bodies through OnEncodeAudio and
     * VideoMediaThread feeds it video bodies through OnEncodeVideo.
     */
    private SamMedia mSamMedia;//音视频解码
    /**
     * Plays 8000 Hz mono 16-bit PCM, so one second of audio is 8000 × 2 = 16000 bytes.
     */
    private AudioTrack mAudioTrack;
    private AVAPIs mAvapIs;
    private Socket mSocket = null;

    //标志位
    private boolean isFileInfo;
    /**
     * Set in onDestroy so that a SocketThread starting afterwards returns before it opens a
     * connection.
     */
    private boolean mOpendSocket;//为true时不再打开socket
    /**
     * Becomes true once the video thread has run an iteration with decoding enabled;
     * onStopTrackingTouch refuses to seek until then.
     */
    private boolean mIsPlay;//播放状态，是否开始播放
    /**
     * Shared with both media threads, which check it at the top of their loops and block on object
     * while it is true; PlayOnClick toggles it and message 3 clears it.
     */
    private boolean mPause;//是否暂停播放
    /**
     * Together with mVideoWait, this is set by a media thread just before it blocks on object,
     * which lets the seek bar tell a requested pause from threads that have actually parked.
     */
    private boolean mAudioWait;
    private boolean mVideoWait;

    //音视频
    private AudioMediaThread mAudioMediaThread;
    private VideoMediaThread mVideoMediaThread;
    /**
     * Each entry holds a 16-byte little-endian header (8-byte time, 4-byte frame type, 4-byte
     * timestamp) followed by the frame body; SocketThread builds the entries and VideoMediaThread
     * splits them again.
     */
    private ConcurrentLinkedQueue<byte[]> mRecordQueue = null;
    /**
     * Decoded PCM chunks added by AudioData and polled by AudioMediaThread.
     */
    private ConcurrentLinkedQueue<byte[]> mAudioQueue = null;
    /**
     * Decode gate for both media threads: opened by SocketThread once enough frames are buffered
     * or by message 3, and closed by clearBuf or when the video reaches its last second.
     */
    private boolean mStartDecodeThread;
    private SocketThread mSocketThread;
    /**
     * Updated after a successful seek to the seconds left to play, for example a duration of
     * 120000 ms and a seek to 45 give 120 − 45 = 75.
     */
    private int mRemainTime = 6;//剩余可播放的文件时间
    private int SeekDirection = 1;
    /**
     * In milliseconds, parsed from the file name in onCreate; the seek bar maximum is this value
     * divided by 1000.
     */
    private int mVideoDurationTime;//视频总时长
    private int mVideoCurrentTime;//视频当前时间

    private AnimationDrawable animationDrawable;//加载动画
    private Handler mThreadHandler;
    private VideoInfo mInfo;
    private String mPath;
    /**
     * Minimum AudioTrack buffer size for the 8000 Hz mono 16-bit format; the track is created with
     * four times this.
     */
    private int buf_size;

    int f1;
    int f2;
    int frameLen1;
    int frameLen2;
    long time1;
    long time2;
    Object mObject = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The queues and AudioTrack are created before any thread starts, because the poller, the
        // socket reader and the media threads all use them without null checks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_back_play);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取AVAPIs对象
        mAvapIs = AVAPIs.IOCTL_Initialize();
        //初始化对象
        mRecordQueue = new ConcurrentLinkedQueue<>();
        mAudioQueue = new ConcurrentLinkedQueue<>();
        buf_size = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if(mAudioTrack == null)
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, buf_size * 4,
                    AudioTrack.MODE_STREAM);
        // The "path" extra names the remote file: it feeds the duration parser, the stream-info
        // request, seek commands and the short-file check in SocketThread.
        Intent intent = getIntent();
        if (intent != null) {
            mPath = intent.getStringExtra("path");
        }
        //获取视频时间的总时长
        mVideoDurationTime = getVideoTotalTime(mPath);
        //初始化控件
        initView();
        //打开线程去获取视频的宽高
        new Thread(){
            @Override
            public void run() {
                super.run();
                //在该线程间隔50ms 不停询问是否已获取成功,直到成功后才结束
                while (isInitEnd) {
                    SleepThread(50);
                    //判断是否已获取数据，并且取到Surface
                    if(isFileInfo && mSurface != null)
                    {
                        // GetStream maps the reported size to 0, 1 or 2, or to -1; initMedia
                        // returns -1 only when initVideo does, and an unmatched size yields 0,
                        // which this check treats as success.
                        if (initMedia(GetStream(mInfo.VideoWidth, mInfo.VideoHeight)) != -1) {
                            // Message 5 makes the main thread start SocketThread, so the stream is
                            // read only after the decoder exists.
                            mHandler.sendEmptyMessage(5);
                        } else {
                            // Views may only be changed on the main thread, so the error text is
                            // shown through runOnUiThread.
                            runOnUiThread(() -> mTvPlayErro.setVisibility(View.VISIBLE));
                        }
                        isInitEnd = false;
                    }
                }
            }
        }.start();
        // Started after the poller; its reply reaches mHandler as message 0, which stores mInfo
        // and sets isFileInfo only when the state field is "0".
        new VideoInfoThread().start();//获取文件信息;
        //设置音频回调
        SamMedia.setAudioCallBack(this);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //底部菜单
        mBottomMennu = (LinearLayout) findViewById(R.id.bottom_menu);
        // An alpha of 140 out of 255 leaves the menu background about 55% opaque.
        mBottomMennu.getBackground().setAlpha(140);
        //返回按钮
        mBack = (ImageView) this.findViewById(R.id.iv_camera_live_back);
        mBack.setOnClickListener(new BackOnClick());
        //视频界面
        mSurfaceView = (SurfaceView) this.findViewById(R.id.sv_preview);
        // This callback starts the media threads and runs the full teardown when the surface goes
        // away.
        mSurfaceView.getHolder().addCallback(mCallback);
        mSurfaceView.setOnClickListener(new LiveOnClick());
        //设置seekBar的监听器，监听用户的滑动事件
        mSeekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        //设置seekBar的最大值:即视频的最大值
        mSeekBar.setMax(mVideoDurationTime / 1000);
        //播放暂停
        mPlayBtn = (ImageView) this.findViewById(R.id.iv_play);
        mPlayBtn.setOnClickListener(new PlayOnClick());
        //播放时等待缓冲图标
        mWaitImg = (ImageView) this.findViewById(R.id.iv_camera_wait);
        //实时播放的当前时间
        mCurrentTimeTv = (TextView) this.findViewById(R.id.tv_current_time);
        mCurrentTimeTv.setText("00:00");
        //视频总时间
        mTotalTimeTv = (TextView) this.findViewById(R.id.tv_total_time);
        // getVideoTime formats milliseconds as mm:ss, so 95000 shows as "01:35".
        mTotalTimeTv.setText(getVideoTime(mVideoDurationTime));
        //播放失败的错误提示
        mTvPlayErro = (TextView) findViewById(R.id.id_tv_paly_error);
    }

    /**
     * 初始化音视频对象
     */
    private int initMedia(int iStream) {
        // Only the first call creates the decoder; the stream index chooses the decode size passed
        // to initVideo (0 → 1920×1080, 1 → 1280×720, 2 → 848×480), audio is initialized after
        // video, and the initVideo result is returned. If a decoder already exists or no index
        // matches, the method returns 0 without calling initVideo.
        if (mSamMedia == null) {
            mSamMedia = new SamMedia();
            if (iStream == 0) {
                int ui = mSamMedia.initVideo(mSurface, 1920, 1080, null, 0);
                mSamMedia.initAudio();
                return ui;
            } else if (iStream == 1) {
                int ui = mSamMedia.initVideo(mSurface, 1280, 720, null, 1);
                mSamMedia.initAudio();
                return ui;
            } else if (iStream == 2) {
                int ui = mSamMedia.initVideo(mSurface, 848, 480, null, 2);
                mSamMedia.initAudio();
                return ui;
            }
        }
        return 0;
    }

    /**
     * 删除音视频对象
     */
    private void delMedia() {
        // Releases the video decoder and the AudioTrack; neither field is reset to null.
        if (mSamMedia != null)
            mSamMedia.releaseVideo();
        if (mAudioTrack != null) {
            mAudioTrack.release();
        }
    }

    /**
     * 对设备显示的码率和流的信息进行判断
     *
     * @param w 当前宽
     * @param h 当前高
     * @return 当前码率和流所对应的数字
     */
    private int GetStream(String w, String h) {
        // The width and height strings must match exactly, so "1280" and "720" give 1, and any
        // other text, including added spaces, gives -1.
        if (w.equals("1920") && h.equals("1080")) {
            return 0;
        } else if (w.equals("1280") && h.equals("720")) {
            return 1;
        } else if (w.equals("848") && h.equals("480")) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * 开启音视频的线程
     */
    private void startVideoMedia() {
        // The null check makes repeated starts do nothing; the run flag is set before start so the
        // loop does not exit on its first check.
        if (mVideoMediaThread == null) {
            mVideoMediaThread = new VideoMediaThread();
            mVideoMediaThread.startVideoMediaThread();
            mVideoMediaThread.start();
        }
    }

    private void stopVideoMedia() {
        if (mVideoMediaThread != null) {
            // Only clears the loop flag, so the thread ends after its current iteration; a thread
            // blocked in object.wait stays there until notified or interrupted.
            mVideoMediaThread.stopVideoMediaThread();
            mVideoMediaThread = null;
        }
    }

    /**
     * An interrupt cuts short object.wait or Thread.sleep; teardown calls this before
     * stopVideoMedia, so a thread parked for a pause is woken and can then see its cleared flag.
     */
    private void MandatoryStopVideoMedia() {
        if (mVideoMediaThread != null) {
            mVideoMediaThread.interrupt();
        }
    }

    /**
     * Same start pattern as startVideoMedia, for the audio playback thread.
     */
    private void startAudioMedia() {
        if (mAudioMediaThread == null) {
            mAudioMediaThread = new AudioMediaThread();
            mAudioMediaThread.startAudioMediaThread();
            mAudioMediaThread.start();
        }
    }

    private void stopAudioMedia() {
        if (mAudioMediaThread != null) {
            mAudioMediaThread.stopAudioMediaThread();
            mAudioMediaThread = null;
        }
    }

    private void MandatoryStopAudioMedia() {
        if (mAudioMediaThread != null) {
            mAudioMediaThread.interrupt();
        }
    }

    //设置surface监听器
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        // Both threads idle in 33 ms sleeps until mStartDecodeThread is set, so starting them
        // before the stream arrives is harmless.
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            startVideoMedia();//开启视频解码
            startAudioMedia();//开启音频解码
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            // The Surface is captured here, so the init poller sees it only after the first
            // surfaceChanged call.
            mSurface = surfaceHolder.getSurface();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Order matters: interrupts wake parked or sleeping threads first, then the flags end
            // their loops, then the queues are emptied and the decoder is released.
            mSurface = null;
            MandatoryStopSocket();//强制关闭Socket连接线程
            MandatoryStopVideoMedia();//强制中断视频解码线程
            MandatoryStopAudioMedia();//强制中断音频解码线程
            stopSocket();//关闭Socket连接线程
            stopVideoMedia();//关闭视频解码线程
            stopAudioMedia();//关闭音频解码线程
            clearBuf();//清除缓存数据
            delMedia();//删除音视频对象
        }
    };

    //创建Handler接收从其他线程发来的hanblerMessage
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // A Handler built with no arguments in a field initializer is tied to the main looper,
            // so every case here runs on the main thread. Codes: 5 starts the socket, 1 hides the
            // loading animation, 4 reports a file failure, 0 carries the info reply, 2 updates
            // progress, 3 follows a seek reply or end of stream, and 99 follows a socket failure.
            switch (msg.what) {
                case 5://开启Socket连接线程
                {
                    startSocket();
                }
                break;

                case 1://关闭播放缓冲动画
                {
                    stopWaitAnimation();
                }
                break;
                case 4://获取文件失败
                {
                    Toast.makeText(A50VideoPlayerActivity.this, getString(R.string.failed_to_get_file), Toast.LENGTH_SHORT).show();
                }
                break;
                case 0://获取文件的信息
                {
                    VideoInfo info = (VideoInfo) msg.obj;
                    // States "-2", "-3" and "-4" each show a toast, stop the animation and end the
                    // init poller; "0" stores the info for the poller; any other state is ignored
                    // and the poller keeps waiting.
                    if (info.VideoState.equals("-2")) {
                        Toast.makeText(A50VideoPlayerActivity.this, getString(R.string.device_failed_opend_file), Toast.LENGTH_SHORT).show();
                        stopWaitAnimation();
                        isInitEnd = false;
                    } else if (info.VideoState.equals("-3")) {
                        Toast.makeText(A50VideoPlayerActivity.this, getString(R.string.device_failed_file_info), Toast.LENGTH_SHORT).show();
                        stopWaitAnimation();
                        isInitEnd = false;
                    } else if (info.VideoState.equals("-4")) {
                        Toast.makeText(A50VideoPlayerActivity.this, getString(R.string.device_operation_failure), Toast.LENGTH_SHORT).show();
                        stopWaitAnimation();
                        isInitEnd = false;
                    } else if (info.VideoState.equals("0")) {
                        mInfo = info;
                        isFileInfo = true;
                    }
                }
                break;
                case 2://定时发消息 更新进度条和当前时间的显示
                {
                    // arg1 holds seconds, so 75 shows "01:15" and moves the seek bar to 75.
                    int progress = msg.arg1;
                    String timeString = getVideoTime(progress * 1000);
                    mCurrentTimeTv.setText(timeString);
                    mSeekBar.setProgress(progress);
                }
                break;
                case 3://寻段成功返回
                {
                    //清空数据
                    clearBuf();
                    //开启播放
                    mStartDecodeThread = true;

                    if (mPause = true) {
                        mPlayBtn.setBackgroundResource(R.mipmap.hz_dvr_icon_pause);
                        // notifyAll wakes any media thread parked on object, and the pause and
                        // wait flags are reset inside the same lock the threads hold while setting
                        // them.
                        synchronized (object) {
                            object.notifyAll();
                            mPause = false;
                            mAudioWait = false;
                            mVideoWait = false;
                        }
                    }

                }
                break;
                case 99://强制停止Scoket连接之后的一些东西执行
                {
                    // SocketThread posts 99 for any exception whose text lacks "Socket closed";
                    // the stream is dropped and the screen closes.
                    stopSocket();//停止Socket连接
                    delMedia();//删除媒体对象
                    finish();//结束当前activity
                }

            }
        }
    };

    /**
     * 设置拖动条的监听器
     */
    int SeekTemp = 0;
    /**
     * Only the end of a drag matters: a seek is requested once, when the finger lifts.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The drag is ignored while a pause has been requested but neither media thread has
            // parked yet; once a thread has parked, or during normal play, the seek goes ahead.
            if(mPause && !mAudioWait && !mVideoWait)
                return;
            SeekTemp = mSeekBar.getProgress();
            // No seek is sent before the video thread has started decoding.
            if (!mIsPlay) {//当前视频没有播放 不寻段
                return;
            }
            // Buffered frames belong to the old position; clearBuf also closes the decode gate
            // until message 3 reopens it.
            clearBuf();//清除视频和音频缓冲
            //获取用户停止拖拽时seekBar的值
            int progress = seekBar.getProgress();
            int progressTime = progress * 1000;
            String timeString = getVideoTime(progressTime);//String长度为5，标准格式为：00：00
            mCurrentTimeTv.setText(timeString);
            //寻段操作
            new SeekVideoThread(progress).start();
        }
    };

    /**
     * Sends "path:seconds", for example mPath + ":45", up to five times 300 ms apart; reply "8"
     * means the seek succeeded and "9" means it failed. After the fourth attempt with neither
     * reply, message 4 is posted and a fifth attempt is still made.
     */
    private class SeekVideoThread extends Thread {
        private int progress = 0;

        SeekVideoThread(int time) {
            // The constructor runs on the main thread inside onStopTrackingTouch, so it may start
            // the view animation.
            startWaitAnimation();
            progress = time;
        }

        @Override
        public void run() {
            for (int i = 0; i < 5; i++) {
                mAvapIs.avSendIOCtrl(0, mAvapIs.NET_PLAYBACK_SEEK, mPath + ":" + progress, 0);
                SleepThread(300);
                String msg = mAvapIs.avRecvIOCtrl(0, mAvapIs.NET_PLAYBACK_SEEK);
                if (msg != null && msg.equals("8")) {
                    // For example, a duration of 120000 ms and a target of 45 s leave 120 − 45 =
                    // 75 s.
                    mRemainTime = mVideoDurationTime / 1000 - progress;
                    mHandler.sendEmptyMessageAtTime(3, 1000);
                    break;
                } else if ("9".equals(msg)) {
                    mHandler.sendEmptyMessage(4);
                    break;
                }
                //第4次请求失败后提示
                if (i == 3) {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }
    }


    private class VideoInfoThread extends Thread {
        /**
         * Built in onCreate after initView, so mWaitImg already exists when the animation starts.
         */
        private VideoInfoThread() {
            startWaitAnimation();
        }

        @Override
        public void run() {
            // The request is sent once, and the reply is then polled at most twice, 1.5 s apart. A
            // reply such as "0,1280,720" splits into state "0", width "1280" and height "720",
            // which GetStream maps to 1; replies without exactly three comma-separated fields are
            // skipped, and after two polls the thread ends with nothing posted.
            mAvapIs.avSendIOCtrl(0, mAvapIs.NET_GET_VIDEO_STREAM, mPath, 0);//获取视频的宽高
            for (int i = 0; i < 2; i++) {
                SleepThread(1500);
                String msg = mAvapIs.avRecvIOCtrl(0, mAvapIs.NET_GET_VIDEO_STREAM);
                if (msg != null) {
                    if (msg.contains(",")) {
                        String[] strs = msg.split(",");
                        if (strs.length == 3) {
                            VideoInfo info = new VideoInfo();
                            info.VideoState = strs[0];
                            info.VideoWidth = strs[1];
                            info.VideoHeight = strs[2];
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = info;
                            mHandler.sendMessage(message);
                            return;
                        }
                    }
                    if (i >= 2)
                        mHandler.sendEmptyMessage(2);
                    else
                        SleepThread(500);
                }
            }
        }
    }

    /**
     * Connects, sends an 8-byte request (four ASCII letters then four zero bytes), then repeatedly
     * reads a 32-byte header and its body. In the header, a little-endian int at offset 4 is the
     * body length, an int at 12 is the timestamp, byte 25 is the frame type, and 8 bytes at 16
     * form a little-endian long time.
     */
    private class SocketThread extends Thread {
        private SocketThread() {
            startWaitAnimation();
        }

        private boolean isRuning;

        void startSocketThread() {
            isRuning = true;
        }

        void stopSocketThread() {
            isRuning = false;
        }

        @Override
        public void run() {
            try {
                // mOpendSocket is set in onDestroy, so a thread started late returns here without
                // connecting.
                if (mOpendSocket) {
                    return;
                }
                if (mSocket == null) {
                    // The socket is stored in the shared field so that onKeyDown and onDestroy can
                    // close it; closing makes a blocked read throw, and the catch below treats
                    // "Socket closed" as a quiet exit.
                    mSocket = new Socket(mAvapIs.IOCTL_GET_DeviceIp(), A50VideoPlayerActivity.dstPort);
                    OutputStream out = mSocket.getOutputStream();
                    out.write('S');
                    out.write('Z');
                    out.write('B');
                    out.write('Z');
                    out.write(0x00);
                    out.write(0x00);
                    out.write(0x00);
                    out.write(0x00);
                    out.flush();
                    DataInputStream inputStream = new DataInputStream(mSocket.getInputStream());
                    byte[] head = new byte[32];
                    byte[] time = new byte[8];
                    int headOffset = 0, bodyOffset = 0, len = 0, bodyLen = 0, frameType = 0, timestamp = 0;
                    while (true) {
                        // A read may return fewer bytes than asked for, so headOffset accumulates
                        // until the full 32 bytes have arrived.
                        len = inputStream.read(head, headOffset, 32 - headOffset);
                        if (len == -1) {
                            // End of stream posts message 3, the same code a seek reply uses,
                            // which empties the queues and reopens the decode gate.
                            mHandler.sendEmptyMessage(3);
                            Logger.e(TAG, " head input stream is return -1");
                            return;
                        }
                        headOffset += len;
                        if (headOffset == 32)
                            headOffset = 0;
                        else if (isRuning)
                            continue;
                        bodyLen = ByteToInt(head, 4);
                        timestamp = ByteToInt(head, 12);
                        frameType = (head[25] & 0xFF);
                        //将数组中索引16-23位的数放入time数组中，总共8位
                        System.arraycopy(head, 16, time, 0, 8);
                        long tiem = bytes2Long(time);
                        // The body is sized from the header, so each frame allocates exactly its
                        // length.
                        byte[] body = new byte[bodyLen];
                        while (true) {
                            // The same partial-read accumulation as for the header, using
                            // bodyOffset.
                            len = inputStream.read(body, bodyOffset, bodyLen - bodyOffset);
                            if (len == -1)
                                return;
                            bodyOffset += len;
                            if (bodyOffset == bodyLen) {
                                bodyOffset = 0;
                                //帧头  head
                                byte[] timeBuff = getBytesLong(tiem);
                                byte[] frameTypeBuff = getBytesInt(frameType);
                                byte[] timestampBuff = getBytesInt(timestamp);
                                byte[] timeFrameType = byteMerger(timeBuff, frameTypeBuff);
                                byte[] headBuff = byteMerger(timeFrameType, timestampBuff);
                                //帧数据
                                byte[] headBody = byteMerger(headBuff, body);

                                //长度为1或帧类型为0的是空包
                                if (bodyLen != 1 && frameType != 0x00) {
                                    //当前数据帧为音频
                                    if (frameType == 0x07) {
                                        mSamMedia.OnEncodeAudio(body);
                                    } else {
                                        mRecordQueue.add(headBody);
                                    }
                                    // For files under 6 s the gate opens at the first non-empty
                                    // packet; otherwise it opens once 60 video entries are queued,
                                    // and audio frames do not count because they never enter
                                    // mRecordQueue.
                                    if (!mStartDecodeThread) {//缓存60帧后才开始解码
                                        //开始播放前判断能否播放的完整视频剩余时间
                                        if ((getVideoTotalTime(mPath) / 1000) < 6) {
                                            //视频总时长不足6秒时直接开始解码
                                            if (mVideoDurationTime < 6) {
                                                mRemainTime = 0;
                                            }
                                            mStartDecodeThread = true;
                                        } else {
                                            if (mRecordQueue.size() >= 60) {
                                                mStartDecodeThread = true;
                                            }
                                        }
                                    }
                                }
                            } else if (isRuning)
                                continue;
                            // After each complete frame the thread returns if stopSocket has
                            // cleared the flag; otherwise the break goes back to read the next
                            // header.
                            if (!isRuning) {
                                return;
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Closing the socket from onKeyDown or onDestroy gives a "Socket closed" exception
                // that ends the thread quietly; any other failure posts 99, which closes the
                // screen.
                Log.e(TAG, "DevUser###:" + e.toString());
                if (e.toString().indexOf("Socket closed") == -1) {
                    mHandler.sendEmptyMessage(99);
                }
            }
        }
    }

    /**
     * Little-endian: 0x01020304 becomes 04 03 02 01, the layout ByteToInt reads back.
     */
    private byte[] getBytesInt(int s) {
        byte[] buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            int offset = i * 8;
            buf[i] = (byte) ((s >> offset) & 0xff);
        }
        return buf;
    }

    /**
     * Little-endian counterpart for longs, matching bytes2Long.
     */
    private byte[] getBytesLong(long s) {
        byte[] buf = new byte[8];
        for (int i = 0; i < buf.length; i++) {
            long offset = i * 8;
            buf[i] = (byte) ((s >> offset) & 0xff);
        }
        return buf;
    }

    private void startSocket() {
        if (mSocketThread == null) {
            mSocketThread = new SocketThread();
            mSocketThread.startSocketThread();
            mSocketThread.start();
        }
    }

    private void stopSocket() {
        if (mSocketThread != null) {
            mSocketThread.stopSocketThread();
            mSocketThread = null;
        }
    }

    private void MandatoryStopSocket() {
        if (mSocketThread != null) {
            mSocketThread.interrupt();
        }
    }

    /**
     * Runs only while no animation is active, so the several thread constructors that call it
     * start the animation once; every caller runs on the main thread.
     */
    private void startWaitAnimation() {
        if (animationDrawable == null) {
            mWaitImg.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) mWaitImg.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * Resetting the field lets a later startWaitAnimation, for example from a seek, show the
     * animation again.
     */
    private void stopWaitAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            mWaitImg.setVisibility(View.GONE);
            animationDrawable = null;
        }
    }

    /**
     * 将字节转成long类型
     * ps:低位在低序位上
     */
    public long bytes2Long(byte[] b) {
        // Walks from b[7] down to b[0], shifting left 8 each time, so b[0] ends up in the lowest
        // byte; only the first eight bytes are read.
        long tiem = 0;
        for (int i = 8; i > 0; i--) {
            tiem <<= 8;
            tiem |= (b[i - 1] & 0xFF);
        }
        return tiem;
    }

    /**
     * 将4个字节转成int类型
     * 低位在低序位上
     */
    private int ByteToInt(byte[] b, int off) {
        // Each byte is masked after shifting so that the sign of a negative byte does not spread
        // into higher bits; E8 03 00 00 at off gives 1000.
        int rst = b[off + 3] << 24 & 0xff000000 | b[off + 2] << 16 & 0xff0000 |
                b[off + 1] << 8 & 0xff00 | b[off] & 0xff;
        return rst;
    }

    /**
     * 将两个字节块合并成一个
     */
    public byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // The result is a new array holding bt1 followed by bt2.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    //模拟线程休眠
    private void SleepThread(long Times) {
        // The InterruptedException is caught here, so an interrupt only shortens the current sleep
        // and the calling loop decides from its own flag whether to go on.
        try {
            Thread.sleep(Times);//毫秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //清空数据
    private void clearBuf() {
        // Also closes the decode gate, so both media threads fall back to 33 ms idle sleeps until
        // it reopens.
        if (mAudioQueue != null)
            mAudioQueue.clear();
        if (mRecordQueue != null)
            mRecordQueue.clear();
        mStartDecodeThread = false;
    }

    /**
     * Each iteration parks on object while paused, otherwise polls one PCM chunk when the gate is
     * open, sleeps 8 ms and writes it to the streaming AudioTrack.
     */
    private class AudioMediaThread extends Thread {
        private boolean isRuning;

        void startAudioMediaThread() {
            isRuning = true;
        }

        void stopAudioMediaThread() {
            isRuning = false;
        }

        @Override
        public void run() {
            // play must precede the writes for them to be heard.
            if(mAudioTrack != null)
                mAudioTrack.play();
            while (isRuning) {
                if (mPause) {
                    synchronized (object) {
                        mAudioWait = true;
                        try {
                            object.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (mStartDecodeThread) {
                    int count = mAudioQueue.size();
                    byte[] audio = mAudioQueue.poll();
                    if (audio != null && mAudioTrack != null){
                        SleepThread(8);
                        mAudioTrack.write(audio, 0, audio.length);
                    }
                } else {
                    SleepThread(33);
                }
            }
            Logger.e(TAG, "AudioMediaThread   over");
        }
    }

    int countFrame = 0;

    /**
     * Each iteration splits one queued entry into header and body, passes the body to the decoder,
     * derives progress from the header time and sleeps 32 ms, which caps decoding near 30 frames a
     * second.
     */
    private class VideoMediaThread extends Thread {
        private boolean isRuning;

        void startVideoMediaThread() {
            isRuning = true;
        }

        void stopVideoMediaThread() {
            isRuning = false;
        }

        @Override
        public void run() {
            byte[] timeTemp = new byte[8];
            byte[] frameTypeBuff = new byte[4];
            byte[] timestampBuff = new byte[4];

            long now_time = 0;
            while (isRuning) {
                if (mPause) {
                    synchronized (object) {
                        mVideoWait = true;
                        try {
                            object.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (mStartDecodeThread && (mSamMedia != null)) {
                    int recordCount = mRecordQueue.size();
                    int mRemain = mRemainTime;
                    long start = System.currentTimeMillis();
                    byte[] headBuff = mRecordQueue.poll();
                    if (headBuff != null && mSamMedia != null) {

                        System.arraycopy(headBuff, 0, timeTemp, 0, timeTemp.length);
                        System.arraycopy(headBuff, 8, frameTypeBuff, 0, frameTypeBuff.length);
                        System.arraycopy(headBuff, 12, timestampBuff, 0, timestampBuff.length);
                        long stm = bytes2Long(timeTemp);
                        int frameType = ByteToInt(frameTypeBuff, 0);
                        int timestamp = ByteToInt(timestampBuff, 0);
                        // The body is the entry minus its 16-byte header.
                        byte[] bodyBuff = new byte[headBuff.length - 16];

                        System.arraycopy(headBuff, 16, bodyBuff, 0, bodyBuff.length);
                        mSamMedia.OnEncodeVideo(bodyBuff, bodyBuff.length);
                        // Posted for every decoded frame; after the first, stopWaitAnimation does
                        // nothing because the animation is already stopped.
                        mHandler.sendEmptyMessage(1);
                        // now_time holds the last reported time, treated as milliseconds. A move
                        // back (after a seek) resets it without posting; a move into a later
                        // second posts it, for example now_time 44900 and stm 45030 give 45 > 44,
                        // so progress 45 is sent.
                        if (now_time == 0) {
                            now_time = stm;
                        }
                        long now_s = (now_time / 1000);
                        long s = stm / 1000;

                        if (now_s > s) {
                            now_time = stm;
                        }
                        if ((now_time / 1000) < s) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.arg1 = (int) s;
                            mHandler.sendMessage(message);
                            now_time = stm;
                        }
                        // When the frame's second equals the duration's, for example 95 for 95000
                        // ms, the gate closes and decoding stops.
                        if (s == mVideoDurationTime / 1000) {
                            mStartDecodeThread = false;
                            continue;
                        } else {
                            long end = System.currentTimeMillis();
                            SleepThread(32);
                        }

                    }
                    // Set after any iteration with the gate open, which makes seeking possible.
                    mIsPlay = true;
                } else {
                    SleepThread(33);
                    continue;
                }
            }
        }
    }

    //获取文件的总时长
    private int getVideoTotalTime(String path) {
        // Takes the name after the last "/", keeps the text from just after the first underscore
        // found at index 1 or later up to the first ".", and splits it at "_" into a start part
        // and an end part. In each part the two characters at 10 and 11 are minutes and those from
        // 12 on are seconds; hours are not read.
        int fileTime = 0;
        //剪切取出视频的时间
        //截选  视频名字中第一个下划线之后的部分，以_分隔起止时间，每段末四位为分钟和秒
        String name = path.substring(path.lastIndexOf("/") + 1, path.length());
        name = name.substring(name.indexOf(95, 1) + 1, name.indexOf("."));
        String array[] = name.split("_");//以_ 为分隔符接触原始字符串
        //起始时间
        int minStart = Integer.parseInt(array[0].substring(10, array[0].length() - 2));//开始时间分钟
        int secondStart = Integer.parseInt(array[0].substring(12, array[0].length()));//开始时间秒
        //结束时间
        int minEnd = Integer.parseInt(array[1].substring(10, array[1].length() - 2));//结束时间分钟
        int secondEnd = Integer.parseInt(array[1].substring(12, array[1].length()));//结束时间秒

        // Example: start 30:45 and end 32:10; 10 < 45 gives 31 min 70 s, so (31 − 30) × 60 + (70 −
        // 45) = 85 s, returned as 85000.
        if (secondEnd < secondStart) {//结束时间秒比起始时间秒小，结束时间分钟-1
            minEnd -= 1;
            secondEnd += 60;
        }
        // Handles a wrap past the hour: start 58:30 and end 01:10 become 00:70 and then 60:70,
        // giving 2 × 60 + 40 = 160 s.
        if (minEnd < minStart) {//结束时间分钟比起始时间分钟小，结束时间分钟+60
            minEnd += 60;
        }

        //即文件的总时长，包含秒
        fileTime = ((minEnd - minStart) * 60) + (secondEnd - secondStart);

        //转换成毫秒
        fileTime = fileTime * 1000;
        return fileTime;
    }

    //获取视频的时长格式化的时间串
    private String getVideoTime(long time) {
        // mm shows minutes within the hour, so 3725000 ms formats as "02:05".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // A duration, not a clock time: formatted in UTC so the zone's offset adds no minutes.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen ends playback: the init poller stops, mPause makes the media threads park
     * at their next check, the close command is sent and its reply read on the main thread, and
     * finish leads to onDestroy and its teardown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isInitEnd = false;
        mPause = true;

        //发送文件关闭命令
        mAvapIs.avSendIOCtrl(0, mAvapIs.NET_PLAYBACK_FILE_CLOSE, "", 0);
        mAvapIs.avRecvIOCtrl(0, mAvapIs.NET_PLAYBACK_FILE_CLOSE);
        finish();
    }

    //返回主页
    private class BackOnClick implements View.OnClickListener {
        /**
         * finish runs the same teardown as the back key, through onPause and onDestroy.
         */
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private boolean isAlive() {
        // True only for a non-null socket that is open and connected, with neither input nor
        // output shut down.
        return mSocket != null
                ? !mSocket.equals(null)
                && !mSocket.isClosed()
                && mSocket.isConnected()
                && !mSocket.isInputShutdown()
                && !mSocket.isOutputShutdown() : false;
    }

    private class LiveOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tapping the video toggles the bottom menu and passes ScreenUtil.isStateShow the
            // opposite flag.
            if (mBottomMennu.getVisibility() == View.VISIBLE) {
                mBottomMennu.setVisibility(View.GONE);
                ScreenUtil.isStateShow(A50VideoPlayerActivity.this, true);

            } else {
                mBottomMennu.setVisibility(View.VISIBLE);
                ScreenUtil.isStateShow(A50VideoPlayerActivity.this, false);
            }
        }
    }

    private class PlayOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The pause is applied locally first; on resume notifyAll wakes parked media threads.
            // The same NET_PLAYBACK_PAUSE command is sent for pause and resume, on a background
            // thread that reads the reply after 300 ms.
            mPause = !mPause;
            if (mPause) {
                mPlayBtn.setBackgroundResource(R.mipmap.hz_dvr_icon_play);
            } else {
                mPlayBtn.setBackgroundResource(R.mipmap.hz_dvr_icon_pause);
                synchronized (object) {
                    object.notifyAll();
                }
            }
            new Thread() {
                @Override
                public void run() {
                    mAvapIs.avSendIOCtrl(0, mAvapIs.NET_PLAYBACK_PAUSE, "", 0);
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mAvapIs.avRecvIOCtrl(0, mAvapIs.NET_PLAYBACK_PAUSE);
                }
            }.start();

        }
    }

    /**
     * Loop flag of the init poller: cleared after its one init attempt, on a failure state in
     * message 0, and in onPause.
     */
    private boolean isInitEnd = true;


    @Override
    public void AudioData(final byte[] vector) {
        if (vector != null) {//解码后的音频数据
            mAudioQueue.add(vector);
        }

    }
    /**
     * Monitor for pausing: both media threads wait on it, and PlayOnClick and message 3 call
     * notifyAll under it.
     */
    final Object object = new Object();
    File outputFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/outputBuffLog.h264");
    BufferedOutputStream stream= null;
    File inputFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/inputBuffLog.h264");
    BufferedOutputStream stream1= null;
    /**
     * Opens the file in append mode, creating it if absent, writes b and flushes; each call stores
     * a new stream in the stream field.
     */
    public void getFileFromBytes(byte[] b, File  file){ //byte 数组到文件
        try {
            FileOutputStream fileOutputStream= new  FileOutputStream(file,true);
            stream = new BufferedOutputStream(fileOutputStream);
            stream.write(b);;
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends b to inputFile through a buffer of buffSize bytes and flushes at once.
     */
    public void getFileFromBytes1(byte[] b, File  file,int buffSize){ //byte 数组到文件
        try {
            FileOutputStream fileOutputStream1= new  FileOutputStream(inputFile,true);
            stream1= new BufferedOutputStream(fileOutputStream1,buffSize);
            stream1.write(b);
            stream1.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shutting down and closing the socket makes a read blocked in SocketThread fail, and its
        // catch posts 99 only when the message lacks "Socket closed".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSocket != null) {
                try {
                    mSocket.shutdownInput();
                    mSocket.shutdownOutput();
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {//Activity要销毁 关闭音视频播放
        // Pending messages are removed first so that a queued 5 or 99 cannot run after
        // destruction, and mOpendSocket stops a socket thread that has not yet connected.
        super.onDestroy();
        SamMedia.setAudioCallBack(null);
        mHandler.removeCallbacksAndMessages(null);
        mOpendSocket = true;
        // Same order as surfaceDestroyed: interrupts, then loop flags, then buffers and decoder.
        MandatoryStopSocket();//强制关闭Socket连接线程
        MandatoryStopVideoMedia();//强制中断视频解码线程
        MandatoryStopAudioMedia();//强制中断音频解码线程
        stopSocket();//关闭Socket连接线程
        stopVideoMedia();//关闭视频解码线程
        stopAudioMedia();//关闭音频解码线程
        clearBuf();//清除缓存数据
        delMedia();//删除音视频对象
        // Closing the socket unblocks SocketThread's read; exceptions are ignored because the
        // activity is already ending.
        try {
            if(mSocket != null) {
                mSocket.shutdownInput();
                mSocket.shutdownOutput();
                mSocket.close();
            }
        }catch (Exception e) {

        }
    }
}
