package com.hihonor.heartstudykit.utils;

/**
 * FilesServiceId class
 */
public final class FilesServiceId {
}
