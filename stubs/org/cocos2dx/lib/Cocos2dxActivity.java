// Stand-in for the Cocos2d-x engine's activity; the engine and the game's native library are not
// part of this project. It makes the GL view, with no renderer and no native library.
package org.cocos2dx.lib;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class Cocos2dxActivity extends ComponentActivity {

    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Cocos2d-x, the view is never added to the content.
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
