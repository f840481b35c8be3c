package app.lifecycle.bridge;

/** Records how far the application's start has come in the main process (0 attached, 1 created). */
public final class StartStage {
    public static int startStage = -1;

    public static void set(int stage) {
        startStage = stage;
    }
}
