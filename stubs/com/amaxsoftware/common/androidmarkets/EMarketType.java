// Stand-in for the maker's common library (not served by any registry): the app stores a build
// can be distributed through.
package com.amaxsoftware.common.androidmarkets;

public enum EMarketType
{
	GOOGLE_PLAY
}
