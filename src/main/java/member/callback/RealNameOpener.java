/*
 * Abstract hook to open the real-name flow from an activity, reporting through the given callback.
 */
package member.callback;

import android.app.Activity;

import com.hihonor.membercard.callback.OpenRealNameCallBack;

public abstract class RealNameOpener {

    public   abstract void openRealName(Activity activity, OpenRealNameCallBack openRealNameCallBack);
}
