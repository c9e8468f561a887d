/*
 * Sleep-stage codes for ApneaAlgResult1min.sleepStatus, whose isAwake tests for SLEEP_AWAKE.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public interface ApneaNightStatus {
    int SLEEP_REM = 0x3E9;
    int SLEEP_LIGHT = 0x6;
    int SLEEP_DEEP = 0x7;
    int SLEEP_AWAKE = 0x8;
}
