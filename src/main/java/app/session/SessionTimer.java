package app.session;

/** When the SDK last marked the player active (ms); 0 until then. */
public class SessionTimer {
    public static SessionTimer instance;
    public long startTime = 0L;

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }
}
