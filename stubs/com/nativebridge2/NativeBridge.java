package com.nativebridge2;

/**
 * Stand-in for the native string decoder (com.nativebridge2.NativeBridge), whose library this copy does not hold.
 * Like the hidden-string decoders of app.strings it decodes nothing: each call gives a stable opaque token of its
 * argument ("nativebridge_" and the argument).
 */
public final class NativeBridge {
    public static String decode(String data) {
        return "nativebridge_" + data;
    }
}
