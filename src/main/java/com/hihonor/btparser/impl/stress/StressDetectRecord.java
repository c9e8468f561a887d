/*
 * Pairs a version number with a decoded payload. StressDetectParser builds it with version 0x03
 * and a StressResult.
 */
package com.hihonor.btparser.impl.stress;

import com.hihonor.btparser.api.stress.StressDetectData;

public class StressDetectRecord extends StressDetectData {

    public final int version;
    public final Object data;

    public StressDetectRecord(int version, Object data) {
        this.version = version;
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getVersion() {
        return version;
    }
}
