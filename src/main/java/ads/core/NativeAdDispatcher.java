/*
 * A singleton, created on first use, that passes native and embedded ad calls to a single
 * NativeAdManager and keeps its failures from reaching callers. Each method checks that the
 * manager exists, because the constructor leaves it null if creating it throws. Each call catches
 * Throwable and then returns false or null, or does nothing. Native data is stored and looked up
 * by an int id that the caller supplies.
 */
package ads.core;

import app.config.codec.Logger;
import app.core.ads.common.AdConfig;
import app.banner.ui.Banner;
import ads.nativead.view.NativeAdManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NativeAdDispatcher {

    public NativeAdManager bridge = null;
    public static String TAG = "NativeDispachProxy";
    public static NativeAdDispatcher instance;

    public NativeAdDispatcher() {

        try {
            this.bridge = new NativeAdManager();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The check and create are not synchronized. If two threads make the first call at the same
     * time, each can create an instance, and only one of them stays stored.
     */
    public static NativeAdDispatcher getInstance() {
        if (instance == null) {
            instance = new NativeAdDispatcher();
        }

        return instance;
    }

    public void closeNativeAd(int code) {
        if (bridge != null) {

            try {
                bridge.closeNativeAdById(code);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failure is logged through Logger as a decoded prefix followed by the exception message.
     * Any failure, including a missing manager, returns false.
     */
    public boolean dispatchNativeAd(AdConfig info, AdViewHost host) {

        if (bridge != null) {
            try {
                return bridge.dispatchNativeAd(info, host);
            } catch (Throwable e) {
                Logger.logTrace(TAG, StringDecoder.decode(new byte[]{}, 157) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public Object getNativeData(int hashCodeOfImp) {

        if (bridge != null) {
            try {
                return bridge.getNativeDataById(hashCodeOfImp);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void putNativeData(int hashCodeOfImp, Object tag) {

        if (bridge != null) {
            try {
                bridge.putNativeData(hashCodeOfImp, tag);
            } catch (Throwable ignored) {
            }
        }
    }


    public boolean closeEmbeddedAd(AdConfig info) {
        if (bridge != null) {
            try {
                return bridge.closeEmbeddedAd(info);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Errors here are swallowed with no trace printed, and the call returns false.
     */
    public boolean openEmbeddedAd(Banner host, AdViewHost container) {
        if (bridge != null) {
            try {
                return bridge.openEmbeddedAd(host, container);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * The trace is logged before the null check, so it is written even when no manager exists.
     */
    public void removeNativeData(int hashCodeOfImp) {

        Logger.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 138));
        if (bridge != null) {
            try {
                bridge.removeNativeData(hashCodeOfImp);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Always sends event 1 with a null payload for the given id.
     */
    public void notifyEvent(int hashCodeOfImp) {
        if (bridge != null) {
            try {
                bridge.eventCallBack(hashCodeOfImp, 1, null);
            } catch (Throwable ignored) {
            }
        }
    }
}
