/*
 * Shows the player's final score, received as the SCORE extra, above a table built from every row
 * of the ScoreBoard's score cursor. Each entry becomes one inflated table row holding a name and a
 * score. The back button simply closes the screen.
 */
package SyviDex.game.Activities;

import SyviDex.game.R;
import SyviDex.game.ScoreBoard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ScoreBoardActivity extends Activity {
	
	private ScoreBoard mScoreBoard = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.score);
		
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		mScoreBoard = new ScoreBoard(this);
		
		Intent intent = getIntent();
		// Requires the launching intent to carry extras with SCORE, as PlayGameActivity.endGame
		// supplies; an intent with no extras gives a null bundle here.
		int playerScore = intent.getExtras().getInt("SCORE");
		
		TextView score = (TextView) findViewById(R.id.score);
		score.setText(Integer.toString(playerScore));
		
		TableLayout tl = (TableLayout) findViewById(R.id.leaderBoard);
		
		Cursor cursor = mScoreBoard.getAllScoresCursor();
		
		String db_playerName;
		int db_score;
		int db_position;
		
		TextView tvName;
		TextView tvScore;
		// An empty cursor makes moveToFirst false, so no rows are added, but the cursor is still
		// closed below.
		if (cursor.moveToFirst()) {
			do {	
				db_playerName = cursor.getString(cursor.getColumnIndex("player_name"));
				db_score = cursor.getInt(cursor.getColumnIndex("score"));
				db_position = cursor.getInt(cursor.getColumnIndex("_id"));
				
				TableRow tr = (TableRow) getLayoutInflater().inflate(R.layout.score_board_item,null);
				tvName = (TextView) tr.findViewById(R.id.player_name);
				tvScore = (TextView) tr.findViewById(R.id.score);
				
				tvName.setText(db_playerName);
				tvScore.setText(Integer.toString(db_score));
				
				// Row shading alternates on the stored _id, not on display order: _id 2 is dark
				// gray and _id 3 is black.
				if (db_position % 2 == 0) {
					tr.setBackgroundColor(Color.DKGRAY);
				} else {
					tr.setBackgroundColor(Color.BLACK);
				}
				
				tl.addView(tr, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, 
				TableLayout.LayoutParams.WRAP_CONTENT));
				
		    } while (cursor.moveToNext());
		}
		cursor.close();
	}
}
