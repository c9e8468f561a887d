/*
 * Checks that DbKeyManager keeps one key in two encrypted copies, in KvStore and in a file, and
 * rebuilds either from the other. setUp registers the software keystore and opens KvStore as the
 * app does. Each new DbKeyManager must return the same key after one copy is deleted, and must
 * write the missing copy back.
 */
package base.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.lib.base.app.BaseApplication;
import com.tencent.mmkv.MMKV;

import app.util2.KvStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database key (DbKeyHolder, used for EncryptedKvStore and the database): kept twice, encrypted under
 * the AndroidKeyStore pair, in KvStore and in a file; either copy restores the other.
 */
@RunWith(RobolectricTestRunner.class)
public class DbKeyManagerTest {

    @Before
    public void setUp() {
        SoftwareAndroidKeyStore.install();
        BaseApplication.setAppContext(RuntimeEnvironment.getApplication());
        MMKV.initialize(BaseApplication.getAppContext());
        KvStore.store = MMKV.mmkvWithID(KvStore.STORE_ID, MMKV.MULTI_PROCESS_MODE);
    }

    @Test
    public void keyIsKeptAndEitherCopyRestoresTheOther() {
        File keyFile = new File(BaseApplication.getAppContext().getFilesDir(), DbKeyManager.KEY_FILE_NAME);
        String key = new DbKeyManager().getKey();
        assertFalse(key.isEmpty());
        // KvStore holds only the encrypted form, never the plain key.
        assertNotEquals(key, KvStore.getString(DbKeyManager.KV_KEY));

        assertTrue(keyFile.delete());
        assertEquals(key, new DbKeyManager().getKey());
        assertTrue(keyFile.exists());

        KvStore.remove(DbKeyManager.KV_KEY);
        assertEquals(key, new DbKeyManager().getKey());
        assertTrue(KvStore.contains(DbKeyManager.KV_KEY));
        // Both copies have now been rewritten, and reading them again still gives the same key.
        assertEquals(key, new DbKeyManager().getKey());
    }
}
