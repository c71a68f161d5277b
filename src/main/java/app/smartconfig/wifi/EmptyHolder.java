/*
 * Declares a class with no members of its own.
 */
package app.smartconfig.wifi;

public class EmptyHolder {
}
