/*
 * Stand-in for the JD device link library (com.jd.smart.jdlink): its work is done by a native
 * library that cannot load on this JVM host. The configuration object a CallbackHandler is made
 * for; the app reads nothing from it.
 */
package com.jd.smart.jdlink;

public class JDConfig {
}
