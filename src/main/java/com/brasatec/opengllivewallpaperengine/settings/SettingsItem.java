/*
 * XStream-mapped tree node whose apply, init, restoreDefaults and display each recurse into its
 * children in list order. init and restoreDefaults run the base class version first, then the
 * children's. init hands each child this item's availability as the parent availability. A null
 * child list ends the recursion, and for a plain item apply and display only recurse.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.view.ViewGroup;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("SettingsItem")
public class SettingsItem extends SettingsTreeItem {

	@XStreamAlias("Childs")
	private List<SettingsItem> childs;

	@XStreamAlias("Values")
	protected List<String> values;

	@XStreamAlias("Params")
	protected Parameters params;

	public void apply(OGEContext context) {
		if (getChilds() != null) {
			for (SettingsItem item : getChilds()) {
				item.apply(context);
			}
		}
	}

	@Override
	public void init(SettingsManager manager,
			ESettingAvailability parentAvialability) {
		super.init(manager, parentAvialability);
		if (getChilds() != null) {
			for (SettingsItem item : getChilds()) {
				// Passed after super.init has run, so children get whatever availability the base
				// init left in place.
				item.init(manager, getAvailability());
			}
		}
	}

	@Override
	public void restoreDefaults() {
		super.restoreDefaults();
		if (getChilds() != null) {
			for (SettingsItem item : getChilds()) {
				item.restoreDefaults();
			}
		}
	}

	public void display(ViewGroup view) {
		if (getChilds() != null) {
			for (SettingsItem item : getChilds()) {
				item.display(view);
			}
		}
	}

	public List<SettingsItem> getChilds() {
		return childs;
	}

	public void setChilds(List<SettingsItem> childs) {
		this.childs = childs;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public Parameters getParams() {
		return params;
	}

	public void setParams(Parameters params) {
		this.params = params;
	}

}
