/*
 * Builds ContactItemInterface items from the static lists that ContactsPhone filled, so it must
 * run after that load has finished. It makes one ExampleContactItem per index, pairing entry i of
 * the number, name and photo lists, and keeps the cursor's name order.
 */
package com.info.contacts;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExampleDataSource 
{
	static ArrayList<String> listName = new ArrayList<String>();
	static ArrayList<String> listNumber = new ArrayList<String>();
	static ArrayList<String> imgUri=new ArrayList<String>();
	
	public static List<ContactItemInterface> getSampleContactList() 
	{
		List<ContactItemInterface> items = new ArrayList<ContactItemInterface>();
		
		// These assignments share references with ContactsPhone's lists rather than copying them.
		listName= ContactsPhone.listName;
		listNumber= ContactsPhone.listNumber;
		imgUri=ContactsPhone.imgUri;
		
		items.removeAll(items);
		
		Log.d("List size",""+items.size());
		for (int i = 0; i < listName.size(); i++) 
		{
			items.add(new ExampleContactItem(listNumber.get(i),listName.get(i),imgUri.get(i)));
		}
		Log.d("List size",""+items.size());
		Log.d("List size",""+items);
		return items;
	}

}
