/*
 * Checks ContactItemComparator through ExampleContactItem, whose index key is the name. Named
 * items are ordered by that key, and only the sign of the result is checked. A null key is ordered
 * first from either side, with exactly -1 or 1, and two null keys compare as 0.
 */
package com.info.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContactItemComparatorTest
{
	private final ContactItemComparator comparator = new ContactItemComparator();

	@Test
	public void ordersByIndexKey()
	{
		ContactItemInterface al = new ExampleContactItem("123", "Al", null);
		ContactItemInterface bob = new ExampleContactItem("456", "Bob", null);
		// "Al" is less than "Bob" as a key, even though the numbers 123 and 456 would order them
		// the same way.
		assertTrue(comparator.compare(al, bob) < 0);
		assertTrue(comparator.compare(bob, al) > 0);
	}

	@Test
	public void nullKeyComesFirstWhicheverSideItIsOn()
	{
		ContactItemInterface bob = new ExampleContactItem("456", "Bob", null);
		ContactItemInterface nameless = new ExampleContactItem("789", null, null);
		assertEquals(-1, comparator.compare(nameless, bob));
		assertEquals(1, comparator.compare(bob, nameless));
		// Two items without names are equal whatever their numbers.
		assertEquals(0, comparator.compare(nameless, new ExampleContactItem("012", null, null)));
	}
}
