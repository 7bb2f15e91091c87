/*
 * Checked exception with an optional message for contact item failures.
 */
package com.info.contacts;

public class ContactItemException extends Exception {
	public ContactItemException() {
		super();
	}

	public ContactItemException(String message) {
		super(message);
	}
}
