/*
 * Single-method callback that hands one text message to its listener.
 */
package app.stats;

public interface MessageCallback {
    void onMessage(String message);
}
