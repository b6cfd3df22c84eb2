/*
 * Lets the player pick a difficulty and toggle sound in the shared Settings object. Each time the
 * screen shows, onResume loads the stored values into the widgets. The listeners write any change
 * straight back to Settings.
 */
package SyviDex.game.Activities;

import SyviDex.game.R;
import SyviDex.game.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SettingsActivity extends Activity {
	
	private Settings settings = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.settings);
    	
    	settings = Settings.getSettings();
    	
    	Button backButton = (Button) findViewById(R.id.backButton);
    	backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

    	final RadioGroup difficultyGroup = (RadioGroup) findViewById(R.id.RadioGroupDifficulty);
    	// Also fires when onResume checks the stored choice, which writes the same difficulty
    	// back. If no button is checked, the lookup returns no view, reading its id throws, and
    	// the exception is only logged.
    	difficultyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					RadioButton level = (RadioButton) findViewById(difficultyGroup.getCheckedRadioButtonId());
					
					switch (level.getId()) {
					case R.id.RadioButtonEasy:
						settings.setDifficulty(Settings.difficulty.easy);
						break;
					case R.id.RadioButtonMedium:
						settings.setDifficulty(Settings.difficulty.medium);
						break;
					case R.id.RadioButtonHard:
						settings.setDifficulty(Settings.difficulty.hard);
						break;
					}
				} catch (Exception ex) {
					Log.w("ex", ex.toString());
				}
				
			}
		});
    	
    	final CheckBox sound = (CheckBox) findViewById(R.id.MusicToggle);
    	// Reacts only to user clicks, so the setChecked call in onResume does not trigger it.
    	sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				settings.setSoundOn(sound.isChecked());
			}
		});
    }
	
	@Override
	protected void onResume() {
		CheckBox sound = (CheckBox) findViewById(R.id.MusicToggle);
		sound.setChecked(settings.getSoundOn());
		
		// Reading the difficulty here also sets Maze.tileSize, as noted where a game starts.
		switch (settings.getDifficulty()) {
		case easy:
			((RadioButton) findViewById(R.id.RadioButtonEasy)).setChecked(true);
			break;
		case medium:
			((RadioButton) findViewById(R.id.RadioButtonMedium)).setChecked(true);
			break;
		case hard:
			((RadioButton) findViewById(R.id.RadioButtonHard)).setChecked(true);
			break;
		}
		
		super.onResume();
	}
}
