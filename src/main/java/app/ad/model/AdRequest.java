/*
 * Holds the parameters of an ad request. A builder collects the ad unit id, request type, test
 * flag and keywords through chained with* calls. build then copies those values into a new
 * AdRequest through the builder's static getters. After construction, only keywords and category
 * can be changed, through their setters. If never set, requestType stays -1 and testMode stays
 * false.
 */
package app.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdRequest {

    public int requestType = -1;
    public String adUnitId;
    public boolean testMode = false;
    public String keywords;
    public String category;

    /**
     * Values are copied at construction, so changing the builder afterwards does not affect this
     * request.
     */
    public AdRequest(AdRequestBuilder builder) {

        this.requestType = AdRequestBuilder.getRequestType(builder);
        this.adUnitId = AdRequestBuilder.getAdUnitId(builder);
        this.testMode = AdRequestBuilder.isTestMode(builder);
        this.keywords = AdRequestBuilder.getKeywords(builder);
        this.category = AdRequestBuilder.getCategory(builder);
    }

    public String getCategory() {
        return category;
    }

    public String getKeywords() {
        return keywords;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public static class AdRequestBuilder {
        public String adUnitId;
        /**
         * There is no with* method for category. It can only be set by assigning this public field
         * or by calling setCategory on the built request.
         */
        public String category;
        public String keywords;
        public int requestType = -1;
        public boolean testMode = false;

        public AdRequestBuilder() {
        }

        public static String getAdUnitId(AdRequestBuilder builder) {
            return builder.adUnitId;
        }

        public static String getKeywords(AdRequestBuilder builder) {
            return builder.keywords;
        }

        public static String getCategory(AdRequestBuilder builder) {
            return builder.category;
        }

        public static int getRequestType(AdRequestBuilder builder) {
            return builder.requestType;
        }

        public static boolean isTestMode(AdRequestBuilder builder) {
            return builder.testMode;
        }

        /**
         * Each call creates a new AdRequest, so one builder can produce several requests. Each
         * request takes the values the builder holds at that moment.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }

        public AdRequestBuilder withAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdRequestBuilder withTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public AdRequestBuilder withKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public AdRequestBuilder withRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getRequestType() {
        return requestType;
    }

    @Override
    public String toString() {
        // Field labels come from decoded strings. adUnitId, keywords and category are wrapped in
        // single quotes while requestType and testMode are not, and the text ends with '}'.
        return StringDecoder.decode(new byte[]{}, 213) + requestType +
                StringDecoder.decode(new byte[]{}, 89) + adUnitId + '\'' +
                StringDecoder.decode(new byte[]{}, 40) + testMode +
                StringDecoder2.decode(new byte[]{}, 169) + keywords + '\'' +
                StringDecoder.decode(new byte[]{}, 78) + category + '\'' +
                '}';
    }

}
