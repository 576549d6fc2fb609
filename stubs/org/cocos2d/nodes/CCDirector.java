/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.nodes;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs the frame loop on the main Looper while a scene runs and the director is not paused, and
 * hands touches that end to the touch-enabled layers of the running scene, front to back.
 */
public class CCDirector {
    private static CCDirector shared;

    private CCGLSurfaceView view;
    private CCScene runningScene;
    private boolean paused;
    private double animationInterval = 1.0 / 60;
    private Handler handler;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            List<CCNode> nodes = new ArrayList<CCNode>();
            collect(runningScene, nodes, false);
            for (CCNode node : nodes) node.tick(dt);
            schedule();
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null) shared = new CCDirector();
        return shared;
    }

    public void attachInView(CCGLSurfaceView glView) {
        view = glView;
    }

    public CCGLSurfaceView getOpenGLView() {
        return view;
    }

    /** Rendering settings: nothing renders here. */
    public void setLandscape(boolean landscape) {
    }

    public void setDeviceOrientation(int orientation) {
    }

    public void setDisplayFPS(boolean show) {
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        schedule();
    }

    public void pause() {
        paused = true;
        schedule();
    }

    public void resume() {
        if (paused) lastFrame = SystemClock.uptimeMillis();
        paused = false;
        schedule();
    }

    public void end() {
        runningScene = null;
        paused = false;
        schedule();
    }

    private void schedule() {
        if (handler == null) return;
        handler.removeCallbacks(frame);
        if (runningScene != null && !paused) handler.postDelayed(frame, (long) (animationInterval * 1000));
    }

    /** The window in pixels: the attached view's size, or the display's until it is laid out. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0) return CGSize.make(view.getWidth(), view.getHeight());
        DisplayMetrics dm = (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics();
        return CGSize.make(dm.widthPixels, dm.heightPixels);
    }

    public CGSize displaySize() {
        return winSize();
    }

    /** View coordinates (y down from the top) to window coordinates (y up from the bottom). */
    public CGPoint convertToGL(float x, float y) {
        return CGPoint.make(x, winSize().height - y);
    }

    public void touchesEnded(MotionEvent event) {
        if (runningScene == null) return;
        List<CCNode> nodes = new ArrayList<CCNode>();
        collect(runningScene, nodes, true);
        for (int i = nodes.size() - 1; i >= 0; i--) {
            CCNode node = nodes.get(i);
            if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled() && ((CCLayer) node).ccTouchesEnded(event)) return;
        }
    }

    InputStream openAsset(String path) throws IOException {
        return view.getContext().getAssets().open(path);
    }

    /** Nodes in drawing order: children below z 0, the node, then the others. */
    private static void collect(CCNode node, List<CCNode> out, boolean visibleOnly) {
        if (visibleOnly && !node.visible) return;
        for (CCNode child : node.children) if (child.zOrder < 0) collect(child, out, visibleOnly);
        out.add(node);
        for (CCNode child : node.children) if (child.zOrder >= 0) collect(child, out, visibleOnly);
    }
}
