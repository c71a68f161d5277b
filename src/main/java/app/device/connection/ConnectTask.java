/*
 * Clears the pending-authentication flag and then starts a new connection on the given
 * SocketConnection.
 */
package app.device.connection;

public class ConnectTask implements Runnable {

    public final SocketConnection service;
    public ConnectTask(SocketConnection service) {
        this.service = service;
    }
    @Override
    public void run() {
        service.authPending = false;
        service.connect();
    }
}
