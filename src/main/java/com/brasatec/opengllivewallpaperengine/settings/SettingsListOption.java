package com.brasatec.opengllivewallpaperengine.settings;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One option of an OptionsListItem, read from the settings XML as a child element of the list.
 * Its id is what the list stores and applies; value and values carry what the option stands for.
 */
@XStreamAlias("Option")
public class SettingsListOption extends SettingsItem {

	@XStreamAsAttribute
	protected String value;

	@XStreamAsAttribute
	protected boolean checked;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
