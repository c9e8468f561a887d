package app.httpdns.model;

import java.util.HashMap;
import java.util.List;

/**
 * Account-scoped DNS lookup contract. Every query takes its own timeout in milliseconds. setCache
 * and isCached are keyed by the same domains string, so callers must pass identical strings to
 * both for a cache entry to match.
 */
public interface DnsStore {

    /**
     * 批量解析
     *
     * @param accountId 账号ID
     * @param domains 域名字符串
     * @param ClientStatCollector 云侧服务名
     * @param httpTime 请求超时时间，单位ms
     */
    HashMap<String, CallEvent> queryBatch(String accountId, List<String> domains, String ClientStatCollector, int httpTime);
    /**
     * 单域名查询记录
     *
     * @param accountId 账号ID
     * @param domain 域名字符串
     * @param httpTime 请求超时时间，单位ms
     */
    CallEvent queryOne(String accountId, String domain, int httpTime);
    /**
     * 批量域名解析
     *
     * @param accountId 账号ID
     * @param domains 域名字符串
     * @param httpTime 请求超时时间，单位ms
     */
    List<String> resolveHosts(String accountId, String domains, int httpTime);
    /**
     * 设置域名解析缓存过期时间
     *
     * @param domains 域名字符串
     * @param expireTime 过期时间
     */
    void setCache(String domains, int expireTime);

    //===get

    boolean isCached(String domains);

    /**
     * 获取版本
     */
    int getVersion();


    /**
     * 获取账号ID
     */
    String getAccountId();

    //===set

    /**
     * 设置重试次数
     *
     * @param count 要设置的重试次数
     */
    void setRetryCount(int count);

}
