package core.framework.state;

/**
 * Whether the page viewer (com.garralia.WebBrowserActivity) has its page's description showing: set from the page's
 * script and cleared when the viewer is left without it.
 */
public class ServerClock {

    private static final ServerClock INSTANCE = new ServerClock();

    public boolean active;

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
