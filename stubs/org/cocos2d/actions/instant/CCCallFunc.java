/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;

/** Calls the public method of that name on the receiver, with no argument. */
public class CCCallFunc extends CCAction {
    protected final Object receiver;
    protected final String selector;

    protected CCCallFunc(Object receiver, String selector) {
        super(0);
        this.receiver = receiver;
        this.selector = selector;
    }

    public static CCCallFunc action(Object receiver, String selector) {
        return new CCCallFunc(receiver, selector);
    }

    @Override
    protected void update(float t) {
        invoke(receiver, selector);
    }

    /** Calls the receiver's public method named selector that takes as many arguments as given. */
    public static void invoke(Object receiver, String selector, Object... args) {
        for (Method m : receiver.getClass().getMethods()) {
            if (m.getName().equals(selector) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no method " + selector + " on " + receiver);
    }
}
