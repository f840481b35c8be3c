/*
 * Stand-in for the game engine's event bridge (com.bridge.GameBridge), part of the game host this copy does not hold:
 * it keeps the last event sent to the game.
 */
package com.bridge;

public final class GameBridge {
    public static int lastEvent;
    public static int lastValue;

    public static void sendEvent(int event, int value) {
        lastEvent = event;
        lastValue = value;
    }
}
