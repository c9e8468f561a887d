package com.hihonor.heartstudykit.utils;

/**
 * ConstantUtil
 */
public class ConstantUtil {
}
