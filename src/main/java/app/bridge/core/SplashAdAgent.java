package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The splash ad agent: load (prepare), close (execute), show (chain), and the splash the game opens (register). */
public abstract class SplashAdAgent implements AdAgent {
    /** The adapter's init agent, set before a splash is opened. */
    public AdInitAgent dispatcher;

    public abstract void prepare(AdConfig info);

    public abstract void execute();

    public abstract void chain(AdConfig info, AdConfig.Listener listener);

    public abstract void register(String appId, String unitId, String orientation, String bizParam);
}
