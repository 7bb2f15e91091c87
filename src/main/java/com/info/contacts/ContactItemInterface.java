package com.info.contacts;

public interface ContactItemInterface 
{
	/**
	 * Sort key used by ContactItemComparator; it may be null, which sorts first.
	 */
	public String getItemForIndex();
	public String getFullName();
}
