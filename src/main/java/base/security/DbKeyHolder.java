/*
 * Fetches the database key from DbKeyManager on first need and keeps it in a volatile static
 * field. Double-checked locking stops concurrent initDbKey calls from fetching it twice.
 */
package base.security;

public class DbKeyHolder {
    public static final String DB_NAME = "health_study.db";
    public static volatile String dbKey;

    public static String getDbKey() {
        return dbKey;
    }

    /**
     * 初始化密钥
     */
    public static void initDbKey() {
        if (null != dbKey) {
            return;
        }
        synchronized (DbKeyHolder.class) {
            if (null == dbKey) {
                // An empty result from getKey is still non-null, so it is kept and later calls
                // return early.
                dbKey = new DbKeyManager().getKey();
            }
        }
    }
}
