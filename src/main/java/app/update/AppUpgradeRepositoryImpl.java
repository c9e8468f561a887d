/*
 * Looks up whether a newer app build is available and reports the answer as an UpdateResult
 * through a ResultCallback. For searchType 1, checkUpdate picks one live source: the app market
 * SDK call, the SDK's update-info query, or the app's own server through upgradeRequester. For
 * searchType 2, it replays the result cached under updateInfoCache. Both SDK queries feed their
 * AppResponseInfo into parseAppResponseInfo, which maps result codes to success or error and
 * writes the cache. The server path converts and caches the response in its own callback.
 */
package app.update;

import com.hihonor.dralenor.bean.UpgradeBean;
import com.hihonor.dralenor.update.UpdateInfo;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.model.response.ResultResponse;
import com.dorbebex.updater.upsdk.api.AppResponseInfo;
import com.dorbebex.updater.upsdk.api.Callback;
import com.dorbebex.updater.upsdk.api.UpdateCallAPI;

import app.rx.BasePresenter;
import app.util2.KvStore;
import app.util2.Logger2;
import base.callback.ResultCallback;
import dralenor.util.AppMarketUtils;
import dralenor.util.SystemAppChecker;

import io.reactivex.rxjava3.core.Observable;

public class AppUpgradeRepositoryImpl extends BasePresenter implements UpgradeRepository {
    /**
     * Key shared by every cache write in this class and by the searchType 2 read, so a cached
     * lookup returns whatever the most recent successful check stored.
     */
    public static final String updateInfoCache = "updateInfoCache";

    public static final String AppUpgradeRepositoryTag = "AppUpgradeRepositoryImpl";

    /**
     * Source of the self-hosted server request, used when neither the market nor the system
     * updater is installed. It is public and not final, so it can be replaced before a check.
     */
    public UpgradeRequester upgradeRequester = new UpgradeRequesterImpl();

    @Override
    // 检查传参为MARKET时，则优先从应用商场检查，如果应用商场不存在，则检查是否有系统级更新器，如果有，则从系统级更新找更
    // 新包；如果没有，则从自建的服务器获取更新数据
    public void checkUpdate(int searchType, ResultCallback<UpdateResult> resultCallback) {
        // searchType 1 runs a live check and 2 replays the cache. Any other value is only logged,
        // and resultCallback is never called.
        if (searchType == 1) { // 优先从应用商场检查
            if (SystemAppChecker.isAppMarketInstalled()) { // 首选应用商场
                queryMarketUpdate(resultCallback);
            } else if (SystemAppChecker.isSystemUpdaterInstalled()) { // 其次是系统推送
                queryServerUpdate(resultCallback);
            } else { // 最后是去自己 Server 检测更新
                UpgradeBean upgradeBean = new UpgradeBean();
                // Beta flag sent to the server: 1 when AppMarketUtils.isDebugEnabled() returns
                // true, otherwise 0.
                upgradeBean.setBeta(AppMarketUtils.isDebugEnabled() ? 1 : 0);
                Observable<ResultResponse<UpdateInfo>> observable =
                    upgradeRequester.requestUpgrade(upgradeBean);
                ResultCallback<ResultResponse<UpdateInfo>> callback =
                    new ResultCallback<ResultResponse<UpdateInfo>>() {
                        @Override
                        public void onError(Throwable th) {
                            if (resultCallback != null) {
                                resultCallback.onError(th);
                            }
                        }

                        @Override
                        public void onSuccess(ResultResponse<UpdateInfo> data) {
                            // A null response is reported as an error with no message. A non-null
                            // one is cached and passed on even if getData() returns null.
                            if (data != null) {
                                UpdateInfo updateInfo = data.getData();
                                UpdateResult updateResult = new UpdateResult();
                                updateResult.setUpdateInfo(updateInfo);
                                // The cache is written before the caller is notified: the update
                                // dialog reads the offer from it.
                                KvStore.putParcelable(updateInfoCache, updateInfo);
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(updateResult);
                                }
                            } else if (resultCallback != null) {
                                resultCallback.onError(new Throwable());
                            }
                        }
                    };
                subscribeWithCallback(observable, callback);
            }
        } else if (searchType == 2) {
            if (resultCallback != null) {
                // No request is made here: the answer is whatever was last stored under
                // updateInfoCache, wrapped without an AppResponseInfo. Nothing happens when
                // resultCallback is null.
                UpdateInfo updateInfo = KvStore
                    .getParcelable(updateInfoCache, UpdateInfo.class);
                UpdateResult updateResult = new UpdateResult();
                updateResult.setUpdateInfo(updateInfo);
                resultCallback.onSuccess(updateResult);
            }
        } else {
            Logger2.info(AppUpgradeRepositoryImpl.AppUpgradeRepositoryTag, "onDownloadFail");
        }
    }

    /**
     * 从应用市场检查更新
     */
    private void queryMarketUpdate(ResultCallback<UpdateResult> callback) {
        Callback updateFromAppMarketCallback = new Callback() {
            @Override
            public void onCall(AppResponseInfo resultBean) {
                Logger2.warn(AppUpgradeRepositoryTag,
                    "queryAppUpdateFormMarket resultBean:" + resultBean);
                // The outer instance is passed explicitly because onUpdateResult is static.
                onUpdateResult(AppUpgradeRepositoryImpl.this, resultBean, callback);
            }
        };
        UpdateCallAPI.checkUpdateFromAppMarket(BaseApplication.getAppContext(),
            updateFromAppMarketCallback);
    }

    /**
     * 获取系统更新服务的检测信息，当商场不存在时触发
     */
    private void queryServerUpdate(ResultCallback<UpdateResult> callback) {
        Callback queryAppUpdateCallback = new Callback() {
            @Override
            public void onCall(AppResponseInfo resultBean) {
                Logger2.warn(AppUpgradeRepositoryTag,
                    "queryAppUpdateInfo resultBean:" + resultBean);
                onUpdateResult(AppUpgradeRepositoryImpl.this, resultBean, callback);
            }
        };
        UpdateCallAPI.queryAppUpdateInfo(BaseApplication.getAppContext(), queryAppUpdateCallback);
    }

    /**
     * 将更新SDK的检查结果交给解析
     */
    public static void onUpdateResult(
        AppUpgradeRepositoryImpl appUpgradeRepository,
        AppResponseInfo resultBean,
        ResultCallback<UpdateResult> callback) {
        appUpgradeRepository.parseAppResponseInfo(resultBean, callback);
    }

    /**
     * 检查更新结果解析
     */
    private void parseAppResponseInfo(AppResponseInfo resultBean,
        ResultCallback<UpdateResult> callback) {
        // A null SDK result becomes an error whose message is the empty string, which
        // CheckUpdateItem.showUpdateError only logs.
        if (resultBean == null) {
            Logger2.warn(AppUpgradeRepositoryTag, "parseAppResponseInfo failed");
            if (callback != null) {
                callback.onError(new Throwable(""));
            }
            return;
        }
        int code = resultBean.getResultCode();
        // Result code 0 builds an offer with needUpdate true, and 1 builds one with needUpdate
        // false. Every other code becomes an error whose message is the code as text, so code 4
        // yields the message "4".
        boolean isSuccess = resultBean.getResultCode() == 0;
        if (isSuccess) { // 检测成功时
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setVersionName(resultBean.getVersionName());
            try {
                // The SDK gives the version code as a string. If it is not numeric, the failure is
                // only logged and the offer still goes out with versionCode left at UpdateInfo's
                // default.
                updateInfo.setVersionCode(Integer.parseInt(resultBean.getVersionCode()));
            } catch (NumberFormatException e) {
                Logger2.warn(AppUpgradeRepositoryTag, "versionCode is not number");
            }
            updateInfo.setSize(resultBean.getApkSize());
            updateInfo.setUpdateMsg(resultBean.getDesc());
            updateInfo.setNeedUpdate(true);
            UpdateResult updateResult = new UpdateResult();
            updateResult.setUpdateInfo(updateInfo);
            updateResult.setAppResponseInfo(resultBean);
            // Cached before the callback, as on the server path, so a searchType 2 lookup made
            // from inside the callback already sees this offer.
            KvStore.putParcelable(updateInfoCache, updateInfo);
            if (callback != null) {
                callback.onSuccess(updateResult);
            }
        } else if (code == 1) { // 检测成功，并已经是最新版本
            UpdateInfo updateInfo = new UpdateInfo();
            // Only needUpdate is set; version, size and message keep their defaults. Unlike the
            // code 0 branch, the callback runs before the cache write.
            updateInfo.setNeedUpdate(false);
            UpdateResult updateResult = new UpdateResult();
            updateResult.setUpdateInfo(updateInfo);
            updateResult.setAppResponseInfo(resultBean);
            if (callback != null) {
                callback.onSuccess(updateResult);
            }
            KvStore.putParcelable(updateInfoCache, updateInfo);
        } else { // 检测失败
            if (callback != null) {
                // Nothing is cached on failure, so a later searchType 2 read still returns the
                // previous result.
                callback.onError(new Throwable(code + ""));
            }
        }
    }

    @Override
    public void release() {

    }
}
