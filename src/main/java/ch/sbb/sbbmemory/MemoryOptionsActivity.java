/*
 * Shows the same settings form as a standalone activity: onCreate fills it from SBBMemoryConfig
 * and finish writes it back. The form's back button and the system back key both go through
 * finish, so leaving by either path saves language, sound and volume.
 */
package ch.sbb.sbbmemory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.util.Arrays;

public class MemoryOptionsActivity extends Activity {
	protected String[] languages;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	this.languages = new String[] { "de", "fr", "it", "en" };

        setContentView(R.layout.options);
        
        Button btn = (Button) findViewById(R.id.optionsBack);
        btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        backButtonClick();
			}
		});
        
		Spinner lngSpinner = (Spinner) this.findViewById(R.id.spnLanguage);
		// Selects the row whose index in languages matches the stored language code.
		lngSpinner.setSelection(Arrays.asList(this.languages).indexOf(SBBMemoryConfig.getLanguage()));

		ToggleButton tglSound = (ToggleButton) this.findViewById(R.id.btnSound);
		tglSound.setChecked(SBBMemoryConfig.getSound());

		SeekBar sekVolume = (SeekBar) this.findViewById(R.id.sekVolume);
		sekVolume.setProgress(SBBMemoryConfig.getVolume());
        
    }
    
    protected void backButtonClick() {
    	finish();
	}
    
    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default handling, so the override below does the
        // saving.
        finish();
    }
    
    @Override
    public void finish() {
    	Spinner lngSpinner = (Spinner) this.findViewById(R.id.spnLanguage);
		// The spinner position indexes into languages, e.g. position 3 stores "en"; all views are
		// read before super.finish runs.
		SBBMemoryConfig.setLanguage(this.languages[lngSpinner.getSelectedItemPosition()]);
    	
		ToggleButton tglSound = (ToggleButton) this.findViewById(R.id.btnSound);
		SBBMemoryConfig.setSound(tglSound.isChecked());

		SeekBar sekVolume = (SeekBar) this.findViewById(R.id.sekVolume);
		SBBMemoryConfig.setVolume(sekVolume.getProgress());

    	super.finish();
    }
    
}
