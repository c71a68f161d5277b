package app.device.connection;

public class ConnectTask implements Runnable {

    public final ConnectionManager service;
    public ConnectTask(ConnectionManager service) {
        this.service = service;
    }
    @Override
    public void run() {
        service.authPending = false;
        service.connect();
    }
}
