package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The init agent of a channel adapter: connects the ad network; loads wait until it is connected. */
public abstract class AdInitAgent {
    public boolean connected;

    /** Hears the end of the network's start. */
    public interface Listener {
    }

    public abstract void dispatch(AdConfig request, Listener listener);
}
