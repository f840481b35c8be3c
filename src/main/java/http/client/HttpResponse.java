/*
 * Mutable result filled by HttpClientManager. Its defaults are status 500, an empty message and
 * content type, a null body and zero duration, and they remain whenever a synchronous request
 * throws before any setter runs.
 */
package http.client;

public class HttpResponse {
    public int statusCode = 500;
    public String message;
    public String body;
    public String contentType = "";
    public long duration = 0L;

    public HttpResponse() {
        this.message = "";
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Summarises content type, status, duration and message, and leaves the body out.
        return app.strings.TextDecoder.decode(new byte[]{}, 48) + contentType + '\'' +
                app.strings.TextDecoder.decode(new byte[]{}, 98) + statusCode +
                app.strings.TextDecoder.decode(new byte[]{}, 50) + duration +
                app.strings.StringDecoder.decode(new byte[]{}, 244) + message + '\'' +
                '}';
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
