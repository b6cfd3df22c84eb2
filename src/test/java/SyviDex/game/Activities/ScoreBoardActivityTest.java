/*
 * Checks the scoreboard screen against the seeded table and checks ScoreBoard's high-score rule
 * and insertion, relying on a fresh database for each test.
 */
package SyviDex.game.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SyviDex.game.R;
import SyviDex.game.ScoreBoard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

	private static String cell(TableRow row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPlayerScoreAboveSeededTable() {
		// No score has been added, so the table holds only the seeded rows: "Player 1" to "Player
		// 10" with 100 down to 10. The 42 from the extra shows only in the separate score view.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("SCORE", 42);
		Activity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
		assertEquals("42", ((TextView) board.findViewById(R.id.score)).getText().toString());

		TableLayout table = (TableLayout) board.findViewById(R.id.leaderBoard);
		assertEquals(10, table.getChildCount());
		for (int i = 0; i < 10; i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			assertEquals("Player " + (i + 1), cell(row, R.id.player_name));
			// Row i holds 100 - 10*i, so the first row has 100 and the tenth has 10.
			assertEquals(Integer.toString(100 - 10 * i), cell(row, R.id.score));
			int shade = ((ColorDrawable) row.getBackground()).getColor();
			// Rows alternate shades from the top: even indexes are black and odd ones dark grey.
			assertEquals(i % 2 == 0 ? Color.BLACK : Color.DKGRAY, shade);
		}
		board.findViewById(R.id.backButton).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void highScoreRulesAndTableOfTen() {
		ScoreBoard scores = new ScoreBoard(RuntimeEnvironment.getApplication());
		// The lowest seeded score is 10. So 10 already qualifies as a high score, while 5 and 0 do
		// not.
		assertFalse(scores.IsHighScore(0));
		assertFalse(scores.IsHighScore(5));
		assertTrue(scores.IsHighScore(10));

		// Adding 55 keeps ten rows: 100, 90, 80, 70, 60, 55, 50, 40, 30, 20. The old 10 drops out,
		// 55 sits sixth, and _id runs 1 to 10 in score order. The loop therefore ends with
		// previous at 20.
		scores.addScore("Ada", 55);
		Cursor cursor = scores.getAllScoresCursor();
		assertEquals(10, cursor.getCount());
		int previous = Integer.MAX_VALUE;
		int position = 0;
		while (cursor.moveToNext()) {
			int score = cursor.getInt(cursor.getColumnIndex("score"));
			assertTrue(score <= previous);
			assertEquals(++position, cursor.getInt(cursor.getColumnIndex("_id")));
			if (score == 55) {
				assertEquals("Ada", cursor.getString(cursor.getColumnIndex("player_name")));
				assertEquals(6, position);
			}
			previous = score;
		}
		cursor.close();
		assertEquals(20, previous);
		// After the insert the lowest kept score is 20, so 15 no longer qualifies.
		assertFalse(scores.IsHighScore(15));
	}
}
