package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class DifficultyTest extends AppTest {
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
	public void easyDealsTwelveCardsInThreeColumnsAndFourRows() {
		start();
		assertDeal(choose(R.string.home_easy), 3, 4, 1200);
	}

	@Test
	public void hardDealsTwentyCardsInFourColumnsAndFiveRows() {
		start();
		assertDeal(choose(R.string.home_hard), 4, 5, 2000);
	}
}
