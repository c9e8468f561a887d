/*
 * String constants shared by the interceptor package: HTTP header names, the GET and POST method
 * names, and three string tags.
 */
package app.evrovia.interceptor;

public class HttpConstants {
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_LENGTH = "Content-Length";
    public static final String CONTENT_ENCODING = "Content-Encoding";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";


    /**
     * These three tags are plain strings and are not used by any code shown here.
     */
    public static final String TYPE_OKHTTP = "type_okhttp";
    public static final String TYPE_CRONET = "type_cronet";
    public static final String TYPE_URLCONNECTION = "type_urlconnection";
}
