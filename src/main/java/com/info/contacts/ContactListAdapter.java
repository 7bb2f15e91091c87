/*
 * Base adapter for the contact lists. getView reuses the recycled row the ListView offers and
 * inflates the stored resource only when there is none. In both cases it hands the row, its item
 * and its position to the subclass's populateDataForRow.
 */
package com.info.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Inflates the row resource and leaves filling it to populateDataForRow.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface>
{
	private int resource;

	public ContactListAdapter(Context context, int resource, List<ContactItemInterface> items)
	{
		super(context, resource, items);
		this.resource = resource;
	}

	public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// With attachToRoot false the ListView adds the row itself, while parent still supplies
		// the row's layout params.
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		// This also runs for recycled rows, so an implementation must set every view it uses, or
		// the values of the row shown earlier stay visible.
		populateDataForRow(row, getItem(position), position);
		return row;
	}
}
