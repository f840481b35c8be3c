/*
 * Links at most one AdConfig to a slot and passes lifecycle events to an optional AdSlotListener.
 * bind runs only once per instance because of the started flag. It attaches the ad if none is held
 * yet, then reports whether an ad is now attached. ensureAttached attaches without that once-only
 * guard. close notifies the listener and then calls destroy, which goes through unbind. unbind
 * removes the slot from AdRegistry, resets the ad's load state to 0 and drops both the ad and the
 * listener, so later events reach no one.
 */
package ads.core;

import com.nativebridge2.NativeBridge;

import app.core.ads.common.AdConfig;

public class AdSlot {
    public String slotId = "";
    public AdConfig nativeAd = null;
    public AdSlotListener listener = null;
    public int state = -1;
    public boolean started = false;

    public AdConfig getNativeAd() {
        return nativeAd;
    }

    /**
     * Only the raw slotId is stored; it goes through NativeBridge.decode on every call.
     */
    public String getSlotId() {
        return NativeBridge.decode(slotId);
    }

    public void reportError() {
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * started is set before the argument is checked. A second bind therefore does nothing and
     * sends no onLoadResult, even if the first bind was given null.
     */
    public void bind(AdConfig nativeAd) {
        if (this.started) return;
        this.started = true;
        if (nativeAd != null) {
            if (this.nativeAd == null) {
                attachNativeAd(nativeAd);
                if (listener != null) {
                    listener.onAttached();
                }
            }
        }
        if (listener != null) {
            // Reports true whenever an ad is held, including one attached before bind by
            // ensureAttached.
            listener.onLoadResult(this.nativeAd != null);
        }
    }

    public void destroy() {
        unbind();
    }

    public void show() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void reportImpression(AdEventReport report) {
        if (listener != null) {
            listener.onImpression(report);
        }
    }

    public void reportClick(AdEventReport report) {
        if (listener != null) {
            listener.onClick(report);
        }
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        destroy();
    }

    public void unbind() {
        // The slot is removed from the registry first, then the ad's load state is reset. Clearing
        // listener last means close still notified it before this point.
        AdRegistry.getInstance().unregister(this);
        if (this.nativeAd != null) {
            this.nativeAd.setLoadState(0);
        }
        this.nativeAd = null;
        this.listener = null;
    }

    public void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public void ensureAttached(AdConfig nativeAd) {
        if (this.nativeAd == null && nativeAd != null) {
            attachNativeAd(nativeAd);
            if (listener != null) {
                listener.onAttached();
            }
        }
    }

    /**
     * The first ad to attach stays: a later call returns here without replacing it. The ad
     * receives both the decoded id and the raw slotId, and load state 1, which unbind sets back to
     * 0.
     */
    public void attachNativeAd(AdConfig nativeAd) {
        if (this.nativeAd != null) return;
        this.nativeAd = nativeAd;
        nativeAd.setResolvedSlotId(getSlotId());
        this.nativeAd.setSlotId(slotId);
        this.nativeAd.setLoadState(1);
    }

    public int getState() {
        return this.state;
    }

    public interface AdSlotListener {
        void onAttached();

        void onLoadResult(boolean success);

        void onReady();

        void onShow();

        void onImpression(AdEventReport report);

        void onClick(AdEventReport report);

        void onClose();

        void onError();

    }
}
