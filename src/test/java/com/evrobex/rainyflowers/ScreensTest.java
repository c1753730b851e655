/*
 * Drives the screens a user meets under Robolectric. These are the launcher with its ad banner and
 * settings button, the settings list with its confirmed restore of defaults, and picking an own
 * fog picture from the gallery, which the running wallpaper applies at its next frame. The licence
 * check is also driven, refusing a build that reports the pro package name. setUp drops the
 * process-wide settings manager, so each test reads the settings anew. A shadow of GLUtils records
 * the first pixel of each texture upload, so the fog test can tell which picture became a texture.
 */
package com.evrobex.rainyflowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasatec.foggedglasseffect.FoggedGlassBehaviour;
import com.brasatec.opengllivewallpaperengine.R;
import com.brasatec.opengllivewallpaperengine.licensechecker.LWPLicenseChecker;
import com.brasatec.opengllivewallpaperengine.licensechecker.LWPLicenseErrorActivity;
import com.brasatec.opengllivewallpaperengine.settings.items.CheckBoxItem;
import com.google.android.gms.ads.AdView;
import com.mivarix.oge.objects.sprite.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The launcher, the settings screen and the licence check as the user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before anything reads settings, so no manager from an earlier test carries over.
		RunningWallpaper.forgetSettings();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Depth-first search for the first TextView showing exactly this text; returns null when there
	 * is none.
	 */
	private static View textView(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = textView(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Clicks the row that shows the given title. */
	private static void click(View root, String title) {
		// The title must be shown, or row is null and the loop throws; the click goes to the first
		// ancestor that has a click listener.
		View row = textView(root, title);
		while (!row.hasOnClickListeners()) row = (View) row.getParent();
		row.performClick();
	}

	private static void assertAdsBanner(Activity activity) {
		ViewGroup slot = activity.findViewById(R.id.lwpActivity_bannerTop);
		// The top banner slot must hold an ad view as its first child.
		assertTrue(slot.getChildAt(0) instanceof AdView);
	}

	@Test
	public void launcherShowsAdsAndOpensSettings() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertAdsBanner(launcher);
		launcher.findViewById(R.id.lwpLauncher_settingsBtn).performClick();
		// Robolectric records the started intent instead of launching, so the target class can be
		// checked.
		assertEquals(Settings.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsListsItemsAndRestoresDefaults() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertAdsBanner(settings);
		View list = settings.findViewById(R.id.lwpSettings_layout);
		for (String title : new String[] { "Quick setup", "Rain", "Fogged glass", "Water ripples", "Frames per second" }) {
			assertTrue(title, textView(list, title) != null);
		}
		// The item object is taken from the activity's manager, so the click on its row can be
		// seen in the item's state.
		CheckBoxItem drops = (CheckBoxItem) settings.getSettingsManager().getSettingsItemByKey("dropsOnGlass.enabled");
		click(list, "Drops on the glass");
		assertFalse(drops.getState());

		// Nothing changes until the question is answered.
		settings.findViewById(R.id.lwpSettings_restoreDefaultSettingsBtn).performClick();
		assertFalse(drops.getState());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Positive-button clicks arrive as a handler message, so the looper is idled before the
		// restore is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drops.getState());
		// Reading with a default of false shows that true was written back to storage as well as
		// to the item.
		assertTrue(settings.getSettingsManager().getProvider().getBoolean("dropsOnGlass.enabled", false));
	}

	/** Keeps the first pixel of the last picture that was made a texture. */
	@Implements(GLUtils.class)
	public static class ShadowTextureUploads {
		/**
		 * Static, so it holds the last upload's top-left pixel until it is overwritten by a later
		 * upload in any test that uses this shadow.
		 */
		static int firstPixel;

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			// Replaces the real upload for tests that list this shadow in @Config, so no GL call
			// is made.
			firstPixel = bitmap.getPixel(0, 0);
		}
	}

	private static float fogCentre() {
		// Rows of MAP_SIZE texels: length/2 is the start of the middle row when the row count is
		// even, and adding MAP_SIZE/2 reaches its middle column. For a 128 by 128 map that is 8192
		// + 64.
		return FoggedGlassBehaviour.alphaMap[FoggedGlassBehaviour.alphaMap.length / 2 + FoggedGlassBehaviour.MAP_SIZE / 2];
	}

	@Test
	@Config(shadows = ShadowTextureUploads.class)
	public void ownFogPictureIsChosenStoredAndAppliedByTheNextUpdate() throws Exception {
		RunningWallpaper wallpaper = new RunningWallpaper();
		// The fog sprite's texture id before any own picture, kept to compare against later.
		int fogTexture = ((Sprite) wallpaper.context().getObjects().get("fog")).getTexture();
		// An update with the same picture leaves the glass wiped.
		wallpaper.touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 540, 960);
		wallpaper.frames(1);
		API.getSettings(app).requestUpdate();
		wallpaper.frames(1);
		assertTrue(fogCentre() < 0.1f);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		String ownKey = "foggedGlass.texture.own";

		// A cancelled pick changes nothing.
		click(settings.findViewById(R.id.lwpSettings_layout), "Fog texture");
		// The list dialog is kept, because it stays open under the chooser and is clicked again
		// later.
		Dialog options = ShadowDialog.getLatestDialog();
		click(options.findViewById(R.id.lwpSettings_listLayout), "Own image");
		// Picking "Own image" opens a further dialog, now the latest; cancelling it must start no
		// picker and store no path.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// A log line with tag "SpriteTexture: " and message OnCancel shows that the cancel was
		// handled.
		assertEquals("OnCancel", ShadowLog.getLogsForTag("SpriteTexture: ").get(0).msg);
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
		assertNull(settings.getSettingsManager().getProvider().get(ownKey, null));

		// A picture picked in the gallery is stored under the item's key.
		click(options.findViewById(R.id.lwpSettings_listLayout), "Own image");
		ShadowDialog.getLatestDialog().findViewById(R.id.dlgImageChooserType_gallery).performClick();
		// The gallery button starts an ACTION_PICK activity for a result, which Robolectric
		// records.
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		File picture = new File(app.getFilesDir(), "own.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 8x8 magenta PNG stands for the gallery's picture; its top-left pixel later
			// identifies the upload.
			Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			picked.eraseColor(Color.MAGENTA);
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result comes back as RESULT_OK with a file Uri, and the item is expected to store
		// the file's absolute path.
		shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(picture.getAbsolutePath(), settings.getSettingsManager().getProvider().get(ownKey, null));

		// The list's OK keeps the choice; the next frame's update puts the picture on the fog, fully
		// fogged.
		options.findViewById(android.R.id.button1).performClick();
		// One frame runs the update that the list's OK requested.
		wallpaper.frames(1);
		int texture = ((Sprite) wallpaper.context().getObjects().get("fog")).getTexture();
		// A new, positive texture id that differs from the original one.
		assertTrue(texture > 0 && texture != fogTexture);
		assertEquals(Color.MAGENTA, ShadowTextureUploads.firstPixel);
		// The centre is exactly BASE_ALPHA again, so the earlier wipe is gone and the new picture
		// starts fully fogged.
		assertEquals(FoggedGlassBehaviour.BASE_ALPHA, fogCentre(), 0);
		wallpaper.stop();
	}

	@Test
	public void proBuildIsRefusedAndTheLicenceErrorScreenNamesTheApp() throws Exception {
		// inited is reset through reflection, so checkIfNeeded runs the check again whatever
		// earlier tests did.
		Field inited = LWPLicenseChecker.class.getDeclaredField("inited");
		inited.setAccessible(true);
		inited.set(null, false);
		// The paid edition: the package that the ProVersionPackage string names.
		ContextWrapper proBuild = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				// The wrapper reports the package name held in the ProVersionPackage string, so
				// the check treats this context as the paid edition.
				return getString(com.amaxsoftware.common.R.string.ProVersionPackage);
			}
		};
		LWPLicenseChecker.checkIfNeeded(proBuild);

		Intent started = shadowOf(app).getNextStartedActivity();
		// The error screen is started from the application, the build is seen as the pro version,
		// and the licence is left unchecked.
		assertEquals(LWPLicenseErrorActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(LWPLicenseChecker.isProVersion());
		assertFalse(LWPLicenseChecker.isChecked());
		// Built with the very intent the checker sent, so the screen gets whatever extras it
		// carried.
		LWPLicenseErrorActivity screen = Robolectric.buildActivity(LWPLicenseErrorActivity.class, started).setup().get();
		String message = ((TextView) screen.findViewById(android.R.id.text1)).getText().toString();
		// The message in text1 must name the app as spelled in the assertion.
		assertTrue(message, message.contains("Rainy Flowers"));
	}
}
