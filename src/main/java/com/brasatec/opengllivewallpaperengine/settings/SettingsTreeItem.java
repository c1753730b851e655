/*
 * Base node of the settings tree, filled from XML attributes. It holds the title and description
 * in several languages, an icon asset path, a key, an id and an availability, and it fills in the
 * common parts of an item view. init must be called with a manager before any view or text lookup,
 * because locking, the language choice and resource lookups all go through the manager. The
 * default availability, PARENT, is resolved in init to the parent's value. Titles and descriptions
 * that start with "@" are resolved to string resources, then replaced by the RU, PL or DE variant
 * when that is the manager's language and the variant is set.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasatec.opengllivewallpaperengine.EWorkType;
import com.brasatec.opengllivewallpaperengine.R;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class SettingsTreeItem {
	@XStreamAsAttribute
	private String title;
	@XStreamAsAttribute
	private String descriptionRU;
	@XStreamAsAttribute
	private String titleRU;
	@XStreamAsAttribute
	private String icon;
	@XStreamAsAttribute
	private String description;
	@XStreamAsAttribute
	private String key;
	@XStreamAsAttribute
	private String id_2;
	@XStreamAsAttribute
	private String titlePL;
	@XStreamAsAttribute
	private String titleDE;
	@XStreamAsAttribute
	private String descriptionPL;
	@XStreamAsAttribute
	private String descriptionDE;
	@XStreamAlias("availability")
	@XStreamAsAttribute
	private ESettingAvailability availability;
	{
		// The instance initializer runs in the constructor, so PARENT holds whenever the XML omits
		// availability.
		availability = ESettingAvailability.PARENT;
	}
	
	/**
	 * Not read from XML; it stays null until init or setManager runs.
	 */
	private SettingsManager manager;
	
	public void init( SettingsManager sm, ESettingAvailability parentAvialability ) {
		setManager(sm);
		// Only PARENT is replaced, so an explicit value in the XML wins. For example, a PARENT
		// item under a PRO parent becomes PRO.
		if( getAvailability() == ESettingAvailability.PARENT ) {
			setAvailability( parentAvialability );
		}
	}
	
	/**
	 * Empty in this class.
	 */
	public void restoreDefaults() {
		
	}
	
	public View getView( View parent, int layoutId  ) {
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout's root parameters are not resolved against
		// parent; parent only supplies the Context.
		return inflater.inflate( layoutId, null );
	}
	
	public View getViewWithAppliedDefaults( View parent, int layoutId ) {
		View view = getView( parent, layoutId );
		applyDefaultViewParams( view );
		return view;
	}
	
	/**
	 * The layout must contain text1, text2, icon and the lock icon id; a missing view here causes
	 * a NullPointerException.
	 */
	protected void applyDefaultViewParams( View view ) {
		((TextView)view.findViewById( android.R.id.text1 )).setText( getCurrentTitle() );
		((TextView)view.findViewById( android.R.id.text2 )).setText( getCurrentDescription() );
		
		// An unlocked item hides the lock. A locked item keeps it and sends clicks to the
		// manager's listener instead.
		if( !isLocked() ) {
			View lock = view.findViewById( R.id.lwpSettings_lockIcon );
			lock.setVisibility( View.GONE );
		} else {
			view.setOnClickListener( getManager().getDefaultOnLockedFeatureClickListener() );
		}
		ImageView ico = ((ImageView)view.findViewById( android.R.id.icon ));
		// With no icon attribute, the image view is hidden. If the asset cannot be loaded, bmp is
		// null and the image is cleared.
		if( getIcon() ==  null ) {
			ico.setVisibility( View.GONE );
		} else {
			Bitmap bmp = SettingsTools.getIcon( view.getContext(), getIcon() );
			ico.setImageBitmap( bmp );
		}
	}
	
	protected ViewGroup getDefaultItemView( Context context ) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout's root must be a LinearLayout, or this cast fails.
		LinearLayout view = (LinearLayout)inflater.inflate( R.layout.lwp_settings_item, null );
		applyDefaultViewParams( view );
		return view;
	}

	public SettingsManager getManager() {
		return manager;
	}
	
	public void setManager(SettingsManager manager) {
		this.manager = manager;
	}
	
	public boolean isLocked() {
		// Locked only when the item is PRO and the manager's work type is FREE. An unresolved
		// PARENT is never locked.
		return getAvailability() == ESettingAvailability.PRO && getManager().getWorkType() == EWorkType.FREE;
	}

	public ESettingAvailability getAvailability() {
		return availability;
	}

	public void setAvailability(ESettingAvailability availability) {
		this.availability = availability;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitleRU() {
		return titleRU;
	}

	public void setTitleRU(String title_ru) {
		this.titleRU = title_ru;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescriptionRU() {
		return descriptionRU;
	}
	
	public void setDescriptionRU(String description_ru) {
		this.descriptionRU = description_ru;
	}
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Backed by the id_2 field, which is also the XML attribute name.
	 */
	public String getId() {
		return id_2;
	}

	public void setId(String id) {
		this.id_2 = id;
	}

	public String getTitlePL() {
		return titlePL;
	}

	public void setTitlePL(String titlePL) {
		this.titlePL = titlePL;
	}

	public String getTitleDE() {
		return titleDE;
	}

	public void setTitleDE(String titleDE) {
		this.titleDE = titleDE;
	}

	public String getDescriptionPL() {
		return descriptionPL;
	}

	public void setDescriptionPL(String descriptionPL) {
		this.descriptionPL = descriptionPL;
	}

	public String getDescriptionDE() {
		return descriptionDE;
	}

	public void setDescriptionDE(String descriptionDE) {
		this.descriptionDE = descriptionDE;
	}
	
	protected String getResourcesString(String text) {
		Context context = getManager().getContext();
		// Drops the leading "@" and looks up a string resource with that name in the app package,
		// so "@lwp_title" looks up "lwp_title". getIdentifier returns 0 when nothing is found, and
		// the text is then returned unchanged, "@" included.
		int resId = context.getResources().getIdentifier( text.substring(1), "string", context.getPackageName() );
		if (resId > 0) {
			text = context.getString(resId);
		}
		return text;
	}
	
	public String getCurrentTitle( ) {
		String title = getTitle();
		if( title != null && title.startsWith("@") )
			title = getResourcesString(title);
		
		// A set language-specific title overrides the base title, even one taken from a resource.
		// Any other language keeps the base, and so does PL with titlePL null.
		switch( getManager().getLanguage() ) {
		case RU:
			if( getTitleRU() != null )
				title = getTitleRU();
			break;
		case PL:
			if( getTitlePL() != null )
				title = getTitlePL();
			break;
		case DE:
			if( getTitleDE() != null )
				title = getTitleDE();
			break;
		default:
		}
		return title;
	}
	
	public String getCurrentDescription( ) {
		String desc = getDescription();
		if( desc != null && desc.startsWith("@") )
			desc = getResourcesString(desc);
		
		// Same rule as getCurrentTitle, applied to the description attributes.
		switch( getManager().getLanguage() ) {
		case RU:
			if( getDescriptionRU() != null )
				desc = getDescriptionRU();
			break;
		case PL:
			if( getDescriptionPL() != null )
				desc = getDescriptionPL();
			break;
		case DE:
			if( getDescriptionDE() != null )
				desc = getDescriptionDE();
			break;
		default:
		}
		return desc;		
	}
}
