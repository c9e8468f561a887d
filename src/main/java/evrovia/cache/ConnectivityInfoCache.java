/*
 * Keeps a process-wide history of connectivity snapshots. Each add builds a ConnectivityInfoRecord
 * from the current network type, status, roaming, SIM and data state, stamps it with the current
 * time and appends it to the queue, and getSince filters that queue by timestamp. getLatest does
 * not read the queue; it builds a fresh snapshot on every call.
 */
package evrovia.cache;

import com.hihonor.framework.common.LimitQueue;

import app.cloud.sdk.network.evrovia.info.ConnectivityInfo;
import app.cloud.sdk.network.evrovia.info.ConnectivityInfoRecord;
import app.cloud.sdk.network.evrovia.util.EvroViaContext;
import app.cloud.sdk.network.evrovia.util.EvroViaProvider;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityInfoCache extends CacheBase<ConnectivityInfo, Boolean> {
    /**
     * Created eagerly; getInstance returns this field, so assigning it replaces the cache for
     * every caller.
     */
    public static ConnectivityInfoCache instance = new ConnectivityInfoCache();

    /**
     * Bounded queue constructed with a limit of 16, shared by add, getSince and clear.
     */
    public LimitQueue<ConnectivityInfo> queue = new LimitQueue<>(16);

    public static ConnectivityInfoCache getInstance() {
        return instance;
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public List<ConnectivityInfo> getSince(long timeStamp) {
        List<ConnectivityInfo> connectivityInfos = new ArrayList<>();
        if (queue == null) {
            return connectivityInfos;
        }
        // Keeps entries whose timestamp is at or after the bound, inclusive, in queue iteration
        // order; an empty queue gives an empty list.
        for (ConnectivityInfo connectivityInfo : queue) {
            if (connectivityInfo.getTimestamp() >= timeStamp) {
                connectivityInfos.add(connectivityInfo);
            }
        }
        return connectivityInfos;
    }

    @Override
    public ConnectivityInfo getLatest(boolean forceLatest) {
        return buildInfo(System.currentTimeMillis(), false);
    }

    /**
     * Each provider call receives EvroViaContext.getContext(); isConnected is stored exactly as
     * given and is not derived from those readings.
     */
    public ConnectivityInfoRecord buildInfo(long curTime, boolean isConnected) {
        ConnectivityInfoRecord curInfo = new ConnectivityInfoRecord();
        curInfo.setConnected(isConnected);
        curInfo.setNetworkType(EvroViaProvider.getNetworkType(EvroViaContext.getContext()));
        curInfo.setNetworkStatus(EvroViaProvider.getNetworkStatus(EvroViaContext.getContext()));
        curInfo.setRoaming(EvroViaProvider.getRoaming(EvroViaContext.getContext()));
        curInfo.setSimState(EvroViaProvider.getSimState(EvroViaContext.getContext()));
        curInfo.setDataState(EvroViaProvider.getDataState(EvroViaContext.getContext()));
        curInfo.setTimestamp(curTime);
        return curInfo;
    }

    @Override
    public void add(Boolean isConnected) {
        queue.add(buildInfo(System.currentTimeMillis(), isConnected));
    }
}
