// Stand-in for the maker's circles library (not served by any registry): the circles feed's answer
// for one app: lists of new, recommended and custom apps, each with a "more" address, and rows of
// link buttons above and below them. A list left out of the XML is null.
package com.amaxsoftware.circles.dataobjects;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("AppsCirclesData")
public class AppsCirclesData
{
	private List<Link> newApps;
	private String newAppsLink;
	private List<Link> recommendedApps;
	private String recommendedAppsLink;
	private String customAppsTitle;
	private List<Link> customApps;
	private String customAppsLink;
	private List<Link> topLinks;
	private List<Link> bottomLinks;

	public List<Link> getNewApps()
	{
		return newApps;
	}

	public String getNewAppsLink()
	{
		return newAppsLink;
	}

	public List<Link> getRecommendedApps()
	{
		return recommendedApps;
	}

	public String getRecommendedAppsLink()
	{
		return recommendedAppsLink;
	}

	public String getCustomAppsTitle()
	{
		return customAppsTitle;
	}

	public List<Link> getCustomApps()
	{
		return customApps;
	}

	public String getCustomAppsLink()
	{
		return customAppsLink;
	}

	public List<Link> getTopLinks()
	{
		return topLinks;
	}

	public List<Link> getBottomLinks()
	{
		return bottomLinks;
	}
}
