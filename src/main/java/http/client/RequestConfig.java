/*
 * Holds the client timeouts, which HttpClientManager reads as seconds, and a header map.
 */
package http.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public Map<String, String> headers;

    public RequestConfig() {
        this.connectTimeout = 60;
        this.readTimeout = 60;
        this.writeTimeout = 60;
        // LinkedHashMap keeps headers in insertion order, so toString lists them as they were
        // added.
        this.headers = new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        // Prints headers between the connect and read timeouts.
        return app.strings.StringDecoder.decode(new byte[]{}, 24) + connectTimeout +
                app.strings.TextDecoder.decode(new byte[]{}, 254) + headers +
                app.strings.TextDecoder.decode(new byte[]{}, 168) + readTimeout +
                app.strings.StringDecoder.decode(new byte[]{}, 182) + writeTimeout +
                '}';
    }
}
