/*
 * Empty marker interface with no members; RequestBean implements it.
 */
package com.hihonor.lib.data.api;

public interface Keep {
}
