/*
 * Declares a PPG sleep segment as a start time and a list of amplitude samples, each with its own
 * time offset and value.
 */
package com.hihonor.btparser.api.sleep;

import java.util.List;

public abstract class SciSleepPpg {

    public abstract int getStartTime();

    public abstract List<? extends Amp> getAmpList();

    public abstract static class Amp {

        public abstract int getTimeOffset();

        public abstract int getValue();
    }
}
