package com.hihonor.heartstudykit.utils;

/**
 * Command ID
 */
public class CommandId {
}
