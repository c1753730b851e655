/*
 * Shows the license error screen from dlg_license_error, with the app's label put in place of the
 * {$name} placeholder in the message. Its two public button handlers either open the app's store
 * listing by package name and close, or just close.
 */
package com.brasatec.opengllivewallpaperengine.licensechecker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amaxsoftware.common.util.AppUtils;
import com.brasatec.opengllivewallpaperengine.R;

public class LWPLicenseErrorActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_license_error);
		setTitle(getString(R.string.LicenceErrorDialogTitle));
		
		((TextView) findViewById(android.R.id.text1)).setText(getString(
				R.string.LicenceErrorDialogMessage).replace(
						                "{$name}", AppUtils.getAppLabel(this)));
	}

	public void onBtnPurchaseClick(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://market.android.com/details?id="
						+ getPackageName())));
		finish();
	}

	public void onBtnCancelClick(View view) {
		finish();
	}
}
