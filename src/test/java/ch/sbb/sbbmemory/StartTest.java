package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startVideoThenHomeInSettingsLanguageWithOneJingle() {
		RuntimeEnvironment.getApplication().getSharedPreferences("memoryPrefs", Context.MODE_PRIVATE)
				.edit().putString(SBBMemoryConfig.CONFIG_LANGUAGE, "fr").commit();
		controller = org.robolectric.Robolectric.buildActivity(SbbmemoryActivity.class).setup();
		activity = controller.get();
		assertEquals(1, find(scene(), MemoryMenuBar.class).size());
		Intent video = returnFromVideo();
		assertEquals(MemoryVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("ani_start_big", video.getStringExtra("video"));
		MemoryHome home = field("gameHome");
		assertEquals("Choisis un niveau", label(home, R.string.home_title).getString());
		assertNotNull(label(home, R.string.home_easy));
		assertNotNull(label(home, R.string.home_hard));
		assertEquals(1, shadowOf(soundPool()).getResourcePlaybacks(R.raw.klingelton_sbb_cff_ffs).size());
	}
}
