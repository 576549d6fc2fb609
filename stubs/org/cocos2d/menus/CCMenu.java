/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** Takes the touches that end inside one of its visible items, and activates that item. */
public class CCMenu extends CCLayer {
    protected CCMenu() {
        setIsTouchEnabled(true);
    }

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) menu.addChild(item);
        return menu;
    }

    /** Side by side, padding apart, centred on the menu's origin. */
    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode item : getChildren()) width += item.getContentSize().width * item.getScale() + padding;
        float x = -width / 2;
        for (CCNode item : getChildren()) {
            float w = item.getContentSize().width * item.getScale();
            item.setPosition(x + w / 2, 0);
            x += w + padding;
        }
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        for (CCNode item : new ArrayList<CCNode>(getChildren())) {
            if (!(item instanceof CCMenuItem) || !item.getVisible()) continue;
            CGPoint p = item.convertTouchToNodeSpace(event);
            CGSize size = item.getContentSize();
            if (p.x >= 0 && p.y >= 0 && p.x <= size.width && p.y <= size.height) {
                ((CCMenuItem) item).activate();
                return true;
            }
        }
        return false;
    }
}
