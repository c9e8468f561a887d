/*
 * Holds recent detection results in a small bounded queue and serves the newest one. Unless the
 * caller asks for the raw entry, results older than five minutes are treated as absent. add moves
 * a result to the tail, so getLatest, which reads the tail, sees the last one added.
 */
package evrovia.cache;

import com.hihonor.framework.common.LimitQueue;

import app.cloud.sdk.network.evrovia.info.DetectInfo;
import app.cloud.sdk.network.evrovia.info.EmptyDetectInfo;

import java.util.ArrayList;
import java.util.List;

public class DetectInfoCache extends CacheBase<DetectInfo, DetectInfo> {
    public static final String LOG_TAG = "DetectInfoCache";

    public static DetectInfoCache instance = new DetectInfoCache();

    public LimitQueue<DetectInfo> queue = new LimitQueue<>(5, false);

    public static DetectInfoCache getInstance() {
        return instance;
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public List<DetectInfo> getSince(long timeStamp) {
        List<DetectInfo> detectInfos = new ArrayList<>();
        if (queue == null) {
            return detectInfos;
        }
        for (DetectInfo detectInfo : queue) {
            if (detectInfo.getTimestamp() >= timeStamp) {
                detectInfos.add(detectInfo);
            }
        }
        return detectInfos;
    }

    @Override
    public DetectInfo getLatest(boolean direct) {
        // An empty queue yields an EmptyDetectInfo rather than null, in either mode.
        DetectInfo detectInfo = queue.peekLast();
        if (detectInfo == null) {
            return new EmptyDetectInfo();
        }
        if (direct) {
            return detectInfo;
        }
        // abs makes a timestamp slightly in the future count as fresh too; e.g. a result stamped
        // 200000 ms ago gives delta 200000 < 300000 and is returned, while one stamped 400000 ms
        // ago is replaced by EmptyDetectInfo.
        long delta = Math.abs(System.currentTimeMillis() - detectInfo.getTimestamp());
        // 超过5分钟的探测结果视为过期
        return delta < 300000L ? detectInfo : new EmptyDetectInfo();
    }

    @Override
    public void add(DetectInfo detectInfo) {
        // Removing an equal entry first keeps repeated adds from leaving duplicates and places the
        // entry at the tail.
        queue.remove(detectInfo);
        queue.add(detectInfo);
    }
}
