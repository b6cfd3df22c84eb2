/*
 * Checks under Robolectric that the launcher sets Settings.rootContext and that each menu button
 * starts the right activity, and that the info screen's back button finishes it.
 */
package SyviDex.game.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SyviDex.game.R;
import SyviDex.game.Settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Before
	public void resetSettings() {
		// Both statics are cleared so the rootContext check proves that MainMenuActivity sets the
		// context itself, rather than reading a value left by another test.
		Settings.rootContext = null;
		Settings.instance = null;
	}

	/**
	 * performClick runs the listener synchronously. getNextStartedActivity pops the Intent that
	 * Robolectric recorded instead of launching it, so each call returns only the latest click's
	 * Intent.
	 */
	private Intent click(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherButtonsOpenTheirScreens() {
		Activity menu = Robolectric.setupActivity(MainMenuActivity.class);
		assertEquals("Start", ((Button) menu.findViewById(R.id.StartButton)).getText().toString());
		assertEquals(menu.getApplicationContext(), Settings.rootContext);

		assertEquals(PlayGameActivity.class.getName(), click(menu, R.id.StartButton).getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), click(menu, R.id.SettingsButton).getComponent().getClassName());
		assertEquals(InfoActivity.class.getName(), click(menu, R.id.InfoButton).getComponent().getClassName());
	}

	@Test
	public void infoBackFinishes() {
		Activity info = Robolectric.setupActivity(InfoActivity.class);
		info.findViewById(R.id.backButton).performClick();
		assertTrue(info.isFinishing());
	}
}
