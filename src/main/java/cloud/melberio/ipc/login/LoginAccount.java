/*
 * Wraps one stored HonorAccount so it can travel inside a LoginResult. Two static lookups work
 * over such results: getLoginResults builds one result per account read from AccountStore for the
 * given context, and findResultIndex searches an array of those results by account name.
 */
package cloud.melberio.ipc.login;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.honorid.core.data.HonorAccount;

import java.util.List;

import base.core.client.api.handler.LoginResult;
import base.core.support.storage.AccountStore;

/**
 * One signed-in account handed to the sign-in listener, and the lookups over the stored ones.
 */
public class LoginAccount {
    private HonorAccount account;

    public HonorAccount getAccount() {
        return account;
    }

    public void setAccount(HonorAccount account) {
        this.account = account;
    }

    /**
     * The accounts kept in AccountStore, one LoginResult each, in the order they were saved.
     */
    public static LoginResult[] getLoginResults(Context context) {
        List<HonorAccount> accounts = AccountStore.getInstance(context).getAccounts();
        // The array has exactly as many slots as the store returns accounts, so an empty store
        // gives an empty array rather than null.
        LoginResult[] results = new LoginResult[accounts.size()];
        for (int i = 0; i < accounts.size(); i++) {
            LoginAccount loginAccount = new LoginAccount();
            loginAccount.setAccount(accounts.get(i));
            results[i] = new LoginResult(loginAccount);
        }
        return results;
    }

    /**
     * The index of the result whose account has this name, or -1 when none has.
     */
    public static int findResultIndex(LoginResult[] loginResults, String accountName) {
        if (loginResults == null) {
            return -1;
        }
        for (int i = 0; i < loginResults.length; i++) {
            // Null entries, results without a LoginAccount, and accounts left unset are skipped
            // instead of failing the search. The first match wins, so with duplicate names the
            // lowest index is returned. TextUtils.equals also lets a null name match a null m().
            LoginAccount loginAccount = loginResults[i] == null ? null : loginResults[i].getLoginAccount();
            if (loginAccount != null && loginAccount.getAccount() != null
                && TextUtils.equals(loginAccount.getAccount().m(), accountName)) {
                return i;
            }
        }
        return -1;
    }
}
