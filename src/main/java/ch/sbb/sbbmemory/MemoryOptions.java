/*
 * Shows the settings form as an overlay inside the activity's main layout and moves values between
 * its widgets and SBBMemoryConfig. The constructor inflates the overlay on the UI thread and fills
 * the language spinner, sound toggle and volume bar from the stored config. saveSettings writes
 * the values back and removeMe takes the overlay away, so saveSettings must run while the overlay
 * is still attached. The back button only notifies the registered handler and leaves saving and
 * removal to it.
 */
package ch.sbb.sbbmemory;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.util.Arrays;

public class MemoryOptions {
	
	public interface OnMenuBackClickListener {
		public void onMenuBackClicked();
	}
	
	protected Activity context;
	protected String[] languages;
	protected OnMenuBackClickListener clickHandler;

	public OnMenuBackClickListener getClickHandler() {
		return clickHandler;
	}

	public void setClickHandler(OnMenuBackClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	public MemoryOptions(Activity act) {
		this.context = act;
		// Spinner positions map to these codes by index, so the spinner entries must be in this
		// same order.
		this.languages = new String[] { "de", "fr", "it", "en" };
	
		// View changes are handed to the UI thread, so the overlay may not exist yet when the
		// constructor returns.
		this.context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				RelativeLayout main = (RelativeLayout) MemoryOptions.this.context.findViewById(R.id.mainLayout);
				View options = MemoryOptions.this.context.getLayoutInflater().inflate(R.layout.options, main, false);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				main.addView(options, params);
				
				Button btn = (Button) MemoryOptions.this.context.findViewById(R.id.optionsBack);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backButtonClick();
					}
				});
				
				Spinner lngSpinner = (Spinner) MemoryOptions.this.context.findViewById(R.id.spnLanguage);
				// Selects the spinner row whose index in languages matches the stored language
				// code.
				lngSpinner.setSelection(Arrays.asList(languages).indexOf(SBBMemoryConfig.getLanguage()));
				
				ToggleButton tglSound = (ToggleButton) MemoryOptions.this.context.findViewById(R.id.btnSound);
				tglSound.setChecked(SBBMemoryConfig.getSound());
				
				SeekBar sekVolume = (SeekBar) MemoryOptions.this.context.findViewById(R.id.sekVolume);
				sekVolume.setProgress(SBBMemoryConfig.getVolume());
				
			}
			
		});

	}
	
	public void removeMe() {
		// Forces portrait orientation before the overlay is removed.
		this.context.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				RelativeLayout main = (RelativeLayout) MemoryOptions.this.context.findViewById(R.id.mainLayout);
				// The inflated layout's root is found by its optionsLayout id, since no reference
				// to it is kept.
				View options = MemoryOptions.this.context.findViewById(R.id.optionsLayout);
				main.removeView(options);
			}
			
		});
	}
	
	public void saveSettings() {
		Spinner lngSpinner = (Spinner) this.context.findViewById(R.id.spnLanguage);
		// The selected spinner position indexes straight into languages, e.g. position 1 stores
		// "fr".
		SBBMemoryConfig.setLanguage(this.languages[ lngSpinner.getSelectedItemPosition() ]);
		
		ToggleButton tglSound = (ToggleButton) this.context.findViewById(R.id.btnSound);
		SBBMemoryConfig.setSound(tglSound.isChecked());

		SeekBar sekVolume = (SeekBar) this.context.findViewById(R.id.sekVolume);
		SBBMemoryConfig.setVolume(sekVolume.getProgress());
	}
	
	public void backButtonClick() {
		Log.d(SbbmemoryActivity.TAG, "Back clicked");
		// Without a handler the click is only logged.
		if (this.clickHandler != null) {
			this.clickHandler.onMenuBackClicked();
		}
	}

}
