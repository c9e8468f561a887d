// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher, package net.sqlcipher): the
// exception type HealthDatabase catches beside Android's own. The framework SQLite that SupportFactory
// hands on to throws android.database.sqlite.SQLiteException instead.
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {
    public SQLiteException(String error) {
        super(error);
    }
}
