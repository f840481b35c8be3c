package app.core.ads.common;

/**
 * The ad session object (the ads issue's type, under several names: ads.core.AdConfig and others); here only what
 * ad.report.AdReporter reads from it.
 */
public class AdConfig {
    public String primaryValue;
    public String secondaryValue;
    public int extraValue;

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public int getExtraValue() {
        return extraValue;
    }
}
