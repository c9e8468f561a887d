/*
 * Declares an accelerometer sleep segment as a start time plus a list of integer activity values.
 */
package com.hihonor.btparser.api.sleep;

import java.util.List;

public abstract class SciSleepAcc {

    public abstract int getStartTime();

    public abstract List<Integer> getActivityList();
}
