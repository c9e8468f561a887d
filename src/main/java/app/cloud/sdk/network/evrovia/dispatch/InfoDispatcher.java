/*
 * Combines the diagnosis caches and the reachability check into one EvroViaInfo snapshot with a
 * score. init empties the four caches, turns on signal sampling and records one network reading
 * and one connectivity reading. start runs a check synchronously, and stop drops the receiver
 * handler's pending work and turns signal sampling off. getInfo reads the caches afresh on every
 * call, so getScore and notifyTraceRemoved always recompute.
 */
package app.cloud.sdk.network.evrovia.dispatch;

import android.content.Context;
import android.net.NetworkInfo;

import app.cloud.sdk.network.evrovia.info.ConnectivityInfo;
import app.cloud.sdk.network.evrovia.info.DetectInfo;
import app.cloud.sdk.network.evrovia.info.EvroViaInfo;
import app.cloud.sdk.network.evrovia.info.NetworkState;
import app.cloud.sdk.network.evrovia.info.SignalInfo;
import app.cloud.sdk.network.evrovia.receiver.EvroViaReceiver;
import app.cloud.sdk.network.evrovia.util.EvroViaContext;
import app.cloud.sdk.network.evrovia.util.EvroViaProvider;
import app.evrovia.interceptor.diagnosis.DiagnosisManager;

import com.hihonor.framework.common.Logger;

import evrovia.cache.ConnectivityInfoCache;
import evrovia.cache.DetectInfoCache;
import evrovia.cache.NetworkInfoCache;
import evrovia.cache.SignalInfoCache;

import java.util.List;

/**
 * Gathers the network diagnosis from the caches and works out the score: 0 without a connection,
 * else 100, less 40 when the latest reachability check failed and less 30 when the signal is weak
 * (Wi-Fi RSSI below -80 dBm or mobile RSRP below -110 dBm).
 */
public class InfoDispatcher {
    public static final String TAG = "InfoDispatcher";
    public static final int WEAK_WIFI_RSSI = -80;
    public static final int WEAK_MOBILE_RSRP = -110;

    private final EvroViaReceiver receiver;

    public InfoDispatcher(EvroViaReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Starts from empty caches with one reading of the network.
     */
    public void init() {
        NetworkInfoCache.getInstance().clear();
        ConnectivityInfoCache.getInstance().clear();
        SignalInfoCache.getInstance().clear();
        DetectInfoCache.getInstance().clear();
        SignalInfoCache.getInstance().setEnabled(true);
        NetworkInfoCache.getInstance().add("init");
        // Counts as connected only when the detailed state is exactly CONNECTED; CONNECTING and
        // every other state count as not connected.
        ConnectivityInfoCache.getInstance().add(
                EvroViaProvider.getNetworkStatus(EvroViaContext.getContext()) == NetworkInfo.DetailedState.CONNECTED);
    }

    /**
     * Checks the target now; true when it could be reached.
     */
    public boolean start(Context context, String target) {
        // The context is stored in EvroViaContext before the check; init also reads its
        // connectivity through EvroViaContext.getContext().
        EvroViaContext.init(context);
        DetectInfo info = DiagnosisManager.getInstance().detect(target, false);
        return info.isReachable();
    }

    public void stop() {
        // Passing null removes every pending callback and message of the receiver's handler.
        receiver.getHandler().removeCallbacksAndMessages(null);
        SignalInfoCache.getInstance().setEnabled(false);
    }

    public EvroViaInfo getInfo() {
        NetworkState network = NetworkInfoCache.getInstance().getLatest(true);
        SignalInfo signal = SignalInfoCache.getInstance().getLatest(true);
        ConnectivityInfo connectivity = latestConnectivity();
        DetectInfo detect = DetectInfoCache.getInstance().getLatest(false);
        return new EvroViaInfo(network, signal, connectivity, detect, score(network, signal, detect),
                System.currentTimeMillis());
    }

    public int getScore() {
        return getInfo().getScore();
    }

    /**
     * Called in debug mode when a traced request ends; a failed one logs what is known now.
     */
    public void notifyTraceRemoved(boolean success) {
        if (!success) {
            Logger.i(TAG, "traced request failed, network: " + getInfo());
        }
    }

    private static ConnectivityInfo latestConnectivity() {
        // Takes the newest connectivity entry recorded since time 0, and falls back to the cache's
        // getLatest(true) only when none was recorded.
        List<ConnectivityInfo> recorded = ConnectivityInfoCache.getInstance().getSince(0);
        return recorded.isEmpty() ? ConnectivityInfoCache.getInstance().getLatest(true)
                : recorded.get(recorded.size() - 1);
    }

    private static int score(NetworkState network, SignalInfo signal, DetectInfo detect) {
        // A missing network state, or any state other than CONNECTED, scores 0 whatever the signal
        // or the check say.
        if (network == null || network.getState() != NetworkInfo.DetailedState.CONNECTED) {
            return 0;
        }
        int score = 100;
        // A timestamp of 0 marks that no check was made, as in EmptyDetectInfo, so only a real
        // failed check costs 40 points.
        if (detect != null && detect.getTimestamp() > 0 && !detect.isReachable()) {
            score -= 40;
        }
        // A reading of 0 means no value and is skipped. One weak reading of either kind costs 30,
        // and only once. Example: connected, check failed and Wi-Fi RSSI -85 give 100 - 40 - 30 =
        // 30.
        if (signal != null && ((signal.getWifiRssi() != 0 && signal.getWifiRssi() < WEAK_WIFI_RSSI)
                || (signal.getMobileRsrp() != 0 && signal.getMobileRsrp() < WEAK_MOBILE_RSRP))) {
            score -= 30;
        }
        return score;
    }
}
