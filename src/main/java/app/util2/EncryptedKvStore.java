/*
 * Reassigns the static store field inherited from KvStore to an MMKV instance opened in
 * multi-process mode and encrypted with the database key, so KvStore's accessors then use that
 * store.
 */
package app.util2;

import com.hihonor.lib.base.app.BaseApplication;
import com.tencent.mmkv.MMKV;

import base.security.DbKeyHolder;

/**
 * 加密键值存储
 */
public class EncryptedKvStore extends KvStore {

    /// 存储ID
    public static final String CRYPTO_STORE_ID = "CryptoDraleNor";

    static {
        MMKV.initialize(BaseApplication.getAppContext());

        DbKeyHolder.initDbKey();
        store = MMKV.mmkvWithID(CRYPTO_STORE_ID,
                MMKV.MULTI_PROCESS_MODE,
                DbKeyHolder.getDbKey());
    }
}
