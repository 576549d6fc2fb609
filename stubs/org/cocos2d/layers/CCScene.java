/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    protected CCScene() {
        relativeAnchorPoint = false;
    }

    public static CCScene node() {
        return new CCScene();
    }
}
