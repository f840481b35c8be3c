/*
 * Checks that NativeBridge.dispatchEvent hands the path, level and error code to the registered
 * callback, with LEVEL_2 printing as 2. The callback is cleared at the end because it is set
 * statically and would otherwise reach later tests.
 */
package com.dradanix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NativeBridgeTest {

    @Test
    public void eventsFromTheNativeSideReachTheCallback() {
        List<String> events = new ArrayList<>();
        NativeBridge.setCallback((path, level, errorCode) -> events.add(path + " " + level + " " + errorCode));
        NativeBridge.dispatchEvent("cache", NativeBridge.LEVEL_2, 0);
        assertEquals(List.of("cache 2 0"), events);
        NativeBridge.setCallback(null);
    }
}
