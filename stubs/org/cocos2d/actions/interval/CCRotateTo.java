/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCAction {
    private final float end;
    private float start;

    protected CCRotateTo(float duration, float angle) {
        super(duration);
        end = angle;
    }

    public static CCRotateTo action(float duration, float angle) {
        return new CCRotateTo(duration, angle);
    }

    public CCRotateTo copy() {
        return new CCRotateTo(duration, end);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        // Unlike cocos2d, the turn is not wrapped to the shorter way round.
        start = aTarget.getRotation();
    }

    @Override
    protected void update(float t) {
        target.setRotation(start + (end - start) * t);
    }
}
