package ch.sbb.sbbmemory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as a user would and finds, taps and times its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public abstract class AppTest {
	protected ActivityController<SbbmemoryActivity> controller;
	protected SbbmemoryActivity activity;

	/** Launches the app and returns from the start video to the home screen. */
	protected void start() {
		launch();
		returnFromVideo();
	}

	/** Launches the app anew on a device with the music stream at 6, auto-rotation on and an accelerometer. */
	protected void launch() {
		ReflectionHelpers.setStaticField(MemoryHome.class, "firstTime", true);
		Application app = RuntimeEnvironment.getApplication();
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		SoundEngine.purgeSharedEngine();
		controller = Robolectric.buildActivity(SbbmemoryActivity.class).setup();
		activity = controller.get();
	}

	protected Intent returnFromVideo() {
		Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(video, Activity.RESULT_OK, null);
		idle(0);
		return video;
	}

	/** Taps a difficulty button on the home screen and returns the new game. */
	protected MemoryGame choose(int buttonLabel) {
		tap(label(field("gameHome"), buttonLabel).getParent());
		return field("gameMemory");
	}

	protected static MemoryCard pairOf(MemoryGame game, MemoryCard card, boolean same) {
		for (MemoryCard other : game.cards) if (other != card && !other.isCardDone() && (other.getType() == card.getType()) == same) return other;
		throw new AssertionError("no card");
	}

	/** Matches every pair of the game, then waits for the end video. */
	protected void finishGame(MemoryGame game) {
		for (MemoryCard card : game.cards) {
			if (!card.isCardDone()) {
				tap(card);
				tap(pairOf(game, card, true));
			}
		}
		idle(1600);
	}

	/** Taps btnMenu1 (home), btnMenu2 (restart) or btnMenu3 (options) of the menu bar. */
	protected void menu(String button) {
		tap(ReflectionHelpers.getField(field("gameMenu"), button));
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	protected <T> T field(String name) {
		return (T) ReflectionHelpers.getField(activity, name);
	}

	protected CCScene scene() {
		return field("gameScene");
	}

	protected static SoundPool soundPool() {
		return ReflectionHelpers.getField(SoundEngine.sharedEngine(), "pool");
	}

	/** The raw sound of a card's type. */
	protected int soundOf(MemoryCard card) {
		return activity.getResources().getIdentifier("sound" + card.getType(), "raw", activity.getPackageName());
	}

	/** Every node under root of that type, in child order. */
	protected static <T> List<T> find(CCNode root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root)) out.add(type.cast(root));
		for (CCNode child : root.getChildren()) out.addAll(find(child, type));
		return out;
	}

	/** The label under root that shows the string resource. */
	protected CCLabel label(CCNode root, int resId) {
		return label(root, activity.getString(resId));
	}

	protected static CCLabel label(CCNode root, String text) {
		for (CCLabel l : find(root, CCLabel.class)) if (l.getString().equals(text)) return l;
		throw new AssertionError("no label " + text);
	}

	/** Taps the centre of a node (a layer's origin) through the game view, as a finger would. */
	protected void tap(CCNode node) {
		boolean origin = node instanceof CCLayer;
		float x = origin ? 0 : node.getContentSize().width / 2, y = origin ? 0 : node.getContentSize().height / 2;
		for (CCNode n = node; n != null; n = n.getParent()) {
			boolean layer = n instanceof CCLayer || n instanceof CCScene;
			float lx = (x - (layer ? 0 : n.getContentSize().width / 2)) * n.getScale();
			float ly = (y - (layer ? 0 : n.getContentSize().height / 2)) * n.getScale();
			double r = Math.toRadians(n.getRotation());
			x = (float) (lx * Math.cos(r) + ly * Math.sin(r)) + n.getPosition().x;
			y = (float) (-lx * Math.sin(r) + ly * Math.cos(r)) + n.getPosition().y;
		}
		View view = CCDirector.sharedDirector().getOpenGLView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() - y, 0));
		idle(0);
	}
}
