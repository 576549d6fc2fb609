/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.actions.instant;

/** Calls the public method of that name on the receiver, with the node running the action. */
public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object receiver, String selector) {
        super(receiver, selector);
    }

    public static CCCallFuncN action(Object receiver, String selector) {
        return new CCCallFuncN(receiver, selector);
    }

    @Override
    protected void update(float t) {
        invoke(receiver, selector, target);
    }
}
