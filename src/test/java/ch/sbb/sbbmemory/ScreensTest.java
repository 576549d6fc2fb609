/*
 * Walks the screens around a game: name entry for a top-five score, the score list, the options
 * overlay over a paused game, the back key on each screen, and what turns after a held device
 * turn. nameEntry finishes an easy game and returns from the end video, leaving the app on the
 * name form. turn feeds a reading straight to the orientation listener and waits 1100 ms so the
 * delayed change lands.
 */
package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ScreensTest extends AppTest {
	private void nameEntry() {
		start();
		finishGame(choose(R.string.home_easy));
		returnFromVideo();
	}

	private void turn(int degrees) {
		DeviceOrientationManager manager = field("orientationManager");
		manager.orientationListener.onOrientationChanged(degrees);
		idle(1100);
	}

	@Test
	public void aFinishedGameAsksForANameWhenTheScoreIsTopFive() {
		nameEntry();
		assertNotNull(field("gameEnterScore"));
		assertNull(field("gameMemory"));
		assertNotNull(activity.findViewById(R.id.scoreInputLayout));
		assertFalse(this.<CCNode>field("gameMenu").getVisible());
	}

	@Test
	public void aScoreBelowTheTopFiveGoesStraightToTheList() {
		start();
		// Five stored 5000-point scores fill the list, so the 1200 of an easy game finished
		// without mistakes ranks below all of them and no name is asked.
		for (int i = 0; i < 5; i++) SBBMemoryConfig.addScore("Top", 5000);
		finishGame(choose(R.string.home_easy));
		returnFromVideo();
		assertNull(field("gameEnterScore"));
		assertNotNull(field("gameScore"));
	}

	@Test
	public void okStoresNameAndScoreThenShowsTheList() {
		nameEntry();
		((EditText) activity.findViewById(R.id.scoreInput)).setText("Ann");
		activity.findViewById(R.id.scoreAccept).performClick();
		idle(0);
		assertEquals("Ann", SBBMemoryConfig.readScore(0).name);
		assertEquals(1200, SBBMemoryConfig.readScore(0).score);
		assertNotNull(field("gameScore"));
		assertNull(activity.findViewById(R.id.scoreInputLayout));
	}

	@Test
	public void cancelStoresNothingThenShowsTheList() {
		nameEntry();
		activity.findViewById(R.id.scoreCancel).performClick();
		idle(0);
		assertNull(SBBMemoryConfig.readScore(0));
		assertNotNull(field("gameScore"));
	}

	@Test
	public void scoreListShowsYourScoreAndTheRanksAndOkGoesHome() {
		start();
		// Bob's 1100 outranks Ann's 900, so Bob's row sits at y 0 and Ann's row one step below at
		// -50, each rank number level with its score; the label "0" is the score of the current
		// run, with no game played.
		SBBMemoryConfig.addScore("Ann", 900);
		SBBMemoryConfig.addScore("Bob", 1100);
		menu("btnMenu2");
		MemoryScore score = field("gameScore");
		assertNotNull(label(score, R.string.score_score));
		assertNotNull(label(score, "0"));
		assertEquals(0, label(score, "Bob").getPosition().y, 0);
		assertEquals(-50, label(score, "Ann").getPosition().y, 0);
		assertEquals(label(score, "1").getPosition().y, label(score, "1100").getPosition().y, 0);
		assertEquals(label(score, "2").getPosition().y, label(score, "900").getPosition().y, 0);
		// Restart while the list is open keeps the same list object instead of building a new one.
		activity.gotoMenuPoint(SbbmemoryActivity.MENUPOINT_GAMERESTART);
		assertSame(score, field("gameScore"));
		tap(label(score, R.string.score_ok).getParent());
		assertNull(field("gameScore"));
		assertNotNull(field("gameHome"));
	}

	@Test
	public void optionsShowAndSaveTheSettingsAndReturnToThePausedGame() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		MemoryCard a = game.cards.get(0);
		tap(a);
		tap(pairOf(game, a, false));
		// The options open while a mismatch shows; the first card is still held after 2000 ms, so
		// the game's timers wait while the overlay is up.
		menu("btnMenu3");
		Spinner language = activity.findViewById(R.id.spnLanguage);
		ToggleButton sound = activity.findViewById(R.id.btnSound);
		SeekBar volume = activity.findViewById(R.id.sekVolume);
		assertEquals(3, language.getSelectedItemPosition());
		assertTrue(sound.isChecked());
		assertEquals(SBBMemoryConfig.getVolume(), volume.getProgress());
		idle(2000);
		assertSame(a, game.card1);
		// Spinner position 1 is saved as fr.
		language.setSelection(1);
		sound.setChecked(false);
		volume.setProgress(30);
		// After closing, the same game is back in the scene with its points, the held mismatch
		// clears within 1500 ms, and the home title then shows in French.
		activity.findViewById(R.id.optionsBack).performClick();
		idle(0);
		assertNull(activity.findViewById(R.id.optionsLayout));
		assertEquals("fr", SBBMemoryConfig.getLanguage());
		assertFalse(SBBMemoryConfig.getSound());
		assertEquals(30, SBBMemoryConfig.getVolume());
		assertSame(game, field("gameMemory"));
		assertSame(scene(), game.getParent());
		assertEquals(1175, game.getGamePoints());
		idle(1500);
		assertNull(game.card1);
		menu("btnMenu1");
		assertEquals("Choisis un niveau", label(field("gameHome"), R.string.home_title).getString());
	}

	@Test
	public void backKeyOnEachScreen() {
		launch();
		// Back during the start video does not finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		returnFromVideo();
		choose(R.string.home_easy);
		// Back leaves a game for home, closes options to the screen beneath, closes the score list
		// to home and does nothing on the name form; only back on the home screen finishes the
		// activity.
		back();
		assertNotNull(field("gameHome"));
		menu("btnMenu3");
		back();
		assertNotNull(field("gameHome"));
		MemoryGame game = choose(R.string.home_easy);
		menu("btnMenu3");
		back();
		assertSame(game, field("gameMemory"));
		menu("btnMenu1");
		menu("btnMenu2");
		back();
		assertNotNull(field("gameHome"));
		finishGame(choose(R.string.home_easy));
		returnFromVideo();
		back();
		assertNotNull(field("gameEnterScore"));
		activity.findViewById(R.id.scoreCancel).performClick();
		idle(0);
		back();
		back();
		assertTrue(activity.isFinishing());
	}

	private void back() {
		activity.onBackPressed();
		idle(0);
	}

	@Test
	public void aHeldTurnTurnsCardsIconsDialogueHomeAndScores() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		MemoryCard a = game.cards.get(0), inPlay = pairOf(game, a, false);
		tap(a);
		tap(pairOf(game, a, true));
		menu("btnMenu2");
		// A 90° turn puts the card still in play at 90 but leaves the matched card at 0, and turns
		// the menu icon and the restart dialogue by -90.
		turn(90);
		assertEquals(90, inPlay.cardOrientation, 0);
		assertEquals(0, a.cardOrientation, 0);
		assertEquals(-90, ReflectionHelpers.<CCSprite>getField(field("gameMenu"), "btnMenuImage2").getRotation(), 0);
		assertEquals(-90, game.restartDialogue.getRotation(), 0);
		tap(label(game.restartDialogue, R.string.gamerestart_yes).getParent());
		CCSprite land = ReflectionHelpers.getField(field("gameHome"), "bgImageLand");
		CGSize win = CCDirector.sharedDirector().winSize();
		// After the turn the home background exactly fills one rotated bound, the window height
		// less the menu bar or the window width, and reaches at least across the other, within
		// half a pixel.
		assertEquals(0, Math.min(land.getContentSize().width * land.getScale() - (win.height - SBBMemoryConfig.menuBarHeight),
				land.getContentSize().height * land.getScale() - win.width), 0.5);
		turn(180);
		assertEquals(180, this.<CCNode>field("gameHome").getRotation(), 0);
		menu("btnMenu2");
		// A 270° reading gives the score list a rotation of 90, the opposite sign, as with the
		// icons at 90.
		turn(270);
		assertEquals(90, this.<CCNode>field("gameScore").getRotation(), 0);
	}
}
