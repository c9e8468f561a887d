// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher, package net.sqlcipher): the
// served library opens databases through a native library that the JVM lacks. This factory, which
// HealthDatabase gives to Room, hands on to Android's own SQLite (FrameworkSQLiteOpenHelperFactory);
// the passphrase is accepted and not used, so the database file is not encrypted.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
