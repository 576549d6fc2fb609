/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action runs on one node for its duration; instant actions have duration 0. */
public abstract class CCAction {
    protected final float duration;
    protected float elapsed;
    protected CCNode target;

    protected CCAction(float duration) {
        this.duration = duration;
    }

    public void start(CCNode aTarget) {
        target = aTarget;
        elapsed = 0;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** The time stepped past the end, for the action that follows. */
    public float overtime() {
        return Math.max(0, elapsed - duration);
    }

    /** @param t progress from 0 to 1 */
    protected abstract void update(float t);
}
