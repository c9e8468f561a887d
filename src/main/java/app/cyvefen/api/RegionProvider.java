package app.cyvefen.api;
import app.framework.base.cyvefen.api.RegionResult;

import android.content.Context;

import app.framework.support.task.PendingResult;

/**
 * RegionProvider. Get region and set the region invoker.
 */
public interface RegionProvider {

    /**
     * Query region.
     *
     * @return pending region result
     */
    PendingResult<RegionResult> getRegion(Context context);

    /**
     * Set region invoker.
     */
    void setInvoker(RegionInvoker invoker);
}
