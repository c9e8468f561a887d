/*
 * Checked exception carrying only a message; HttpService throws and catches it around request
 * handling.
 */
package com.hihonor.lib.data;

/**
 * 健康异常
 *
 */
public class HealthyException extends Exception {
    public HealthyException(String s) {
        super(s);
    }
}
