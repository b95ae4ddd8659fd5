/*
 * Spinner selection handler that reloads the playback list. Position 0 asks for the current date
 * as yyyyMMdd in the time zone named by StringUtils' statusText; any other position asks for an
 * unfiltered load with an empty date.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class DateSelectListener implements AdapterView.OnItemSelectedListener {
	final PlayBackListActivity activity;

	DateSelectListener(PlayBackListActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			String date = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			if (!StringUtils.getInstance().statusText.equals("")) {
				sdf.setTimeZone(TimeZone.getTimeZone(StringUtils.getInstance().statusText));
			}

			// With an empty statusText the date stays "", so position 0 then loads the same
			// unfiltered list as the other positions.
			if (!StringUtils.getInstance().statusText.equals("")) {
				date = sdf.format(new Date());
			}
			activity.startLoading(date);
		} else {
			activity.startLoading("");
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
