/*
 * Groups settings under a titled header: display inflates the category layout, sets its title, and
 * adds it to the parent.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.brasatec.opengllivewallpaperengine.R;
import com.brasatec.opengllivewallpaperengine.settings.SettingsItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Category")
public class SettingsCategory extends SettingsItem {

	@Override
	public void display(ViewGroup view) {
		View cat = getView(view, R.layout.lwp_settings_category);
		((TextView) cat.findViewById(android.R.id.title)).setText(getCurrentTitle());
		view.addView(cat,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// The base class then lays the child items out inside the header's content container.
		super.display((ViewGroup) cat.findViewById(android.R.id.content));
	}
}
