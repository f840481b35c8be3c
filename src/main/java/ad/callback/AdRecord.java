package ad.callback;

import java.util.HashMap;

/** The record that a social agent hands back: the agent's id, the result's type and the map of the result. */
public class AdRecord {
    private final String adId;
    private final int adType;
    private HashMap<String, String> infoMap = new HashMap<>();

    public AdRecord(String adId, int adType) {
        this.adId = adId;
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setInfoMap(HashMap<String, String> infoMap) {
        this.infoMap = infoMap;
    }

    public HashMap<String, String> getData() {
        return infoMap;
    }

    public void copyTo(HashMap<String, String> map) {
        map.putAll(infoMap);
    }
}
