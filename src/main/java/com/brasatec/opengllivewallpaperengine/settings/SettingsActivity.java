/*
 * Base settings screen. A subclass supplies the SettingsManager, whose items are drawn into the
 * lwpSettings_layout container on create, and may supply an ads manager whose lifecycle hooks run
 * only for non-pro builds. A static field points at the activity last created or resumed. Callers
 * start an image pick through imageChooser, which stores the callback and offers camera or
 * gallery. onActivityResult then reports a file path, resolved from the returned URI or, for
 * camera captures, from the newest MediaStore image.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.amaxsoftware.common.ads.ActivityAdsManagerEmpty;
import com.amaxsoftware.common.ads.IActivityAdsManager;
import com.amaxsoftware.common.util.AppUtils;
import com.brasatec.opengllivewallpaperengine.R;

import java.io.File;

public abstract class SettingsActivity extends Activity {

	/**
	 * Called in onCreate and again by the restore-defaults confirmation, which restores whatever
	 * instance this returns at that time.
	 */
	protected abstract SettingsManager getSettingsManager();

	private SettingsManager settings;
	/**
	 * Camera and gallery intents share this request code, so onActivityResult cannot tell them
	 * apart and uses missing data to detect the camera case.
	 */
	protected static final int IMAGE_CHOOSER_RQ = 15653;
	/**
	 * Set by imageChooser and called by the dialog's cancel and by onActivityResult without a null
	 * check, so it must be set before either runs.
	 */
	protected ImageChooserCallback imageChooserCallback;
	protected boolean isProVersion;

	// ---SINGLETON---
	protected static SettingsActivity instance;

	/**
	 * Returns the activity last set in onCreate or onResume, or null before any has been created.
	 */
	public static SettingsActivity getInstance() {
		return instance;
	}

	/**
	 * Returns true the first time this activity class runs and false afterwards. The flag is keyed
	 * by class name, so each subclass has its own.
	 */
	protected boolean isFirstRun() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The flag is written with commit, so a second call in the same session already reads
		// true.
		boolean result = prefs.getBoolean(
				"firstRun_" + getClass().getName(), false);
		if (!result) {
			prefs.edit()
					.putBoolean("firstRun_" + getClass().getName(), true)
					.commit();
		}
		return !result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so getInstance returns this activity while the settings views are built
		// below.
		instance = this;
		isProVersion = AppUtils.isProVersion(this);
		// The layout must provide lwpSettings_layout as a LinearLayout, which the manager fills
		// with the setting views.
		setContentView(R.layout.lwp_settings);

		settings = getSettingsManager();
		settings.display((LinearLayout) findViewById(R.id.lwpSettings_layout));
		
		// Created for every build, but its lifecycle methods run only when displayAds is true,
		// which keeps pro builds ad-free.
		adsManager = createAdsManager();

		if (displayAds()) {
			// isFirstRun is evaluated only for non-pro builds, so a pro build never sets the
			// first-run flag.
			getAdsManager().onCreate(this, isFirstRun());
		}
		
		
	}

	/**
	 * Handles only the restore-defaults button; any other view id is ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.lwpSettings_restoreDefaultSettingsBtn) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setMessage(getString(R.string.lwps_RestoreDefaultSettings) + "?");
			b.setPositiveButton(getString(android.R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The manager's restoreDefaults ends with requestUpdate, which asks
							// the wallpaper to update.
							getSettingsManager().restoreDefaults();
							dialog.dismiss();
						}
					});
			b.setNegativeButton(getString(android.R.string.no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			b.create().show();
		}
	}

	public boolean isProVersion() {
		return isProVersion;
	}
	
	//Ads Manager
	
	protected IActivityAdsManager adsManager;

	/**
	 * Subclasses can override this to return, for example, a GPSAdsManager.
	 */
	protected IActivityAdsManager createAdsManager() {
		return new ActivityAdsManagerEmpty();
	}

	protected IActivityAdsManager getAdsManager() {
		return adsManager;
	}

	/**
	 * Depends on isProVersion, which is read once in onCreate, so every lifecycle hook makes the
	 * same choice.
	 */
	protected boolean displayAds() {
		return !isProVersion();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (displayAds()) {
			getAdsManager().onDestroy(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reassigned on resume so getInstance points at whichever settings activity is in front.
		instance = this;
		if (displayAds()) {
			getAdsManager().onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (displayAds()) {
			getAdsManager().onPause(this);
		}
	}

	/**
	 * onSuccess can receive null when uriToPath fails to resolve a gallery URI.
	 */
	public static interface ImageChooserCallback {
		public void onSuccess(String path);

		public void onError(String message, int errorCode);

		public void onCancel();

	}

	/**
	 * An inner class, so it can call the activity's startActivityForResult and reach the shared
	 * callback.
	 */
	protected class ImageChooserTypeDialog extends Dialog implements
			DialogInterface.OnCancelListener, View.OnClickListener {

		protected ImageChooserTypeDialog(Context context) {
			super(context);
			// Must come before setContentView, since Android rejects window features requested
			// after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dlg_image_chooser_type);
			setOnCancelListener(this);

			int[] ids = new int[] { R.id.dlgImageChooserType_photo,
					R.id.dlgImageChooserType_gallery };

			for (int id : ids) {
				findViewById(id).setOnClickListener(this);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Back or an outside tap cancels the dialog and reports onCancel. Choosing an option
			// dismisses the dialog instead, which does not fire this listener.
			imageChooserCallback.onCancel();
		}

		@Override
		public void onClick(View v) {
			// Any id other than photo is treated as the gallery option; both results come back to
			// onActivityResult under IMAGE_CHOOSER_RQ.
			if (v.getId() == R.id.dlgImageChooserType_photo) {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(i, IMAGE_CHOOSER_RQ);
			} else {
				startActivityForResult(
						new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						IMAGE_CHOOSER_RQ);
			}
			dismiss();
		}
	}

	/**
	 * Opens the image chooser dialog.
	 * 
	 * @param callback
	 *            Receives the chosen image path, an error or a cancel.
	 */
	public void imageChooser(ImageChooserCallback callback) {
		imageChooserCallback = callback;
		new ImageChooserTypeDialog(this).show();
	}

	/**
	 * Tries the URI's path as a plain file first, then queries the content resolver for the DATA
	 * column. Example: a file URI for an existing image returns its absolute path without any
	 * query. Returns null when the cursor is empty or the lookup throws.
	 */
	protected String uriToPath(Uri contentUri) {

		try {
			File file = new File(contentUri.getPath());
			if (file.exists()) {
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getContentResolver().query(contentUri, proj, null, null,
					null);
			// An empty result means nothing matched the URI, and that is reported as null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.getString(columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the cursor is released on both return paths and after an
			// exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("SettingsManager", "requestCode: " + requestCode + " resultCode: " + resultCode
				+ " data: " + (data != null ? data.getData() : "NULL"));

		// Results with other request codes are ignored.
		if (requestCode == IMAGE_CHOOSER_RQ) {
			// Success
			if (resultCode == Activity.RESULT_OK) {
				// A result without a URI falls back to the newest image in external storage. If
				// that lookup finds nothing, onError is called with message Unknown and code -1.
				if (data == null || data.getData() == null) {
					// Camera capture returns no data; take the newest image instead
					String capturedPhotoPath = getLastCapturedPhotoPath();
					if (capturedPhotoPath != null) {
						imageChooserCallback.onSuccess(capturedPhotoPath);
					} else {
						imageChooserCallback.onError("Unknown", -1);
					}
				} else {
					String path = uriToPath(data.getData());
					imageChooserCallback.onSuccess(path);
				}
			} else {
				// Any result other than RESULT_OK, including backing out of the camera or gallery,
				// is reported as a cancel.
				imageChooserCallback.onCancel();
			}
		}
	}

	/**
	 * Orders by _ID descending and reads only the first row, so the image with the highest id
	 * wins. Returns a file URI for its DATA path, or null when the query has no rows.
	 */
	protected Uri getLastCapturedPhotoUri() {
		Uri uri = null;
		String[] projection = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA };
		final Cursor myCursor = this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.ImageColumns._ID + " DESC");
		if (myCursor.moveToFirst()) {
			final String imageLocation = myCursor.getString(myCursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			uri = Uri.fromFile(new File(imageLocation));
		}
		myCursor.close();
		return uri;
	}

	/**
	 * Same lookup as getLastCapturedPhotoUri, but returns the path. Returns null when empty or on
	 * failure.
	 */
	protected String getLastCapturedPhotoPath() {
		// Declared outside the try so finally can close it.
		Cursor myCursor = null;

		try {
			String[] projection = { MediaStore.Images.ImageColumns._ID,
					MediaStore.Images.ImageColumns.DATA };
			myCursor = this.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.ImageColumns._ID + " DESC");
			if (!myCursor.moveToFirst()) {
				return null;
			} else {
				return myCursor.getString(myCursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		return null;
	}

}
