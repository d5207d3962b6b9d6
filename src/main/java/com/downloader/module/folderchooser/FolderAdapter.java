/*
 * Adapter for the chooser's list of folder names, using one list_item_chooser row per name. It
 * keeps the ArrayList passed to the constructor and reads each row's text from it. ActivityChooser
 * refreshes it by calling clear and then addAll.
 */
package com.downloader.module.folderchooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

public class FolderAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private ArrayList items;
	
	public FolderAdapter(Context context, ArrayList items) {
		super(context, LayoutIds.list_item_chooser, items);
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	// Replaces the contents of the backing list directly
	@Override
	public void addAll(Collection items) {
		this.items.clear();
		this.items.addAll(items);
	}
	

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Inflates a row only when no recycled view is given; otherwise the recycled row is
		// relabelled.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.list_item_chooser, null);
		}
		TextView item  = (TextView) convertView.findViewById(ViewIds.folder_name);
		item.setText((CharSequence) items.get(pos));
		System.out.println();
		return convertView;
	}

}
