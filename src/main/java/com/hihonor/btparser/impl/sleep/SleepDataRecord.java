/*
 * Wraps one block from SleepDataParser and picks its decoder by the type byte: 1 yields
 * SleepAccData and 2 yields SleepPpgData, stored as the Object returned by getValue.
 */
package com.hihonor.btparser.impl.sleep;

import com.hihonor.btparser.api.sleep.SciSleepData;

import java.io.IOException;

public class SleepDataRecord extends SciSleepData {

    public final int type;
    public final Object value;

    public SleepDataRecord(int type, byte[] value) throws IOException {
        this.type = type;
        switch (type) {
            case 1:
                this.value = new SleepAccData(value);
                break;
            case 2:
                this.value = new SleepPpgData(value);
                break;
            default:
                // Any other type is rejected. SleepDataParser only passes 1 or 2.
                throw new IllegalArgumentException();
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
