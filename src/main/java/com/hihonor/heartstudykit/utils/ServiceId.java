package com.hihonor.heartstudykit.utils;

/**
 * ServiceId
 */
public final class ServiceId {
}
