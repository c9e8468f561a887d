/*
 * Empty class with no fields or methods; it defines no status values.
 */
package com.hihonor.lib.base.model.enu;

public class StatusEnum {
}
