/*
 * Receives the result of a consent request, accepted or rejected.
 */
package app.privacy;

public interface ConsentCallback {

    void onAccepted();

    void onRejected();

}
