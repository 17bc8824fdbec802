// Stand-in for the Cocos2d-x engine's GL view. There is no renderer: the main looper stands in
// for the GL thread, and queued events run there in order.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView sInstance;

    private final Handler mGLThread = new Handler(Looper.getMainLooper());
    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }

    @Override
    public void queueEvent(Runnable r) {
        // Runs on the main thread, not a GL thread as GLSurfaceView does, and needs no renderer.
        mGLThread.post(r);
    }
}
