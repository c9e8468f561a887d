/*
 * Process-wide list guarded by the instance lock. saveAccount updates in place to keep one entry
 * per m() value, and getAccounts hands out copies.
 */
package base.core.support.storage;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.honorid.core.data.HonorAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in through the account service during this process, one per account name;
 * saving an account of a known name replaces it.
 */
public class AccountStore {
    private static volatile AccountStore instance;

    private final List<HonorAccount> accounts = new ArrayList<>();

    private AccountStore() {
    }

    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountStore.class) {
                if (instance == null) {
                    instance = new AccountStore();
                }
            }
        }
        return instance;
    }

    public synchronized void saveAccount(HonorAccount account) {
        if (account == null) {
            return;
        }
        for (int i = 0; i < accounts.size(); i++) {
            // TextUtils.equals treats two nulls as equal; saving A then B with the same m() leaves
            // B at A's position.
            if (TextUtils.equals(accounts.get(i).m(), account.m())) {
                accounts.set(i, account);
                return;
            }
        }
        accounts.add(account);
    }

    public synchronized List<HonorAccount> getAccounts() {
        // A copy taken under the lock, so callers can iterate while others save.
        return new ArrayList<>(accounts);
    }
}
