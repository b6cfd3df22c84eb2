/*
 * Reads the score from the "SCORE" extra and, on Save, stores it with the typed name through
 * ScoreBoard. It then passes the same score on to ScoreBoardActivity. finish() runs after
 * startActivity, so Back on the board skips this form.
 */
package SyviDex.game.Activities;

import SyviDex.game.R;
import SyviDex.game.ScoreBoard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Takes the player's name for the high score passed in "SCORE", stores both and shows the
 * scoreboard.
 */
public class SaveScoreActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.enter_high_score);
		
		// getExtras() is null when the Intent has no extras, so starting this screen without one
		// throws here. With extras but no "SCORE" key, getInt gives 0.
		final int playerScore = getIntent().getExtras().getInt("SCORE");
		final EditText name = (EditText) findViewById(R.id.newPlayerScoreName);
		
		Button saveButton = (Button) findViewById(R.id.savePlayerScore);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is read when Save is tapped, not when the screen is built, so edits up
				// to the tap count. An empty field is passed as "".
				new ScoreBoard(SaveScoreActivity.this).addScore(name.getText().toString(), playerScore);
				
				Intent scoreBoardIntent = new Intent(SaveScoreActivity.this, ScoreBoardActivity.class);
				scoreBoardIntent.putExtra("SCORE", playerScore);
				startActivity(scoreBoardIntent);
				finish();
			}
		});
	}
}
