// Stand-in for the maker's circles library (not served by any registry): the list of the data
// classes whose XStream annotations name their XML elements.
package com.amaxsoftware.circles.dataobjects;

public class XStreamBuilder
{
	public static Class[] getClassesWithAnnotations()
	{
		return new Class[]{ AppsCirclesData.class, AppSNData.class, Link.class };
	}
}
