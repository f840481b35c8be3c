package app.config.listener;

import app.config.core.model.AdSlot;
import app.ad.model.NativeAdInfo;

public interface ConfigVisitor {
    void visit(AdSlot id, NativeAdInfo nativeAd);
}
