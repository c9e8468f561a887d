/*
 * Every joinable project implements this contract: id, name, display info and data clearing.
 */
package com.hihonor.dralenor.sdk;

/**
 * project join interface
 */
public interface ProjectJoinInterface {
    int getId();

    String getName();

    HeartProjectInfo getProjectInfo();

    void clearData();
}
