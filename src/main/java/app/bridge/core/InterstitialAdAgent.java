package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The interstitial ad agent: load (onComplete, onResume), show (onSuccess, onPause), close (onAttach, onDetach). */
public interface InterstitialAdAgent extends AdAgent {
    void onComplete(AdConfig info);

    void onResume(AdConfig info);

    void onAttach(AdConfig info);

    void onDetach(AdConfig info);

    void onSuccess(AdConfig info);

    void onPause(AdConfig info);
}
