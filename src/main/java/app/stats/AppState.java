package app.stats;

import sdk.app.engine.tracking.model.Channel;

import java.util.concurrent.CopyOnWriteArrayList;

/** The conversion rules in force: whether they run, and their channels. */
public class AppState {
    public static AppState instance;
    public boolean enabled = false;
    public CopyOnWriteArrayList<Channel> channels = new CopyOnWriteArrayList<>();

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
