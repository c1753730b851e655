/*
 * A text setting edited through a dialog. init treats the configured text as the default and loads
 * the stored value. display adds a row with an edit icon; when unlocked, a click builds and shows
 * a fresh dialog. On OK, the entered text goes through validate. If it passes, it is saved under
 * getKey() and an update is requested. If validate throws, the exception message is shown as a
 * toast and the value stays unchanged.
 */
package com.brasatec.opengllivewallpaperengine.settings.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brasatec.opengllivewallpaperengine.settings.ESettingAvailability;
import com.brasatec.opengllivewallpaperengine.settings.SettingsItem;
import com.brasatec.opengllivewallpaperengine.settings.SettingsManager;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("EditText")
public class EditTextItem extends SettingsItem {

	/**
	 * Passed to setSingleLine in configureEditText; false keeps the field to one line.
	 */
	@XStreamAlias("multiline")
	@XStreamAsAttribute
	protected boolean multiline = false;

	@XStreamOmitField
	protected View editText;

	/**
	 * Captured in display so the click listener can build the dialog later.
	 */
	@XStreamOmitField
	protected Context context;

	/**
	 * Read from the XML "defaultValue" attribute. After init it holds the stored text, and the
	 * configured text lives in defaultValue.
	 */
	@XStreamAlias("defaultValue")
	@XStreamAsAttribute
	protected String value;

	protected String defaultValue;

	public EditText getEditText() {
		return (EditText) editText;
	}

	@Override
	public void display(ViewGroup view) {
		ViewGroup innerView = getDefaultItemView(view.getContext());
		((ImageView) innerView.findViewById(android.R.id.icon2)).setImageResource(android.R.drawable.ic_menu_edit);
		((ImageView) innerView.findViewById(android.R.id.icon2)).setVisibility(View.VISIBLE);
		view.addView(innerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		context = view.getContext();
		if (!isLocked()) {
			innerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getDialog(context).show();
				}
			});
		} else {
			innerView.setOnClickListener(getManager().getDefaultOnLockedFeatureClickListener());
		}
	}

	@Override
	public void init(SettingsManager manager, ESettingAvailability parentAvialability) {
		super.init(manager, parentAvialability);
		// A missing configured value becomes "", so restoreDefaults never stores null.
		this.defaultValue = value != null ? value : "";
		// When nothing is stored yet, the configured value is kept.
		setValue(manager.getProvider().get(getKey(), getValue()));
	}

	@Override
	public void restoreDefaults() {
		setValue(defaultValue);
		// Stores the default under the same key that init reads from.
		getManager().getProvider().put(getKey(), getValue());
	}

	/*
	 * Methods to provide correct functionality
	 */

	public AlertDialog getDialog(Context context) {

		AlertDialog.Builder adb = new AlertDialog.Builder(context);

		adb.setTitle(getCurrentTitle());
		// Each dialog gets a new EditText, and the field is replaced. The OK handler reads
		// getEditText() when clicked, so it always sees this dialog's widget.
		editText = new EditText(context);
		getEditText().setText(getValue());
		configureEditText(getEditText());
		adb.setView(editText);
		adb.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					// validate runs before setValue, so a rejected entry never reaches the field
					// or the provider.
					validate(getEditText().getText().toString());
					setValue(getEditText().getText().toString());
					getManager().getProvider().put(getKey(), getValue());
					getManager().requestUpdate();
					dialog.dismiss();
				} catch (Exception e) {
					displayValidationError(editText.getContext(), e.getMessage());
				}
			}
		});
		adb.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		return adb.create();
	}

	/**
	 * Multi-line text is always set as the input type, and setSingleLine then limits the field to
	 * one line unless multiline is true.
	 */
	public void configureEditText(EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.setSingleLine(!multiline);
	}

	public void displayValidationError(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Accepts everything; subclasses can override it and throw with a message to reject input.
	 */
	public void validate(String newValue) throws Exception {

	}

	/*
	 * Setters && Getters
	 */

	public String getStringValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isMultiline() {
		return multiline;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	public String getValue() {
		return value;
	}

}
