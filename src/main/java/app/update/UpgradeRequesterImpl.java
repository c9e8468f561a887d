/*
 * Delegates to the api object inherited from BaseCase by calling UpgradeApi.requestAppUpgrade, so
 * the request is the POST defined there, with no extra handling.
 */
package app.update;

import com.hihonor.dralenor.bean.UpgradeBean;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.model.response.ResultResponse;
import com.hihonor.lib.data.BaseCase;

import io.reactivex.rxjava3.core.Observable;

public class UpgradeRequesterImpl extends BaseCase<UpgradeApi> implements UpgradeRequester {

    @Override
    public Observable<ResultResponse<UpdateInfo>> requestUpgrade(UpgradeBean upgradeBean) {
        return api.requestAppUpgrade(upgradeBean);
    }
}
