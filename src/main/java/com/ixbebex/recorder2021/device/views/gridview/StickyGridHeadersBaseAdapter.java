/*
 * Grid adapter contract adding section headers: a header count, the item count under each header,
 * and a recyclable header view.
 */
package com.ixbebex.recorder2021.device.views.gridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	int getNumHeaders();

	int getCountForHeader(int header);

}
