/*
 * A plain mutable holder for the headline, description, advertiser, call to action and the icon,
 * image and landing URLs of a native ad, with getters, setters and a toString. No value is checked
 * or given a default, so each field stays null until its setter is called.
 */
package app.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NativeAdInfo {

    public String headline;
    public String iconUrl;
    public String description;
    public String imageUrl;
    public String callToAction;
    public String advertiser;
    public String landingUrl;


    public String getHeadline() {
        return headline;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * 重写 toString 方法，用于输出属性值
     */
    @Override
    public String toString() {
        // Labels come from decoded strings, and each value is followed by a closing single quote.
        // Because this is string concatenation, a field that was never set prints as null instead
        // of throwing.
        return StringDecoder2.decode(new byte[]{}, 194) + headline + "'" +
                StringDecoder2.decode(new byte[]{}, 231) + iconUrl + "'" +
                StringDecoder2.decode(new byte[]{}, 94) + description + "'" +
                StringDecoder.decode(new byte[]{}, 90) + imageUrl + "'" +
                StringDecoder2.decode(new byte[]{}, 169) + callToAction + "'" +
                StringDecoder.decode(new byte[]{}, 18) + advertiser + "'" +
                StringDecoder.decode(new byte[]{}, 182) + landingUrl + "'" +
                '}';
    }


}
