// Stand-in for the Honor ROM framework API (com.hihonor.android.os.Build), a system class that exists
// only on the maker's phones: MAGIC_VERSION is read from the ROM's build property, "" elsewhere.
package com.hihonor.android.os;

import android.os.SystemProperties;

public final class Build {
    public static final String MAGIC_VERSION = SystemProperties.get("ro.build.version.magic", "");

    private Build() {
    }
}
