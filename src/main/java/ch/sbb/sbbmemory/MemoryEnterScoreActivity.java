/*
 * A standalone activity that shows the same score form; Cancel and Back both just finish it
 * without saving anything.
 */
package ch.sbb.sbbmemory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MemoryEnterScoreActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreinput);
		
		Button button = (Button)findViewById(R.id.scoreCancel);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	

}
