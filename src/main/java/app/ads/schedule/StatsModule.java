package app.ads.schedule;

import app.sdk.framework.core.service.api.ViewListener;

/** The registered ViewListener service. */
public class StatsModule implements ViewListener {
}
