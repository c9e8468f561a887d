/*
 * Holds one slice's upload URL and its headers; the map is handed out as the same object the field
 * refers to, so changes a caller makes to it show here too.
 */
package sdk.upload.model;

import java.util.Map;

/**
 * Where one slice of a log archive is uploaded: the URL and the headers to send with it.
 */
public class UploadTarget {
    private String uploadUrl;

    private Map<String, Object> headers;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
