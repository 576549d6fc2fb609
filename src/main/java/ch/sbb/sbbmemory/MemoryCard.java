/*
 * A card node drawn as a back sprite and a front sprite, which flips in 3D around Y and turns
 * around Z for the device orientation. flipCard and setCardOrientation only set animation targets.
 * update, scheduled every frame from the constructor, advances both animations, and transform
 * applies the resulting angles when the card is drawn. A touch ending inside the card goes to the
 * CardClickHandler, and moveOut slides the card away and then removes it from its parent.
 */
package ch.sbb.sbbmemory;

import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MemoryCard extends CCLayer implements UpdateCallback {
	
	
	protected CCSprite backCard;
	protected CCSprite frontCard;
	
	
	protected CGSize cardSize;
	/**
	 * Target flip angle: 0 shows the back, 180 the front.
	 */
	protected float cardRotation = 0;
	/**
	 * Flip angle drawn this frame, interpolated by update.
	 */
	protected float currentRotation = 0;
	
	/**
	 * Set by moveOut; read here only through isCardDone.
	 */
	protected boolean cardDone;
	protected CardClickHandler clickHandler;

	// type of this card
	protected int type;
	
	// animation parameters
	protected float animTime = 0;
	/**
	 * Flip animation state: start angle, signed distance to cardRotation and duration in seconds,
	 * with animTime counting up.
	 */
	protected float animStartRot= 0;
	protected float animDist = 0;
	protected float animDur = 0.5f;
	
	/**
	 * Orientation animation, same scheme as the flip, active only while animCardOrient is true.
	 */
	protected boolean animCardOrient = false;
	protected float animCardOrientTime = 0;
	protected float animCardOrientDur = 0.5f;
	protected float animCardOrientStart = 0;
	protected float animCardOrientDist = 0;
	
	/**
	 * Z rotation in degrees, brought into 0 to 360 when an animated change finishes.
	 */
	protected float cardOrientation = 0;
	

	public MemoryCard(String frontImg, String backImg, int cardType, CGSize cardSize) {
		super();
		
		this.cardSize = cardSize;
		type = cardType;
		
		frontCard = CCSprite.sprite(frontImg, true);
		frontCard.setScale(cardSize.width / frontCard.getContentSize().width);
		backCard = CCSprite.sprite(backImg, true);
		backCard.setScale(cardSize.width / frontCard.getContentSize().width);
		// Only the back shows at first, matching currentRotation 0.
		frontCard.setVisible(false);
		
		addChild(frontCard);
		addChild(backCard);
		
		setIsTouchEnabled(true);
		// Registers update to run every frame.
		schedule(this);
	}
	
	
	public boolean isCardDone() {
		return cardDone;
	}
	public void setCardDone(boolean cardDone) {
		this.cardDone = cardDone;
	}
	

	public CardClickHandler getClickHandler() {
		return clickHandler;
	}
	public void setClickHandler(CardClickHandler clickHandler) {
		this.clickHandler = clickHandler;
	}
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}


	/**
	 * An animated change takes the short way for three-quarter turns: from 0 to 270 the distance
	 * 270 becomes -90, and from 270 to 0 the distance -270 becomes 90, while a half turn stays
	 * 180. Without animation the angle is stored as given, unnormalized.
	 */
	public void setCardOrientation(float rot, boolean animate) {
		if(animate){
			animCardOrient = true;
			animCardOrientTime = 0;
			animCardOrientStart = cardOrientation;
			animCardOrientDist = rot - cardOrientation;
			if (animCardOrientDist >= 270) animCardOrientDist -= 360;
			if (animCardOrientDist <= -270) animCardOrientDist += 360;
		}
		else{
			cardOrientation = rot;
		}		
	}
	
	public void flipCard(){
		flipCard(false);
	}
	
	public void flipCard(boolean back) {
		
		cardRotation = back? 0 : 180;
		
		animTime = 0;
		animStartRot = currentRotation;
		// Measured from the current angle, so a flip called mid-animation turns back smoothly from
		// where the card is.
		animDist = cardRotation - animStartRot;
	}
	
	public void moveOut() {
		cardDone = true;
		// Reaches 800,0 in parent coordinates over 1 second, after the 1.2 second delay.
		CCMoveTo moveTo = CCMoveTo.action(1, CGPoint.make(800, 0));
		CCDelayTime delay = CCDelayTime.action(1.2f);
		// CCCallFunc looks up cardMovedOut by name, so renaming that method breaks removal.
		CCCallFunc func = CCCallFunc.action(this, "cardMovedOut");
		
		runAction(CCSequence.actions(delay, moveTo, func));
	}
	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint location = convertTouchToNodeSpace(event);
        
		boolean ret = true;
        // Box centered on the node origin, where the centered sprites sit: a 100x150 card accepts
        // x in (-50, 50) and y in (-75, 75).
        if(location != null && 
        	location.x > -cardSize.width * 0.5 && location.y > -cardSize.height * 0.5 &&
        	location.x < cardSize.width * 0.5 && location.y < cardSize.height * 0.5) {
        
        	Log.d(SbbmemoryActivity.TAG, "card touched: " + String.valueOf(type));
        	if(clickHandler != null) clickHandler.cardClicked(this);
        	// A hit returns false after notifying the handler; other touches return the superclass
        	// result.
        	ret = false;
        }
        else
        	ret = super.ccTouchesEnded(event);
        
        return ret;
	}

	
	@Override
	public void transform(GL10 gl) {
		// translate to this object's position
		CGPoint translate = getPosition();
		// Rotates about the card's own position: translate there, rotate, translate back, then
		// super applies the normal node transform.
		gl.glTranslatef(translate.x, translate.y, 0);
		
		// rotate around Z for card orientation
		gl.glRotatef(cardOrientation, 0, 0, 1);
		
		// rotate around Y for card flip // rotate 180 degrees
		float rot = currentRotation;
		// Past 90 the front would be seen mirrored, so 180 is taken off: 135 is drawn as -45 and
		// 180 as 0.
		if(rot > 90) rot -= 180;
		gl.glRotatef(rot, 0, 1, 0);
		
		// counter translate, so card is always at 0,0
		gl.glTranslatef(-translate.x, -translate.y, 0);
		
		super.transform(gl);
	}



	@Override
	public void update(float d) {
		// Linear interpolation: start 0, distance 180, animTime 0.25 of 0.5 gives 90. After the
		// duration the angle snaps to cardRotation.
		if(animTime <= animDur) {
			currentRotation = animStartRot + animDist * (animTime / animDur);
			
			// handle render of backCard / frontCard
			// order of cards is reversed, so rotating to 0 means back card visible
			if(currentRotation > 90)  {
				// Sprites swap at 90 degrees, where the card is edge-on.
				frontCard.setVisible(true); backCard.setVisible(false);
			}
			else {
				frontCard.setVisible(false); backCard.setVisible(true);
			}
			
			// d is the frame time in seconds, added after use so the first frame draws the start
			// angle.
			animTime += d;			
		}
		else {
			currentRotation = cardRotation;
		}
		
		if(animCardOrient) {
			if(animCardOrientTime <= animCardOrientDur) {
				// Time is advanced before interpolating, so the last in-progress frame can pass
				// the target slightly, and the next frame snaps to it.
				animCardOrientTime += d;
				cardOrientation = animCardOrientStart + (animCardOrientDist * (animCardOrientTime / animCardOrientDur));
			}
			else{
				animCardOrient = false;
				// Final exact value in 0 to 360: start 0 with distance -90 ends at 270.
				cardOrientation = (animCardOrientStart + animCardOrientDist + 360) % 360;
			}
		}
		
	}
	
	
	// from CCCallFunc (moveOut action done)
	public void cardMovedOut() {
		// Called at the end of the moveOut sequence; cleanup true also stops this card's actions
		// and its scheduled update.
		removeFromParentAndCleanup(true);
	}
	

}
