/*
 * Wraps a File in an OkHttp RequestBody tagged with a media type. createFormBody uses the
 * form-urlencoded UTF-8 type, and create returns null for a null or empty type instead of building
 * a body.
 */
package app.logs;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 <p>构建文件上传的请求体</p>
 **/
public class FileRequestBodies {
    public static final String FORM_MEDIA_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";

    public static RequestBody createFormBody(File targetFile) {
        return create(FORM_MEDIA_TYPE, targetFile);
    }

    public static RequestBody create(String mimeType, File targetFile) {
        if (mimeType == null || mimeType.isEmpty()) {
            return null;
        }
        MediaType mediaType = MediaType.Companion.parse(mimeType);
        return RequestBody.Companion.create(targetFile, mediaType);
    }
}
