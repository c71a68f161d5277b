/*
 * Declares an empty class with no declared fields or methods.
 */
package app.callback;

public class ConfigPlaceholderD {
}
