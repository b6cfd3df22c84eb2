package SyviDex.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Surface view that draws the game and turns accelerometer tilt into ball movement. Game state
 * lives in the GameController singleton.
 */
public class GameScreenView extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {

	private Context mContext = null;

	public boolean pauseDialogActive = false;

	public boolean levelUp = false;

	public GameScreenView(Context context, AttributeSet attrs){
		super(context, attrs);
		setFocusable(true);
		mContext = context;
	}

	/**
	 * Once the view has been laid out, hands its measured size to the game
	 * controller and starts the first level.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		// onLayout can run many times. The mViewReady flag makes the board sizing and the first
		// levelUp happen only once.
		if(!GameController.getInstance().mViewReady){
			GameController.getInstance().updateBoard(getMeasuredWidth(), getMeasuredHeight());
			GameController.getInstance().mViewReady = true;
			GameController.getInstance().mViewResources = getResources();
			GameController.getInstance().levelUp();
		}
	}

	/**
	 * Starts a new game if none is in progress, then registers the
	 * accelerometer listener.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		// The surface is recreated whenever the view is shown again, so a game already in progress
		// is kept rather than restarted.
		if(!GameController.getInstance().isGameInProgress()){
			GameController.getInstance().startGame();
			GameController.getInstance().start(); // Starts the game loop

		}

		/**
		 * This registers this class as the event listener for the
		 * accelerometer.
		 */
		SensorManager sensorMgr = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// This registration is paired with the unregister in surfaceDestroyed, so the sensor is
		// only listened to while a surface exists.
		sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);

	}

	/**
	 * Empty handler.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int pixelFormat, int w, int h){

	}

	/**
	 * Removes the listener from the accelerometer when the surface is
	 * destroyed.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		SensorManager sensorMgr = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		sensorMgr.unregisterListener(this);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility){
		super.onWindowVisibilityChanged(visibility);

		// The game resumes only when the window is visible and the pause dialog is not open. Every
		// other case pauses, except during a level-up.
		if(visibility == View.VISIBLE && !pauseDialogActive){
			GameController.getInstance().resumeGame();
		}else{
			if(!levelUp){
				GameController.getInstance().pauseGame();
			}
		}

	}

	/**
	 * This is triggered whenever the accelerometer detects a change. The ball
	 * is moved according to the tilt on each axis.
	 */
	@Override
	public void onSensorChanged(SensorEvent event){
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			// The axes are swapped: values[1] drives horizontal movement and values[0] drives
			// vertical movement.
			float accelerometerXSpeed = event.values[1];
			float accelerometerYSpeed = event.values[0];

			// Tilt is ignored until the game is running and unpaused, the maze is ready, the ball
			// accepts input, and at least one second of the level countdown has passed.
			if(GameController.getInstance() != null && GameController.getInstance().mRunning
					&& !GameController.getInstance().isPaused()
					&& !GameController.getInstance().mBallController.getIgnoreInput() && GameController.getInstance().mMaze != null
					&& GameController.getInstance().mMaze.mMazeReady && GameController.getInstance().levelCountdown.secondsElapsed() >= 1){
				// The magnitude is taken first and the direction comes from the sign of the raw
				// value. A reading of exactly 0 moves nothing.
				if(accelerometerXSpeed < 0){
					accelerometerXSpeed *= -1;
				}

				if(event.values[1] < 0){
					// The step is floor(|tilt| * 3). For example, a tilt of -2.5 moves the ball
					// left by 7.
					GameController.getInstance().mBallController.moveLeft((int) Math.floor(accelerometerXSpeed * 3));
				}

				if(event.values[1] > 0){
					GameController.getInstance().mBallController.moveRight((int) Math.floor(accelerometerXSpeed * 3));
				}

				if(accelerometerYSpeed < 0){
					accelerometerYSpeed *= -1;
				}

				if(event.values[0] < 0){
					GameController.getInstance().mBallController.moveUp((int) Math.floor(accelerometerYSpeed * 3));
				}

				if(event.values[0] > 0){
					GameController.getInstance().mBallController.moveDown((int) Math.floor(accelerometerYSpeed * 3));
				}
			}
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy){
	}
}
