/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.layers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

/** Has its origin at its position. Touch-enabled layers are offered touches that end. */
public class CCLayer extends CCNode {
    private boolean touchEnabled;

    public CCLayer() {
        relativeAnchorPoint = false;
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Keys are not handed to layers here. */
    public void setIsKeyEnabled(boolean enabled) {
    }

    /** @return true when the touch is taken, so that no layer behind gets it */
    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
