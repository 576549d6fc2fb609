/*
 * A cocos2d layer that lays the Android score-entry form over the activity's main RelativeLayout
 * while the game view runs. View work is posted to the UI thread with runOnUiThread. Results go
 * back to the game through queueEvent on the OpenGL thread, where the EventListener receives
 * EVENT_OK or EVENT_CANCEL. Accepting stores the typed name with the points through
 * SBBMemoryConfig.addScore, and removeFromParentAndCleanup takes the form out of the layout and
 * drops the activity and listener references.
 */
package ch.sbb.sbbmemory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;

public class MemoryEnterScore extends CCLayer {
	
	public static final String EVENT_OK = "ok";
	public static final String EVENT_CANCEL = "cancel";
	
	/**
	 * Activity holding mainLayout; nulled on cleanup, so the click handlers need the layer still
	 * in place.
	 */
	private Activity context;
	/**
	 * Points saved with the name when OK is pressed.
	 */
	private int currentGamePoints;
	
	// event listener
	private EventListener listener;
	
	// elements
	private EditText edit;
	
	/**
	 * Inflation is posted, so the form appears after the constructor has returned.
	 */
	public MemoryEnterScore(Activity ctx, int gamePoints) {
		super();

		context = ctx;
		currentGamePoints = gamePoints;
		
		context.runOnUiThread(new Runnable() {					
	        @Override
	        public void run() {
	        	// append to main relative layout
	    		RelativeLayout main = (RelativeLayout)context.findViewById(R.id.mainLayout);
	    		context.getLayoutInflater().inflate(R.layout.scoreinput, main); 

	    		// Lets the user rotate while typing; both button handlers lock back to portrait.
	    		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	        	
	        	Button button = (Button)main.findViewById(R.id.scoreCancel);
	        	button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCancelClick();
					}
				});
	        	
	        	button = (Button)main.findViewById(R.id.scoreAccept);
	        	button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onOkClick();
					}
				});
	        }
		});
	}
	
	
	// cleanup stuff, remove gui elements from layout
	@Override
	public void removeFromParentAndCleanup(boolean cleanup) {
		// Captured in a local because context is nulled below, before the posted runnable runs.
		final Activity ctx = context;
		context.runOnUiThread(new Runnable() {						
			@Override
	        public void run() {
	        	RelativeLayout main = (RelativeLayout)ctx.findViewById(R.id.mainLayout);
	        	// Removes the inflated form by its root view id.
	        	main.removeView(ctx.findViewById(R.id.scoreInputLayout));
	        }
		});
		
		context = null;
		edit = null;
		listener = null;
		
		super.removeFromParentAndCleanup(cleanup);
	}
	
	// event handler
	public void onCancelClick() {
		// hide keyboard & lock orientation to portrait
		EditText edit = (EditText)context.findViewById(R.id.scoreInput);			
		// Hides the keyboard through the input field's window token before the listener is told.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
		// send on GL thread
	    CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {					
	        @Override
	        public void run() {
	            // listener is read only when this runs on the GL thread, so setEventListener must
	            // come before any click and the listener must still be set then.
	            listener.onReceivedEvent(EVENT_CANCEL);
	        }
		});		
	}
	public void onOkClick() {
		EditText edit = (EditText)context.findViewById(R.id.scoreInput);		
		// The name is taken exactly as typed and may be empty.
		String playerName = edit.getText().toString();
		
		// store info to preferences
		SBBMemoryConfig.addScore(playerName, currentGamePoints);
		
		// hide keyboard & lock orientation to portrait
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Same teardown order as cancel, after the score has been stored.
	    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);	   				
	    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    // send on GL thread
	    CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {					
	        @Override
	        public void run() {
	            listener.onReceivedEvent(EVENT_OK);
	        }
		});		
	}
	
	
	
	// event listener
	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

}
