/*
 * Runs the memory game as one activity holding a cocos2d GL view and one scene, and swaps screen
 * layers in and out of that scene. gotoMenuPoint is the single switch: it tears down the layer
 * named by currentActive, records that name in lastActive, then builds the layer for the new
 * point. Videos run in a separate activity and come back through onActivityResult, which switches
 * to gotoAfterVideo. The menu bar, the back key, options, the score screens and game completion
 * all feed menu point strings into that switch, and most of these calls are queued on the GL
 * thread. Orientation changes are forwarded to whichever screens currently exist.
 */
package ch.sbb.sbbmemory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGSize;

/**
 * SBBMemory main class. Drives all screens inside one cocos2d scene, switching between them by
 * menu point strings.
 */
public class SbbmemoryActivity extends Activity implements GameCompleteHandler, MemoryMenuBar.MenuOnTouchListener, MemoryHome.GameDifficultySelectionListener, MemoryOptions.OnMenuBackClickListener {
	public static final String TAG = "sbbtickipark-android";
	public static final String MENUPOINT_ENTERSCORE = "enterscore";
	public static final String MENUPOINT_ENDVIDEO = "endvideo";
	public static final String MENUPOINT_OPTIONS = "options";
	public static final String MENUPOINT_SHOWSCORE = "showscore";
	public static final String MENUPOINT_STARTVIDEO = "startvideo";
	public static final String MENUPOINT_HOME = "home";
	public static final String MENUPOINT_GAME = "game";
	public static final String MENUPOINT_GAMERESTART = "gamerestart";
	
    private MemoryHome gameHome;
    private MemoryScore gameScore;
	private MemoryOptions gameOptions;
    private MemoryEnterScore gameEnterScore;
    private MemoryGame gameMemory;
    private MemoryMenuBar gameMenu;
	private RelativeLayout mainLayout;
	private CGSize winSize;
	private CCScene gameScene;
	/**
	 * Name of the screen now shown; it decides which layer gotoMenuPoint tears down and lets a
	 * request for the same screen be skipped.
	 */
	private String currentActive = MENUPOINT_HOME;
	/**
	 * Screen shown before currentActive; leaving options uses it to choose between the paused game
	 * and home.
	 */
	private String lastActive = "";
	private CCGLSurfaceView mGLSurfaceView;

	/**
	 * Menu point opened when the video activity returns; set each time a video is started.
	 */
	private String gotoAfterVideo;
	/**
	 * Difficulty handed to a newly built game; onDifficultyChoosen sets it just before switching
	 * to the game.
	 */
	private String selectedGameMode;

	private Handler runHandler;
	
	private DeviceOrientationManager orientationManager;

	/**
	 * Points of the last finished game, copied in gameComplete; name entry and the score list read
	 * it.
	 */
	private int currentGamePoints = 0;
	
	private boolean initialized = false;
	private Context context;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "SbbMemoryActivity was inited: "+ mGLSurfaceView);
        

        
        if (initialized == false) {

        	

            SBBMemoryConfig.initialize(getBaseContext());
            runHandler = new Handler();
            
            setContentView(R.layout.main);
            mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

            // With an empty name no teardown branch matches, so the first switch only builds its
            // screen.
            currentActive = "";


            mGLSurfaceView = new CCGLSurfaceView(this);
            // Index 0 places the GL view beneath any views already in the main layout.
            mainLayout.addView(mGLSurfaceView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

            CCDirector.sharedDirector().attachInView(mGLSurfaceView);
            
            CCDirector.sharedDirector().setLandscape(false);
            CCDirector.sharedDirector().setDeviceOrientation(1);
            CCDirector.sharedDirector().setDisplayFPS(false);
            CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("cards.plist");

            gameScene = CCScene.node();
            
            gameMenu = new MemoryMenuBar();
            gameMenu.setMenuTouchListener(this);
            
            // Z order 10 keeps the menu bar above the screen layers, which are added at 5.
            gameScene.addChild(gameMenu, 10);
            
            CCDirector.sharedDirector().runWithScene(gameScene);

            orientationManager = new DeviceOrientationManager(this);
            // The listener ignores its arguments and reads the current orientation when the queued
            // task runs.
            orientationManager.setDeviceOrientationListener(new DeviceOrientationManager.DeviceOrientationListener() {
				
				@Override
				public void onDeviceOrientation(int orientation, int lastOrientation,
						int realOrientation) {
					// The screens are turned on the GL thread, which draws them.
					CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable(){
						public void run(){
							updateDeviceOrientation();
						}});
				}
			});
            
            orientationManager.enable();
            
            initialized = true;
            
            SoundEngine.sharedEngine().preloadEffect(this, R.raw.klingelton_sbb_cff_ffs);

            // The first screen is the start video, and its return leads to home.
            gotoMenuPoint(MENUPOINT_STARTVIDEO);
           
        } else {
        	gotoMenuPoint(MENUPOINT_HOME);
        }
    }
    
    /**
     * check devcie orientation and inform all cocos views
     */
    protected void updateDeviceOrientation() {
    	// Only screens that exist are updated; the options and name entry screens are not told of
    	// the orientation.
    	if (gameMemory != null) {
    		gameMemory.setDeviceRotation(orientationManager.getCurrentOrientation());
    	}
    	
    	if (gameMenu != null) {
    		gameMenu.setDeviceRotation(orientationManager.getCurrentOrientation());
    	}
    	
    	if (gameHome != null) {
    		gameHome.setDeviceOrientation(orientationManager.getCurrentOrientation());
    	}
    	
    	if (gameScore != null) {
    		gameScore.setDeviceOrientation(orientationManager.getCurrentOrientation());
    	}
    	
    	Log.d(TAG, "orientation changed: "+ orientationManager.getCurrentOrientation());
    }

    /**
     * start the video player activity with the given video
     * @param videoName video to play
     */
    public void startVideo(String videoName) {
    	Intent intent = new Intent(getBaseContext(), MemoryVideoPlayerActivity.class);
    	intent.putExtra("video", videoName);
    	this.startActivityForResult(intent, 1);
    }
    
    /**
     * goto menupoint and all needed things for that menu point
     * @param menuPoint new menu point
     */
    public void gotoMenuPoint(String menuPoint) {
    	// A request for the screen already shown does nothing.
    	if (currentActive == menuPoint)
    		return;
    	// A finished game goes to name entry only when its points reach the top five; with 50, 40,
    	// 30, 20 and 10 stored, 5 points go straight to the score list.
    	if (MENUPOINT_ENTERSCORE.equals(menuPoint)) {
    		if (SBBMemoryConfig.isScoreHighscore(currentGamePoints) == false) {
    			menuPoint = MENUPOINT_SHOWSCORE;
    		}
    	} else if (MENUPOINT_GAMERESTART.equals(menuPoint)) {
    		if (gameMemory != null) {
    			gameMemory.showRestartDialogue();
    			return;
    		} else if (MENUPOINT_HOME.equals(currentActive) == false) {
    			return;
    		} else {
    			menuPoint = MENUPOINT_SHOWSCORE;
    		}
    	}
    	if (currentActive != null) {
    		if (MENUPOINT_HOME.equals(currentActive)) {
    			if (gameHome != null) {
    				gameHome.removeFromParentAndCleanup(true);
    				gameHome = null;
    			}
    		} else if (MENUPOINT_GAME.equals(currentActive)) {
    			// Opening options from the game pauses the game and detaches it without cleanup,
    			// so the same layer can be put back and resumed; any other target destroys it.
    			if (MENUPOINT_OPTIONS.equals(menuPoint)) {
    				gameMemory.pauseSchedulerAndActions();
    				gameScene.removeChild(gameMemory, false);
    			} else {
    				if (gameMemory != null) {
    					gameMemory.removeFromParentAndCleanup(true);
    					gameMemory = null;
    				}
    			}
    		} else if (MENUPOINT_OPTIONS.equals(currentActive)) {
    			Log.d(TAG, "remvoe options: "+gameOptions);
    			if (gameOptions != null) {
    				gameOptions.removeMe();
    				gameMenu.setVisible(true);
    				gameOptions = null;
    			}
    		} else if (MENUPOINT_ENTERSCORE.equals(currentActive)) {
    			if (gameEnterScore != null) {
    				gameEnterScore.removeFromParentAndCleanup(true);
    				gameMenu.setVisible(true);
    				gameEnterScore = null;
    			}
    		} else if (MENUPOINT_SHOWSCORE.equals(currentActive)) {
    			gameScore.removeFromParentAndCleanup(true);
    			gameScore = null;
    			gameMenu.setVisible(true);
    		}
    	}
    	
    	lastActive = currentActive;
    	        
        currentActive = menuPoint;
        if (menuPoint == MENUPOINT_HOME) {
        	if (gameHome == null) {
	        	gameHome = new MemoryHome(this);
	        	gameHome.setDifficultyListener(this);
	        	gameHome.setDeviceOrientation(orientationManager.getCurrentOrientation());
	        	gameScene.addChild(gameHome, 5);
        	}
        } else if (menuPoint == MENUPOINT_GAME) {
        	// Coming back from options reattaches the paused game; otherwise a new game starts
        	// with the chosen difficulty and current orientation.
        	if (gameMemory != null && MENUPOINT_OPTIONS.equals(lastActive)) {
        		gameScene.addChild(gameMemory, 5);
        		gameMemory.resumeSchedulerAndActions();
        	} else {
        		gameMemory = new MemoryGame(selectedGameMode, this, orientationManager.getCurrentOrientation());
	        	gameMemory.setCompleteHandler(this);
	        	gameScene.addChild(gameMemory, 5);
        	}
        } else if (menuPoint == MENUPOINT_OPTIONS) {
        	// The menu bar is hidden while options, name entry or the score list show, and tearing
        	// down those screens shows it again.
        	gameMenu.setVisible(false);
	        gameOptions = new MemoryOptions(this);
	        gameOptions.setClickHandler(this);
        } else if (MENUPOINT_STARTVIDEO.equals(menuPoint)) {
        	gotoAfterVideo = MENUPOINT_HOME;
        	startVideo("ani_start_big");
        } else if (MENUPOINT_ENDVIDEO.equals(menuPoint)) {
        	gotoAfterVideo = MENUPOINT_ENTERSCORE;
        	// Math.random()*3 lies in [0, 3), so choice is 1, 2 or 3; a draw of 0.7 gives 2.1,
        	// cast to 2, plus 1, which plays anigood3_big.
        	int choice = (int) (Math.random()*3) +1;
        	startVideo(String.format("anigood%s_big", choice));
        } else if (MENUPOINT_ENTERSCORE.equals(menuPoint)) {
        	gameMenu.setVisible(false);
        	gameEnterScore = new MemoryEnterScore(this, currentGamePoints);
        	// Finishing name entry moves on to the score list, which in turn returns home.
        	gameEnterScore.setEventListener( new EventListener() {
				@Override
				public void onReceivedEvent(String eventName) {
					gotoMenuPoint(MENUPOINT_SHOWSCORE);
				}
			});
        	gameScene.addChild(gameEnterScore, 5);
        } else if (MENUPOINT_SHOWSCORE.equals(menuPoint)) {
        	gameMenu.setVisible(false);
        	gameScore = new MemoryScore(currentGamePoints);
        	gameScore.setEventListener(new EventListener() {
				@Override
				public void onReceivedEvent(String event) {
					gotoMenuPoint(MENUPOINT_HOME);
				}
			});
        	
        	gameScore.setDeviceOrientation(orientationManager.getCurrentOrientation());
        	gameScene.addChild(gameScore, 5);
        	
        }
    }

    /**
     * process user choice of difficulty and start the game
     */
	@Override
	public void onDifficultyChoosen(String difficutly) {
		selectedGameMode = difficutly;
		Log.d(TAG, "Start game with difficutly: "+ difficutly);
		gotoMenuPoint(MENUPOINT_GAME);
	}
	
	@Override
    public void onBackPressed ()
	{
		final String gotoPoint;
		String gotoMenu = null;
		// Home exits the activity; the game and the score list go home; options returns to the
		// game it came from, else home; other screens ignore the key.
		if (MENUPOINT_HOME.equals(currentActive)) {
			finish();
		} else if (MENUPOINT_GAME.equals(currentActive)) {
			gotoMenu = MENUPOINT_HOME;
		} else if (MENUPOINT_OPTIONS.equals(currentActive)) {
			if (MENUPOINT_GAME.equals(lastActive)) {
				gotoMenu = MENUPOINT_GAME;
			} else {
				gotoMenu = MENUPOINT_HOME;
			}
		} else if (MENUPOINT_SHOWSCORE.equals(currentActive)) {
			gotoMenu = MENUPOINT_HOME;
		}
		
		gotoPoint = gotoMenu;
		// only execute a action on a new menu point
		if (gotoPoint != null) {
			  // run the screen update in the GL thread
	        CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable(){
	        	public void run(){
	        		gotoMenuPoint(gotoPoint);
	        	}});
		}
		
	    return;
	  }

	@Override
	public void onMenuTouched(final String menu) {
		Log.d(TAG, "Menu clicked: "+menu);
		gotoMenuPoint(menu);
	}
	
    @Override
    protected void onStop() {
    	// While the activity is not visible the orientation sensor is off and the director paused;
    	// onStart undoes both.
    	if (orientationManager != null)
    		orientationManager.disable();
    	CCDirector.sharedDirector().pause();
    	super.onStop();
    }
    
    @Override
    protected void onStart() {
    	if (orientationManager != null)
    		orientationManager.enable();
    	CCDirector.sharedDirector().resume();
    	super.onStart();
    }
    
    @Override
    protected void onDestroy() {
    	// Restores the music volume saved when the settings were initialized, then frees sounds,
    	// textures and the director.
    	SBBMemoryConfig.restoreOldVolume();
    	SoundEngine.sharedEngine().realesAllEffects();
    	SoundEngine.sharedEngine().realesAllSounds();
    	SoundEngine.purgeSharedEngine();
    	CCTextureCache.purgeSharedTextureCache();
    	CCDirector.sharedDirector().end();
    	super.onDestroy();
    }

	@Override
	public void gameComplete() {
		Log.d(TAG, "Game completed with: "+String.valueOf(gameMemory.getGamePoints()));
		// Points are read before the switch, because leaving the game removes its layer and clears
		// gameMemory.
		currentGamePoints = gameMemory.getGamePoints();
		gotoMenuPoint(MENUPOINT_ENDVIDEO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked, so any return from the video activity goes
		// to gotoAfterVideo.
		Log.d(TAG, "return from video and goto: "+ gotoAfterVideo);
		// Applies the stored language to the resources again before the next screen is built.
		SBBMemoryConfig.updateLanguage();
		// Queued on the GL thread, which draws the scene that the switch changes.
		CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable(){
        	public void run(){
        		gotoMenuPoint(gotoAfterVideo);
        	}});
	}

	@Override
	public void onMenuBackClicked() {
		SBBMemoryConfig.updateLanguage();
		String gotoPoint = MENUPOINT_HOME;
		if (gameOptions != null) {
			// Settings are saved first and the language applied again, so a language chosen in
			// options holds for the next screen built.
			gameOptions.saveSettings();
			SBBMemoryConfig.updateLanguage();
		}
		if (MENUPOINT_GAME.equals(lastActive)) {
			gotoPoint = MENUPOINT_GAME;
		} 
		final String fGotoPoint = gotoPoint;
		CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable(){
        	public void run(){
        		gotoMenuPoint(fGotoPoint);
        	}});
	}

	@Override
	public void gameRestart() {
		// Switching home tears down the game layer and its state.
		gotoMenuPoint(MENUPOINT_HOME);
	}
}
