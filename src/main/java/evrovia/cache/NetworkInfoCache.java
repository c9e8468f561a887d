/*
 * Records a bounded history of network state, appending a new snapshot only when it differs in a
 * way that matters from the last one kept. add builds a NetworkStateRecord from the current
 * network type and status. It stores the record unconditionally while fewer than two entries
 * exist. After that, it stores the record only when isNetworkChange reports a move into CONNECTED
 * or a change of type while connected. getLatest bypasses the queue and returns a fresh snapshot.
 */
package evrovia.cache;

import android.net.NetworkInfo;

import com.hihonor.framework.common.LimitQueue;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.NetworkUtil;

import app.cloud.sdk.network.evrovia.info.NetworkState;
import app.cloud.sdk.network.evrovia.info.NetworkStateRecord;
import app.cloud.sdk.network.evrovia.util.EvroViaContext;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfoCache extends CacheBase<NetworkState, String> {
    public static final String LOG_TAG = "NetworkInfoCache";

    public static volatile NetworkInfoCache instance = new NetworkInfoCache();

    public LimitQueue<NetworkState> queue = new LimitQueue<NetworkState>(16);

    public static NetworkInfoCache getInstance() {
        return instance;
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public List<NetworkState> getSince(long timeStamp) {
        List<NetworkState> networkStates = new ArrayList<>();
        if (queue == null) {
            return networkStates;
        }
        for (NetworkState networkState : queue) {
            if (networkState.getTimestamp() >= timeStamp) {
                networkStates.add(networkState);
            }
        }
        return networkStates;
    }

    @Override
    public NetworkState getLatest(boolean forceLatest) {
        return buildInfo(System.currentTimeMillis());
    }

    public NetworkStateRecord buildInfo(long curTime) {
        NetworkStateRecord curInfo = new NetworkStateRecord();
        curInfo.setNetworkType(NetworkUtil.getNetworkType(EvroViaContext.getContext()));
        curInfo.setNetworkStatus(NetworkUtil.networkStatus(EvroViaContext.getContext()));
        curInfo.setTimestamp(curTime);
        return curInfo;
    }

    /**
     * The String argument is ignored; the snapshot comes from the device at call time.
     */
    @Override
    public void add(String connectivityInfo) {
        NetworkState curInfo = buildInfo(System.currentTimeMillis());
        // The first two snapshots are stored unconditionally, so a baseline exists before change
        // filtering starts.
        if (queue.size() < 2) {
            queue.add(curInfo);
        } else {
            // Compares against the tail, the last stored snapshot, not the last one built; e.g.
            // CONNECTED type 1 stored, then DISCONNECTED (not stored), then CONNECTED type 1 again
            // is compared with the stored CONNECTED type 1 and is not stored.
            NetworkState aheadInfo = queue.get(queue.size() - 1);
            if (isNetworkChange(aheadInfo, curInfo)) {
                queue.add(curInfo);
            }
        }
    }

    private boolean isNetworkChange(NetworkState aheadNetwork, NetworkState nowNetwork) {
        return isConnectedChange(aheadNetwork, nowNetwork) || isTypeChange(aheadNetwork, nowNetwork);
    }

    /**
     * True only for a transition into CONNECTED: a null or non-connected previous entry followed
     * by a connected current one. Losing the connection returns false, so once two entries exist a
     * drop is not recorded by itself.
     */
    private boolean isConnectedChange(NetworkState aheadNetwork, NetworkState nowNetwork) {
        if (aheadNetwork == null || aheadNetwork.getState() != NetworkInfo.DetailedState.CONNECTED) {
            if (nowNetwork != null && nowNetwork.getState() == NetworkInfo.DetailedState.CONNECTED) {
                Logger.v(NetworkInfoCache.LOG_TAG, "Find network state changed to connected");
                return true;
            }
        }
        return false;
    }

    /**
     * True only when both snapshots are CONNECTED and their types differ, e.g. CONNECTED type 1
     * then CONNECTED type 0. A null or non-connected side returns false, so this never overlaps
     * with isConnectedChange, which requires the previous entry not to be connected.
     */
    private boolean isTypeChange(NetworkState aheadNetwork, NetworkState nowNetwork) {
        if (aheadNetwork == null
                || aheadNetwork.getState() != NetworkInfo.DetailedState.CONNECTED
                || nowNetwork == null) {
            return false;
        }
        if (nowNetwork.getState() != NetworkInfo.DetailedState.CONNECTED) {
            return false;
        }
        if (aheadNetwork.getType() == nowNetwork.getType()) {
            return false;
        }
        Logger.v(NetworkInfoCache.LOG_TAG, "Find network type changed");
        return true;
    }
}
