/*
 * Wraps a list of AtrialSingleData records; the setter keeps the given list reference as is, so
 * null stays null.
 */
package com.hihonor.heartstudykit.notify;

import java.util.List;

public class AtrialData {

    public List<AtrialSingleData> atrialDataList;

    public List<AtrialSingleData> getAtrialDataList() {
        return atrialDataList;
    }

    public void setAtrialDataList(List<AtrialSingleData> list) {
        atrialDataList = list;
    }
}
