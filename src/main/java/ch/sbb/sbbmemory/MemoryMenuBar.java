/*
 * Builds a bottom navigation bar layer with three buttons (home, restart, settings) and passes
 * each tap to one registered listener as a string name. The constructor scales the background to
 * the configured bar height and reuses that scale for every icon, so all pieces keep their
 * proportions. Each button is split in two: a visible icon sprite underneath and a transparent
 * menu item above it that takes the touch. setDeviceRotation turns only the icon sprites and
 * leaves the bar and touch areas in place.
 */
package ch.sbb.sbbmemory;

import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class MemoryMenuBar extends CCLayer {

	public interface MenuOnTouchListener {
		public void onMenuTouched(String name);
	}
	
	private MenuOnTouchListener menuOnTouchListener;
	
	/**
	 * Height after scaling, equal to SBBMemoryConfig.menuBarHeight up to float rounding.
	 */
	private float menubarHeight;
	private CCSprite btnMenuImage1;
	private CCMenuItem btnMenu1;
	private CCSprite btnMenuImage2;
	private CCMenuItem btnMenu2;
	private CCSprite btnMenuImage3;
	private CCMenuItem btnMenu3;
	private CCMenu menu;
	private CCSprite btnMenuOverlay;
	
	public MemoryMenuBar() {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		// Centers the layer horizontally on the bottom edge, so child x positions are offsets from
		// the screen middle and can be negative.
		this.setPosition(winSize.width/2, 0);

		// menu bar
		CCSprite bg = CCSprite.sprite("bottomnav_big.png", true);
		// The scale factor maps the image height to the configured bar height; e.g. a 200-pixel
		// image with a configured 100 gives 0.5.
		bg.setScale(SBBMemoryConfig.menuBarHeight / bg.getContentSize().height);
		this.menubarHeight = bg.getContentSize().height * bg.getScale();
		float bgHalfHeight = this.menubarHeight / 2;
		bg.setPosition(0, bgHalfHeight);
		this.addChild(bg, 1);

		// sbb home button
		this.btnMenuImage1 = CCSprite.sprite("start_normal_big.png", true);
		this.addChild(btnMenuImage1, 2);
		
		// The callback is looked up by the selector name, so the string must match the handler
		// method name exactly.
		this.btnMenu1 = CCMenuItemImage.item(
				CCSprite.sprite("icons_hoveractive_big_alpha.png", true),
				CCSprite.sprite("icons_hoveractive_big_alpha.png", true),
			null, this, "onHomeTouch");
		// Buttons sit at -width/3, 0 and +width/3 from the center, e.g. -160, 0 and 160 on a
		// 480-wide window.
		this.btnMenu1.setPosition(-winSize.width/3, bgHalfHeight);
		this.btnMenuImage1.setPosition(btnMenu1.getPosition());
		this.btnMenuImage1.setScale(bg.getScale());
		this.btnMenu1.setScale(bg.getScale());

		// restart button
		this.btnMenuImage2 = CCSprite.sprite("reload_normal_big.png", true);
		this.addChild(btnMenuImage2, 2);
		
		btnMenu2 = CCMenuItemImage.item(
				CCSprite.sprite("icons_hoveractive_big_alpha.png", true),
				CCSprite.sprite("icons_hoveractive_big_alpha.png", true), null, this, "onRestartTouch");
		btnMenu2.setPosition(0, bgHalfHeight);
		this.btnMenuImage2.setPosition(btnMenu2.getPosition());
		this.btnMenuImage2.setScale(bg.getScale());
		this.btnMenu2.setScale(bg.getScale());

		// options button
		this.btnMenuImage3 = CCSprite.sprite("settings_normal_big.png", true);
		this.addChild(btnMenuImage3, 2);

		this.btnMenu3 = CCMenuItemImage.item(
				CCSprite.sprite("icons_hoveractive_big_alpha.png", true),
				CCSprite.sprite("icons_hoveractive_big_alpha.png", true),
			null, this, "onSettingTouch");
		this.btnMenu3.setPosition(winSize.width/3, bgHalfHeight);
		this.btnMenuImage3.setPosition(btnMenu3.getPosition());
		this.btnMenuImage3.setScale(bg.getScale());
		this.btnMenu3.setScale(bg.getScale());
		
		// the menu
		this.menu = CCMenu.menu(this.btnMenu1, this.btnMenu2, this.btnMenu3);
		// Keeping the menu at the layer origin puts the items in the same coordinate space as the
		// icon sprites, which is why the icons can copy the item positions.
		this.menu.setPosition(0, 0);
		this.addChild(menu, 3);
		
		// Drawn above the menu and placed on the home button; nothing in this class moves it
		// afterwards.
		this.btnMenuOverlay = CCSprite.sprite("icons_hoveractive_big.png", true);
		this.btnMenuOverlay.setScale(bg.getScale());
		this.addChild(btnMenuOverlay, 4);
		this.btnMenuOverlay.setPosition(this.btnMenu1.getPosition());		
	}

	public void setMenuTouchListener(MenuOnTouchListener listener) {
		this.menuOnTouchListener = listener;
	}
	
	public void setDeviceRotation(int orient) {
		// The target angle is orient * -90 degrees over half a second, e.g. orient 1 gives -90;
		// each icon runs its own action instance, and the last icon uses the original.
		CCRotateTo anim = CCRotateTo.action(0.5f, orient * -90);
		this.btnMenuImage1.runAction(anim.copy());
		this.btnMenuImage2.runAction(anim.copy());
		this.btnMenuImage3.runAction(anim);
	}
	
	/**
	 * Does nothing when no listener is registered; the sender is ignored.
	 */
	public void onHomeTouch(Object sender) {
		if (this.menuOnTouchListener != null) this.menuOnTouchListener.onMenuTouched("home");
	}

	public void onRestartTouch(Object sender) {
		if (this.menuOnTouchListener != null) this.menuOnTouchListener.onMenuTouched("gamerestart");
	}

	public void onSettingTouch(Object sender) {
		if (this.menuOnTouchListener != null) this.menuOnTouchListener.onMenuTouched("options");
	}
	
	public float getMenubarHeight() {
		return this.menubarHeight;
	}
	
}
