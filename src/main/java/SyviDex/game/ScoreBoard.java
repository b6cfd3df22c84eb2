/*
 * Keeps a ten-entry high-score table in an SQLite database. A new table is seeded with ten
 * placeholder rows. addScore inserts a row and then tidyScores rewrites the table so it holds only
 * the best entries, numbered by rank. IsHighScore and getAllScoresCursor read that trimmed table.
 */
package SyviDex.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ScoreBoard extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "SyviDex_ScoreBoard";
	private static final String SCOREBOARD_TABLE_NAME = "ScoreBoard";
	private static final int DATABASE_VERSION = 11;
	/**
	 * Limits both the rows kept by tidyScores and the rank a score must reach in IsHighScore.
	 */
	public final int NUMBER_OF_ALLOWED_HIGH_SCORES = 10;

	private static final String SCOREBOARD_TABLE_CREATE = String.format(
			"CREATE TABLE IF NOT EXISTS %s (" +
					"position INT, " +
					"player_name TEXT, " +
					"score INT, " +
					"date_added INT);",
			SCOREBOARD_TABLE_NAME);

	public ScoreBoard(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){

		db.execSQL(SCOREBOARD_TABLE_CREATE);
		populateWithDummyData(db);
		tidyScores(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int arg1, int arg2){
		// Bumping DATABASE_VERSION drops every stored score and reseeds the placeholder rows.
		database.execSQL("DROP TABLE IF EXISTS ScoreBoard");
		onCreate(database);
	}

	/**
	 * A score qualifies when fewer than ten stored scores are strictly greater. With seeded scores
	 * 10 to 100, a score of 15 has nine above it (20 to 100), so it returns true. Zero and any
	 * query failure give false.
	 */
	public boolean IsHighScore(int score){
		boolean isHighScore = false;
		if(score != 0){
			try{
				SQLiteDatabase database = getReadableDatabase();

				String sql = String.format("select count(score) from %s where score > ?", SCOREBOARD_TABLE_NAME);
				Cursor cursor = database.rawQuery(sql, new String[] { Integer.toString(score) });
				if(cursor.moveToFirst()){
					int count = cursor.getInt(0);

					if(count >= NUMBER_OF_ALLOWED_HIGH_SCORES){
						isHighScore = false;
					}else{
						isHighScore = true;
					}
				}
				cursor.close();
				// Closes the helper's shared database, so a caller must not hold a cursor opened
				// on it.
				database.close();
			}catch (Exception ex){
				Log.i(ex.toString(), ex.toString());
			}
		}
		return isHighScore;
	}

	public void addScore(String playerName, int score){
		SQLiteDatabase database = this.getWritableDatabase();

		long timestamp = System.currentTimeMillis() / 1000;

		ContentValues colValues = new ContentValues();
		// Placeholder only; tidyScores renumbers every row right after the insert.
		colValues.put("position", -1);
		colValues.put("player_name", playerName);
		colValues.put("score", score);
		colValues.put("date_added", (int) timestamp);

		try{
			database.insertOrThrow(SCOREBOARD_TABLE_NAME, "player_name", colValues);
		}catch (SQLiteException ex){
			Log.w(ex.toString(), ex.toString());
		}

		// Trims the table after each insert, so a score below the top ten is discarded here.
		tidyScores(database);
		database.close();
	}

	public Cursor getAllScoresCursor(){
		SQLiteDatabase database = getReadableDatabase();

		// The position is aliased to _id so the cursor can back list adapters. The caller must
		// close the cursor.
		String sql = String.format("select position as _id, player_name, score from %s " +
				"order by score desc, date_added desc", SCOREBOARD_TABLE_NAME);
		return database.rawQuery(sql, null);
	}

	/**
	 * Rebuilds the table from the top ten rows by score, newest first among ties. Positions are
	 * renumbered from 1.
	 */
	private void tidyScores(SQLiteDatabase database){

		// Select all of the scores and add them in sorted order to
		// arraylist.
		int numberOfScores = 0;
		String sql = String.format("select player_name, score, date_added from %s " +
				"order by score desc, date_added desc", SCOREBOARD_TABLE_NAME);
		Cursor cursor = database.rawQuery(sql, null);
		ArrayList<ContentValues> scoresToKeep = new ArrayList<ContentValues>();
		String player_name;
		int score;
		int date_added;

		if(cursor.moveToFirst()){
			do{
				numberOfScores++;

				player_name = cursor.getString(cursor.getColumnIndex("player_name"));
				score = cursor.getInt(cursor.getColumnIndex("score"));
				date_added = cursor.getInt(cursor.getColumnIndex("date_added"));

				// Add the items to a list that will be used to
				// regenerate the table.
				ContentValues colValues = new ContentValues();
				colValues.put("position", numberOfScores);
				colValues.put("player_name", player_name);
				colValues.put("score", score);
				colValues.put("date_added", date_added);
				scoresToKeep.add(colValues);

			}while(cursor.moveToNext() && numberOfScores < NUMBER_OF_ALLOWED_HIGH_SCORES);
		}
		cursor.close();

		// Delete all old records from score board table.
		database.delete(SCOREBOARD_TABLE_NAME, null, null);
		// Regenerate the contents of the table
		for(ContentValues contentValues : scoresToKeep)
			database.insert(SCOREBOARD_TABLE_NAME, "score", contentValues);

	}

	public void populateWithDummyData(SQLiteDatabase database){

		// Counter 10 gives Player 1 with score 100, and counter 1 gives Player 10 with score 10.
		int counter = 10;
		do{
			database.execSQL(String.format("INSERT INTO %s" +
					"(position, player_name, score, date_added) " +
					"values(%s,'%s',%s,%s) ",
					SCOREBOARD_TABLE_NAME,
					counter,
					"Player " + Integer.toString(10 - counter + 1),
					counter * 10,
					(int) (System.currentTimeMillis() / 1000)));
		}while (--counter > 0);
	}
}
