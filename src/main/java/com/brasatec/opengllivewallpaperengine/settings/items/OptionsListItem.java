package com.brasatec.opengllivewallpaperengine.settings.items;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brasatec.opengllivewallpaperengine.R;
import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SettingsItem;
import com.brasatec.opengllivewallpaperengine.settings.SettingsListOption;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for settings items using a list of options.
 */
@XStreamAlias(value = "List")
public class OptionsListItem extends SettingsItem implements View.OnClickListener {
	/**
	 * Class that represent a list item type.
	 */
	public static enum EListType {
		/**
		 * If Single, user can only select one item in the list.
		 */
		SINGLE,
		/**
		 * If Multi user can select many items in the list.
		 */
		MULTI
	}
	
	/**
	 * List type.
	 */
	@XStreamAlias(value = "type")
	@XStreamAsAttribute
	protected EListType type = EListType.SINGLE;
	
	/**
	 * Default selected items.
	 */
	@XStreamOmitField
	protected List<String> defaultSelectedKeys;
	
	/**
	 * This list items options.
	 */
	@XStreamImplicit
	protected List<SettingsListOption> options;
	
	@Override
	public void display(ViewGroup view) {
		View innerView = getDefaultItemView(view.getContext());
		((ImageView)innerView.findViewById(android.R.id.icon2))
			.setImageResource(android.R.drawable.ic_menu_more);
		((ImageView)innerView.findViewById(android.R.id.icon2))
			.setVisibility(View.VISIBLE);
		// Locked items open the manager's locked-feature handler instead of the options dialog.
		if (!isLocked()) {
			innerView.setOnClickListener(this);
		}
		else {
			innerView.setOnClickListener(getManager().getDefaultOnLockedFeatureClickListener());
		}
		view.addView(innerView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		new OptionsListDialog(v.getContext()).show();
	}

	@Override
	public void restoreDefaults() {
		// Options are checked again from the keys captured in init, so restoring before init
		// throws on the null defaultSelectedKeys.
		for(SettingsListOption opt : getOptions()) {
			opt.setChecked(defaultSelectedKeys.contains(opt.getId()));
		}

		saveAndRequestUpdate();
	}

	/**
	 * Restores default options.
	 * @param requestUpdate If true, settings will be immediately updated.
	 */
	public void restoreDefaults(boolean requestUpdate) {
		for(SettingsListOption opt : getOptions()) {
			opt.setChecked(defaultSelectedKeys.contains(opt.getId()));
		}

		if (requestUpdate)
			saveAndRequestUpdate();
	}
	
	@Override
	public void init(SettingsManager manager, ESettingAvailability availability) {
		super.init(manager, availability);

		// Defaults must be captured before the stored keys are applied below, otherwise the saved
		// selection would become the default.
		defaultSelectedKeys = getSelectedKeys();

		final String[] checkedItems = manager.getProvider().getStrings(getKey(), null);

		// With nothing stored yet, the checked flags from the configuration stay as they are.
		if (null != checkedItems) {
			for(SettingsListOption option : getOptions()) {
				option.setChecked(isStrInArr(checkedItems, option.getId()));
			}
		}
	}

	/**
	 * Get the selected options keys.
	 */
	public List<String> getSelectedKeys() {
		// Built fresh on each call and in option order, so callers may change the result; an empty
		// list means nothing is checked.
		final List<String> list = new ArrayList<String>();
		
		for(SettingsListOption opt : getOptions()) {
			if (opt.isChecked()) {
				list.add(opt.getId());
			}
		}
		
		return list;
	}

	/**
	 * Determine if a string is in an array.
	 * @param arr String array.
	 * @param str Str.
	 * @return True if the string is in the array.
	 */
	private boolean isStrInArr(String[] arr, String str) {
		boolean found = false;
		
		// A null entry in arr throws here, since equals is called on the array element.
		for(String arrStr : arr) {
			if (arrStr.equals(str)) {
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Called when an item is clicked. 
	 * 
	 * @param option Clicked option id.
	 * @param checked If true, the list item is checked.
	 */
	protected void onItemClick(String option, boolean checked) {
	}

	/**
	 * Save the current options checked status.
	 */
	protected void save() {
		List<String> checkedItems = getSelectedKeys();

		// The array is sized to the list, so toArray fills it and returns that same array.
		String[] ids = new String[checkedItems.size()];
		ids = checkedItems.toArray(ids);

		getManager().getProvider().put(getKey(), ids);
	}

	/**
	 * Save the current options checked status and request update on the settings manager
	 */
	protected void saveAndRequestUpdate() {
		// The state is stored before the update is requested, so the manager reads the new
		// selection.
		save();
		getManager().requestUpdate();
	}

	/**
	 * Called when clicking on dialog's OK button.
	 */
	protected void onDialogOkClick() {
	}
	
	/**
	 * Options list dialog
	 *
	 */
	private class OptionsListDialog extends Dialog implements View.OnClickListener {
		/**
		 * List item views
		 */
		protected List<View> items;
		
		/**
		 * Callback for single choice lists item click.
		 */
		private View.OnClickListener onSCItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every radio before checking the clicked one, since the views are not in a
				// RadioGroup and would not deselect each other.
				for(View view : items) {
					((RadioButton)view.findViewById(R.id.lwpSettings_radio)).setChecked(false);
				}

				((RadioButton)v.findViewById(R.id.lwpSettings_radio)).setChecked(true);
				
				// The selection is only reported here; options are written back only when OK is
				// pressed.
				OptionsListItem.this.onItemClick(((SettingsListOption)v.getTag()).getId(), true);
			}
		};
		
		/**
		 * Callback for multi choice lists item click.
		 */
		private View.OnClickListener onMCItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = ((CheckBox)v.findViewById(R.id.lwpSettings_checkbox)); 
				// The row click toggles the checkbox by hand, so the whole row acts as the
				// control.
				cb.setChecked(!cb.isChecked());
				
				OptionsListItem.this.onItemClick(((SettingsListOption)v.getTag()).getId(), cb.isChecked());
			}
		};
		
		/**
		 * Create OptionsListDialog instance.
		 * 
		 * @param context Context.
		 */
		public OptionsListDialog(Context context) {
			super(context);
			items = new ArrayList<View>();
			// items must exist before init fills it, and listeners defined as fields are ready
			// because fields initialise before the constructor body.
			init(context);
		}

		/**
		 * Initialize the OptionsListDialog.
		 * @param context
		 */
		protected void init(Context context) {
			setContentView(R.layout.lwp_settings_list_dlg);
			setTitle(getCurrentTitle());
			findViewById(android.R.id.button1).setOnClickListener(this);

			ViewGroup optslayout = (ViewGroup)findViewById(R.id.lwpSettings_listLayout);
			// A list with no options shows an empty dialog rather than failing.
			if (null != getOptions()) {
				for(SettingsListOption option : getOptions()) {
					option.init(getManager(), getAvailability());
					View view = option.getViewWithAppliedDefaults(optslayout, R.layout.lwp_settings_option);
					view.setTag(option);
					
					items.add(view);
					if (getType() == EListType.SINGLE) {
						// Locked options get no click listener, so their shown state cannot
						// change.
						if (!option.isLocked()) {
							view.setOnClickListener(onSCItemClickListener);
						}
						
						// The same option layout holds both controls; the one not used by this
						// list type is hidden.
						view.findViewById(R.id.lwpSettings_checkbox).setVisibility(View.GONE);
						((RadioButton)view.findViewById(R.id.lwpSettings_radio)).setChecked(option.isChecked());
					}
					else {
						if (!option.isLocked()) {
							view.setOnClickListener(onMCItemClickListener);
						}
						
						view.findViewById(R.id.lwpSettings_radio).setVisibility(View.GONE);
						((CheckBox)view.findViewById(R.id.lwpSettings_checkbox)).setChecked(option.isChecked());
					}

					optslayout.addView(view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		}
		
		/**
		 * Update options status based on this dialog checkbox and radio buttons status.
		 */
		protected void updateOptions() {
			for(View view : items) {
				SettingsListOption option = (SettingsListOption)view.getTag();
				// The visible control's state becomes the option state, so dismissing without OK
				// leaves the options as they were.
				option.setChecked(getType() == EListType.MULTI ?
						((CheckBox)view.findViewById(R.id.lwpSettings_checkbox)).isChecked() :
						((RadioButton)view.findViewById(R.id.lwpSettings_radio)).isChecked() );
			}
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == android.R.id.button1) {
				updateOptions();
				// Options are updated before saving, since save reads the checked flags.
				saveAndRequestUpdate();
				dismiss();
				onDialogOkClick();
			}
		}
	}
	
	/**
	 * Get the list type.
	 */
	public EListType getType() {
		return type;
	}

	/**
	 * Set the list type.
	 */
	public void setType(EListType type) {
		this.type = type;
	}


	/**
	 * Get this list items options
	 */
	public List<SettingsListOption> getOptions() {
		return options;
	}

	/**
	 * Set this list items options.
	 */
	public void setOptions(List<SettingsListOption> options) {
		this.options = options;
	}
}
