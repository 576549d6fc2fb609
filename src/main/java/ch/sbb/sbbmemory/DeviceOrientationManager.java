/*
 * Turns raw sensor degrees into one of four quadrants (0 to 3) and reports a new quadrant only
 * after it has held for a delay. The constructor reads the system auto-rotate setting once, and
 * enable() attaches an OrientationEventListener only when that setting is on. Each reading goes
 * through orientationChanged, which restarts a delayed runnable on a Handler whenever a new
 * quadrant appears. When the runnable fires, orientationChangedPost commits the pending quadrant
 * and notifies the registered DeviceOrientationListener.
 */
package ch.sbb.sbbmemory;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class DeviceOrientationManager {
	
	/**
	 * Receives the new and previous quadrant, plus the latest raw reading in degrees, which can be
	 * -1.
	 */
	public interface DeviceOrientationListener{
		public void onDeviceOrientation(int newOrientation, int oldOrientation, int rawOrientation);
	}
	
	protected OrientationEventListener orientationListener;
	protected DeviceOrientationListener deviceOrientationListener;
	
	/**
	 * Raw degrees from the most recent sensor event, stored even when it is -1.
	 */
	protected int orientationValue;
	/**
	 * Quadrant waiting out the delay; new readings equal to it are ignored, so repeats don't
	 * restart the timer.
	 */
	protected int orientationPreValue;
	/**
	 * Committed quadrant; it stays 0 until the first delayed commit.
	 */
	protected int currentOrientation;
	/**
	 * Auto-rotate setting, where 1 means on; if the setting can't be read, this keeps the
	 * configuration orientation read just before.
	 */
	private int orientationEnabledValue;
	/**
	 * Milliseconds a new quadrant must persist before it is committed.
	 */
	protected int orientationDelay = 500;
	protected Handler delayHandler;
	protected Runnable delayHandlerRun;
	protected Context context;
	
	
	public DeviceOrientationManager(Context ctx){
		this(ctx, 500);
	}	
	public DeviceOrientationManager(Context ctx, int delay){
		context = ctx;
		orientationDelay = delay;
		
		orientationEnabledValue = ctx.getResources().getConfiguration().orientation;
		try {
			orientationEnabledValue = Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		// A Handler built without arguments binds to the constructing thread's looper, so delayed
		// commits run there and that thread needs a looper.
		delayHandler = new Handler();
	}
	
	
	public void enable(){
		// 1 = auto-rotation enabled in system settings
		if(orientationEnabledValue == 1){
			// Created once and reused across enable and disable cycles.
			if(orientationListener == null){
				orientationListener = new OrientationEventListener(context) {
					@Override
					public void onOrientationChanged(int orientation) {
						orientationChanged(orientation);
					}				
				};
			}
			
			orientationListener.enable();
		}		
	}
	/**
	 * Stops sensor callbacks but leaves any already posted commit pending.
	 */
	public void disable(){
		if(orientationListener != null){
			orientationListener.disable();
		}
	}
	
	public int getCurrentOrientation(){
		return currentOrientation;
	}
	
	public void setDeviceOrientationListener(DeviceOrientationListener listener){
		deviceOrientationListener = listener;
	}
	
	
	protected void orientationChanged(int orientation){		
		orientationValue = orientation;
		
		// -1 = undetermined or face up/face down
		if(orientation != -1){
			// skip rotation changes
			// prevValue of preOrientation and current orientation -> not a change
			// prevValue of current orientation and current orientation -> not a change
			
			int tmpOrt = ((45 + orientation) % 360) / 90;
			// The quadrant math shifts by 45 so each quadrant is centered on a right angle: 30
			// gives 75/90 = 0, 50 gives 95/90 = 1, 330 gives 375%360 = 15 and so 0, 300 gives
			// 345/90 = 3. A quadrant that is already pending or already committed is ignored.
			if(orientationPreValue != tmpOrt && currentOrientation != tmpOrt){
				orientationPreValue = tmpOrt; // accept proposed orientation
				// start delay handler
				if(delayHandlerRun != null) delayHandler.removeCallbacks(delayHandlerRun);
				// Any earlier runnable is removed first, so each new quadrant restarts the full
				// delay and only the last one seen is committed.
				delayHandler.postDelayed(delayHandlerRun = new Runnable() {
					@Override
					public void run() {
						orientationChangedPost();
					}
				}, orientationDelay);				
			}			
		}
	}
	
	protected void orientationChangedPost(){
		// Marks that no commit is pending any more.
		delayHandlerRun = null;
		int oldOrient = currentOrientation;
		currentOrientation = orientationPreValue;
		if(deviceOrientationListener != null){
			// orientationValue is the raw reading at commit time, not the one that started the
			// delay.
			deviceOrientationListener.onDeviceOrientation(currentOrientation, oldOrient, orientationValue);
		}		
	}
	
}
