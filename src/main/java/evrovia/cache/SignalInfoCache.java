/*
 * Samples Wi-Fi RSSI and mobile RSRP and keeps a bounded history. A snapshot is added only when
 * the reading for the current network type has moved by more than 10 from the previous one. start
 * stores an Android Handler and immediately posts a sample message with what 1001 and the post
 * time as obj. add runs the change check, appends if needed, and posts a what 1000 message to the
 * same handler once enough time has passed since validTime. The handler, the enabled flag and the
 * last readings are mutable state shared by these calls.
 */
package evrovia.cache;

import android.os.Handler;
import android.os.Message;

import com.hihonor.framework.common.LimitQueue;
import com.hihonor.framework.common.Logger;
import com.hihonor.framework.common.NetworkUtil;

import app.cloud.sdk.network.evrovia.info.SignalInfo;
import app.cloud.sdk.network.evrovia.info.SignalInfoRecord;
import app.cloud.sdk.network.evrovia.util.EvroViaContext;

import java.util.ArrayList;
import java.util.List;

public class SignalInfoCache extends CacheBase<SignalInfo, Long> {
    public static final String LOG_TAG = "SignalInfoCache";

    public static volatile SignalInfoCache instance = new SignalInfoCache();

    public LimitQueue<SignalInfo> queue = new LimitQueue<SignalInfo>(16);

    /**
     * Set by start; while it is null, scheduleSample and add post nothing.
     */
    public Handler handler;

    /**
     * Previous readings used by isSignalChanged; both start at -90 and are overwritten on every
     * check for their network type, including with 0.
     */
    public int lastRsrp, lastRssi;

    /**
     * When false, scheduleSample posts nothing; start sets it back to true.
     */
    public boolean enabled;

    public SignalInfoCache() {
        lastRsrp = -90;
        lastRssi = -90;
        enabled = true;
    }

    public static SignalInfoCache getInstance() {
        return instance;
    }

    /**
     * Only the reading for the current type is fetched and compared, and a reading of 0 never
     * counts as a change but still replaces the stored value. E.g. lastRssi -90 and a current -75
     * give 15 > 10, a change; a current -85 gives 5, no change; after a 0 reading, a later -80
     * differs by 80 and counts.
     */
    private boolean isSignalChanged() {
        int netType = NetworkUtil.getNetworkType(EvroViaContext.getContext());
        boolean isSignalChanged = false;
        switch (netType) {
            // WiFi
            case 1:
                int curRssi = NetworkUtil.getWifiRssi(EvroViaContext.getContext());
                if (curRssi != 0) {
                    isSignalChanged = Math.abs(curRssi - lastRssi) > 10;
                }
                lastRssi = curRssi;
                break;
            // 移动网络
            case 2:
            case 3:
            case 4:
                int curRsrp = NetworkUtil.getMobileRsrp(EvroViaContext.getContext());
                if (curRsrp != 0) {
                    isSignalChanged = Math.abs(curRsrp - lastRsrp) > 10;
                }
                lastRsrp = curRsrp;
                break;
            // Any other type reports no change and leaves both stored readings untouched.
            default:
                break;
        }
        return isSignalChanged;
    }

    private void scheduleSample(long delayMillis) {
        if (handler != null && enabled) {
            // Message.obtain reuses a pooled message; obj carries the scheduling time as a Long.
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = System.currentTimeMillis();
            handler.sendMessageDelayed(message, delayMillis);
        } else {
            Logger.w(SignalInfoCache.LOG_TAG, "the handler mustn't be null");
        }
    }

    @Override
    public void clear() {
        queue.clear();
    }

    public List<SignalInfo> getSince(long timeStamp) {
        List<SignalInfo> signalInfos = new ArrayList<>();
        if (queue == null) {
            return signalInfos;
        }
        for (SignalInfo signalInfo : queue) {
            if (signalInfo.getTimestamp() >= timeStamp) {
                signalInfos.add(signalInfo);
            }
        }
        return signalInfos;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Builds a fresh snapshot from the current readings on each call; neither the queue nor
     * forceLatest plays any part.
     */
    @Override
    public SignalInfo getLatest(boolean forceLatest) {
        return buildInfo(System.currentTimeMillis());
    }

    public SignalInfoRecord buildInfo(long curTime) {
        SignalInfoRecord curInfo = new SignalInfoRecord();
        curInfo.setWifiRssi(NetworkUtil.getWifiRssi(EvroViaContext.getContext()));
        curInfo.setMobileRsrp(NetworkUtil.getMobileRsrp(EvroViaContext.getContext()));
        curInfo.setTimestamp(curTime);
        return curInfo;
    }

    /**
     * Must run before any sample is scheduled: it installs the handler, re-enables the cache and
     * posts the first sample with no delay. Returns this for chaining.
     */
    public SignalInfoCache start(Handler handler) {
        this.handler = handler;
        this.enabled = true;
        this.scheduleSample(0);
        return this;
    }

    @Override
    public void add(Long validTime) {
        long timestamp = System.currentTimeMillis();
        // isSignalChanged runs on every call and updates the stored readings even when nothing is
        // appended.
        if (isSignalChanged()) {
            SignalInfo signalInfo = buildInfo(timestamp);
            queue.add(signalInfo);
        } else {
            Logger.v(SignalInfoCache.LOG_TAG, "is not need to update SignalInfoCache");
        }
        // validTime is a millisecond timestamp to measure against; e.g. validTime 1000 and now
        // 61200 give 60200 >= 60100, so a what 1000 message with obj true is sent at once, while
        // now 61000 gives 60000 and sends nothing.
        long delta = timestamp - validTime;
        Logger.i(SignalInfoCache.LOG_TAG, "now - timeStamp: " + delta);
        if (delta >= 60100L && handler != null) {
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = true;
            handler.sendMessage(message);
        }
    }
}
