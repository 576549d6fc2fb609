/*
 * Drives the menu bar's home, restart and options buttons on the home and game screens, checking
 * which screen objects the activity holds afterwards and whether the bar stays visible.
 */
package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class MenuBarTest extends AppTest {
	@Test
	public void homeButtonLeavesTheGame() {
		start();
		choose(R.string.home_easy);
		menu("btnMenu1");
		assertNull(field("gameMemory"));
		assertNotNull(field("gameHome"));
	}

	@Test
	public void restartInGameAsksAndBlocksCardTapsWhileOpen() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		int screens = scene().getChildren().size();
		// Two presses of restart still leave one dialogue, so closing it restores the scene's
		// child count; while it is open a card tap selects nothing.
		menu("btnMenu2");
		menu("btnMenu2");
		tap(game.cards.get(0));
		assertNull(game.card1);
		tap(label(game.restartDialogue, R.string.gamerestart_no).getParent());
		assertNull(game.restartDialogue);
		assertEquals(screens, scene().getChildren().size());
		tap(game.cards.get(0));
		assertSame(game.cards.get(0), game.card1);
		menu("btnMenu2");
		tap(label(game.restartDialogue, R.string.gamerestart_yes).getParent());
		assertNull(field("gameMemory"));
		assertNotNull(field("gameHome"));
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void restartOnHomeShowsTheScoresAfterAGameAtDensityOne() {
		start();
		assertNotNull(choose(R.string.home_easy));
		menu("btnMenu1");
		menu("btnMenu2");
		assertNotNull(field("gameScore"));
		assertFalse(this.<CCNode>field("gameMenu").getVisible());
	}

	@Test
	public void optionsButtonOpensTheOverlayAndHidesTheBar() {
		start();
		menu("btnMenu3");
		assertNotNull(activity.findViewById(R.id.optionsLayout));
		assertFalse(this.<CCNode>field("gameMenu").getVisible());
		assertNull(field("gameHome"));
	}
}
