package SyviDex.game;

import SyviDex.game.Activities.PlayGameActivity;
import SyviDex.game.Maze.Maze;
import SyviDex.game.Maze.MazeTile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Draw loop running on its own thread. A Timer task counts down the level time.
 */
public class GameController extends Thread implements Serializable{

	private static final long serialVersionUID = 5150927804968619092L;


	/**
	 * Overwritten by every constructor call, so it refers to the most recently built controller.
	 * It is null before the first one is built.
	 */
	private static GameController instance =null;

    private Bitmap mBackgroundImage;

    public Maze mMaze;
    protected Vibrator vibrator;
    public boolean mViewReady = false;
    public Resources mViewResources = null;

    public GameInfo mGameInfo = new GameInfo();

    public volatile boolean mRunning = false;        // whether to take actions such as drawing the screen;
    public SurfaceHolder mSurfaceHolder;	// to lock the surface and get the canvas
    private volatile boolean mGameFinished = true;

    public BallController mBallController = null;
    private Timer mTicks = new Timer();
    private PlayGameActivity mActivity;
    private boolean mPaused = false;
    private TextView mTimeRemainingText;
    private TextView mLevelText;
    private TextView mScoreText;

    private Handler mHandler;

    private Paint doDrawPaint = new Paint();

    private long timeRunningOutDuration = 20;

    private Settings settings = null;

    public LevelCountdown levelCountdown = new LevelCountdown();


    public static GameController getInstance()
    {
        return instance;
    }

    public GameController(SurfaceHolder surfaceHolder, Context context, TextView timeRemaining, TextView level, TextView score, Handler handler)
    {
        mSurfaceHolder = surfaceHolder;
        mActivity = (PlayGameActivity) context;
        mTimeRemainingText = timeRemaining;
        mLevelText=level;
        mScoreText=score;
        mHandler = handler;
        settings = Settings.getSettings();
        instance=this;
    }

    public void createMaze(Resources resources)
    {
        mMaze = new Maze();
        mMaze.createMaze(resources);
        mBackgroundImage = mMaze.getMazeBitmap();
    }

    @Override
    public void run()
    {

        mGameFinished=false;

        // Run the level countdown once every second.
        mTicks.scheduleAtFixedRate(levelCountdown, 1000, 1000);

        //start the actually running the game
        while (!mGameFinished) {
            if (mRunning) {
                // trying to lock to screen in order to re-draw
                Canvas canvas = mSurfaceHolder.lockCanvas();
                // lockCanvas gives null while there is no surface, e.g. once it is destroyed
                if (canvas != null) {
                    doDraw(canvas);
                    // draw elements onto canvas and update canvas
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
        // the game is over, so stop the level countdown's timer thread
        mTicks.cancel();
    }

    protected void doDraw(Canvas canvas) {
          canvas.drawBitmap(mBackgroundImage, 0,0, doDrawPaint);    // draw the maze
         // mBallController is created in levelUp, so levelUp must run before mRunning becomes
         // true.
         mBallController.drawBallImage(canvas);
    }

    public void updateBoard(int measuredWidth, int measuredHeight)
    {
        Maze.board = new Rect(0, 0, measuredWidth, measuredHeight);
    }

    public void pauseTimer() throws InterruptedException {
        mPaused = true;
    }

    public void resumeTimer() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isGameInProgress() {
        return !mGameFinished;
    }

    public int getRemainingSeconds()
    {
        // take away the seconds elapsed from the initial allowed time to work our seconds remaining
        return mGameInfo.mCurrentSecondsAllowed - levelCountdown.secondsElapsed();
    }

    /**
     * Starts drawing the game.
     */
    public void startGame() {
        mRunning = true;
    }

    /**
     * Pauses the drawing, music & timer.
     */
    public void pauseGame() {
        mRunning = false;
        settings.pauseInGameMusic();
        try {
            pauseTimer();
        } catch (Exception e) {
            Log.e("Timer", "Error pausing the game timer" + e.toString());
        }
    }

    /**
     * Resumes the drawing, timer & music.
     */
    public void resumeGame() {
        mRunning = true;
        resumeTimer();
        if (settings.getSoundOn()) settings.startInGameMusic();
    }

    /**
     * finishes the game.
     */
    public void gameDone() {
        mGameFinished = true;
    }


    public void teleportBall(MazeTile teleportTile)
    {
        mMaze.Teleport(teleportTile);
    }

    /** Level progression and level data */
    public void levelUp() {
        // Get the maze changed to the new level
        createMaze(mViewResources);
        int numberOfTiles=mMaze.XTiles*mMaze.YTiles;

        // No score on the first call, which only sets up level 1. This must come before
        // secondsElapsed and mCurrentSecondsAllowed are reset, because it reads the old level's
        // remaining time.
        if (mGameInfo.mCurrentLevel > 0) {
            mGameInfo.mScore += numberOfTiles;
            mGameInfo.mScore += getRemainingSeconds(); // add the remaining seconds onto the score
        }
        mGameInfo.mCurrentLevel++;          // increment the level
        levelCountdown.secondsElapsed = 0;  // reset our seconds elapsed for new level
        // Example for an 80-tile maze: 80/4 = 20 seconds. At level 3 that becomes 20 - (20/10)*3 =
        // 14. At level 10 it reaches 0, and the game ends on the first tick.
        mGameInfo.mCurrentSecondsAllowed = numberOfTiles / 4; // a quarter of the number of tiles

        // Decrease the allowable time
        mGameInfo.mCurrentSecondsAllowed=mGameInfo.mCurrentSecondsAllowed-(mGameInfo.mCurrentSecondsAllowed/10) *mGameInfo.mCurrentLevel;

        // The new controller ignores input and stays hidden until the posted runnable below
        // enables it.
        mBallController=new BallController(mMaze,mActivity);

        // The TextViews are updated through mHandler rather than on the calling thread.
        mHandler.post(new Runnable() {
            public void run() {
                mTimeRemainingText.setTextColor(Color.WHITE);
                mTimeRemainingText.setText(Integer.toString(getRemainingSeconds()));
                mLevelText.setText("Level " + Integer.toString(mGameInfo.mCurrentLevel));
                mScoreText.setText(Integer.toString(mGameInfo.mScore));
                mBallController.setVisible(true);
                mBallController.setIgnoreInput(false);
            }
        });
    }


    /** If time runs out, go to game end */
    protected void endGame() {
        mHandler.post(new Runnable() {
            public void run() {
                mActivity.endGame();
            }
        });
    }

    public class LevelCountdown extends TimerTask
    {

        private int secondsElapsed = 0;

        @Override
        public void run() {
            // Animation for timer when running
            final Animation fade = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
            // Matches the one-second tick so each fade lasts until the next update.
            fade.setDuration(1000);
            // check the game is in progress before updating the time
            if (!mPaused && !mGameFinished) {
                secondsElapsed++;
                // With 18 seconds allowed, the game ends on the 18th counted tick.
                if (getRemainingSeconds() <= 0) {
                    // game over
                    mGameFinished = true;
                    endGame();
                } else // Seconds remaining still exist
                {
                    // change text to red colour, animate and vibrate if running out of time
                    mHandler.post(new Runnable() {
                        public void run() {
                            // Remaining time is read again when the runnable executes, so it may
                            // differ from the value checked at the tick.
                            if (getRemainingSeconds() < 10)
                            {
                                mTimeRemainingText.setTextColor(Color.RED);
                                vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(timeRunningOutDuration);
                                mTimeRemainingText.startAnimation(fade);
                            } else if (getRemainingSeconds() < 30) {
                                mTimeRemainingText.setTextColor(Color.WHITE);
                                mTimeRemainingText.startAnimation(fade);
                            } else {
                                mTimeRemainingText.setTextColor(Color.WHITE);
                            }

                            mTimeRemainingText.setText(Integer.toString(getRemainingSeconds()));
                        }
                    });
                }
            }
        }

        public int secondsElapsed() {
            return secondsElapsed;
        }

    }



}
