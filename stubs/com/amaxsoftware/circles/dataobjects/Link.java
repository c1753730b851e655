// Stand-in for the maker's circles library (not served by any registry): one link of the circles
// feed (an app or a button).
package com.amaxsoftware.circles.dataobjects;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Link")
public class Link
{
	private String title;
	/** Address opened on a click; null when the link opens nothing. */
	private String link;
	/** Address of the icon picture. */
	private String icon;
	private String description;

	public String getTitle()
	{
		return title;
	}

	public String getLink()
	{
		return link;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getDescription()
	{
		return description;
	}
}
