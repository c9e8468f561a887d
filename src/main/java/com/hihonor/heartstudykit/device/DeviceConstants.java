/*
 * Declares a public class whose body is empty, with no constants or members.
 */
package com.hihonor.heartstudykit.device;

public class DeviceConstants {

}
