package app.device.connection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceService;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.device.identity.MessageBroadcaster;
import app.device.identity.TaskExecutorConfig;

/**
 * The long connection to the device-status push server (Constant.getSocketUrl()). Messages are
 * JSON objects, one per line in UTF-8. After connecting, the listener's auth message is sent;
 * every line read goes to the listener's readMsg on the reading thread. The watchdog, started by
 * heartbeatRunnable, sends heartbeats and resets a connection that failed or went quiet; a lost
 * connection is retried every few seconds until the connection is destroyed.
 */
public class SocketConnection {

    /**
     * What the connection needs from its owner (DeviceService).
     */
    public interface ConnectionListener {

        /**
         * A message of the given code ("heartbeat", "sub_snapshot", ...) about feedId.
         */
        String connectionMsg(String feedId, String code);

        /**
         * The authentication message sent first on every connection.
         */
        String initAuth();

        void readMsg(String message);
    }

    private static final String TAG = "SocketConnection";

    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final long RETRY_DELAY_MS = 5000L;

    public final Context context;
    public final ConnectionListener service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The current socket and its writer; an empty channel before the first connect.
     */
    public Channel connection = new Channel(null, null);
    /**
     * Guards swapping connection and each write, so a send uses one channel's writer throughout
     * and never a half-replaced one.
     */
    private final Object writeLock = new Object();

    public int status = STATUS_CLOSED;
    public boolean connectFailed;
    public boolean authPending;
    public long authSentTime;
    public long lastReceiveTime;
    public long lastActiveTime;
    public long lastHeartbeatTime;
    public long heartbeatInterval = 30000L;
    /**
     * Three heartbeat intervals: 90000 / 30000 = 3 missed beats before a quiet connection counts
     * as lost.
     */
    public long receiveTimeout = 90000L;
    public boolean destroyed;

    public final Runnable connectRunnable = new ConnectTask(this);
    public final Runnable reconnectTask = new ConnectTask(this);
    public final Runnable watchdogTask = new ConnectionWatchdog(this);

    /**
     * Runs the watchdog now (it then repeats every heartbeatInterval); once destroyed, stops it and
     * closes the connection instead.
     */
    public final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any pending watchdog run first, so only the run the watchdog itself schedules
            // stays pending.
            handler.removeCallbacks(watchdogTask);
            if (destroyed) {
                handler.removeCallbacks(retryRunnable);
                // Close is handed to the pool because this runs on the main looper, and close can
                // wait on writeLock while a send holds it.
                TaskExecutorConfig.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
                return;
            }
            watchdogTask.run();
        }
    };

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the delayed retry fires, since destruction may happen during the
            // five-second wait.
            if (!destroyed) {
                TaskExecutorConfig.executor.execute(reconnectTask);
            }
        }
    };

    public SocketConnection(Context context, ConnectionListener service) {
        // Keeps only the application context, so the connection never holds on to an activity.
        this.context = context.getApplicationContext();
        this.service = service;
    }

    /**
     * Opens the connection and authenticates, unless destroyed or already connected. Blocking:
     * runs on the SDK pool (ConnectTask).
     */
    public synchronized void connect() {
        // A socket that is already closed still counts as disconnected, even when status says
        // connected.
        if (destroyed || (status == STATUS_CONNECTED && connection.isOpen())) {
            return;
        }
        // Any earlier socket is closed before a new one is opened.
        close();
        status = STATUS_CONNECTING;
        notifyStatus(status);
        String url = Constant.getSocketUrl();
        try {
            Socket socket = openSocket(url);
            Writer writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            // The new channel is published under writeLock, so send sees either the old channel or
            // the new one, never a mix.
            synchronized (writeLock) {
                connection = new Channel(socket, writer);
            }
            connectFailed = false;
            status = STATUS_CONNECTED;
            // Zero means nothing has been received on this connection yet.
            lastReceiveTime = 0;
            lastHeartbeatTime = 0;
            lastActiveTime = System.currentTimeMillis();
            notifyStatus(status);
            // One reader thread per socket; it ends when that socket closes.
            new Thread(new Reader(socket), "DeviceServiceReader").start();
            sendAuth();
            // The watchdog also covers an auth that is never answered.
            handler.removeCallbacks(heartbeatRunnable);
            handler.postDelayed(heartbeatRunnable, heartbeatInterval);
        } catch (Exception e) {
            JLog.d(TAG, "connect " + url + " failed: " + e);
            connectFailed = true;
            status = STATUS_CLOSED;
            notifyStatus(status);
            scheduleRetry();
        }
    }

    /**
     * Reconnects when on Wi-Fi (the network changed, or a send failed).
     */
    public void reconnect() {
        TaskExecutorConfig.executor.execute(new WifiReconnectTask(this));
    }

    /**
     * Sends the auth message again from the SDK pool (no answer came in time).
     */
    public void resendAuth() {
        TaskExecutorConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                sendAuth();
            }
        });
        // The watchdog checks again one heartbeatInterval later, for example 30 s with the
        // default.
        handler.postDelayed(watchdogTask, heartbeatInterval);
    }

    /**
     * Writes one message line; false when not connected or the write failed.
     */
    public boolean send(String message) {
        synchronized (writeLock) {
            Writer writer = connection.writer;
            // A null writer occurs only before the first connect. A closed socket's writer fails
            // the write instead.
            if (writer == null || message == null) {
                return false;
            }
            try {
                writer.write(message);
                writer.write('\n');
                writer.flush();
                // Only successful writes count as activity.
                lastActiveTime = System.currentTimeMillis();
                return true;
            } catch (IOException e) {
                JLog.d(TAG, "send failed: " + e);
                // Only the status changes here; no broadcast is sent and no retry is scheduled.
                status = STATUS_CLOSED;
                return false;
            }
        }
    }

    /**
     * Tells the app the connection's status as a DeviceService.NETWORK_STATUS broadcast with
     * extra "status" (0 closed, 1 connecting, 2 connected).
     */
    public void notifyStatus(int status) {
        JLog.d(TAG, "status = " + status);
        Intent intent = new Intent(DeviceService.NETWORK_STATUS);
        intent.putExtra("status", status);
        MessageBroadcaster.create(context).send(intent);
    }

    private void sendAuth() {
        String auth = service.initAuth();
        // Set before sending and left true even if the send fails, so an unanswered auth stays
        // visible. The reader clears it on any non-empty line.
        authPending = true;
        authSentTime = System.currentTimeMillis();
        if (!send(auth)) {
            JLog.d(TAG, "auth not sent");
        }
    }

    private void close() {
        synchronized (writeLock) {
            // The closed channel stays current, so isOpen is false and the next connect opens a
            // fresh one.
            connection.close();
        }
        status = STATUS_CLOSED;
    }

    private void scheduleRetry() {
        // At most one retry is pending; each failure replaces the earlier retry rather than adding
        // another.
        handler.removeCallbacks(retryRunnable);
        if (!destroyed) {
            handler.postDelayed(retryRunnable, RETRY_DELAY_MS);
        }
    }

    /**
     * "tcp://host:port" opens a plain socket; "ssl://host:port" a TLS socket trusting only the
     * certificate in the asset server.cer (without it the connection fails).
     */
    private Socket openSocket(String url) throws IOException {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Uri.getPort returns -1 when the URL has no port, so an explicit port is required.
        int port = uri.getPort();
        if (host == null || port <= 0) {
            throw new IOException("bad long-connection address " + url);
        }
        Socket socket;
        if ("ssl".equals(uri.getScheme())) {
            SSLSocketFactory factory = CertSslSocketFactory.createSslSocketFactory(context);
            if (factory == null) {
                throw new IOException("no certificate for " + url);
            }
            socket = factory.createSocket();
        } else if ("tcp".equals(uri.getScheme())) {
            socket = new Socket();
        } else {
            throw new IOException("bad long-connection address " + url);
        }
        // Waits up to 15 s; connect() holds its monitor for that whole time.
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        return socket;
    }

    /**
     * Reads lines until the socket closes; a connection lost while it is still the current one is
     * retried.
     */
    private class Reader implements Runnable {

        private final Socket socket;

        Reader(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped and do not count as received.
                    if (line.isEmpty()) {
                        continue;
                    }
                    lastReceiveTime = System.currentTimeMillis();
                    // Any received line clears the pending auth, not only the auth reply.
                    authPending = false;
                    JLog.d(TAG, "read " + line);
                    service.readMsg(line);
                }
            } catch (Exception e) {
                JLog.d(TAG, "read stopped: " + e);
            }
            // Only the reader of the current socket reports the loss. A socket already replaced,
            // or a destroyed connection, ends quietly.
            if (!destroyed && socket == connection.socket) {
                connectFailed = true;
                status = STATUS_CLOSED;
                notifyStatus(status);
                scheduleRetry();
            }
        }
    }

    /**
     * One opened socket with its writer; closing never throws.
     */
    public static class Channel {

        public final Socket socket;
        public final Writer writer;

        public Channel(Socket socket, Writer writer) {
            this.socket = socket;
            this.writer = writer;
        }

        public boolean isOpen() {
            // False for the empty channel created before the first connect.
            return socket != null && !socket.isClosed();
        }

        public void close() {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
