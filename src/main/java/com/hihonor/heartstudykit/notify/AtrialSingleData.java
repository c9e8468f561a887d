/*
 * Groups an Integer ppgList, an AccData accList and a Long timestamp into one record. Setters
 * store the passed references, so later changes to a list show through the getters, and nothing
 * ties the two list lengths together.
 */
package com.hihonor.heartstudykit.notify;

import java.util.List;

public class AtrialSingleData {

    public List<Integer> ppgList;

    public List<AccData> accList;

    public Long timestamp;

    public List<AccData> getAccList() {
        return accList;
    }

    public List<Integer> getPpgList() {
        return ppgList;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setAccList(List<AccData> list) {
        accList = list;
    }

    public void setPpgList(List<Integer> list) {
        ppgList = list;
    }

    public void setTimestamp(Long timer) {
        timestamp = timer;
    }
}
