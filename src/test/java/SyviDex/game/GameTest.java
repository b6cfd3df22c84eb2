/*
 * Plays whole games under Robolectric, starting from the launcher. The tests cover the maze built
 * for each difficulty, tilt movement and walls, teleports, the countdown, levelling up, saving a
 * high score, the pause and leave dialogs, and music. startGame() must run before tick, tilt, ball
 * or tiles, since they all reach the game through mController or mGame. After startGame() the
 * countdown's own timer is cancelled, so tick() is the only thing that moves time. Controller
 * state is read through package-level fields, and the ball through reflection.
 */
package SyviDex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SyviDex.game.Activities.LevelUpActivity;
import SyviDex.game.Activities.MainMenuActivity;
import SyviDex.game.Activities.PlayGameActivity;
import SyviDex.game.Activities.SaveScoreActivity;
import SyviDex.game.Activities.ScoreBoardActivity;
import SyviDex.game.Activities.SettingsActivity;
import SyviDex.game.Maze.Maze;
import SyviDex.game.Maze.MazeTile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays games from the launcher. Robolectric stands in for the device: the tests fire the surface
 * callbacks, hand accelerometer events to the view and run the countdown ticks themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Built and set up in setUp() for every test. Each game Intent comes from clicking its
	 * buttons.
	 */
	private ActivityController<MainMenuActivity> mMenu;
	private ActivityController<PlayGameActivity> mGame;
	/**
	 * Stays null until startGame(), so endGame() only acts on tests that started a game.
	 */
	private GameController mController;

	@Before
	public void setUp() {
		// The Settings statics are cleared before the menu is built, so the menu sets rootContext
		// again and Settings loads anew.
		Settings.rootContext = null;
		Settings.instance = null;
		mMenu = Robolectric.buildActivity(MainMenuActivity.class).setup();
	}

	@After
	public void endGame() {
		if (mController != null) {
			// GameController is reached through getInstance(), so a game left running would carry
			// into the next test.
			mController.gameDone();
		}
	}

	private Intent click(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		// Work posted to the main looper runs before the started Intent is read.
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void chooseDifficulty(int radioButtonId) {
		// The settings screen is built from the menu's own Intent. The click persists the choice,
		// so the next startGame() builds a maze for it.
		Activity settings = Robolectric.buildActivity(SettingsActivity.class,
				click(mMenu.get(), R.id.SettingsButton)).setup().get();
		settings.findViewById(radioButtonId).performClick();
		settings.findViewById(R.id.backButton).performClick();
	}

	/** Starts a game from the launcher and lets its surface and countdown begin. */
	private PlayGameActivity startGame() throws InterruptedException {
		mGame = Robolectric.buildActivity(PlayGameActivity.class, click(mMenu.get(), R.id.StartButton)).setup();
		idle();
		mController = GameController.getInstance();
		GameScreenView view = (GameScreenView) mGame.get().findViewById(R.id.GamePlaySurface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Works on a copy of the callback list, so the loop does not iterate a list that the
		// callbacks themselves may change.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// Waits up to 500 × 10 ms, five seconds, for the game thread. It does not fail on timeout;
		// later asserts would fail instead.
		for (int wait = 0; !mController.isGameInProgress() && wait < 500; wait++) {
			Thread.sleep(10);
		}
		// The ticks are run by the tests instead of the one-second timer.
		mController.levelCountdown.cancel();
		return mGame.get();
	}

	private void tick(int times) {
		for (int i = 0; i < times; i++) {
			// Each run() counts one second, as if the cancelled timer had fired. After tick(1),
			// secondsElapsed() is 1.
			mController.levelCountdown.run();
		}
		// Lets the time, colour and screen changes posted by the ticks reach the views.
		idle();
	}

	private void tilt(float x, float y) {
		GameScreenView view = (GameScreenView) mGame.get().findViewById(R.id.GamePlaySurface);
		// y is passed as the first sensor value and x as the second. The tests rely on tilt(-1,
		// -1) moving the ball up and left.
		view.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { y, x, 0 }).setTimestamp(1).build());
	}

	private Ball ball() throws Exception {
		// The private field "ball" is read by name, so renaming it breaks these tests only at run
		// time.
		Field field = BallController.class.getDeclaredField("ball");
		field.setAccessible(true);
		return (Ball) field.get(mController.mBallController);
	}

	private List<MazeTile> tiles() {
		List<MazeTile> tiles = new ArrayList<MazeTile>();
		// Walks the maze column by column. The order matters only where a test keeps the last
		// match.
		for (int x = 0; x < mController.mMaze.XTiles; x++) {
			for (int y = 0; y < mController.mMaze.YTiles; y++) {
				tiles.add(mController.mMaze.getTileAtGridPoint(new Point(x, y)));
			}
		}
		return tiles;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Rolls the ball onto the end tile and opens the level-up screen that the game starts. */
	private ActivityController<LevelUpActivity> reachEndTile() throws Exception {
		for (MazeTile tile : tiles()) {
			if (tile.isEndTile()) {
				// Placing the ball does not trigger the end check. The small tilt below makes the
				// game move the ball and notice the end tile.
				ball().setPosition(tile.getCenter());
			}
		}
		tilt(0.5f, 0);
		idle();
		Intent levelUp = shadowOf(mGame.get()).getNextStartedActivity();
		assertEquals(LevelUpActivity.class.getName(), levelUp.getComponent().getClassName());
		// The game activity is paused and stopped, as it would be when the level-up screen covers
		// it.
		mGame.pause().stop();
		return Robolectric.buildActivity(LevelUpActivity.class, levelUp).setup();
	}

	@Test
	public void newGameBuildsMazeForStoredDifficulty() throws Exception {
		chooseDifficulty(R.id.RadioButtonHard);
		PlayGameActivity game = startGame();

		// Hard uses 16-pixel tiles, so XTiles is the board width divided by 16.
		assertEquals(16, Maze.tileSize);
		assertEquals(Maze.board.right / 16, mController.mMaze.XTiles);
		assertTrue(mController.mMaze.XTiles * mController.mMaze.YTiles > 100);
		int endTiles = 0;
		for (MazeTile tile : tiles()) {
			endTiles += tile.isEndTile() ? 1 : 0;
		}
		assertEquals(1, endTiles);

		assertEquals("Level 1", text(game, R.id.Level));
		assertEquals("0", text(game, R.id.Score));
		int tiles = mController.mMaze.XTiles * mController.mMaze.YTiles;
		// Level 1 allows tiles/4 - tiles/40 seconds. For example, 400 tiles give 100 - 10 = 90.
		assertEquals(Integer.toString(tiles / 4 - tiles / 40), text(game, R.id.TimeRemaining));

		// Without a surface lockCanvas gives no canvas; the draw loop skips the frame and keeps on.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((GameScreenView) game.findViewById(R.id.GamePlaySurface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceDestroyed(holder);
		}
		// join(300) waits at most 300 ms. A thread still alive and running afterwards shows that
		// the draw loop went on without a surface.
		mController.join(300);
		assertTrue(mController.mRunning && mController.isAlive());
	}

	@Test
	public void tiltMovesBallUntilWallOrEdge() throws Exception {
		startGame();
		tick(1);
		Ball ball = ball();
		Point start = new Point(ball.getPosition());

		// The top-left tile lies on the maze's edge, so tilting up and left stops the ball there.
		for (int i = 0; i < 20; i++) {
			tilt(-1, -1);
		}
		Point stopped = new Point(ball.getPosition());
		assertTrue(stopped.x < start.x && stopped.y < start.y);
		// The ball stops with its edge on the maze edge, so its centre stays at least one radius
		// in.
		assertTrue(stopped.x >= ball.radius && stopped.y >= ball.radius);
		tilt(-1, -1);
		assertEquals(stopped, ball.getPosition());

		// A closed wall keeps the ball in its tile; an open side lets it through.
		for (MazeTile tile : tiles()) {
			MazeTile right = mController.mMaze.getTileAtGridPoint(new Point(tile.positionInGrid().x + 1, tile.positionInGrid().y));
			// Teleport and end tiles are skipped because landing on them moves the ball or ends
			// the level.
			if (right == null || tile.isTeleportTile() || tile.isEndTile() || right.isTeleportTile() || right.isEndTile()) {
				continue;
			}
			ball.setPosition(tile.getCenter());
			// Zeroing all four speeds starts the ball from rest at each tile, so momentum from the
			// last tile can't carry it through.
			ball.leftSpeed = ball.rightSpeed = ball.upSpeed = ball.downSpeed = 0;
			// Up to 30 rightward tilts, stopping as soon as the ball's centre passes the tile's
			// right edge.
			for (int i = 0; i < 30 && ball.getPosition().x < tile.getPixelPosition().right; i++) {
				tilt(2, 0);
			}
			assertEquals(!tile.blockRight(), ball.getPosition().x >= tile.getPixelPosition().right);
		}
	}

	@Test
	public void unusedTeleportMovesBallToAnotherTeleport() throws Exception {
		chooseDifficulty(R.id.RadioButtonHard);
		startGame();
		tick(1);
		MazeTile from = null;
		// Keeps the last teleport tile found in grid order.
		for (MazeTile tile : tiles()) {
			if (tile.isTeleportTile()) {
				from = tile;
			}
		}
		assertNotNull("a hard maze has teleport tiles", from);
		ball().setPosition(from.getCenter());
		tilt(0.5f, 0);

		assertTrue(from.isTeleportUsed());
		MazeTile landed = mController.mMaze.getTileAtPixel(ball().getPosition());
		// The ball lands on a different teleport tile, and that tile is marked used too.
		assertTrue(landed.isTeleportTile() && landed.isTeleportUsed());
	}

	@Test
	public void countdownTicksThenEndsGameOnScoreboard() throws Exception {
		PlayGameActivity game = startGame();
		int allowed = mController.mGameInfo.mCurrentSecondsAllowed;
		tick(1);
		assertEquals(Integer.toString(allowed - 1), text(game, R.id.TimeRemaining));

		// After the first tick, allowed - 10 more leave exactly 9 seconds. At that point the time
		// turns red and the vibrator runs for 20 ms.
		tick(allowed - 10);
		TextView time = (TextView) game.findViewById(R.id.TimeRemaining);
		assertEquals("9", time.getText().toString());
		assertEquals(Color.RED, time.getCurrentTextColor());
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(20, shadowOf(vibrator).getMilliseconds());

		// Nine more ticks reach 0. With no maze cleared the score is 0, which is no high score, so
		// the game goes straight to the scoreboard.
		tick(9);
		assertTrue(game.isFinishing());
		Intent end = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoreBoardActivity.class.getName(), end.getComponent().getClassName());
		assertEquals(0, end.getIntExtra("SCORE", -1));
	}

	@Test
	public void endTileLevelsUp() throws Exception {
		PlayGameActivity game = startGame();
		// Three ticks make the time taken 3.
		tick(3);
		Maze firstMaze = mController.mMaze;
		int tiles = firstMaze.XTiles * firstMaze.YTiles;
		int remaining = mController.getRemainingSeconds();
		int firstAllowed = mController.mGameInfo.mCurrentSecondsAllowed;

		ActivityController<LevelUpActivity> levelUp = reachEndTile();
		assertEquals("3", text(levelUp.get(), R.id.TimeTaken));
		assertEquals(2, mController.mGameInfo.mCurrentLevel);
		assertNotSame(firstMaze, mController.mMaze);
		// Level 2 takes tiles/40 off twice. For example, 400 tiles allow 100 - 20 = 80 seconds,
		// fewer than level 1's 90.
		assertEquals(tiles / 4 - tiles / 40 * 2, mController.mGameInfo.mCurrentSecondsAllowed);
		assertTrue(mController.mGameInfo.mCurrentSecondsAllowed < firstAllowed);
		// The screen fades from the old numbers to the new ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// The score after level 1 is the tile count plus the seconds left. For example, 400 tiles
		// with 87 seconds left give 487.
		assertEquals(Integer.toString(tiles + remaining), text(levelUp.get(), R.id.LevelUpScore));
		assertEquals(Integer.toString(mController.mGameInfo.mCurrentSecondsAllowed), text(levelUp.get(), R.id.LevelUpTime));
		assertEquals("Level 2", text(game, R.id.Level));
		// The level event reaches the log through the FlurryAgent stub.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("Level 1 finished"));

		levelUp.get().findViewById(R.id.NextLevelButton).performClick();
		assertTrue(levelUp.get().isFinishing());
	}

	@Test
	public void highScoreAtTimeOutIsSavedByName() throws Exception {
		startGame();
		tick(1);
		ActivityController<LevelUpActivity> levelUp = reachEndTile();
		levelUp.get().findViewById(R.id.NextLevelButton).performClick();
		levelUp.pause().stop().destroy();
		// Restarting and resuming the game activity, then resumeGame(), replays the return from
		// the level-up screen.
		mGame.restart().start().resume();
		mController.resumeGame();
		int score = mController.mGameInfo.mScore;

		// Running out the whole level-2 allowance ends the game. The score is above the lowest
		// saved score, so the game opens SaveScoreActivity instead of the board.
		tick(mController.mGameInfo.mCurrentSecondsAllowed);
		Intent save = shadowOf(mGame.get()).getNextStartedActivity();
		assertEquals(SaveScoreActivity.class.getName(), save.getComponent().getClassName());
		assertEquals(score, save.getIntExtra("SCORE", -1));

		Activity saveScore = Robolectric.buildActivity(SaveScoreActivity.class, save).setup().get();
		((EditText) saveScore.findViewById(R.id.newPlayerScoreName)).setText("Ada");
		Intent board = click(saveScore, R.id.savePlayerScore);
		assertTrue(saveScore.isFinishing());
		assertEquals(score, board.getIntExtra("SCORE", -1));

		Activity scoreBoard = Robolectric.buildActivity(ScoreBoardActivity.class, board).setup().get();
		TableLayout table = (TableLayout) scoreBoard.findViewById(R.id.leaderBoard);
		assertEquals(10, table.getChildCount());
		// A cleared maze scores above the seeded best of 100, so the new name leads the table.
		assertTrue(score > 100);
		TableRow row = (TableRow) table.getChildAt(0);
		assertEquals("Ada", ((TextView) row.findViewById(R.id.player_name)).getText().toString());
	}

	@Test
	public void tapPausesAndBackAsksBeforeLeaving() throws Exception {
		PlayGameActivity game = startGame();
		game.findViewById(R.id.GamePlaySurface).performClick();
		assertTrue(mController.isPaused());
		AlertDialog paused = ShadowAlertDialog.getLatestAlertDialog();
		// The pause dialog's positive button resumes play, and the next tick counts again.
		paused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(mController.isPaused());
		tick(1);
		assertEquals(1, mController.levelCountdown.secondsElapsed());

		game.onBackPressed();
		assertTrue(mController.isPaused());
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		// On the leave dialog, the negative button resumes play and keeps the game open. The
		// positive button, below, finishes it.
		leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(mController.isPaused());
		assertFalse(game.isFinishing());

		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void soundBoxPlaysAndPausesMusic() throws Exception {
		Context app = mMenu.get().getApplicationContext();
		// ShadowMediaPlayer can't prepare a data source it has no info for. Here the track gets a
		// 1000 ms length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.track),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer created, to prove that the first toggle makes exactly one.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		PlayGameActivity game = startGame();

		// Sound starts off in fresh Settings, so the first toggle starts looping music and turns
		// sound on. The second toggle pauses it.
		game.findViewById(R.id.SoundToggle).performClick();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
		assertTrue(Settings.getSettings().getSoundOn());

		game.findViewById(R.id.SoundToggle).performClick();
		assertFalse(players.get(0).isPlaying());
		assertFalse(Settings.getSettings().getSoundOn());
	}
}
