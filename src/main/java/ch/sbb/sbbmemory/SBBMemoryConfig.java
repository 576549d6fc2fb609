package ch.sbb.sbbmemory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.util.Locale;

import org.cocos2d.sound.SoundEngine;

/**
 * Configurations for sbbMemory application, held statically. initialize must run first, because
 * prefs, resources and context stay null until then.
 */
public class SBBMemoryConfig {
	private static SharedPreferences prefs;
	
	public static int menuBarHeight;
	
	private static int restoreVolume;
	
	private static Resources resources;
	
	/// general settings prefix
	private static final String PREF_PREFIX				= "game_";	
	/// language setting
	public static final String CONFIG_LANGUAGE			= PREF_PREFIX + "language";
	/// general sound setting
	public static final String CONFIG_SOUND				= PREF_PREFIX + "sound";
	/// general volume setting
	public static final String CONFIG_VOLUME				= PREF_PREFIX + "volume";
	/// set highscore name
	public static final String CONFIG_SCORE_NAME_FORMAT 	= PREF_PREFIX + "score_name_%s";
	/// set highscore score
	public static final String CONFIG_SCORE_SCORE_FORMAT	= PREF_PREFIX + "score_score_%s";
	
	private static int volume;
	private static String language;
	private static boolean sound;
	
	private static Context context;
	
	/**
	 * store easy information for a game score
	 */
	public static class GameScore {
		public String name;
		public int score;
	}
	
	/**
	 * initialize settings and configurations for this game
	 * @param context application context
	 */
	public static void initialize(Context context) {
		resources = context.getResources();
		prefs = context.getSharedPreferences("memoryPrefs", Context.MODE_PRIVATE);
		SBBMemoryConfig.context = context;
		
		AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The music stream level at startup is kept so restoreOldVolume can set it back.
		restoreVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		menuBarHeight = SBBMemoryConfig.getPtInPixel(38);
		
		Configuration config = resources.getConfiguration();
		String langCode = config.locale.getLanguage();
		// Unsupported system languages fall back to "en". A saved language preference still
		// overrides the system one.
		if (langCode.equals("de") == false && langCode.equals("fr") == false && 
				langCode.equals("it") == false && langCode.equals("en") == false) {
			langCode = "en";
		}
		language = SBBMemoryConfig.getSetting(CONFIG_LANGUAGE, langCode);
		// Integer percentage of the current music stream level, truncated: 7 of 15 gives 46.
		volume = (int) (((float)audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) / audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100);
		sound = getSettingBoolean(CONFIG_SOUND, true);
		updateLanguage();
		updateSound();
	}
	
	/**
	 * update sound from settings
	 */
	public static void updateSound() {
		// The effects volume range is 0..1. Muting sends 0 but keeps the volume value.
		SoundEngine.sharedEngine().setEffectsVolume((sound == true) ? volume/100.0f : 0);
	}
	
	/**
	 * set language and apply this
	 * @param newLang new language to set
	 */
	public static void setLanguage(String newLang) {
		language = newLang;
		SBBMemoryConfig.setSetting(CONFIG_LANGUAGE, language);
		updateLanguage();
		Log.d(SbbmemoryActivity.TAG, "changed lang : "+resources.getString(R.string.home_title));
	}
	
	/**
	 * apply locale to application
	 */
	public static void updateLanguage() {
		Configuration config = resources.getConfiguration();
	    DisplayMetrics dm = resources.getDisplayMetrics();
	    // The shared Configuration is changed in place. From then on, resource strings come in the
	    // chosen language.
	    config.locale = new Locale(language); 
	    resources.updateConfiguration(config, dm);
	}
	
	/**
	 * get application language
	 * @return current language code
	 */
	public static String getLanguage() {
		return language;
	}
	
	public static String getString(int resId) {
		return resources.getString(resId);
	}
	
	/**
	 * get setting from preferences
	 * @param key key to read
	 * @param defaultValue value to return on non existing value
	 * @return preference value
	 */
	public static String getSetting(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	/**
	 * get setting from preferences
	 * @param key key to read
	 * @return preference value or empty string
	 */
	public static String getSetting(String key) {
		return prefs.getString(key, "");
	}
	
	/**
	 * get setting from preferences
	 * @param key key to read
	 * @return preference value or zero
	 */
	public static int getSettingInt(String key) {
		return prefs.getInt(key, 0);
	}
	
	public static int getSettingInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}
	
	/**
	 * get setting from preferences
	 * @param key key to read
	 * @return preference value or true
	 */
	public static boolean getSettingBoolean(String key) {
		return prefs.getBoolean(key, true);
	}
	
	public static boolean getSettingBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	
	/**
	 * set setting on Preferences
	 * @param key key to set
	 * @param value value to set
	 */
	public static void setSetting(String key, String value) {
		// commit writes synchronously before returning.
		prefs.edit().putString(key, value).commit();
	}
	
	/**
	 * set setting on Preferences
	 * @param key key to set
	 * @param value value to set
	 */
	public static void setSetting(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
	
	/**
	 * set setting on Preferences
	 * @param key key to set
	 * @param value value to set
	 */
	public static void setSetting(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
	
	/**
	 * get state if sound is active
	 * @return true if sound is set to be active
	 */
	public static boolean isSoundActive() {
		// Both a nonzero volume and the sound flag are required.
		return volume > 0 && sound;
	}
	
	/**
	 * get setting of sound volume
	 * @return sound volume
	 */
	public static int getVolume() {
		return volume;
	}
	
	/**
	 * set sound volume
	 * 
	 * @param volume new sound volume
	 */
	public static void setVolume(int volume) {
		SBBMemoryConfig.volume = volume;
		setSetting(CONFIG_VOLUME, volume);
		updateSound();
	}
	
	/**
	 * get state if sound is enabled
	 * @return true if sound is active
	 */
	public static boolean getSound() {
		return sound;
	}
	
	/**
	 * set state of sound
	 * @param sound sound state to set
	 */
	public static void setSound(boolean sound) {
		SBBMemoryConfig.sound = sound;
		setSetting(CONFIG_SOUND, sound);
		updateSound();
	}
	
	/**
	 * read highscore at position
	 * @param pos position to read
	 * @return game score or null if no score is stored
	 */
	public static GameScore readScore(int pos) {
		// A score of 0 marks an empty slot, so a stored 0 reads back as null.
		int score = getSettingInt(String.format(CONFIG_SCORE_SCORE_FORMAT, pos));
		if (score == 0)
			return null;
		String name = getSetting(String.format(CONFIG_SCORE_NAME_FORMAT, pos));
		GameScore s = new GameScore();
		s.name = name;
		s.score = score;
		return s;
	}
	
	/**
	 * add score to highscore list if score is in the top 5 highscores
	 * @param name name for (user) postion
	 * @param score score for postion
	 * @return return true on success
	 */
	public static boolean addScore(String name, int score) {
		// Slots 0..4 are kept in descending order. The new score goes into the first slot whose
		// score is <= it, so ties place it above the older entry. Later entries then move down one
		// slot until the first empty one, and the fifth entry is dropped. Adding 45 to
		// [50,40,30,0,0] gives [50,45,40,30,0].
		int oldScore = 0;
		String oldName = "";
		boolean setNew = false;
		boolean retVal = true;
		SharedPreferences.Editor ed = null;
		for (int i = 0, ilen = 5; i < ilen; i++) {
			// Writes the entry read in the previous pass one slot lower. Reads go to prefs, not
			// the pending editor, so they still see the old values.
			if (setNew == true) {
				if (oldScore == 0)
					break;
				ed.putString(String.format(CONFIG_SCORE_NAME_FORMAT, i), oldName);
				ed.putInt(String.format(CONFIG_SCORE_SCORE_FORMAT, i), oldScore);
			}
			oldScore = getSettingInt(String.format(CONFIG_SCORE_SCORE_FORMAT, i));
			oldName = getSetting(String.format(CONFIG_SCORE_NAME_FORMAT, i));

			// An empty slot holds 0, so any score >= 0 fills the first free slot.
			if (oldScore <= score && setNew == false) {
				setNew = true;
				ed = prefs.edit();
				ed.putString(String.format(CONFIG_SCORE_NAME_FORMAT, i), name);
				ed.putInt(String.format(CONFIG_SCORE_SCORE_FORMAT, i), score);
			}
		}

		// All shifts land in one commit. A score below all five entries writes nothing and returns
		// false.
		if (ed != null) {
			ed.commit();
		} else {
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * check score if it is a current highscore
	 * @param newScore score to check
	 * @return return true if the score is a positiv highscore (top5)
	 */
	public static boolean isScoreHighscore(int newScore) {
		for (int i = 0, ilen = 5; i < ilen; i++) {
			int oldScore = getSettingInt(String.format(CONFIG_SCORE_SCORE_FORMAT, i));
			Log.d(SbbmemoryActivity.TAG, "is highscore: " + String.valueOf(newScore) + " old: "+String.valueOf(oldScore));
			// Uses the same test as addScore: an empty slot or a score <= newScore qualifies.
			if (oldScore == 0 || oldScore <= newScore)
				return true;
		}
		return false;
	}

	/**
	 * convert a dip into a pixel value
	 * @param dip value in density independent pixels
	 * @return value in pixels
	 */
	public static int getPtInPixel(float dip) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The result is truncated: 38 dip at density 1.5 gives 57 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}

	public static void restoreOldVolume() {
		AudioManager audioMgr = (AudioManager) SBBMemoryConfig.context.getSystemService(Context.AUDIO_SERVICE);
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, restoreVolume, 0);
	}
}
