package com.hihonor.heartstudykit.auth;

/**
 * 权限相关的常量
 *
 */
public class AuthConstants {
}
