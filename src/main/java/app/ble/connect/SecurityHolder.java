/*
 * Stores a device security level. getSecurity clamps negative values to 0, so -1 gives 0.
 */
package app.ble.connect;

public class SecurityHolder {

    public int security;

    public SecurityHolder() {
        this.security = 0;
    }

    public int getSecurity() {
        return this.security > 0 ? this.security : 0;
    }
}
