/*
 * A boolean setting shown as a checkbox row. init must run first: it keeps the configured state as
 * the default and loads the stored value from the manager's provider. display inflates the row and
 * routes clicks by lock status. Toggling and restoreDefaults both go through updateState. That
 * method sets the field, syncs the widget if one is displayed, stores the value under getKey() and
 * asks the manager to update.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasatec.opengllivewallpaperengine.R;
import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SettingsItem;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.brasatec.opengllivewallpaperengine.settings.SettingsTools;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("CheckBoxItem")
public class CheckBoxItem extends SettingsItem implements View.OnClickListener {

	/**
	 * Holds the widget only after display has run; it stays null before that, which is why
	 * updateState checks it.
	 */
	@XStreamOmitField
	protected View checkBox;

	protected CheckBox getCheckBox() {
		return (CheckBox) checkBox;
	}

	/**
	 * Read from the "checked" attribute; after init it holds the stored value rather than the
	 * configured one.
	 */
	@XStreamAlias("checked")
	@XStreamAsAttribute
	protected boolean state = true;
	/**
	 * Replaced in init by the configured value, so this initializer only matters if init never
	 * runs.
	 */
	protected boolean defaultState = true;

	@Override
	public void display(ViewGroup view) {
		View cbView = getView(view, R.layout.lwp_settings_checkbox);

		TextView title = ((TextView) cbView.findViewById(android.R.id.text1));
		title.setText(getCurrentTitle());

		TextView descr = ((TextView) cbView.findViewById(android.R.id.text2));
		// A row with no description hides the second text line instead of showing an empty one.
		if (getCurrentDescription() != null) {
			descr.setText(getCurrentDescription());
		} else {
			descr.setVisibility(View.GONE);
		}

		ImageView icon = (ImageView) cbView.findViewById(android.R.id.icon);
		if(getIcon() == null){
			icon.setVisibility(View.GONE);
		} else {
			icon.setImageBitmap(SettingsTools.getIcon(view.getContext(), getIcon()));
		}
		
		
		checkBox = cbView.findViewById(android.R.id.checkbox);
		getCheckBox().setChecked(state);

		// Unlocked rows toggle on click; locked rows grey out the checkbox and send clicks to the
		// manager's locked-feature listener.
		if (!isLocked()) {
			// if there is no lock then remove lock view
			cbView.findViewById(R.id.lwpSettings_lockIcon).setVisibility(View.GONE);
			cbView.setOnClickListener(this);
		} else {
			// else disable checkbox
			checkBox.setEnabled(false);
			cbView.setOnClickListener(getManager().getDefaultOnLockedFeatureClickListener());
		}

		// setOnClickListener makes a view clickable, so setClickable(false) must come after it;
		// the row handles taps instead.
		checkBox.setOnClickListener(this);
		checkBox.setClickable(false);

		// Add view to root
		view.addView(cbView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void restoreDefaults() {
		updateState(defaultState);
	}

	@Override
	public void init(SettingsManager manager, ESettingAvailability parentAvialability) {
		super.init(manager, parentAvialability);
		// Example: XML checked=false, stored value true gives defaultState=false and state=true,
		// so restoring defaults unticks the box.
		defaultState = state;
		state = manager.getProvider().getBoolean(getKey(), state);
	}

	@Override
	public void onClick(View v) {
		if (!isLocked()) {
			// Toggles from the widget's current check rather than the field, so it relies on
			// display having set checkBox.
			updateState(!this.getCheckBox().isChecked());
		}
	}

	public void updateState(boolean state) {
		setState(state);
		if (checkBox != null) {
			getCheckBox().setChecked(state);
		}
		// Persist first, then request an update so apply sees the new value.
		getManager().getProvider().put(getKey(), state);
		getManager().requestUpdate();
	}

	/*
	 * 
	 * GETTERS&SETTERS
	 */

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
