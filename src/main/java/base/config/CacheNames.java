/*
 * Names the cache that holds login data as a string constant.
 */
package base.config;

public class CacheNames {
    //登录缓存数据
    public static final String LOGIN_CACHE_NAME = "cache_login";
}
