/*
 * Wraps a list of ApneaNight records; the list is null until setApneaNightList stores the caller's
 * reference unchanged.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import java.util.List;

public class ApneaResultData {
    public List<ApneaNight> apneaNightList; ///< sleep stage and sleep apnea data

    public List<ApneaNight> getApneaNightList() {
        return apneaNightList;
    }

    public void setApneaNightList(List<ApneaNight> apneaNightList) {
        this.apneaNightList = apneaNightList;
    }
}
