package com.info.contacts;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// If either index key is null the result is -1, whichever side holds the null.
		return (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) ? lhs.getItemForIndex().compareTo(rhs.getItemForIndex()) : -1;
	}
}
