package app.stats;

import java.util.HashMap;

public interface ReportResultCallback {
    void onResult(int code, String endpoint, String name, HashMap<String, Object> params);
}
