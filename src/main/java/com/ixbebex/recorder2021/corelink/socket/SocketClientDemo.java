/*
 * Runs a client thread that connects to the box on port 12345 at the address from
 * BoxCommand.getBoxIp, then starts a reader thread and a writer thread that share the socket.
 * Outgoing commands go as JSON strings onto a concurrent queue, which the writer drains every 500
 * ms, writing each as a line. The reader hands each received line to processReceiveMsg for bye,
 * heart_beat and bind_device, and passes other replies that have a cmd, except heart_beat, to the
 * listener. A timer sends heart_beat every 3 seconds and reports the link closed when no
 * heart_beat reply has come for over 12 seconds. Link state changes go through a main-looper
 * Handler that sets isConnected and posts the code on EventBus under SOCKET_CONNECT_STATUS.
 */
package com.ixbebex.recorder2021.corelink.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CMDEntity;
import com.ixbebex.recorder2021.corelink.entity.ResultEntity;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.BoxCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.simple.eventbus.EventBus;

/**
 * An instance serves one connection: releaseRES cancels heartbeatTimer, and a cancelled
 * java.util.Timer cannot schedule again, so reconnecting needs a new instance, as SocketUtil
 * creates.
 */
public class SocketClientDemo extends Thread {
    //主机ip地址
    public static String IP = Config.BOX_HOST;
    /**
     * Set by run and closed by releaseLastSocket; both worker threads read it.
     */
    private Socket mSocket = null;
    private BufferedReader mBufferedReader = null;
    private PrintWriter mPrintWriter = null;
    /**
     * Any thread may add here while only the writer thread polls, so the writer never gets null
     * after its isEmpty check.
     */
    private Queue<String> commandQueue = new ConcurrentLinkedQueue<>();
    private SocketReadThread readThread;
    private SocketWriteThread writeThread;
    private SocketListener mSocketListener;

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addSocketListener(SocketListener mSocketListener) {
        this.mSocketListener = mSocketListener;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The static IP is overwritten on each run, so it keeps the last address used.
            IP = BoxCommand.getBoxIp();
            Log.w("test123", "" + IP);
            // The Socket constructor blocks until connected or throws IOException, so the steps
            // below run only on a live connection.
            mSocket = new Socket(IP, 12345);
            if (mSocket.isConnected() && myHandler != null) {
                myHandler.sendEmptyMessage(HANDLER_CODE_LINK_CONNECTED);
            }
            readThread = new SocketReadThread();
            readThread.start();
            writeThread = new SocketWriteThread();
            writeThread.start();
            // heartbeatTask is null once releaseRES has run, so a release before the connection
            // finishes skips scheduling; otherwise the first tick runs at once.
            if (heartbeatTask != null) {
                heartbeatTimer.schedule(heartbeatTask, 0, 3000);
            }
        } catch (IOException e) {
            e.printStackTrace();
            heartbeatTimer.cancel();
            // If the constructor threw, mSocket is still null, so LINK_ERR is the code sent.
            if (mSocket == null || !mSocket.isConnected()) {
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(HANDLER_CODE_LINK_ERR);
                }
            } else {
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(HANDLER_CODE_LINK_FAIL);
                }
            }
        }
    }

    /**
     * send a command to server
     *
     * @param cmd the command!
     */
    public void sendCommand(String cmd) {
        // Gson output has no line end; the writer's println adds it.
        CMDEntity entity = new CMDEntity();
        entity.setCmd(cmd);
        commandQueue.add(mGson.toJson(entity));
    }

    public void sendJsonCommand(String jsonStr) {
        // The string is queued as given plus CRLF, and the writer's println then adds its own line
        // end after it.
        commandQueue.add(jsonStr + "\r\n");
    }

    public void sendCommand(String cmd, List<String> params) {
        CMDEntity entity = new CMDEntity();
        entity.setCmd(cmd);
        entity.setParams(params);
        commandQueue.add(mGson.toJson(entity));
    }

    /**
     * clean up the socket
     */
    public void releaseLastSocket() {
        try {
            if (null != mSocket) {
                if (!mSocket.isClosed()) {
                    mSocket.close();
                }
            }
            mSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags are set before the socket closes: the writer sees its flag within one 500 ms sleep,
     * while the reader, blocked in readLine, is freed only when the close makes readLine throw.
     */
    public void releaseRES() {
        if (readThread != null) {
            readThread.release();
        }
        if (writeThread != null) {
            writeThread.release();
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        heartbeatTimer.cancel();
        releaseLastSocket();
    }

    /**
     * Any failure, such as malformed JSON, a bind_device result that is not a list, or a list with
     * fewer than two items, is caught below and the line is dropped.
     */
    public void processReceiveMsg(String receiveMsg) {
        try {
            ResultEntity resultEntity = mGson.fromJson(receiveMsg, ResultEntity.class);
            // Gson returns null for empty input.
            if (resultEntity == null) {
                return;
            }
            if ("bye".equals(resultEntity.getCmd())) {
                ToastUtil.toast(R.string.box_release_hint);
                releaseRES();
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(HANDLER_CODE_ACTIVE_DISCONNECT);
                }
            } else if ("heart_beat".equals(resultEntity.getCmd())) {
                // heartbeatTask compares against this time on each tick.
                LAST_HEARTBEAT_TIME = System.currentTimeMillis();
            } else if ("bind_device".equals(resultEntity.getCmd())) {
                List<String> list = (List<String>) resultEntity.getResult();
                Log.w("test123", list.get(0) + " " + list.get(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********  心跳信号 **************/
    private long LAST_HEARTBEAT_TIME = 0;
    Timer heartbeatTimer = new Timer();
    TimerTask heartbeatTask = new TimerTask() {
        @Override
        public void run() {
            if (LAST_HEARTBEAT_TIME == 0) {
                LAST_HEARTBEAT_TIME = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - LAST_HEARTBEAT_TIME > 12000) {
                myHandler.sendEmptyMessage(HANDLER_CODE_LINK_CLOSED);
            }
            // Sent on every tick, including the one that reports the link closed; the handler's
            // releaseRES then cancels this task.
            sendCommand("heart_beat");
        }
    };

    /**
     * 与服务器链接状态
     */
    private boolean isConnected = false;

    private Gson mGson = new Gson();
    public static final int HANDLER_CODE_LINK_CONNECTED = 0;
    public static final int HANDLER_CODE_LINK_FAIL = 1;
    public static final int HANDLER_CODE_LINK_CLOSED = 10;
    public static final int HANDLER_CODE_LINK_ERR = 11;
    public static final int HANDLER_CODE_ACTIVE_DISCONNECT = 12;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread sends,
     * and isConnected is written only here.
     */
    public Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CODE_LINK_CONNECTED:
                    isConnected = true;
                    break;
                case HANDLER_CODE_LINK_ERR:
                    isConnected = false;
                    break;
                case HANDLER_CODE_LINK_FAIL:
                    isConnected = false;
                    break;
                case HANDLER_CODE_ACTIVE_DISCONNECT:
                    isConnected = false;
                    break;
                case HANDLER_CODE_LINK_CLOSED:
                    isConnected = false;
                    // Only this code releases resources here; the bye path has already called
                    // releaseRES before sending ACTIVE_DISCONNECT.
                    releaseRES();
                    break;
            }
            // Posted for every code, connected included, after isConnected is updated.
            EventBus.getDefault().post(msg.what, "SOCKET_CONNECT_STATUS");
        }
    };

    public boolean isConnected() {
        return isConnected;
    }

    public class SocketWriteThread extends Thread {
        private static final String TAG = "SocketWriteThread";

        private volatile boolean mStopThread = false;

        public void release() {
            mStopThread = true;
        }

        @Override
        public void run() {
            if (mSocket != null) {
                try {
                    //true: auto flush, 如果不自动刷新，那么服务器端没收到数据
                    mPrintWriter = new PrintWriter(mSocket.getOutputStream(), true);

                    while (!mStopThread) {
                        // Drains everything queued before sleeping, so commands added during the
                        // sleep wait at most 500 ms.
                        while (!commandQueue.isEmpty()) {
                            String message = commandQueue.poll();
                            Log.w("test123", "server write :" + message);
                            mPrintWriter.println(message);
                            mPrintWriter.flush();
                            if (mSocketListener != null) {
                                mSocketListener.onSendMsg(message);
                            }
                        }

                        // Socket.isClosed turns true only after a close on this side, such as
                        // releaseLastSocket, not when the peer hangs up.
                        if (mSocket != null && mSocket.isClosed()) {
                            if (myHandler != null) {
                                myHandler.sendEmptyMessage(HANDLER_CODE_LINK_CLOSED);
                            }
                        }

                        Thread.sleep(500);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (mPrintWriter != null) {
                        // Closing this writer closes the socket's output stream, which closes the
                        // socket itself and ends the reader's blocked readLine.
                        mPrintWriter.close();
                    }
                }
            }
        }
    }

    public class SocketReadThread extends Thread {
        private static final String TAG = "SocketReadThread";

        private volatile boolean mStopThread = false;

        public void release() {
            mStopThread = true;
        }

        @Override
        public void run() {
            if (mSocket != null) {
                try {

                    mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                    while (!mStopThread) {
                        // Blocks until a full line arrives, so mStopThread is checked only between
                        // lines; null means the peer closed the stream.
                        String msg = mBufferedReader.readLine();
                        if (msg == null) {
                            break;
                        }
                        Log.w("test123", "server read :" + msg);
                        // Control replies are handled first; the line is then parsed again here
                        // only to decide whether the listener sees it.
                        processReceiveMsg(msg);
                        ResultEntity resultEntity = null;
                        try {
                            resultEntity = mGson.fromJson(msg, ResultEntity.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // 心跳信号不对界面显示; nor is a line that is no JSON or has no cmd
                        if (resultEntity != null && resultEntity.getCmd() != null
                                && !"heart_beat".equals(resultEntity.getCmd())) {
                            if (mSocketListener != null) {
                                mSocketListener.onReceiveMsg(msg);
                            }
                        }

                    }

                }  catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (mBufferedReader != null) {
                            // Closing the reader closes the socket's input stream and, with it,
                            // the socket.
                            mBufferedReader.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
