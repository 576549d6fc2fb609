/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.opengl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/** A plain view: it hands touches that end to the director. The frame loop runs on the main thread. */
public class CCGLSurfaceView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CCGLSurfaceView(Context context) {
        super(context);
    }

    /** Runs the runnable on the frame loop's thread. */
    public void queueEvent(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) CCDirector.sharedDirector().touchesEnded(event);
        return true;
    }
}
