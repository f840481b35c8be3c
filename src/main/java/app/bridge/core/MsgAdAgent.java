package app.bridge.core;

import app.core.ads.common.AdConfig;

/** The message (native) ad agent: each step of a request by its source. */
public interface MsgAdAgent extends AdAgent {
    void onData(AdConfig info);

    void onBegin(AdConfig info);

    void onCancel(AdConfig info);

    void onEnd(AdConfig info);

    void onUpdate(AdConfig info);
}
