/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.types;

public class CGSize {
    public float width;
    public float height;

    public static CGSize make(float width, float height) {
        CGSize s = new CGSize();
        s.set(width, height);
        return s;
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
