/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** The selected and disabled images are for drawing, which this stand-in does not do. */
public class CCMenuItemImage extends CCMenuItemSprite {
    protected CCMenuItemImage(CCSprite normal, Object target, String selector) {
        super(normal, target, selector);
    }

    public static CCMenuItemImage item(CCSprite normal, CCSprite selected, Object target, String selector) {
        return new CCMenuItemImage(normal, target, selector);
    }

    public static CCMenuItemImage item(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
        return new CCMenuItemImage(normal, target, selector);
    }
}
