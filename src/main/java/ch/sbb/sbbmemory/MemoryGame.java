/*
 * Runs one round of a pairs memory game as a cocos2d layer. The constructor picks a GameMode by
 * id, fills the shared sound table, lays out a shuffled grid in which each card type appears
 * exactly twice, and schedules per-frame updates. Card taps arrive through cardClicked, which
 * tracks at most two open cards in card1 and card2. A match plays the type's sound and moves both
 * cards out; a miss subtracts points and arms a timer that update counts down before turnCardsBack
 * closes the pair. When every card is done, a delayed action calls gameCompleteCallback, and the
 * back key opens a restart dialogue that lives in the parent node and blocks card taps until it is
 * closed.
 */
package ch.sbb.sbbmemory;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MemoryGame extends CCLayer implements UpdateCallback, CardClickHandler {

    /**
     * The GameMode constructor takes columns before rows. Easy is 3 columns by 4 rows (12 cards, 6
     * pairs) and hard is 4 by 5 (20 cards, 10 pairs); each miss changes the points by -25.
     */
    public static final GameMode GAMEMODE_EASY = new GameMode("easy", 1200, 3, 4, -25);
    public static final GameMode GAMEMODE_HARD = new GameMode("hard", 2000, 4, 5, -25);
    protected float rot = 45;
    protected float rotDest = 0;
    protected CGSize cardSize = CGSize.make(150, 150);
    protected ArrayList<MemoryCard> cards;
    /**
     * These are the first and second face-up cards of the current try, or null when not open.
     * After a miss both stay set until turnCardsBack clears them.
     */
    protected MemoryCard card1;
    protected MemoryCard card2;
    /**
     * Set on a miss. update adds frame time to timerTurnBackTime and closes the pair once that
     * reaches timerTurnBackDur seconds.
     */
    protected boolean timerTurnBack;
    protected float timerTurnBackTime;
    protected float timerTurnBackDur = 1.4f;
    protected boolean timerOrientation;
    protected float timerOrientationTime = 0;
    protected float timerOrientationDur = 0.7f;
    /**
     * Counted in quarter turns; a card's rotation is this value times 90 degrees.
     */
    protected int deviceOrientation = 0;
    protected int timerOrientationValue = 0;
    /**
     * Starts at the mode's totalPoints; misses lower it but never below 0.
     */
    protected int gamePoints = 0;
    protected int cardsComplete = 0;
    protected GameCompleteHandler completeHandler;
    protected GameMode gameMode;
    protected Context context;
    protected CCLayer restartDialogue;
    /**
     * True while the restart dialogue is open, so taps on cards are dropped.
     */
    protected boolean ignoreCardClick;

    /**
     * Holds card type ids 1 to 21, built once and shared by every game. Each round shuffles a
     * clone, so this list keeps its order.
     */
    private static ArrayList<Integer> cardTypesAll;

    /**
     * Maps a card type id to its raw sound resource. cacheSounds fills it once, and createCards
     * reads it to preload effects.
     */
    private static Map<Integer, Integer> soundMap;

    public MemoryGame(String pGameMode, Context context, int deviceOrientation) {
        this.context = context;
        this.deviceOrientation = deviceOrientation;

        setIsKeyEnabled(true);

        // The ids matched here are the strings MemoryHome reports, "easy" and "hard".
        if (GAMEMODE_EASY.id.equals(pGameMode)) {
            this.gameMode = GAMEMODE_EASY;
        } else if (GAMEMODE_HARD.id.equals(pGameMode)) {
            this.gameMode = GAMEMODE_HARD;
        }
        this.gamePoints = this.gameMode.totalPoints;
        this.cardsComplete = 0;

        createBackground();

        // cacheSounds must run before createCards, which looks up each chosen type in soundMap.
        cacheSounds();
        createCards();

        schedule(this);
    }

    public GameCompleteHandler getCompleteHandler() {
        return completeHandler;
    }

    /**
     * @param gameCompleteHandler the gameCompleteHandler to set
     */
    public void setCompleteHandler(GameCompleteHandler gameCompleteHandler) {
        completeHandler = gameCompleteHandler;
    }

    public void createCards() {
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        String cardFrontPath = "big20-back-%s.png";
        String cardBackPath = "card_20_back_big.png";

        int cardRowCount = gameMode.totalRows;
        int cardColumnCount = gameMode.totalColumns;
        int cardTotalCount = cardRowCount * cardColumnCount;

        // Cards are square and sized by display width only; for example, a 480 px wide display
        // with 3 columns gives 160 by 160.
        cardSize.set((winSize.width / cardColumnCount), (winSize.width / cardColumnCount));
        float cardSizeWH = cardSize.width / 2.0f;
        float cardSizeHH = cardSize.height / 2.0f;

        if (cardTypesAll == null) {
            cardTypesAll = new ArrayList<Integer>();
            for (int i = 1, ilen = 21; i <= ilen; i++) {
                cardTypesAll.add(i);
            }
        }
        ArrayList<Integer> cardTypesTemp = (ArrayList<Integer>) cardTypesAll.clone();
        Collections.shuffle(cardTypesTemp);
        // Takes the first cardTotalCount of the 21 shuffled distinct types. Edits to this view go
        // through to the temporary clone, not to cardTypesAll.
        List<Integer> cardTypes = cardTypesTemp.subList(0, cardTotalCount);

        // replace the second half with copies of the first half so every type appears twice
        for (int i = (cardTotalCount / 2) - 1; i >= 0; i--) {
            // Working back from the middle, each pass drops the last item of the second half and
            // appends a copy of a first-half item. For 12 cards, i runs from 5 to 0 and turns
            // [a0..a11] into [a0..a5, a5, a4, a3, a2, a1, a0].
            cardTypes.remove(cardTotalCount / 2 + i);
            cardTypes.add(cardTypes.get(i));

            // The first half holds every chosen type once, so each sound is preloaded once.
            SoundEngine.sharedEngine().preloadEffect(context, soundMap.get(cardTypes.get(i)));
        }

        // Shuffled again so that the two copies of a type do not sit in mirrored slots.
        Collections.shuffle(cardTypes);

        cards = new ArrayList<MemoryCard>(cardTotalCount);

        for (int i = 0, ilen = cardTotalCount; i < ilen; i++) {
            int cardType = cardTypes.get(i);
            float posx,
                    posy;

            MemoryCard mc = new MemoryCard(String.format(cardFrontPath, cardType), cardBackPath, cardType, cardSize);
            mc.setCardOrientation(deviceOrientation * 90, false);

            // The column is i % columns; for example, with 160 px cards and 3 columns, i = 4 sits
            // at 160 + 80 = 240.
            posx = ((i % cardColumnCount) * cardSize.width) + cardSizeWH;

            // The row is i / columns, stacking downward with a 10 px gap. Adding half the block
            // height (rows times card height plus 10) centres the grid on the middle of the band
            // between the menu bar and the top of the display.
            posy = ((winSize.height - SBBMemoryConfig.menuBarHeight) * 0.5f) - (i / cardColumnCount * (cardSize.height + 10)) - cardSizeHH + ((cardTotalCount / cardColumnCount) * (cardSize.height + 10) * 0.5f) + SBBMemoryConfig.menuBarHeight;

            mc.setPosition(posx, posy);
            mc.setClickHandler(this);
            cards.add(mc);

            addChild(mc);
        }
    }

    public void createBackground() {
        CGSize winSize = CCDirector.sharedDirector().displaySize();
        CCSprite bg = CCSprite.sprite("gamebg_big.png");

        ImageUtil.scaleImage(bg, winSize, true, true);

        // Centres the scaled background horizontally and puts its bottom edge at y = 0.
        bg.setPosition(winSize.width / 2, bg.getContentSize().height * bg.getScale() / 2.0f);

        addChild(bg);
    }

    /**
     * Stores the new quarter turn, rotates the unfinished cards, and turns an open restart
     * dialogue the opposite way.
     */
    public void setDeviceRotation(int rotation) {
        deviceOrientation = rotation;

        setCardOrientation(rotation);


        if (restartDialogue != null) {
            restartDialogue.setRotation(-90.0f * rotation);
        }
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        rotDest = rotDest == 0 ? 180 : 0;
        return true;
    }

    @Override
    public void update(float d) {
        // The timer runs only while a missed pair is waiting to close.
        if (timerTurnBack) {
            if (timerTurnBackTime < timerTurnBackDur) {
                timerTurnBackTime += d;
            } else {
                turnCardsBack();
            }
        }
    }

    /**
     * @param deviceOrientation the deviceOrientation to set
     */
    public void setCardOrientation(int deviceOrientation) {
        // An orientation of -1 is treated as 0. Finished cards keep their rotation; the others
        // animate to the new angle.
        if (deviceOrientation == -1) {
            deviceOrientation = 0;
        }

        for (int i = 0, ilen = cards.size(); i < ilen; i++) {
            if (!cards.get(i).isCardDone()) {
                cards.get(i).setCardOrientation(deviceOrientation * 90, true);
            }
        }
    }

    @Override
    public void cardClicked(MemoryCard mc) {
        // Taps are ignored while the dialogue is open and for cards that are already matched.
        if (!ignoreCardClick && !mc.isCardDone()) {
            if (mc != card1 && mc != card2) {
                // A new card tapped while an unmatched pair is still open closes that pair at
                // once, without waiting for the timer.
                if (card1 != null && card2 != null) {
                    turnCardsBack();
                }
            }

            if (card1 == null) {
                card1 = mc;
                card1.flipCard();
            } else if (card1 != mc) {
                if (card2 == null) {
                    card2 = mc;
                    card2.flipCard();

                    if (card1.getType() == card2.getType()) {

                        Log.d(SbbmemoryActivity.TAG, "play effect: "
                                + String.valueOf(soundMap.get(card1.getType())));

                        if (SBBMemoryConfig.isSoundActive()) {
                            SoundEngine.sharedEngine().playEffect(context, soundMap.get(card1.getType()));
                        }

                        cardsComplete += 2;
                        card1.moveOut();
                        card2.moveOut();

                        card1 = null;
                        card2 = null;

                        // Completion is reported 1.5 s later through an action that calls
                        // gameCompleteCallback by name, so that method must keep its name and
                        // Object parameter.
                        if (cardsComplete >= cards.size()) {
                            runAction(CCSequence.actions(CCDelayTime.action(1.5f), CCCallFuncN.action(this, "gameCompleteCallback")));
                        }
                    } else {
                        // A miss costs pointChange, clamped at 0; for example, 1200 becomes 1175
                        // and 10 becomes 0.
                        gamePoints = Math.max(0, (gamePoints + gameMode.pointChange));

                        timerTurnBack = true;
                        timerTurnBackTime = 0;
                    }
                } else {
                    // This runs only when the tapped card is the open second card, because any
                    // other card has already reset the pair. It is charged like a miss and
                    // restarts the close timer.
                    gamePoints = Math.max(0, (gamePoints + gameMode.pointChange));

                    timerTurnBack = true;
                    timerTurnBackTime = 0;
                }
            }
        }
    }

    /**
     * This method is called by the game-engine
     */
    public void gameCompleteCallback(Object obj) {
        if (completeHandler != null) {
            completeHandler.gameComplete();
        }
    }

    /**
     * @return the gameMode
     */
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * @param gameMode the gameMode to set
     */
    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * @return the gamePoints
     */
    public int getGamePoints() {
        return gamePoints;
    }

    /**
     * @param gamePoints the gamePoints to set
     */
    public void setGamePoints(int gamePoints) {
        this.gamePoints = gamePoints;
    }

    public void turnCardsBack() {
        // The timer is cleared first so update stops calling this method. If no full pair is open,
        // nothing is flipped.
        timerTurnBack = false;

        if (card1 != null && card2 != null) {
            card1.flipCard(true);
            card2.flipCard(true);
            card1 = null;
            card2 = null;
        }
    }

    public void showRestartDialogue() {
        // A dialogue already shown is kept, so no second one is left behind in the parent.
        if (restartDialogue != null) {
            return;
        }
        // Card taps stay blocked until closeRestartDialogue runs.
        ignoreCardClick = true;

        CGSize winSize = CCDirector.sharedDirector().winSize();

        restartDialogue = CCLayer.node();
        restartDialogue.setPosition(winSize.width * 0.5f, (winSize.height - SBBMemoryConfig.menuBarHeight) * 0.5f);
        restartDialogue.setAnchorPoint(0.0f, 0.0f);
        restartDialogue.setRotation(-90.0f * deviceOrientation);

        CCSprite choiceBg;
        choiceBg = CCSprite.sprite("dialogue_window_title_big.png", true);
        restartDialogue.setScale((SBBMemoryConfig.getPtInPixel(342)) / 342f);
        restartDialogue.addChild(choiceBg);

        // The menu items call restart_ok and restart_no on this layer by method name, so those
        // signatures must stay as they are.
        CCMenuItemSprite btnYes = CCMenuItemImage.item(CCSprite.sprite("dialogue-btn-normal_big.png", true), CCSprite.sprite("dialogue-btn-hover_big.png", true), this, "restart_ok");
        CCLabel btnYesLabel = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.gamerestart_yes), "Arial", 20);
        btnYesLabel.setColor(ccColor3B.ccWHITE);
        btnYesLabel.setPosition(btnYes.getContentSize().width * 0.5f, btnYes.getContentSize().height * 0.5f);
        btnYes.addChild(btnYesLabel);

        CCMenuItemSprite btnNo = CCMenuItemImage.item(CCSprite.sprite("dialogue-btn-normal_big.png", true), CCSprite.sprite("dialogue-btn-hover_big.png", true), this, "restart_no");
        CCLabel btnNoLabel = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.gamerestart_no), "Arial", 20);
        btnNoLabel.setColor(ccColor3B.ccWHITE);
        btnNoLabel.setPosition(btnNo.getContentSize().width * 0.5f, btnNo.getContentSize().height * 0.5f);
        btnNo.addChild(btnNoLabel);

        CCMenu choiceMenu = CCMenu.menu(btnYes, btnNo);
        choiceMenu.alignItemsHorizontally(5);
        choiceMenu.setPosition(0.0f, -15.0f);
        restartDialogue.addChild(choiceMenu);

        CCLabel choiceMenuTitle = CCLabel.makeLabel(SBBMemoryConfig.getString(R.string.gamerestart_title), "Arial-Bold", 24);
        choiceMenuTitle.setColor(ccColor3B.ccWHITE);
        choiceMenuTitle.setPosition(0.0f, 55.0f);
        restartDialogue.addChild(choiceMenuTitle);

        // Added to this layer's parent at z 50, above the grid. The layer must therefore already
        // have a parent, and removing this layer's own children does not remove the dialogue.
        getParent().addChild(restartDialogue, 50);

        // Replaces the menu-bar-adjusted position set above with the exact window centre.
        updateRestartDialogTransform();
    }

    public void closeRestartDialogue() {
        if (restartDialogue != null) {
            restartDialogue.removeFromParentAndCleanup(true);
            restartDialogue = null;

            // Only a dialogue that actually existed re-enables card taps.
            ignoreCardClick = false;
        }
    }

    public void updateRestartDialogTransform() {
        if (restartDialogue != null) {
            CGSize winSize = CCDirector.sharedDirector().winSize();
            restartDialogue.setPosition(CGPoint.make(winSize.width * 0.5f, winSize.height * 0.5f));
        }
    }

    public void restart_ok(Object obj) {
        // Passes the restart to the completion handler; the dialogue is left for that handler's
        // teardown to remove.
        completeHandler.gameRestart();
    }

    public void restart_no(Object obj) {
        closeRestartDialogue();
    }

    @Override
    public void removeFromParentAndCleanup(boolean cleanup) {
        // Closed first because the dialogue sits in the parent, which this layer's own removal
        // does not clear.
        if (restartDialogue != null) {
            closeRestartDialogue();
        }

        if (cleanup) {
            for (Iterator<MemoryCard> cardsIt = cards.iterator(); cardsIt.hasNext(); ) {
                cardsIt.next().removeFromParentAndCleanup(cleanup);
            }
        }

        super.removeFromParentAndCleanup(cleanup);
    }

    private void cacheSounds() {

        // Built once per process and shared by every game instance.
        if (soundMap == null) {
            soundMap = new HashMap<Integer, Integer>();

            soundMap.put(1, R.raw.sound1);
            soundMap.put(2, R.raw.sound2);
            soundMap.put(3, R.raw.sound3);
            soundMap.put(4, R.raw.sound4);
            soundMap.put(5, R.raw.sound5);
            soundMap.put(6, R.raw.sound6);
            soundMap.put(7, R.raw.sound7);
            soundMap.put(8, R.raw.sound8);
            soundMap.put(9, R.raw.sound9);
            soundMap.put(10, R.raw.sound10);
            soundMap.put(11, R.raw.sound11);
            soundMap.put(12, R.raw.sound12);
            soundMap.put(13, R.raw.sound13);
            soundMap.put(14, R.raw.sound14);
            soundMap.put(15, R.raw.sound15);
            soundMap.put(16, R.raw.sound16);
            soundMap.put(17, R.raw.sound17);
            soundMap.put(18, R.raw.sound18);
            soundMap.put(19, R.raw.sound19);
            soundMap.put(20, R.raw.sound20);
            soundMap.put(21, R.raw.sound21);

        }
    }

    @Override
    public boolean ccKeyUp(int keyCode, KeyEvent event) {
        // for back-button we open dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // showRestartDialogue returns early if a dialogue is already open, so repeated presses
            // stack nothing.
            showRestartDialogue();
        }
        return false;
    }

    /**
     * GameMode
     */
    public static class GameMode {
        public String id;
        public int totalPoints;
        public int totalRows;
        public int totalColumns;
        public int pointChange;

        public GameMode() {
        }

        /**
         * Takes columns before rows, the reverse of the field order.
         */
        public GameMode(String id, int totalPoints, int totalColumns, int totalRows, int pointDifference) {
            this.id = id;
            this.totalPoints = totalPoints;
            this.totalRows = totalRows;
            this.totalColumns = totalColumns;
            this.pointChange = pointDifference;
        }
    }

}
