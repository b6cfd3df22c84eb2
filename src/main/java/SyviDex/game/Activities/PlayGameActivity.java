/*
 * Hosts the running game and builds the GameController from the maze surface's holder, the time,
 * level and score views, and a Handler. A level end hides the ball, pauses the timer and opens
 * LevelUpActivity, while a game end sends the score to the save-score or scoreboard screen. The
 * surface's levelUp and pauseDialogActive flags link the lifecycle to these paths: onPause uses
 * them to decide whether to show the resume dialog, and repeated pauses don't stack dialogs.
 */
package SyviDex.game.Activities;

import SyviDex.game.GameController;
import SyviDex.game.GameScreenView;
import SyviDex.game.R;
import SyviDex.game.ScoreBoard;
import SyviDex.game.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class PlayGameActivity extends Activity {	
	protected GameController mGameController = null;
	private Settings settings = null;
	private GameScreenView mazeSurface = null;
	private Context mContext = null;
	private Handler handler;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		settings = Settings.getSettings();
		// Reading the stored difficulty sets Maze.tileSize, so each new game uses the current choice.
		settings.getDifficulty();
        
        mContext = this;
        
        setContentView(R.layout.gamescreen); 
        mazeSurface = (GameScreenView) findViewById(R.id.GamePlaySurface);
        
        SurfaceHolder holder = mazeSurface.getHolder();
        // The surface view is registered as its own SurfaceHolder callback, so it is told when its
        // drawing surface is created, changed and destroyed.
        holder.addCallback(mazeSurface);
        
        final TextView timeRemaining = (TextView) findViewById(R.id.TimeRemaining);
        final TextView level = (TextView) findViewById(R.id.Level);
        final TextView score = (TextView) findViewById(R.id.Score);
        
        final CheckBox sound = (CheckBox) findViewById(R.id.SoundToggle);
		// A click listener rather than a checked-change one, so the setChecked resync in onResume
		// neither starts nor pauses the music.
		sound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sound.isChecked()) {
					settings.startInGameMusic();
					settings.setSoundOn(true);
				} else {
					settings.pauseInGameMusic();
					settings.setSoundOn(false);
				}
			}
		});
        
		handler = new Handler();
		
        mGameController = new GameController(holder, this, timeRemaining, level, score, handler);   
        
        mazeSurface.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pauseGame(true);
			}
		});
    }
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Analytics failures are caught and logged so they cannot stop the level transition. The
	 * levelUp flag is set before the new screen starts, because starting it pauses this activity
	 * and onPause reads the flag to skip the dialog.
	 */
	public void levelUp() {
		try {
			FlurryAgent.logEvent("Level " + Integer.toString(mGameController.mGameInfo.mCurrentLevel) + " finished");
		} catch (Exception ex) {
			Log.w("flurry", ex.toString());
		}
		
		mGameController.mBallController.setIgnoreInput(true);
		mGameController.mBallController.setVisible(false);
        mazeSurface.levelUp = true;
        try {
			mGameController.pauseTimer();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        Intent levelUp = new Intent(this, LevelUpActivity.class);
        // NO_HISTORY keeps the level-up screen off the back stack, so once it closes this activity
        // is next.
        levelUp.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(levelUp);
	}
	
	public void endGame() {
		mGameController.gameDone();
		
		ScoreBoard scoreBoard = new ScoreBoard(this);
		// On both paths the score travels as the SCORE extra and this activity finishes, so back
		// from the next screen does not return to a finished game.
		if (scoreBoard.IsHighScore(mGameController.mGameInfo.mScore)) {
			Intent saveScoreIntent = new Intent(this, SaveScoreActivity.class);
			saveScoreIntent.putExtra("SCORE", mGameController.mGameInfo.mScore);
			saveScoreIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(saveScoreIntent);
			finish();
		} else {
			Intent scoreBoardIntent = new Intent(this, ScoreBoardActivity.class);
			scoreBoardIntent.putExtra("SCORE", mGameController.mGameInfo.mScore);
			scoreBoardIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(scoreBoardIntent);
			finish();
		}
	}
	
	protected void onPause() {
		// A pause caused by the level-up screen, or by the game finishing, stops the game without a
		// dialog. Any other pause shows the resume dialog.
		if (mazeSurface.levelUp || isFinishing()) {
			mGameController.pauseGame();
		} else {
			pauseGame(true);
		}
		super.onPause();
	}
	
	protected void onResume() {
		// Clears the level-up marker so that a later pause, such as leaving the app, shows the
		// resume dialog again.
		mazeSurface.levelUp = false;	
		
		CheckBox sound = (CheckBox) findViewById(R.id.SoundToggle);
		sound.setChecked(settings.getSoundOn());
		
		super.onResume();
	}
	
	protected void onDestroy() {
		// Teardown pauses the timer, stops the in-game music, then calls gameDone.
		try {
			mGameController.pauseTimer();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		settings.stopInGameMusic();
		mGameController.gameDone();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Does nothing while a pause is already active, so back during the resume dialog is
		// ignored. Otherwise play pauses without the resume dialog and asks for confirmation: Yes
		// finishes and drops the game, and No resumes and clears the pause flag.
		if (!mazeSurface.pauseDialogActive) {
			pauseGame(false);
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				        	finish();
				            break;
		
			        	case DialogInterface.BUTTON_NEGATIVE:
			        		resumeGame();
			        		break;
			        }
			    }
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Clicking back from here will loose your score! Are you sure?")
				   .setPositiveButton("Yes", dialogClickListener)
			       .setNegativeButton("No", dialogClickListener)
			       .setCancelable(false)
			       .show();
		}
	}
	
	/**
	 * The controller is paused on every call, but only the first call sets pauseDialogActive and,
	 * if showDialog is true, shows the resume dialog. Later calls pause without a second dialog
	 * until resumeGame clears the flag.
	 */
	protected void pauseGame(boolean showDialog) {
		mGameController.pauseGame();
		if (!mazeSurface.pauseDialogActive) {
			mazeSurface.pauseDialogActive = true;
			if(showDialog) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        	case DialogInterface.BUTTON_POSITIVE:
				        		resumeGame();
				        		break;
				        }
				    }
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Game paused. Press resume to continue")
					   .setPositiveButton("Resume", dialogClickListener)
					   .setCancelable(false)
					   .show();
			}
		}
	}
	protected void resumeGame() {
		mazeSurface.pauseDialogActive = false;
    	mGameController.resumeGame();
	}
	
	protected void onStart() {
		super.onStart();
		// Each visible period of this screen is one analytics session, opened here and closed in
		// onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
