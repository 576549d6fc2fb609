/* Stand-in for the cocos2d-android engine, written from this project's callers; it draws nothing. */
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

/** Plays raw sound effects through Android's SoundPool. */
public class SoundEngine {
    private static SoundEngine shared;

    private SoundPool pool;
    private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
    private float effectsVolume = 1;

    public static SoundEngine sharedEngine() {
        if (shared == null) shared = new SoundEngine();
        return shared;
    }

    public static void purgeSharedEngine() {
        shared = null;
    }

    public void preloadEffect(Context ctx, int resId) {
        if (pool == null) pool = new SoundPool.Builder().setMaxStreams(4).build();
        if (!effects.containsKey(resId)) effects.put(resId, pool.load(ctx, resId, 1));
    }

    public void playEffect(Context ctx, int resId) {
        preloadEffect(ctx, resId);
        pool.play(effects.get(resId), effectsVolume, effectsVolume, 1, 0, 1f);
    }

    /** @param volume from 0 to 1 */
    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public void realesAllEffects() {
        for (int soundId : effects.values()) pool.unload(soundId);
        effects.clear();
    }

    public void realesAllSounds() {
        if (pool != null) pool.release();
        pool = null;
        effects.clear();
    }
}
