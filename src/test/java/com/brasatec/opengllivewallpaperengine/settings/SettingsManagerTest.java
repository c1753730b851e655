/*
 * Tests the settings manager under Robolectric. Each manager is read from a settings.xml resource,
 * works over shared preferences, and has requestUpdate replaced by a counter. Rows are driven by
 * finding the TextView that shows a title and climbing to the nearest ancestor with a click
 * listener. The tests check that clicks, seek bar moves and dialog choices store values and
 * request one update each, and that a second manager reads those values back. They also check that
 * restoreDefaults writes the defaults, that a pro item is locked for free work, and that first run
 * is reported only once.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amaxsoftware.common.views.BuyProVersionDialog;
import com.evrobex.rainyflowers.Settings;
import com.brasatec.opengllivewallpaperengine.EWorkType;
import com.brasatec.opengllivewallpaperengine.R;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.brasatec.opengllivewallpaperengine.settings.items.EditTextItem;
import com.brasatec.opengllivewallpaperengine.settings.items.OptionsListItem;
import com.brasatec.opengllivewallpaperengine.settings.items.SeekbarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

	/**
	 * A fresh Activity for each test, used as the context of every manager and as the host of the
	 * displayed rows.
	 */
	private Activity activity;
	/**
	 * Counts requestUpdate calls from every manager that readManager makes; JUnit builds a new
	 * test instance per test method, so each test starts at zero.
	 */
	private int updates;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so views put on it can be
		// clicked.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Reads the test's settings document the way SettingsReader.getConfiguredSM does, counting update requests. */
	private SettingsManager readManager() {
		// A relative resource name, so settings.xml is looked up in this test class's own package.
		SettingsConf conf = new SettingsReader().read(getClass().getResourceAsStream("settings.xml"));
		// The anonymous subclass turns requestUpdate into a counter, so no wallpaper has to run
		// for the test to see that a change asked for an update.
		SettingsManager manager = new SettingsManager(activity) {
			@Override
			public void requestUpdate() {
				updates++;
			}
		};
		manager.setProvider(new SPSettingsProvider(activity, conf.spName));
		manager.setSettings(conf.settingsItems);
		// init runs only after the provider and items are set; the second-manager checks show that
		// stored values are loaded by the time this method returns.
		manager.init();
		return manager;
	}

	private LinearLayout display(SettingsManager manager) {
		LinearLayout layout = new LinearLayout(activity);
		// The layout becomes the content view before display fills it, so the rows sit in the
		// activity's window when they are clicked.
		activity.setContentView(layout);
		manager.display(layout);
		return layout;
	}

	/**
	 * Depth-first search for the first TextView whose text equals text exactly; returns null when
	 * there is none. A non-ViewGroup ends the loop at once, because the instanceof test is part of
	 * the loop condition.
	 */
	private View textView(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = textView(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The clickable row that shows the given title. */
	private View row(View root, String title) {
		// The title must be shown, or row is null and the loop throws; climbing stops at the first
		// ancestor with a click listener, which is the row the manager wired up.
		View row = textView(root, title);
		while (!row.hasOnClickListeners()) row = (View) row.getParent();
		return row;
	}

	@Test
	public void itemsShowStoreTheirValuesAndRestoreDefaults() {
		SettingsManager manager = readManager();
		LinearLayout layout = display(manager);
		ISettingsProvider provider = manager.getProvider();

		// Titles from the XML and the one FPS sets in its constructor ("@lwps_FPS", by name).
		for (String title : new String[] { "General", "Check me", "Seek me", "Pick one", "Frames per second" }) {
			assertTrue(title, textView(layout, title) != null);
		}
		// On fresh preferences the fps list's first selected key is expected to be "40".
		assertEquals("40", ((OptionsListItem) manager.getSettingsItemByKey("fps")).getSelectedKeys().get(0));

		row(layout, "Check me").performClick();
		// Reading with a default of true means that false must really have been written; the click
		// counts as exactly one update.
		assertFalse(provider.getBoolean("check", true));
		assertEquals(1, updates);

		((SeekBar) layout.findViewById(R.id.lwpSettings_seekbar)).setProgress(9);
		// The first seek bar in the layout is moved to progress 9, and 10 is expected in storage;
		// this is the second update.
		assertEquals(10, provider.getInt("seek", 0));
		assertEquals(2, updates);

		row(layout, "Pick one").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicking the row labelled B in the dialog's list checks that option, and button1 is the
		// dialog's positive button, which commits the choice as a one-element array.
		row(dialog.findViewById(R.id.lwpSettings_listLayout), "B").performClick();
		dialog.findViewById(android.R.id.button1).performClick();
		assertArrayEquals(new String[] { "b" }, provider.getStrings("list", null));
		assertEquals(3, updates);

		// Text is edited in a one-line text field, and OK stores it.
		row(layout, "Type me").performClick();
		// getEditText returns the field that the item put into the dialog opened by the row click.
		EditText field = ((EditTextItem) manager.getSettingsItemByKey("text")).getEditText();
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
		field.setText("typed");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks as a handler message, so the main looper is idled
		// before the stored text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("typed", provider.get("text", null));

		// A second manager over the same preferences comes back with the stored values.
		SettingsManager second = readManager();
		assertFalse(((CheckBoxItem) second.getSettingsItemByKey("check")).getState());
		assertEquals(10, ((SeekbarItem) second.getSettingsItemByKey("seek")).getValue());
		assertEquals(Arrays.asList("b"), ((OptionsListItem) second.getSettingsItemByKey("list")).getSelectedKeys());

		// Each read uses the opposite of the expected default, so the asserts show that true, 5
		// and "a" were written back.
		manager.restoreDefaults();
		assertTrue(provider.getBoolean("check", false));
		assertEquals(5, provider.getInt("seek", 0));
		assertArrayEquals(new String[] { "a" }, provider.getStrings("list", null));
	}

	@Test
	public void proItemIsLockedForFreeWorkAndOffersTheProVersion() {
		SettingsManager manager = readManager();
		// Set before display, because the lock icon state is checked right after the rows are
		// built.
		manager.setWorkType(EWorkType.FREE);
		LinearLayout layout = display(manager);

		View locked = row(layout, "Pro only");
		assertEquals(View.VISIBLE, locked.findViewById(R.id.lwpSettings_lockIcon).getVisibility());
		assertEquals(View.GONE, row(layout, "Check me").findViewById(R.id.lwpSettings_lockIcon).getVisibility());
		// A locked row opens the buy dialog instead of toggling; reading with a default of true
		// shows that no false was stored.
		locked.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BuyProVersionDialog);
		assertTrue(manager.getProvider().getBoolean("locked", true));
	}

	@Test
	public void settingsScreenRunsFirstOnce() {
		// Only built, not set up, so no lifecycle callbacks run before the first-run checks; the
		// first call reports true and the second reports false.
		SettingsActivity settings = Robolectric.buildActivity(Settings.class).get();
		assertTrue(settings.isFirstRun());
		assertFalse(settings.isFirstRun());
	}
}
