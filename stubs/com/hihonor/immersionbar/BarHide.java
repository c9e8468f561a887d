// Stand-in for Honor's fork of the ImmersionBar library (com.hihonor.immersionbar), not served by any
// registry: which system bars to hide. Written from the callers (ImmersionBarUtils.kt).
package com.hihonor.immersionbar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
