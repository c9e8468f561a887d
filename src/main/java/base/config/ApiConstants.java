/*
 * Holds the API version string "1" as a shared constant.
 */
package base.config;

public class ApiConstants {
    public static final String API_VERSION = "1";
}
