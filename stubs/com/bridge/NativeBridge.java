/*
 * Stand-in for the native bridge whose library (with RemoteConfig's native config method) this copy does not hold:
 * init loads no library.
 */
package com.bridge;

public final class NativeBridge {

    public static void init() {
    }
}
