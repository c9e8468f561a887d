// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher, package net.sqlcipher): only
// the passphrase helper that HealthDatabase calls. The databases themselves are opened by Android's own
// SQLite through SupportFactory.
package net.sqlcipher.database;

import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {
    private SQLiteDatabase() {
    }

    /**
     * The UTF-8 bytes of the passphrase characters; null for an empty one.
     */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return new String(data).getBytes(StandardCharsets.UTF_8);
    }
}
