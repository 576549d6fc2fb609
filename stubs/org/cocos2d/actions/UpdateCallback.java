/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.actions;

/** Called every frame with the seconds elapsed, once given to CCNode.schedule. */
public interface UpdateCallback {
    public void update(float d);
}
