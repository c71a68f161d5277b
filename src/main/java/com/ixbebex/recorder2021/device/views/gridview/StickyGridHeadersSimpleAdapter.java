package com.ixbebex.recorder2021.device.views.gridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items say which header they fall under: items with equal header ids share one
 * header, drawn for the first of them.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 * Items under one header must return equal ids.
	 */
	long getHeaderId(int position);

	/**
	 * position is that of an item; the header drawn is the one of the first item with its id.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
