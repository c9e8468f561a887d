/*
 * Declares the callbacks an object receives around an Activity: its request code, creation and
 * destruction, configuration changes, activity results and key-up events.
 */
package bridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface BridgeCallback{
	
	public int getRequestCode();
	
	public void onBridgeActivityCreate(Activity activity);
	
	public void onBridgeActivityDestroy();
	
	public void onBridgeConfigurationChanged();
	
	public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    void onKeyUp(int keyCode, KeyEvent event);

}
