/*
 * Loads a native library when the application process starts.
 */
package mobile.zendanix.raiden1;

import android.app.Application;


public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
	
}
