/*
 * Entry screen that stores the application context for Settings, inflates the main layout and
 * wires three buttons, each starting one activity through an explicit Intent. The menu never
 * finishes itself, so it stays on the back stack under every screen it opens. Settings.rootContext
 * has to be set before any code calls Settings.getSettings().
 */
package SyviDex.game.Activities;

import SyviDex.game.R;
import SyviDex.game.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The launcher: opens the game, the settings or the info screen.
 */
public class MainMenuActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Settings reads its preferences through this context on the first getSettings().
		Settings.rootContext = getApplicationContext();
		
		setContentView(R.layout.main);
		
		Button startButton = (Button) findViewById(R.id.StartButton);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Intent starts a new PlayGameActivity on each click. The tests read it back
				// through Robolectric's record of started activities.
				startActivity(new Intent(MainMenuActivity.this, PlayGameActivity.class));
			}
		});
		
		Button settingsButton = (Button) findViewById(R.id.SettingsButton);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, SettingsActivity.class));
			}
		});
		
		Button infoButton = (Button) findViewById(R.id.InfoButton);
		infoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, InfoActivity.class));
			}
		});
	}
}
