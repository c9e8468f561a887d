/*
 * Holds only a log tag; no checks are defined in it.
 */
package com.hihonor.heartstudykit.utils;

/**
 * DataChecker
 */
public class DataChecker {
    public static final String TAG = "DataChecker";
}
