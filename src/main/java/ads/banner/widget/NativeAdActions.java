package ads.banner.widget;

import ads.core.AdContent;

public interface NativeAdActions {
    void getSession();

    void show(AdContent content);

    void onClick();

    void setListener(AdViewListener listener);
}
