/*
 * Holds one contact's number and name, both set once and either possibly null. A null name passes
 * straight to getItemForIndex, and ContactItemComparator sorts such rows ahead of every named one.
 */
package com.info.contacts;

/**
 * One phone row of the contacts: the name is the index key, the number the full name.
 */
public class ExampleContactItem implements ContactItemInterface
{
	private String number;
	private String name;

	public ExampleContactItem(String number, String name, String photoUri)
	{
		this.number = number;
		this.name = name;
	}

	@Override
	public String getItemForIndex()
	{
		return name;
	}

	@Override
	public String getFullName()
	{
		return number;
	}
}
