/*
 * Holds app-wide preferences and the in-game music player as one lazily built singleton.
 * Difficulty and the sound flag are stored in private SharedPreferences. Reading the difficulty
 * also sets the maze tile size.
 */
package SyviDex.game;

import SyviDex.game.Maze.Maze;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class Settings {
	/**
	 * Must be set before the first getSettings call, because the constructor and music creation
	 * read it.
	 */
	public static Context rootContext = null;

	public static Settings instance = null;

	protected static final String PREF_FILE_NAME = "SYVIDEX_PREF";

	protected final String PREF_DIFFICULTY = "DIFFICULTY";

	protected final String PREF_SOUND_ON = "SOUND_ON";

	private MediaPlayer musicPlayer;

	private SharedPreferences preferences = null;

	protected Settings(){
		preferences = rootContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Settings getSettings(){
		if(instance == null){
			instance = new Settings();
		}
		return instance;
	}

	public void setDifficulty(difficulty level){
		SharedPreferences.Editor editor = preferences.edit();
		// The difficulty is stored by ordinal, so reordering the enum changes what saved values
		// mean.
		editor.putInt(PREF_DIFFICULTY, level.ordinal());
		editor.commit();
	}

	public difficulty getDifficulty(){
		// If nothing is saved, this defaults to ordinal 0, which is easy.
		difficulty level = difficulty.values()[preferences.getInt(PREF_DIFFICULTY, 0)];

		switch (level){
			case easy:
				// Sets the static Maze.tileSize as a side effect of every read, so larger tiles
				// come with easier levels.
				Maze.tileSize = 32;
				break;
			case medium:
				Maze.tileSize = 28;
				break;
			case hard:
				Maze.tileSize = 16;
				break;

		}
		return level;
	}

	public void startInGameMusic(){

		if(musicPlayer == null){
			// The player is created on first use and looped, so later calls resume the same track.
			musicPlayer = MediaPlayer.create(rootContext, R.raw.track);
			musicPlayer.setLooping(true);
		}
		musicPlayer.start();
	}

	public void stopInGameMusic(){
		if(musicPlayer != null){
			musicPlayer.pause();
		}
	}

	public void setSoundOn(boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PREF_SOUND_ON, value);
		editor.commit();
	}

	public boolean getSoundOn(){
		// Sound is off until the user sets it.
		return preferences.getBoolean(PREF_SOUND_ON, false);
	}

	public enum difficulty {easy, medium, hard}

	public void pauseInGameMusic(){
		if(musicPlayer != null){
			musicPlayer.pause();
		}

	}
}
