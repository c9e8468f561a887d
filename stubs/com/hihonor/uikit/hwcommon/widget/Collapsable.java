// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: a view that
// can be expanded and collapsed (the floating capsule collapses it on an outside tap).
package com.hihonor.uikit.hwcommon.widget;

public interface Collapsable {
    boolean isExpanded();

    void collapse();
}
