/*
 * Contract for an ad view's lifecycle: show, click, close and listener.
 */
package ads.banner.widget;

import ads.core.AdViewHost;

public interface NativeAdActions {
    void close();

    void show(AdViewHost content);

    void onClick();

    void setListener(CloseListener listener);
}
