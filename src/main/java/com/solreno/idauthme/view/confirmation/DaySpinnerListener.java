/*
 * Rebuilds the day spinner's choices each time the listened-to spinner's selection changes. The
 * day list comes from the day_array resource and, depending on the selected position, is either
 * shown whole or cut to its first 30 or 31 entries.
 */
package com.solreno.idauthme.view.confirmation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.solreno.idauthme.R;

import java.util.Arrays;
import java.util.List;

class DaySpinnerListener implements AdapterView.OnItemSelectedListener {
	final RegisterActivity activity;

	DaySpinnerListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		// The resource array is re-read on every selection, and subList gives views of this
		// fixed-size list without copying.
		List<String> totalArray = Arrays.asList(activity.getResources().getStringArray(R.array.day_array));
		List<String> wantedDays = null;
		ArrayAdapter<String> adapter;
		if (position == 1) {
			adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, totalArray);
			activity.daySpinner.setAdapter(adapter);
			return;
		} else if (position == 2) {
			// Position 2 keeps the first 30 entries. subList needs day_array to hold at least 30
			// entries here and at least 31 for the branch below.
			wantedDays = totalArray.subList(0, 30);
			adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, wantedDays);
			activity.daySpinner.setAdapter(adapter);
			return;
		} else if (position != 3 && position != 5 && position != 10 && position != 12 && position != 7 && position != 8) {
			wantedDays = totalArray.subList(0, 31);
		} else {
			adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, totalArray);
			activity.daySpinner.setAdapter(adapter);
			return;
		}

		// Only the 31-entry branch reaches this shared adapter setup; every other branch sets its
		// own adapter and returns.
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, wantedDays);
		activity.daySpinner.setAdapter(adapter);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
