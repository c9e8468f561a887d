/*
 * Retrofit endpoint that posts an UpgradeBean as the request body and returns the server's
 * UpdateInfo, wrapped in ResultResponse, as an Observable.
 */
package app.update;

import com.hihonor.dralenor.bean.UpgradeBean;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.model.response.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UpgradeApi {
    @POST("/health/oakley/auth/v1/getAppUpgrade")
    Observable<ResultResponse<UpdateInfo>> requestAppUpgrade(@Body UpgradeBean upgradeBean);
}
