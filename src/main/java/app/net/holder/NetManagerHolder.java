/*
 * Holds a single static NetManager: init builds it from a context and a config, and getManager
 * returns it, or null until init succeeds. Null arguments are only logged.
 */
package app.net.holder;

import android.content.Context;

import app.net.core.base.NetConfig;
import app.config.codec.Logger;

public class NetManagerHolder {
    public static NetManager manager;
    public static void init(Context context, NetConfig config){
        if(context == null || config == null)
        {
            Logger.error("OkHttpManager","init net manager error! parameter is null!");
            return;
        }
        manager = new NetManager(context, config);
    }

    public static NetManager getManager(){return manager;}
}
