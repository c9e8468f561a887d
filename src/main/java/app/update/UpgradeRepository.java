/*
 * Update-check contract: searchType selects the lookup, and results or errors arrive through
 * resultCallback.
 */
package app.update;

import base.callback.ResultCallback;
import base.repository.BaseRepository;

public interface UpgradeRepository extends BaseRepository {
    void checkUpdate(int searchType, ResultCallback<UpdateResult> resultCallback);
}
