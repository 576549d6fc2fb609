/*
 * Plays easy and hard games through real taps and checks the deal, the scoring, when a turned pair
 * goes back or slides out, when the game ends and which way a card turns. Each test starts the app
 * with start(), picks a level with choose() and then advances the main looper with idle() so the
 * timed actions run. Assertions sit between idle calls to pin down the moment each state changes.
 */
package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class GameTest extends AppTest {
	/**
	 * Columns and rows are counted as the distinct x and y positions of the cards, and every type
	 * must occur exactly twice; for easy, 3 columns by 4 rows gives 12 cards and 6 types.
	 */
	private static void assertDeal(MemoryGame game, int columns, int rows, int points) {
		assertEquals(points, game.getGamePoints());
		assertEquals(columns * rows, game.cards.size());
		Set<Float> xs = new HashSet<Float>(), ys = new HashSet<Float>();
		Map<Integer, Integer> types = new HashMap<Integer, Integer>();
		for (MemoryCard card : game.cards) {
			xs.add(card.getPosition().x);
			ys.add(card.getPosition().y);
			types.merge(card.getType(), 1, Integer::sum);
		}
		assertEquals(columns, xs.size());
		assertEquals(rows, ys.size());
		assertEquals(columns * rows / 2, types.size());
		for (int count : types.values()) assertEquals(2, count);
	}

	@Test
	public void easyDealsSixPairsInThreeColumnsAndFourRows() {
		start();
		assertDeal(choose(R.string.home_easy), 3, 4, 1200);
	}

	@Test
	public void hardDealsTenPairsInFourColumnsAndFiveRows() {
		start();
		assertDeal(choose(R.string.home_hard), 4, 5, 2000);
	}

	@Test
	public void matchPlaysItsSoundAndSlidesOutMismatchCostsAndTurnsBack() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		// b has a's type and c has another, so a then c is a mismatch and a then b is a match.
		MemoryCard a = game.cards.get(0), b = pairOf(game, a, true), c = pairOf(game, a, false);
		tap(a);
		idle(600);
		assertTrue(a.frontCard.getVisible());
		tap(c);
		// A mismatch costs 25 points at the second tap: 1200 becomes 1175.
		assertEquals(1175, game.getGamePoints());
		// The mismatched pair is still held 1300 ms later, card1 is cleared by 1500 ms and a's
		// front is hidden by 2100 ms.
		idle(1300);
		assertSame(c, game.card2);
		idle(200);
		assertNull(game.card1);
		idle(600);
		assertFalse(a.frontCard.getVisible());
		tap(a);
		tap(b);
		assertTrue(a.isCardDone() && b.isCardDone());
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(soundOf(a)));
		// Tapping a card that is already done selects nothing; by 2300 ms both matched cards have
		// left the scene and the points are unchanged.
		tap(a);
		assertNull(game.card1);
		idle(2300);
		assertNull(a.getParent());
		assertNull(b.getParent());
		assertEquals(1175, game.getGamePoints());
	}

	@Test
	public void pointsStopAtZeroAndARepeatedSecondTapCostsAgain() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		MemoryCard a = game.cards.get(0), c = pairOf(game, a, false);
		tap(a);
		tap(c);
		idle(1000);
		// Tapping the still-shown second card again costs another 25, so 1175 drops to 1150.
		tap(c);
		assertEquals(1150, game.getGamePoints());
		idle(1000);
		assertSame(c, game.card2);
		// With 10 points left, a 25-point cost leaves 0 instead of a negative total.
		game.setGamePoints(10);
		tap(c);
		assertEquals(0, game.getGamePoints());
	}

	@Test
	public void aThirdCardTurnsThePairBackAtOnce() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		MemoryCard a = game.cards.get(0), c = pairOf(game, a, false), d = pairOf(game, c, true);
		tap(a);
		tap(c);
		// A third tap while a mismatch shows turns both cards back to rotation 0 at once and makes
		// d the first card of a new pair.
		tap(d);
		assertSame(d, game.card1);
		assertNull(game.card2);
		assertEquals(0, a.cardRotation, 0);
		assertEquals(0, c.cardRotation, 0);
	}

	@Test
	public void theGameEndsOnlyAfterTheLastPair() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		MemoryCard last = game.cards.get(0), pair = pairOf(game, last, true);
		// Every card reports done after finishGame, yet no end video starts, so the end is not
		// judged from the done flags alone.
		last.setCardDone(true);
		pair.setCardDone(true);
		finishGame(game);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		last.setCardDone(false);
		pair.setCardDone(false);
		tap(last);
		tap(pair);
		// The end video starts between 1400 and 1600 ms after the last match and is anigood1,
		// anigood2 or anigood3.
		idle(1400);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle(200);
		assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("video").matches("anigood[123]_big"));
	}

	@Test
	public void cardsTurnTheShortWayRound() {
		start();
		MemoryCard card = choose(R.string.home_easy).cards.get(0);
		// Going from 0 to 270 takes the -90 way rather than +270, and after 600 ms the card rests
		// at 270.
		card.setCardOrientation(270, true);
		assertEquals(-90, card.animCardOrientDist, 0);
		idle(600);
		assertEquals(270, card.cardOrientation, 0);
	}
}
