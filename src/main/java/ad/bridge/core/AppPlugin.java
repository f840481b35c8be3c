package ad.bridge.core;

import android.app.Application;

public abstract class AppPlugin {
    public abstract boolean init(Application application);
}
