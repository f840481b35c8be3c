/*
 * Holds a Context together with the NetConfig settings it was built with.
 */
package app.net.holder;

import android.content.Context;

import app.net.core.base.NetConfig;

public class NetManager {
    public final Context context;
    public final NetConfig config;

    public NetManager(Context context, NetConfig config) {
        this.context = context;
        this.config = config;
    }
}
