/*
 * Builds the end-of-game score screen: a background, a field showing the player's score, an OK
 * button and a table of up to five stored high scores. The constructor creates all nodes but
 * leaves their layout to setDeviceOrientation, which must be called to place and rotate them for
 * the current device orientation. Tapping OK sends EVENT_OK to the listener set with
 * setEventListener.
 */
package ch.sbb.sbbmemory;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MemoryScore extends CCLayer {

	public static final String EVENT_OK = "ok";
	
	private EventListener listener;
	private ccColor3B textColor = new ccColor3B(0, 64, 134);
	/**
	 * Created at field initialization, before the constructor body adds it as the first and
	 * bottom-most child.
	 */
	private CCSprite bgImage = CCSprite.sprite("gamebg_big.png");
	private CCSprite scoreImage;
	private CCMenu btnMenuOk;

	protected CCLayer table; // contains the list of high scores
	
	public MemoryScore(int yourScore) {
		this.addChild(this.bgImage);
		
		this.scoreImage = CCSprite.sprite("scorefield_big.png");

		// you have scored
		CCLabel label = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.score_score), CGSize.make(this.scoreImage.getContentSize().width, 50), CCLabel.TextAlignment.CENTER, "Arial", 30);
		// The caption and the score number are centered in the score field, 25 above and 25 below
		// its middle.
		label.setPosition(this.scoreImage.getContentSize().width * 0.5f, this.scoreImage.getContentSize().height * 0.5f + 25);
		label.setColor(this.textColor);

		CCLabel labelScr = CCLabel.makeLabel(String.valueOf(yourScore), CGSize.make(this.scoreImage.getContentSize().width, 50), CCLabel.TextAlignment.CENTER, "Arial", 46);
		labelScr.setColor(this.textColor);
		labelScr.setPosition(this.scoreImage.getContentSize().width * 0.5f, this.scoreImage.getContentSize().height * 0.5f - 25);
		
		this.scoreImage.addChild(label);
		this.scoreImage.addChild(labelScr);
		
		// ok button
		CCMenuItemSprite btnOk = CCMenuItemImage.item(
				CCSprite.sprite("dialogue-btn-normal_big.png", true),
				CCSprite.sprite("dialogue-btn-hover_big.png", true),
			this, "onOkButton");
		CCLabel btnOkLabel = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.score_ok), "Arial", 20);
		btnOkLabel.setColor(ccColor3B.ccWHITE);
		// Centers the label on the button; a tap invokes onOkButton by selector name, so that
		// method name must match the string passed to the item.
		btnOkLabel.setPosition(btnOk.getContentSize().width * 0.5f, btnOk.getContentSize().height * 0.5f);
		btnOk.addChild(btnOkLabel);
		this.btnMenuOk = CCMenu.menu(btnOk);
		this.addChild(this.btnMenuOk);
		
		this.addChild(this.scoreImage);

		// insert list of scores
		this.table = CCLayer.node();
		this.table.setRelativeAnchorPoint(true);
		this.table.setAnchorPoint(0, 0);
		this.addChild(this.table);
		
		int ilen = 5;
		for (int i=0; i<ilen; i++) {
			// Empty slots (null) are skipped but keep their row, so gaps stay visible and the rank
			// label stays i + 1.
			SBBMemoryConfig.GameScore score = SBBMemoryConfig.readScore(i);
			if (score != null) {
				//insert nr
				addTableItem(String.valueOf(i + 1), 0, i);
				// insert name
				addTableItem(score.name, 1, i);
				// insert value
				addTableItem(String.valueOf(score.score), 3, i);
			}
		}

		this.setAnchorPoint(0, 0);
	}
	
	/**
	 * Places one cell at x = (10 for column 1) + column * 100 - 150, so column 0 lands at -150,
	 * the name column 1 at -40 and column 3 at 150; each row sits 50 below the one before it, and
	 * name cells are 250 wide while the others are 100.
	 */
	public void addTableItem(String text, int column, int row) {
		final float tableItemWidth = 100;
		CCLabel label = CCLabel.makeLabel(text, CGSize.make(column == 1 ? 250 : tableItemWidth, 50), CCLabel.TextAlignment.LEFT, "Arial", 30, false);
		label.setColor(this.textColor);
		label.setPosition((column == 1 ? 10 : 0) + (column * tableItemWidth - 1.5f * tableItemWidth), -row * 50);
		this.table.addChild(label);
	}
	
	public void setDeviceOrientation(int orientation) {
		// Orientation 0, 1, 2 or 3 gives a rotation of 360, 270, 180 or 90; orientations 1 and 3
		// count as landscape.
		int rotation = 360 - orientation * 90;
		boolean landscape = false;
		if (orientation == 1 || orientation == 3) landscape = true;
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// In landscape, width and height are swapped, so the layout is computed in the layer's
		// rotated frame.
		CGSize scoreSize = CGSize.make(!landscape ? winSize.width : winSize.height, !landscape ? winSize.height : winSize.width);
		this.setPosition(winSize.width * 0.5f, winSize.height * 0.5f);

		ImageUtil.scaleImage(this.bgImage, winSize, true, true);
		// The background's own rotation cancels the layer rotation, e.g. 90 plus 270 is 360, so it
		// stays aligned with the window it was scaled to.
		this.bgImage.setRotation(360-rotation);
		this.scoreImage.setPosition(0, scoreSize.height * 0.25f);
		this.table.setPosition(0, landscape ? -scoreSize.height * 0.5f + 250 : -10);
		// Portrait-shaped frames center the button, while wider ones move it right to 120 inside
		// the edge; in both cases it sits 70 above the bottom.
		this.btnMenuOk.setPosition(scoreSize.width < scoreSize.height ? 0 : scoreSize.width * 0.5f - 120, -scoreSize.height * 0.5f + 70);
		
		this.setRotation(rotation);
	}

	public void onOkButton(Object sender) {
		// The listener is used without a null check, so setEventListener must be called before OK
		// can be tapped.
		this.listener.onReceivedEvent(EVENT_OK);
	}
	
	public void setEventListener(EventListener evt) {
		this.listener = evt;
	}
	
}
