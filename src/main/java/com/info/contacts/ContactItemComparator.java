package com.info.contacts;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// A null index key sorts before any other key, and two null keys are equal.
		return (lhs.getItemForIndex() != null && rhs.getItemForIndex() != null) ? lhs.getItemForIndex().compareTo(rhs.getItemForIndex())
				: (lhs.getItemForIndex() == null ? (rhs.getItemForIndex() == null ? 0 : -1) : 1);
	}
}
