/*
 * Carries one update-check answer. updateInfo is set on every success path, while appResponseInfo
 * is set only when the answer came from the update SDK and stays null for server and cached
 * results.
 */
package app.update;

import com.hihonor.dralenor.update.UpdateInfo;
import com.dorbebex.updater.upsdk.api.AppResponseInfo;

/**
 * 更新SDK回调的结果
 */
public class UpdateResult {
    /**
     * Raw SDK response, kept alongside the converted UpdateInfo.
     */
    public AppResponseInfo appResponseInfo;

    public UpdateInfo updateInfo;

    /**
     * 获取服务下发的更新相关数据信息
     *
     * @return 服务下发的更新相关数据信息
     */
    public AppResponseInfo getAppResponseInfo() {
        return appResponseInfo;
    }

    /**
     * 获取应用的更新信息
     *
     * @return 应用的更新信息
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * 设置服务下发的更新相关数据信息
     *
     * @param appResponseInfo 服务下发的更新相关数据信息
     */
    public void setAppResponseInfo(AppResponseInfo appResponseInfo) {
        this.appResponseInfo = appResponseInfo;
    }

    /**
     * 设置应用的更新信息
     *
     * @param updateInfo 应用的更新信息
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
