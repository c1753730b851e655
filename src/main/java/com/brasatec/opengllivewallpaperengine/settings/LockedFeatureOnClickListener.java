/*
 * Click handler for locked settings that opens a buy-pro dialog with the locked-feature message
 * and the pro version info; SettingsManager uses a new instance as its default locked-feature
 * listener.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.view.View;

import com.amaxsoftware.common.views.BuyProVersionDialog;
import com.brasatec.opengllivewallpaperengine.R;

public class LockedFeatureOnClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		BuyProVersionDialog dlg = new BuyProVersionDialog(v.getContext(), R.string.LwpLockedFeatureMessage, R.string.ProVersionInfo, null);
		dlg.show();
	}

}
