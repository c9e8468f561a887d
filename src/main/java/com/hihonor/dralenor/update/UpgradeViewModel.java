/*
 * Runs upgrade checks through the repository and publishes the result to observers. All instances
 * share one static LiveData holding the latest UpdateInfo: the first instance created makes it and
 * starts an automatic check with flag 2, and when the last instance is cleared the field is set
 * back to null. A per-instance progress value is 1 while a request is in flight and 0 after
 * success or error. Manual checks use flag 1 and may pass a callback that receives the raw result
 * after the LiveData is updated.
 */
package com.hihonor.dralenor.update;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;

import app.update.AppUpgradeRepositoryImpl;
import app.update.UpdateResult;
import app.update.UpgradeRepository;
import app.util2.KvStore;
import app.util2.Logger2;
import base.callback.ResultCallback;
import dralenor.util.ThreadPoolUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 升级ViewModel
 */
public class UpgradeViewModel extends BaseMvvmViewModel<UpgradeRepository> {
    public static final String TAG = "UpdateViewModel";

    /**
     * Counts live instances across the whole process; it drives when the shared LiveData is
     * created and released.
     */
    public static AtomicInteger instanceCount = new AtomicInteger(0);
    /**
     * Null whenever no instance is alive, so every reader copies it to a local and checks for null
     * first.
     */
    public static MutableLiveData<UpdateInfo> updateInfoLiveData;

    /** 1 while a check is running (the check-upgrade item shows its progress bar), else 0 */
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>(0);

    /**
     * 通过入参标记进行请求
     */
    private void requestUpgradeInfo(int requestFlag, ResultCallback<UpdateResult> callback) {
        // postValue is used so the request can start from any thread.
        progressLiveData.postValue(1);
        resource.checkUpdate(requestFlag, new ResultCallback<UpdateResult>() {
            @Override
            public void onSuccess(UpdateResult result) {
                progressLiveData.postValue(0);
                // The static field is copied once because onCleared on another instance may set it
                // to null between the check and the use.
                MutableLiveData<UpdateInfo> liveData = updateInfoLiveData;
                // A null result or a result without UpdateInfo leaves the shared data unchanged,
                // but the callback below still gets the result.
                if (result != null && result.getUpdateInfo() != null && liveData != null) {
                    // setValue applies at once on the main thread; from a background thread only
                    // postValue is allowed.
                    if (ThreadPoolUtil.isMainThread()) {
                        liveData.setValue(result.getUpdateInfo());
                    } else {
                        Logger2.info(TAG, "call back in bg thread");
                        liveData.postValue(result.getUpdateInfo());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressLiveData.postValue(0);
                // Errors go only to the log and the optional callback; the shared UpdateInfo keeps
                // its previous value.
                Logger2.info(TAG, "getAppUpgradeInfo:" + throwable.toString());
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    @Override
    public UpgradeRepository createResource() {
        return new AppUpgradeRepositoryImpl();
    }


    public UpgradeViewModel() {
        // getAndIncrement returns the count before the increment, so only the instance that moves
        // it from 0 to 1 creates the data and starts the automatic check; a second live instance
        // sees 1 and skips both.
        if (instanceCount.getAndIncrement() == 0) {
            updateInfoLiveData = new MutableLiveData<>();
            // 首次初始化之后自动查询升级信息
            requestUpgradeInfo(2, null);
        }
    }

    /**
     * 检查更新
     */
    public void checkUpgradeInfo() {
        // Flag 1 marks a check the user asked for, as opposed to the automatic check with flag 2
        // at construction.
        requestUpgradeInfo(1, null);
    }

    /**
     * 检查更新并带回调
     */
    public void checkUpgradeInfoWithCallback(ResultCallback<UpdateResult> callback) {
        requestUpgradeInfo(1, callback);
    }

    public LiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public LiveData<UpdateInfo> getUpdateInfoLiveData() {
        // Every instance returns the same static object, so observers on any screen see one shared
        // result.
        return updateInfoLiveData;
    }

    /**
     * 提供给view的liveData
     */
    public static MutableLiveData getUpdateLiveData() {
        // Static access lets code without a ViewModel observe the result; the raw type means
        // callers must cast the value.
        return updateInfoLiveData;
    }

    /**
     * With a live instance this returns the current value, which is null until the first check
     * succeeds; with none alive it reads the UpdateInfo stored in KvStore under "updateInfoCache".
     */
    public static UpdateInfo getCachedUpdateInfo() {
        MutableLiveData<UpdateInfo> liveData = updateInfoLiveData;
        if (liveData != null) {
            return liveData.getValue();
        } else {
            return KvStore.getParcelable("updateInfoCache", UpdateInfo.class);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Only the last instance to be cleared drops the shared data; for example, with two
        // instances, clearing one moves the count from 2 to 1 and keeps it.
        if (instanceCount.decrementAndGet() == 0) {
            updateInfoLiveData = null;
        }
    }

}
