// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView: the engine's renderer is not rebuilt, so none is
// set and there is no GL thread; queued events run in order on the main looper instead.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		mHandler.post(r);
	}
}
