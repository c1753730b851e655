// Stand-in for the maker's circles library (not served by any registry): the circles feed's answer
// on an app's social network pages. For each network a direct link and/or a channel address
// (the "Chanel" spelling is the feed's); the market has a link only.
package com.amaxsoftware.circles.dataobjects;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AppSNData")
public class AppSNData
{
	/** False: show no bar. */
	private boolean display;
	private String facebookLink;
	private String facebookChanel;
	private String vkLink;
	private String vkChanel;
	private String twitterLink;
	private String twitterChanel;
	private String youtubeLink;
	private String youtubeChanel;
	private String marketLink;
	private String googleplusLink;
	private String googleplusChanel;
	private String webLink;
	private String webChanel;

	public boolean isDisplay()
	{
		return display;
	}

	public String getFacebookLink()
	{
		return facebookLink;
	}

	public String getFacebookChanel()
	{
		return facebookChanel;
	}

	public String getVkLink()
	{
		return vkLink;
	}

	public String getVkChanel()
	{
		return vkChanel;
	}

	public String getTwitterLink()
	{
		return twitterLink;
	}

	public String getTwitterChanel()
	{
		return twitterChanel;
	}

	public String getYoutubeLink()
	{
		return youtubeLink;
	}

	public String getYoutubeChanel()
	{
		return youtubeChanel;
	}

	public String getMarketLink()
	{
		return marketLink;
	}

	public String getGoogleplusLink()
	{
		return googleplusLink;
	}

	public String getGoogleplusChanel()
	{
		return googleplusChanel;
	}

	public String getWebLink()
	{
		return webLink;
	}

	public String getWebChanel()
	{
		return webChanel;
	}
}
