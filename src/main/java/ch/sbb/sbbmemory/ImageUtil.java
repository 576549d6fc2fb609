/*
 * Scales a cocos2d node uniformly toward a target size while keeping its aspect ratio, choosing
 * which side to match by comparing the two width-to-height ratios.
 */
package ch.sbb.sbbmemory;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class ImageUtil {
	
	public static void scaleImage(CCNode node, CGSize sz) {
		scaleImage(node, sz, false, false);
	}
	
	/**
	 * The default mode fits the whole image inside sz, alternateMode matches the other side so the
	 * image covers sz, and without forceScale it only ever shrinks. Example: sz 480x800 (ratio
	 * 0.6) and image 1000x1000 (ratio 1.0) is relatively wider, so the scale is 0.48, giving
	 * 480x480; alternateMode gives 0.8, giving 800x800.
	 */
	public static void scaleImage(CCNode node, CGSize sz, boolean alternateMode, boolean forceScale) {
        CGSize imageSize = node.getContentSize();
        double screenRel = sz.width / sz.height;
        double imageRel = imageSize.width / imageSize.height;
        
        if(imageRel > screenRel) {
            if(imageSize.width > sz.width || forceScale) {
            	if(alternateMode == false)
            		node.setScale(sz.width / imageSize.width);
            	else
            		node.setScale(sz.height / imageSize.height);
            }
        } else {
            // Here the image is relatively taller or equal, so default mode bounds the height: a
            // 200x400 image in 480x800 is left as is unless forceScale, which gives 800/400 = 2.
            if(imageSize.height > sz.height || forceScale) {
            	if(alternateMode == false)
            		node.setScale(sz.height / imageSize.height);
            	else
            		node.setScale(sz.width / imageSize.width);
            }
        }		
	}		

}
