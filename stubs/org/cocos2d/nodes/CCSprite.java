/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** Centred on its position; its children use its bottom-left corner. */
public class CCSprite extends CCNode {
    protected CCSprite(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
        anchorPoint.x = 0.5f;
        anchorPoint.y = 0.5f;
    }

    /** A sprite the size of the image file in the assets. */
    public static CCSprite sprite(String path) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path));
    }

    /** A sprite the size of the named frame of the loaded sprite frames. */
    public static CCSprite sprite(String name, boolean isFrame) {
        return isFrame ? new CCSprite(CCSpriteFrameCache.sharedSpriteFrameCache().frameSize(name)) : sprite(name);
    }
}
