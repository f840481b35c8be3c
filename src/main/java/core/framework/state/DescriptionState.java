package core.framework.state;

/**
 * Whether the page viewer (com.garralia.WebBrowserActivity) has its page's description showing: set from the page's
 * script and cleared when the viewer is left without it.
 */
public class DescriptionState {

    private static final DescriptionState INSTANCE = new DescriptionState();

    public boolean active;

    public static DescriptionState getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
