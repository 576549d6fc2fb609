/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** As large as its normal image, which it shows. */
public class CCMenuItemSprite extends CCMenuItem {
    protected CCMenuItemSprite(CCSprite normal, Object target, String selector) {
        super(target, selector);
        CGSize size = normal.getContentSize();
        contentSize = CGSize.make(size.width, size.height);
        normal.setPosition(size.width / 2, size.height / 2);
        addChild(normal);
    }
}
