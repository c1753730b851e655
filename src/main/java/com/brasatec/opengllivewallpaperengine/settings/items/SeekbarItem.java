/*
 * Integer setting shown as a SeekBar whose progress is offset by min, so the bar runs 0..max-min
 * while the stored value runs min..max. init keeps the XML default and loads the saved value from
 * the provider. display inflates the row, fills in title, description, icon and lock state, then
 * binds the bar and registers this item as its listener. Each progress change writes the value
 * back to the provider and requests an update; subclasses override updateSeekbarDescription for
 * their label and apply for their effect.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.brasatec.opengllivewallpaperengine.R;
import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SettingsItem;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.brasatec.opengllivewallpaperengine.settings.SettingsTools;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class SeekbarItem extends SettingsItem implements OnSeekBarChangeListener {

	@XStreamOmitField
	protected View seekbarDescription;
	@XStreamOmitField
	protected View seekbar;

	@XStreamAsAttribute
	protected int min = 1;
	@XStreamAsAttribute
	protected int max = 50;
	/**
	 * XML writes the starting value under the name defaultValue; init copies it aside before the
	 * saved value replaces it.
	 */
	@XStreamAlias("defaultValue")
	@XStreamAsAttribute
	protected int value;

	// To restore defaults
	protected int defaultValue;

	protected SeekBar getSeekBar() {
		return (SeekBar) seekbar;
	}

	protected TextView getSeekBarDescription() {
		return (TextView) seekbarDescription;
	}

	@Override
	public void display(ViewGroup view) {
		
		View seekViewcontainer = super.getView(view, R.layout.lwp_settings_seekbar);
		
		// Title / Description
		TextView title = (TextView) seekViewcontainer.findViewById(android.R.id.text1);
		title.setText(getCurrentTitle());
		
		TextView description = (TextView) seekViewcontainer.findViewById(android.R.id.text2);
		if (getCurrentDescription() != null)
			description.setText(getCurrentDescription());
		else
			description.setVisibility(View.GONE);

		// Icon
		ImageView icon = (ImageView) seekViewcontainer.findViewById(android.R.id.icon);
		if (getIcon() == null)
			icon.setVisibility(View.GONE);
		else
			icon.setImageBitmap(SettingsTools.getIcon(view.getContext(), getIcon()));

		// Lock icon
		if (!isLocked()) {
			seekViewcontainer.findViewById(R.id.lwpSettings_lockIcon).setVisibility(View.GONE);
		}
		else {
			// A locked row sends clicks to the manager's locked-feature listener instead.
			seekViewcontainer.setOnClickListener(getManager().getDefaultOnLockedFeatureClickListener());
		}

		// SeekBar
		seekbarDescription = seekViewcontainer.findViewById(android.R.id.hint);
		seekbar = seekViewcontainer.findViewById(R.id.lwpSettings_seekbar);
	
		// With min 1 and max 50 the bar runs 0..49; a value of 10 shows as progress 9.
		getSeekBar().setMax(max - min);
		getSeekBar().setProgress(value - min);
		updateSeekbarDescription(value);
		
		// Registering the listener after setProgress keeps this initial setup from triggering a
		// save.
		getSeekBar().setEnabled(!isLocked());
		getSeekBar().setOnSeekBarChangeListener(this);
		
		view.addView(seekViewcontainer, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	}

	public void updateSeekbarDescription(int value) {
		// Default label shows the raw value; subclasses replace it.
		getSeekBarDescription().setText("" + value);
	}

	@Override
	public void init(SettingsManager manager, ESettingAvailability parentAvailability) {
		super.init(manager, parentAvailability);

		// Must run before the provider read below, or the XML default would be lost.
		defaultValue = value;
		value = manager.getProvider().getInt(getKey(), value);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	@Override
	public void restoreDefaults() {
		// Needs display to have run first, since it uses the bound bar; if the progress actually
		// changes, the change goes through onProgressChanged, which saves it.
		getSeekBar().setProgress(defaultValue - min);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so programmatic changes are saved and applied too.
		value = min + progress;
		updateSeekbarDescription(value);
		getManager().getProvider().put(getKey(), value);
		getManager().requestUpdate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void setSeekBarDescription(String string) {
		getSeekBarDescription().setText(string);
	}
}
