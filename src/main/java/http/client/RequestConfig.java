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
        this.headers = new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        return sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 24) + connectTimeout +
                sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 254) + headers +
                sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 168) + readTimeout +
                sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 182) + writeTimeout +
                '}';
    }
}
