/*
 * Declares a callback that receives an ad request together with its native ad info.
 */
package app.config.listener;

import app.ad.model.AdRequest;
import app.ad.model.NativeAdInfo;

public interface ConfigVisitor {
    void visit(AdRequest status, NativeAdInfo record);
}
