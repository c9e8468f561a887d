/*
 * Holds the list of configuration keys for a query, and declares two fixed key strings and a
 * mutable int constant for callers to use.
 */
package com.hihonor.heartstudy.bean;

import java.util.List;

/**
 *研究查询
 */
public class JoinQueryBean {

    public static final String TYPE_SLEEP = "joinHRSASearch";
    public static final String TYPE_HEART = "joinAFibSearch";

    public static int TYPE_JOIN = 1;

    private List<String> confKeys;

    public List<String> getConfKeys() {
        return confKeys;
    }

    public void setConfKeys(List<String> confKeys) {
        this.confKeys = confKeys;
    }

}
