/*
 * Checks the stored settings and score table: sound and volume reaching the sound engine, language
 * and sound surviving an activity restart, the language picked from the system locale, the
 * top-five insertion rule, and the stand-alone options and name-entry activities. Tests that do
 * not start the app call SBBMemoryConfig.initialize themselves before reading or writing.
 */
package ch.sbb.sbbmemory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTest {
	/**
	 * Reads the five score slots, with 0 for an empty one, so a whole table can be compared as one
	 * array.
	 */
	private static int[] scores() {
		int[] scores = new int[5];
		for (int i = 0; i < 5; i++) scores[i] = SBBMemoryConfig.readScore(i) == null ? 0 : SBBMemoryConfig.readScore(i).score;
		return scores;
	}

	@Test
	public void soundOffMutesEffectsAndTheVolumeSetsThem() {
		start();
		SBBMemoryConfig.setVolume(40);
		MemoryGame game = choose(R.string.home_easy);
		MemoryCard a = game.cards.get(0), b = pairOf(game, a, true);
		tap(a);
		tap(b);
		// A volume of 40 plays the match sound at a left volume of 0.4.
		assertEquals(0.4f, shadowOf(soundPool()).getResourcePlaybacks(soundOf(a)).get(0).leftVolume, 0.001);
		SBBMemoryConfig.setSound(false);
		// With sound off the engine's effect volume is 0; a is moved to a card of another type so
		// that match's sound can be told apart from the first.
		assertEquals(0f, (Float) ReflectionHelpers.getField(SoundEngine.sharedEngine(), "effectsVolume"), 0);
		a = pairOf(game, a, false);
		tap(a);
		tap(pairOf(game, a, true));
		assertTrue(a.isCardDone());
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(soundOf(a)));
	}

	@Test
	public void languageAndSoundSurviveARestart() {
		start();
		SBBMemoryConfig.setLanguage("it");
		SBBMemoryConfig.setSound(false);
		// The activity is torn down and started again; the Italian home title shows the language
		// was kept.
		controller.pause().stop().destroy();
		start();
		assertFalse(SBBMemoryConfig.getSound());
		assertEquals("Scegli un livello", label(field("gameHome"), R.string.home_title).getString());
	}

	@Test
	@Config(qualifiers = "ja-xhdpi")
	public void anUnsupportedSystemLanguageFallsBackToEnglish() {
		start();
		assertEquals("en", SBBMemoryConfig.getLanguage());
		assertEquals("Choose a level", label(field("gameHome"), R.string.home_title).getString());
	}

	@Test
	@Config(qualifiers = "de-xhdpi")
	public void aSupportedSystemLanguageIsKept() {
		start();
		assertEquals("de", SBBMemoryConfig.getLanguage());
	}

	@Test
	public void addScoreKeepsTheTopFiveInOrder() {
		SBBMemoryConfig.initialize(RuntimeEnvironment.getApplication());
		assertNull(SBBMemoryConfig.readScore(0));
		// Scores added out of order are kept in descending order: 45 lands between 50 and 40,
		// moving p40 to slot 2. With all five slots full, 35 pushes out 20, and 5 is refused.
		for (int score : new int[] {50, 30, 40}) assertTrue(SBBMemoryConfig.addScore("p" + score, score));
		assertTrue(SBBMemoryConfig.addScore("new", 45));
		assertArrayEquals(new int[] {50, 45, 40, 30, 0}, scores());
		assertEquals("p40", SBBMemoryConfig.readScore(2).name);
		SBBMemoryConfig.addScore("p20", 20);
		assertTrue(SBBMemoryConfig.addScore("p35", 35));
		assertArrayEquals(new int[] {50, 45, 40, 35, 30}, scores());
		assertFalse(SBBMemoryConfig.addScore("low", 5));
		assertArrayEquals(new int[] {50, 45, 40, 35, 30}, scores());
	}

	@Test
	public void isScoreHighscoreForAnEmptySlotATieAndTooLow() {
		SBBMemoryConfig.initialize(RuntimeEnvironment.getApplication());
		for (int score : new int[] {50, 40, 30, 20}) SBBMemoryConfig.addScore("p", score);
		// With four of five slots used, any score, even 1, qualifies; once all are full, a tie
		// with the lowest (10) qualifies and 9 does not.
		assertTrue(SBBMemoryConfig.isScoreHighscore(1));
		SBBMemoryConfig.addScore("p", 10);
		assertTrue(SBBMemoryConfig.isScoreHighscore(10));
		assertFalse(SBBMemoryConfig.isScoreHighscore(9));
	}

	@Test
	public void standAloneOptionsShowTheSettingsAndEveryWayOutSavesThem() {
		SBBMemoryConfig.initialize(RuntimeEnvironment.getApplication());
		SBBMemoryConfig.setLanguage("it");
		SBBMemoryConfig.setSound(false);
		SBBMemoryConfig.setVolume(20);
		Activity options = Robolectric.buildActivity(MemoryOptionsActivity.class).setup().get();
		Spinner language = options.findViewById(R.id.spnLanguage);
		// Spinner position 2 shows the stored it, and choosing position 0 saves de.
		assertEquals(2, language.getSelectedItemPosition());
		assertFalse(((ToggleButton) options.findViewById(R.id.btnSound)).isChecked());
		assertEquals(20, ((SeekBar) options.findViewById(R.id.sekVolume)).getProgress());
		language.setSelection(0);
		((SeekBar) options.findViewById(R.id.sekVolume)).setProgress(70);
		// Both the back button and the back key finish the activity and save the settings.
		options.findViewById(R.id.optionsBack).performClick();
		assertTrue(options.isFinishing());
		assertEquals("de", SBBMemoryConfig.getLanguage());
		assertEquals(70, SBBMemoryConfig.getVolume());
		options = Robolectric.buildActivity(MemoryOptionsActivity.class).setup().get();
		((ToggleButton) options.findViewById(R.id.btnSound)).setChecked(true);
		options.onBackPressed();
		assertTrue(SBBMemoryConfig.getSound());
	}

	@Test
	public void standAloneNameFormClosesOnCancelAndBack() {
		// The name form finishes on cancel and on the back key.
		Activity form = Robolectric.buildActivity(MemoryEnterScoreActivity.class).setup().get();
		form.findViewById(R.id.scoreCancel).performClick();
		assertTrue(form.isFinishing());
		form = Robolectric.buildActivity(MemoryEnterScoreActivity.class).setup().get();
		form.onBackPressed();
		assertTrue(form.isFinishing());
	}
}
