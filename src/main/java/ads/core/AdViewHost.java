package ads.core;

import android.app.Activity;
import android.view.View;

/** Where a shown ad goes (ads.core.AdContent and app.sdk.ads.core.AdPlacement are this type): the game's screen. */
public interface AdViewHost {
    Activity getActivity();

    void addADView(View view, String key);
}
