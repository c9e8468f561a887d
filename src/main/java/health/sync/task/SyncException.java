/*
 * Signals a failed sync task download or upload; executeTask and CloudSyncTaskManager catch it.
 */
package health.sync.task;

import com.hihonor.lib.data.HealthyException;

public class SyncException extends HealthyException {
    public SyncException(String msg) {
        super(msg);
    }
}
