/*
 * Builds the start screen layer: a logo plus a dialogue box whose two buttons report "easy" or
 * "hard" to a GameDifficultySelectionListener, the same ids MemoryGame's constructor accepts. The
 * constructor only loads the two backgrounds. setDeviceOrientation attaches the one for the
 * current orientation, lays out the logo and box in a size whose width and height are swapped for
 * landscape, and rotates the whole layer to match. The title melody plays only for the first
 * instance created in the process.
 */
package ch.sbb.sbbmemory;

import android.content.Context;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MemoryHome extends CCLayer {

    private CCSprite bgImage;
    private CCSprite bgImageLand;
    private CCSprite sbbLogo;
    private CCSprite choiceBg;
    private CCMenu choiceMenu;
    private CCLabel choiceMenuTitle;

    private GameDifficultySelectionListener difficultyListener;

    /**
     * Static, so after the first MemoryHome in a process, later instances stay silent.
     */
    private static boolean firstTime = true;

    public MemoryHome(Context context) {

        // Create Background
        CCTextureCache.sharedTextureCache().addImage("lastimg_quer_big.png");
        // Neither background is added here; setDeviceOrientation attaches one, so it must be
        // called before the screen shows a background.
        CCTextureCache.sharedTextureCache().addImage("lastimg_big.png");
        this.bgImage = CCSprite.sprite("lastimg_big.png");
        this.bgImageLand = CCSprite.sprite("lastimg_quer_big.png");

        this.sbbLogo = CCSprite.sprite("sbblogo.png", true);
        addChild(sbbLogo, 9);

        // SBB choice-box
        this.choiceBg = CCSprite.sprite("dialogue_window_title_big.png", true);
        choiceBg.setScale((SBBMemoryConfig.getPtInPixel(280)) / 342f);
        addChild(choiceBg, 6);

        CCMenuItemSprite btnEasy = CCMenuItemImage.item(CCSprite.sprite("dialogue-btn-normal_big.png", true), CCSprite.sprite("dialogue-btn-hover_big.png", true), this, "onBtnEasy");
        CCLabel btnEasyLabel = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.home_easy), "Arial", 20);
        btnEasyLabel.setColor(ccColor3B.ccWHITE);
        btnEasyLabel.setPosition(btnEasy.getContentSize().width * 0.5f, btnEasy.getContentSize().height * 0.5f);
        btnEasy.addChild(btnEasyLabel);

        CCMenuItemSprite btnHard = CCMenuItemImage.item(CCSprite.sprite("dialogue-btn-normal_big.png", true), CCSprite.sprite("dialogue-btn-hover_big.png", true), this, "onBtnHard");
        CCLabel btnHardLabel = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.home_hard), "Arial", 20);
        btnHardLabel.setColor(ccColor3B.ccWHITE);
        btnHardLabel.setPosition(btnHard.getContentSize().width * 0.5f, btnHard.getContentSize().height * 0.5f);
        btnHard.addChild(btnHardLabel);

        this.choiceMenu = CCMenu.menu(btnEasy, btnHard);
        choiceMenu.alignItemsHorizontally(5);
        // The menu and title are children of choiceBg, so their positions are relative to its
        // unscaled content, and both scale with it.
        choiceMenu.setPosition(choiceBg.getContentSize().width * 0.5f, choiceBg.getContentSize().height * 0.5f - 15.0f);
        choiceBg.addChild(choiceMenu);

        this.choiceMenuTitle = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.home_title), "Arial-Bold", 24);
        choiceMenuTitle.setColor(ccColor3B.ccWHITE);
        choiceMenuTitle.setPosition(choiceBg.getContentSize().width * 0.5f, choiceBg.getContentSize().height * 0.5f + 55.0f);
        choiceBg.addChild(choiceMenuTitle);

        // set color to Label
        choiceMenuTitle.useSelfRender();
        choiceMenuTitle.updateColor();

        CGSize winSize = CCDirector.sharedDirector().winSize();
        // With anchor 0 and this position, the layer's origin lies at the centre of the area above
        // the menu bar, so the children are laid out around 0,0.
        this.setAnchorPoint(0.0f, 0.0f);
        this.setPosition(winSize.width * 0.5f, (winSize.height - SBBMemoryConfig.menuBarHeight) * 0.5f + SBBMemoryConfig.menuBarHeight);

        // Play titlemelody
        if (firstTime) {
            SoundEngine.sharedEngine().playEffect(context, R.raw.klingelton_sbb_cff_ffs);
            firstTime = false;
        }
    }

    public void setDeviceOrientation(int orientation) {
        // Orientations 1 and 3 are landscape; 0, 2 and any other value use the portrait image.
        boolean isLandscape = orientation == 1 || orientation == 3;

        // Both images are detached first, so a change of orientation never leaves two backgrounds
        // attached.
        this.bgImage.removeSelf();
        this.bgImageLand.removeSelf();
        addChild(isLandscape ? bgImageLand : bgImage);

        CGSize winSize = CCDirector.sharedDirector().winSize();
        // Because the layer is rotated, landscape swaps the axes. For example, a 480 by 800 window
        // with a 50 px menu bar gives 750 by 480.
        CGSize homeSize = CGSize.make(isLandscape ? (winSize.height - SBBMemoryConfig.menuBarHeight) : winSize.width, isLandscape ? winSize.width : (winSize.height -
                SBBMemoryConfig.menuBarHeight));
        ImageUtil.scaleImage(isLandscape ? bgImageLand : bgImage, homeSize, true, true);

        // Places the logo in the top-right corner of homeSize with a 15 px margin.
        sbbLogo.setPosition((homeSize.width * 0.5f) - (sbbLogo.getContentSize().width / 2) - 15, (homeSize.height * 0.5f) - (sbbLogo.getContentSize().height / 2) - 15);

        choiceBg.setPosition(0.0f, -homeSize.height * 0.25f);

        // For example, orientation 0 gives 360 degrees and orientation 1 gives 270.
        this.setRotation(360 - orientation * 90);
    }

    public void onBtnEasy(Object obj) {
        if (this.difficultyListener != null) {
            this.difficultyListener.onDifficultyChoosen("easy");
        }
    }

    public void onBtnHard(Object obj) {
        if (this.difficultyListener != null) {
            this.difficultyListener.onDifficultyChoosen("hard");
        }
    }

    /**
     * @return the difficultyListener
     */
    public GameDifficultySelectionListener getDifficultyListener() {
        return difficultyListener;
    }

    /**
     * @param difficultyListener the difficultyListener to set
     */
    public void setDifficultyListener(GameDifficultySelectionListener difficultyListener) {
        this.difficultyListener = difficultyListener;
    }

    public interface GameDifficultySelectionListener {
        public void onDifficultyChoosen(String id);
    }

}
