/*
 * Shows how a level-up changes the score and the remaining time. It samples the shared
 * GameController before and after calling levelUp() and displays the old figures. It then animates
 * each figure out and its new value in, score first and time second. It also turns the ball back
 * on after the previous screen hid it, and the Next Level button logs the start of the new level
 * and closes the screen.
 */
package SyviDex.game.Activities;

import SyviDex.game.GameController;
import SyviDex.game.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class LevelUpActivity extends Activity {
	private Context mContext;
	
	private GameController gameController = null;
	private int oldScore = 0;
	private int oldTime = 0;
	private int newScore = 0;
	private int newTime = 0;
	private int timeTaken = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.level_up);
    	
    	mContext = this;
    	
    	gameController = GameController.getInstance();
    	
    	// These two reads, and the time-taken sum below, must come before levelUp(), which changes
    	// the score and the timer.
    	oldScore = gameController.mGameInfo.mScore;
    	oldTime = gameController.getRemainingSeconds();
    	
    	// Seconds used this level: with 60 allowed and 20 left, timeTaken is 40.
    	timeTaken = gameController.mGameInfo.mCurrentSecondsAllowed - gameController.getRemainingSeconds();
    	
    	gameController.levelUp();
    	
    	newScore = gameController.mGameInfo.mScore;
    	newTime = gameController.getRemainingSeconds();
    	
    	// Undoes the hiding and input block applied when the level ended, so the ball is live
    	// again once this screen closes.
    	gameController.mBallController.setVisible(true);
    	gameController.mBallController.setIgnoreInput(false);
    	
    	final TextView score = (TextView) findViewById(R.id.LevelUpScore);
    	final TextView time = (TextView) findViewById(R.id.LevelUpTime);
    	final TextView timeTakenText = (TextView) findViewById(R.id.TimeTaken);
    	
    	score.setText(Integer.toString(oldScore));
    	time.setText(Integer.toString(oldTime));
    	timeTakenText.setText(Integer.toString(timeTaken));
    	
    	Animation slideOutScore = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    	slideOutScore.setStartTime(1500);
    	slideOutScore.setDuration(1500);
    	// Chained listeners set the order of the reveal. When the score fade ends, the new score
    	// slides in, and only then does the time fade begin, ending with the new time sliding in.
    	slideOutScore.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationEnd(Animation animation) {
				score.setText(Integer.toString(newScore));
				score.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left));
				
				Animation slideOutTime = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
				slideOutTime.setDuration(1500);
				slideOutTime.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					
					public void onAnimationEnd(Animation animation) {
						time.setText(Integer.toString(newTime));
						time.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left));
					}
				});
				
				time.startAnimation(slideOutTime);
			}
		});
    	
    	
    	score.startAnimation(slideOutScore);
    	
    	Button nextLevel = (Button) findViewById(R.id.NextLevelButton);
    	nextLevel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// mCurrentLevel is read after levelUp(), so this logs the number of the level
				// about to be played.
				FlurryAgent.logEvent("Level " + Integer.toString(gameController.mGameInfo.mCurrentLevel) + " started");
				finish();
			}
		});
    }

}
