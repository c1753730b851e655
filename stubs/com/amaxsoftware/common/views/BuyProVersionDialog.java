// Stand-in for the maker's common library (not served by any registry): the "buy the pro version"
// prompt. Plain stand-in: it shows the message and the information text with an OK button; there
// is no purchase flow.
package com.amaxsoftware.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class BuyProVersionDialog extends AlertDialog
{
	/**
	 * @param proVersionPackage package of the paid edition; not used by this stand-in (may be null)
	 */
	public BuyProVersionDialog( Context context, int messageResId, int infoResId, String proVersionPackage )
	{
		super( context );
		setMessage( context.getString( messageResId ) + "\n\n" + context.getString( infoResId ) );
		setButton( DialogInterface.BUTTON_POSITIVE, context.getString( android.R.string.ok ), (DialogInterface.OnClickListener) null );
	}
}
