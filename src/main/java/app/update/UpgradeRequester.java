/*
 * Supplies the server upgrade request as an Observable, which AppUpgradeRepositoryImpl subscribes
 * to on its last-resort path.
 */
package app.update;

import com.hihonor.dralenor.bean.UpgradeBean;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.model.response.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

public interface UpgradeRequester {
    Observable<ResultResponse<UpdateInfo>> requestUpgrade(UpgradeBean upgradeBean);
}
