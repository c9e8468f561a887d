/*
 * Wraps a decoded trajectory record with its format version. The V2 point reader produces version
 * 2 with a GpsTrajPoint as the data.
 */
package com.hihonor.btparser.impl.gps;

import com.hihonor.btparser.api.gps.GpsTrajData;

public class VersionedGpsTrajData extends GpsTrajData {
    public final int version;

    public final Object data;

    public VersionedGpsTrajData(int version, Object data) {
        this.version = version;
        this.data = data;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public Object getData() {
        return data;
    }
}
