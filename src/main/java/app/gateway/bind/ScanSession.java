package app.gateway.bind;

import java.util.Timer;

/**
 * State of one gateway scan: the sub-device product looked for, the scan status sent with each
 * command, and the poll timer.
 */
public class ScanSession {

    public final String productUuid;
    public final int status;
    /**
     * A null timer or stopped set to true makes queued poll rounds do nothing.
     */
    public Timer timer;
    public boolean stopped;

    public ScanSession(String productUuid, int status) {
        this.productUuid = productUuid;
        this.status = status;
    }
}
