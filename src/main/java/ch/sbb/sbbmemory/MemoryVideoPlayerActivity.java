/*
 * Plays a bundled video full screen and closes when it ends, when the activity is left or when the
 * back key is pressed. onCreate saves the current music stream volume, sets it from
 * SBBMemoryConfig and picks the video resource named by the "video" intent extra. finish puts the
 * saved volume back, so every exit path that reaches finish restores it.
 */
package ch.sbb.sbbmemory;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class MemoryVideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {

	protected int oldVolume;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);      
        setContentView(R.layout.videoplayer);
        final VideoView v = (VideoView) findViewById(R.id.videoView1);
        
        // construct video file name
        CGSize winSize = CCDirector.sharedDirector().winSize();
        
        AudioManager audio = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        this.oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The volume is the configured percentage of the stream maximum, or 0 with sound off; e.g.
		// 50 of a maximum of 15 gives 7 after truncation.
		int vol = SBBMemoryConfig.getSound() ? (int)((SBBMemoryConfig.getVolume() / 100.0f) * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) : 0;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);     
        
		String vf = "android.resource://" + getPackageName() + "/raw/";
        vf += getIntent().getExtras().getString("video");
        // Narrow screens get the "_crop" variant; e.g. 480 by 800 gives 0.6, which is below 0.7.
        if (winSize.width / winSize.height < 0.7) vf += "_crop";      
        v.setVideoURI(Uri.parse(vf));
        v.setOnCompletionListener(this);
        new MediaController(this);
        v.start();
        v.requestFocus();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back after being stopped closes the player instead of resuming it.
		this.finish();
	}
	
	@Override
	protected void onStop() {
		final VideoView v = (VideoView) findViewById(R.id.videoView1);
		if (v != null) {
			// Playback stops whenever the activity leaves the screen.
			v.stopPlayback();
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
        final VideoView v = (VideoView) findViewById(R.id.videoView1);
		if (v != null) {
			v.stopPlayback();
		}
		this.finish();
    }
	
	@Override
	public void onCompletion(MediaPlayer player) {
		this.finish();
	}

    @Override
    public void finish() {
        AudioManager audio = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // Restores the volume saved in onCreate before closing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, this.oldVolume, 0);
        
    	super.finish();
    }

}
