// Stand-in for the Honor UI widget kit (com.hihonor.uikit), not served by any registry: the kit's
// pager adapter, androidx PagerAdapter as it is.
package com.hihonor.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
