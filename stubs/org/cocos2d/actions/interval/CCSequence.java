/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after the other; time left over by one goes to the next. */
public class CCSequence extends CCAction {
    private final CCAction[] actions;
    private int index;

    protected CCSequence(CCAction[] actions) {
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        index = 0;
        if (actions.length > 0) actions[0].start(aTarget);
    }

    @Override
    public void step(float dt) {
        while (index < actions.length) {
            CCAction current = actions[index];
            current.step(dt);
            if (!current.isDone()) return;
            dt = current.overtime();
            if (++index < actions.length) actions[index].start(target);
        }
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }

    @Override
    protected void update(float t) {
    }
}
