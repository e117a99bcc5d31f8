// Stand-in for the update SDK's UmengUpdateAgent: there is no update server, so the check only
// says so.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update: no update server for " + context.getPackageName());
	}
}
