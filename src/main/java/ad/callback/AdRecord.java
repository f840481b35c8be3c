package ad.callback;

import java.util.HashMap;

public class AdRecord {

    public String getAdId() {
        throw null;
    }

    public int getAdType() {
        throw null;
    }

    public void setInfoMap(HashMap<String, String> infoMap) {
        throw null;
    }
}
