/*
 * Covers start-up and the activity lifecycle: the start video and the home screen after it, the
 * video player's choice of clip and its control of the music volume, and how stopping, resuming
 * and destroying the activity pause the game, switch the orientation listener and restore the
 * system volume. launch sets the music stream to 6 before each test, the level the tests expect to
 * be put back.
 */
package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends AppTest {
	@Test
	public void startVideoThenHomeInSettingsLanguageWithOneJingle() {
		// Writing fr into the memoryPrefs preferences before launch makes the home title French.
		RuntimeEnvironment.getApplication().getSharedPreferences("memoryPrefs", Context.MODE_PRIVATE)
				.edit().putString(SBBMemoryConfig.CONFIG_LANGUAGE, "fr").commit();
		launch();
		assertEquals(1, find(scene(), MemoryMenuBar.class).size());
		Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(video, Activity.RESULT_OK, null);
		// The home screen is built only once the looper runs after the video's result, not inside
		// receiveResult itself.
		assertNull(field("gameHome"));
		idle(0);
		assertEquals(MemoryVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("ani_start_big", video.getStringExtra("video"));
		MemoryHome home = field("gameHome");
		assertEquals("Choisis un niveau", label(home, R.string.home_title).getString());
		assertNotNull(label(home, R.string.home_easy));
		assertNotNull(label(home, R.string.home_hard));
		choose(R.string.home_easy);
		menu("btnMenu1");
		// The jingle plays once, even after going back to home from a game.
		assertEquals(1, shadowOf(soundPool()).getResourcePlaybacks(R.raw.klingelton_sbb_cff_ffs).size());
	}

	private VideoView play(Intent video) {
		return Robolectric.buildActivity(MemoryVideoPlayerActivity.class, video).setup().get().findViewById(R.id.videoView1);
	}

	@Test
	public void videoPlaysTheClipAtTheVolumeSettingAndPutsTheOldLevelBack() {
		launch();
		Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
		AudioManager audio = activity.getSystemService(AudioManager.class);
		SBBMemoryConfig.setVolume(60);
		// A volume setting of 60 sets the music stream to 9 while the clip plays; completion
		// finishes the player and puts 6 back.
		VideoView view = play(video);
		// The default screen gets the cropped clip, while a 480dp by 640dp screen gets the
		// uncropped one.
		assertEquals("android.resource://ch.sbb.sbbmemory/raw/ani_start_big_crop", shadowOf(view).getVideoURIString());
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(((android.app.Activity) view.getContext()).isFinishing());
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// With sound off the stream is muted to 0; stopping and restarting the player finishes it
		// and restores 6, and back restores 6 as well.
		SBBMemoryConfig.setSound(false);
		ActivityController<MemoryVideoPlayerActivity> player = Robolectric.buildActivity(MemoryVideoPlayerActivity.class, video).setup();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.pause().stop().restart();
		assertTrue(player.get().isFinishing());
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player = Robolectric.buildActivity(MemoryVideoPlayerActivity.class, video).setup();
		player.get().onBackPressed();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	@Config(qualifiers = "w480dp-h640dp-xhdpi")
	public void aWideScreenGetsTheUncroppedVideo() {
		launch();
		VideoView view = play(shadowOf(activity).getNextStartedActivityForResult().intent);
		assertEquals("android.resource://ch.sbb.sbbmemory/raw/ani_start_big", shadowOf(view).getVideoURIString());
	}

	@Test
	public void stopPausesAndStartResumesTheEngineDestroyRestoresMusicAndReleasesSounds() {
		start();
		MemoryGame game = choose(R.string.home_easy);
		DeviceOrientationManager manager = field("orientationManager");
		tap(game.cards.get(0));
		// Stopping pauses the engine: the tapped card's front is still hidden after 1000 ms and
		// the orientation listener is disabled, while resuming lets the flip finish within 600 ms
		// and enables the listener again.
		controller.pause().stop();
		idle(1000);
		assertFalse(game.cards.get(0).frontCard.getVisible());
		assertFalse(ReflectionHelpers.<Boolean>getField(manager.orientationListener, "mEnabled"));
		controller.restart().resume();
		idle(600);
		assertTrue(game.cards.get(0).frontCard.getVisible());
		assertTrue(ReflectionHelpers.<Boolean>getField(manager.orientationListener, "mEnabled"));
		// Destroying puts back the level of 6 from launch even after the stream was set to 12, and
		// releases the sound pool.
		activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		controller.pause().stop().destroy();
		assertEquals(6, activity.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(soundPool());
	}
}
