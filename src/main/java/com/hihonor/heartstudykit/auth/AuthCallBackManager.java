package com.hihonor.heartstudykit.auth;

import com.hihonor.heartstudykit.api.auth.AuthCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 授权回调管理器
 *
 */
public class AuthCallBackManager {
    /**
     * AuthCallbak的集合
     */
    public static ConcurrentHashMap<String, AuthCallback> pendingCallbacks = new ConcurrentHashMap<>();
}
