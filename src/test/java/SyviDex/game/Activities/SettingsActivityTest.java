/*
 * Checks that settings choices take effect as soon as they are clicked, with no separate save
 * step, and that a new SettingsActivity shows them again.
 */
package SyviDex.game.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SyviDex.game.R;
import SyviDex.game.Settings;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Before
	public void resetSettings() {
		// The test opens SettingsActivity directly, skipping the menu that would set the context,
		// so it sets rootContext itself. Clearing instance makes the next getSettings() build a
		// fresh object.
		Settings.rootContext = RuntimeEnvironment.getApplication();
		Settings.instance = null;
	}

	@Test
	public void choicesAreStoredAndShownAgain() {
		Activity settings = Robolectric.setupActivity(SettingsActivity.class);
		// With a fresh Settings, Easy is checked and sound is off. One click on MusicToggle
		// therefore turns sound on.
		assertTrue(((RadioButton) settings.findViewById(R.id.RadioButtonEasy)).isChecked());
		settings.findViewById(R.id.RadioButtonHard).performClick();
		settings.findViewById(R.id.MusicToggle).performClick();
		// These read the shared Settings before Back is pressed, which shows that the clicks alone
		// changed it.
		assertEquals(Settings.difficulty.hard, Settings.getSettings().getDifficulty());
		assertTrue(Settings.getSettings().getSoundOn());
		settings.findViewById(R.id.backButton).performClick();
		assertTrue(settings.isFinishing());

		Activity again = Robolectric.setupActivity(SettingsActivity.class);
		assertTrue(((RadioButton) again.findViewById(R.id.RadioButtonHard)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.MusicToggle)).isChecked());
	}
}
