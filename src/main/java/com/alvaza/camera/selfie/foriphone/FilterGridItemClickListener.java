/*
 * Click listener for one page of the filter pager: position picks the filter group and the clicked
 * cell index picks a filter within it, which is then applied.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class FilterGridItemClickListener implements
OnItemClickListener {

final MainCameraActivity.FilterPagerAdapter adapter;
final int position;

FilterGridItemClickListener(MainCameraActivity.FilterPagerAdapter adapter,int position) {
	this.adapter = adapter;
	this.position = position;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
	adapter.activity.applyFilter(adapter.activity.filters.get(position).getFilters().get(index));
	// The picture is marked to be saved with its filter only when the activity holds more than two
	// filter groups.
	if (adapter.activity.filters.size() > 2)
		adapter.activity.setSaveWithFilter();
}
}
