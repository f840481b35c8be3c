/*
 * Runs a one-time ad initialization: it instantiates each class named in initClassNames by
 * reflection, keeps those that subclass InitModule and report support for the application, then
 * notifies the finish listener on the main thread. With no names the finish goes out at once with
 * code 1; otherwise a delayed post sends code 2 after five seconds. The listener is shared state,
 * cleared after it runs, so each listener set is called at most once.
 */
package ad.service;

import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;
import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public class AdInitManager extends SingletonBase {

    public static final List<String> initClassNames = new ArrayList<>();
    public boolean initialized;
    public FinishListener finishListener;
    public final List<InitModule> modules;

    // Touches the string decoder when the class is loaded.
    static {
        StringDecoder2.decode(new byte[]{}, 17);
    }

    public static AdInitManager getManager() {
        return (AdInitManager) SingletonBase.getInstance(AdInitManager.class);
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface InitTag {}

    public AdInitManager() {
        modules = new ArrayList<>();
        initialized = false;
        finishListener = null;
    }


    public final void loadAllClasses() {
        for (String className : initClassNames) {
            loadClass(className);
        }
    }

    /**
     * Returns true once a class is found, is an InitModule and is instantiated, even when
     * isSupported rejects it; null, missing classes and constructor failures return false.
     */
    public final boolean loadClass(String name) {
        if (name == null)
            return false;
        try {
            Class<InitModule> clazz = InitModule.class;
            Class<?> targetClass = Class.forName(name);
            if (!clazz.isAssignableFrom(targetClass))
                return false;

            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // caught below.
            InitModule module = (InitModule) targetClass.newInstance();
            if (module.isSupported(AdSdkManager.getInstance().getApplication())) {
                modules.add(module);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void dispatchFinish(int code) {
        String str = StringDecoder.decode(new byte[]{}, 117) + code;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 74), str);
        // Without a listener nothing is posted, so a dispatch made before setFinishListener is
        // lost.
        if (this.finishListener == null)
            return;
        if (code == 2)
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 94));
        MainThreadPoster.postToMainThread(new Runnable() {

            @Override
            public void run() {
                FinishListener listener = AdInitManager.this.finishListener;
                if (listener != null) {
                    listener.onFinish();
                    // Clearing after the call makes later dispatches, such as the delayed one, do
                    // nothing.
                    AdInitManager.this.finishListener = null;
                }
            }
        });
    }

    // Dispatches the finish with code 2 after five seconds.
    public void scheduleFinish() {
        MainThreadPoster.postToMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                AdInitManager.this.dispatchFinish(2);
            }
        }, 5000L);
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    public void init() {
        if (this.initialized)
            return;
        this.initialized = true;
        loadAllClasses();
        // The check counts names, not loaded modules: one name that fails to load still waits the
        // full five seconds.
        if (initClassNames.size() > 0) {
            scheduleFinish();
        } else {
            dispatchFinish(1);
        }
    }
}
