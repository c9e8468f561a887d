/*
 * A single-method observer. dataMap is marked @NonNull, so implementers do not check it for null.
 */
package com.hihonor.membercard.listener;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Told by MemberCardManager when the account changes: the account info, the result code (37001
 * login, 37002 logout ...) and an action string.
 */
public interface IObserver {
    void updateData(@NonNull Map<String, String> dataMap, int code, String action);
}
