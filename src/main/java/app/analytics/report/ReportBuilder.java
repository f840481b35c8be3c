package app.analytics.report;

import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the root of an upload: the records' array, which LogUploader fills, and the fields it adds. */
public class ReportBuilder {
    public static ReportBuilder instance;

    public static ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    public JSONObject buildReport() throws JSONException {
        JSONObject root = new JSONObject();
        root.put(StringDecoder2.decode(new byte[]{}, 17), new JSONArray());
        return root;
    }
}
