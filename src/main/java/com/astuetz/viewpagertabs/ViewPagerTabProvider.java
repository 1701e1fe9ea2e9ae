/*
 * Lets an implementer supply a title string for each integer position.
 */
package com.astuetz.viewpagertabs;

/**
 * Interface for ViewPagerTabProvider
 * 
 */
public interface ViewPagerTabProvider {
	public String getTitle(int position);
}
