/*
 * Keeps a line-based TCP connection to Config.BOX_HOST on Config.BOX_LINE_PORT using three tasks
 * on a supplied pool: a connect loop, a read loop and a looper thread that writes. They share
 * mSocket: the connect loop creates it when it is null or closed, while the read and write paths
 * close it and set it to null on any error, which the connect loop notices within about a second
 * and then reopens. Each received line goes to the caller's handler as Socket_Recv, and link state
 * is reported every cycle as Box_Connected or Box_DisConnect. The single instance comes from
 * getInstance, start launches the tasks, and destory stops them.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.WhatCode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

@Deprecated
public class BoxSocketThread {

    String Tag = getClass().getSimpleName();
    private boolean connect = false;
    private ExecutorService mPool = null;
    private boolean isRunning = false;

    private Socket mSocket = null;

    /**
     * lock1 and lock2 serve only as monitors for the timed waits of the connect and read loops, so
     * that destory can wake those loops at once.
     */
    private Object lock1 = new Object();
    private Object lock2 = new Object();
    private Object lock3 = new Object();

    /**
     * Created by the send task on its own thread; until then it is null and every send call is
     * silently dropped.
     */
    private Handler sendHandler = null;

    private OutputStream outputStream = null;

    private PrintWriter printWriter = null;

    private static BoxSocketThread instance = null;
    private Handler mHandler = null;
    private Runnable mConnectThread = null;
    private Runnable mOutputThread = null;
    private Runnable mSendThread = null;
    /**
     * Both in milliseconds: the connect loop checks the socket every 1000 ms, and the read loop
     * waits 1000 ms between attempts.
     */
    private long intervalConnect = 1000;
    private long intervalOutput = 1000;

    /**
     * The arguments are used only when no instance exists; later calls return the current instance
     * and ignore them until destory clears it.
     */
    public static BoxSocketThread getInstance(ExecutorService pool, Handler handler) {
        if (instance == null) {
            instance = new BoxSocketThread(pool, handler);
        }
        return instance;
    }

    private BoxSocketThread(ExecutorService pool, Handler handler) {
        this.mPool = pool;
        this.mHandler = handler;

        // A null pool is only logged; start then launches nothing.
        if (mPool == null) {
            LogUtil.E(Tag, "pool is null");
        }


        mConnectThread = new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    // A null or closed socket causes a new attempt with an 800 ms connect timeout,
                    // while an open one is reported as Box_Connected again, so the handler gets a
                    // state message about once a second either way.
                    if (mSocket == null || mSocket.isClosed()) {
                        try {
                            mSocket = new Socket();
                            mSocket.setKeepAlive(true);
                            InetSocketAddress address =
                                    new InetSocketAddress(Config.BOX_HOST, Config.BOX_LINE_PORT);

                            if (mSocket != null) {
                                mSocket.connect(address, 800);
                                handler.sendEmptyMessage(WhatCode.Box_Connected);
                            } else {
                                handler.sendEmptyMessage(WhatCode.Box_DisConnect);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(WhatCode.Box_DisConnect);
                        }
                    } else {
                        handler.sendEmptyMessage(WhatCode.Box_Connected);
                    }
                    synchronized (lock1) {
                        try {
                            // A timed wait rather than a sleep, so the notifyAll in destory ends
                            // it early.
                            lock1.wait(intervalConnect);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };

        mOutputThread = new Runnable() {
            InputStream is = null;
            InputStreamReader sr = null;
            BufferedReader br = null;

            @Override
            public void run() {
                while (isRunning) {
                    try {
                        if (!isRunning) {
                            break;
                        }
                        // With no open socket, the loop skips to the wait below and checks again
                        // about a second later.
                        if (mSocket != null && !mSocket.isClosed()) {
                            is = mSocket.getInputStream();
                            sr = new InputStreamReader(is);
                            br = new BufferedReader(sr);
                            while (isRunning && mSocket != null && !mSocket.isClosed()) {
                                // Blocks until a full line arrives and returns it without its line
                                // terminator; null means the peer closed the stream.
                                String result = br.readLine();
                                if (null == result) {
                                    // Thrown so that end of stream goes through the same cleanup
                                    // as a read error.
                                    throw new IOException("end of stream");//当返回值为null时退出读循环
                                }
                                Message msg = new Message();
                                msg.what = WhatCode.Socket_Recv;
                                msg.obj = result;
                                Log.e("android", "发送退出  --   " + result);
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure closes the reader chain and the socket and sets mSocket to
                        // null, which makes the connect loop open a fresh socket on its next
                        // cycle.
                        LogUtil.E(Tag, "mOutputThread=" + e.getMessage());
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (sr != null) {
                            try {
                                sr.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (mSocket != null) {
                            try {
                                mSocket.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        mSocket = null;
                    }
                    if (isRunning) {
                        synchronized (lock2) {
                            try {
                                lock2.wait(intervalOutput);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached only after isRunning is cleared; the streams of the last read attempt
                // are closed here.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (sr != null) {
                    try {
                        sr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        mSendThread = new Runnable() {

            @Override
            public void run() {
                // Pool threads have no looper, so one is prepared here to let sendHandler queue
                // and run messages on this thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                sendHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == WhatCode.Thread_Send) {
                            String send = (String) msg.obj;
                            Log.e(Tag, send);
                            // Text sent while the socket is down is dropped, not kept for later.
                            if (mSocket != null && !mSocket.isClosed()) {
                                OutputStream os = null;
                                try {
                                    Log.e("android", "发送退出  --   " + (String) msg.obj);
                                    os = mSocket.getOutputStream();
                                    // Encoded with the platform's default charset; callers have
                                    // already added CRLF, so each write is one complete line.
                                    os.write(send.getBytes());
                                    os.flush();
                                    Log.e("android", "发送退出   finish  ");
                                } catch (Exception e) {
                                    Log.e("android", "发送异常     " + e.getMessage());
                                    if (os != null) {
                                        try {
                                            os.close();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    // A failed write closes the socket and sets it to null, so the
                                    // connect loop reconnects and the read loop's next read fails
                                    // and cleans up.
                                    if (mSocket != null) {
                                        try {
                                            mSocket.close();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    mSocket = null;
                                }
                            }
                        }
                    }
                };
                // Blocks for as long as this looper runs, so this task keeps its pool thread for
                // that whole time.
                Looper.loop();
            }
        };

    }

    /**
     * Runs once while running; because each task loops, the pool needs at least three threads for
     * all of them to work at the same time.
     */
    public void start() {
        if (mPool != null && !isRunning) {
            isRunning = true;
            mPool.execute(mConnectThread);
            mPool.execute(mOutputThread);
            mPool.execute(mSendThread);
        }
    }

    /**
     * Clears the flag, wakes both waiting loops and closes the socket, which also makes a blocked
     * readLine fail so the read loop can exit.
     */
    public void destory() {
        isRunning = false;
        // The next service gets a thread of its own, with its own pool and handler.
        instance = null;
        synchronized (lock1) {
            lock1.notifyAll();
        }
        synchronized (lock2) {
            lock2.notifyAll();
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }

    public void sendOnline() {
        if (sendHandler != null) {
            Message msg = new Message();
            msg.what = WhatCode.Thread_Send;
            msg.obj = "ONLINE\r\n";
            LogUtil.E(Tag, "-----foreground ");
            sendHandler.sendMessage(msg);
        }
    }

    public void send(String text) {
        if (sendHandler != null) {
            Message msg = new Message();
            msg.what = WhatCode.Thread_Send;
            // The CRLF ending lets the receiver read each message as one line, e.g. "abc" is sent
            // as "abc\r\n".
            msg.obj = text + "\r\n";
            sendHandler.sendMessage(msg);
        }
    }

    public void sendOffline() {
        if (sendHandler != null) {
            Message msg = new Message();
            msg.what = WhatCode.Thread_Send;
            msg.obj = "OFFLINE\r\n";
            LogUtil.E(Tag, "-----background ");
            sendHandler.sendMessage(msg);
        }
    }
}
