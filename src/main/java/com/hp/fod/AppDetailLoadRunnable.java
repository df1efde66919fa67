/*
 * Parses the owner's stored JSON response and fills four severity count labels with two-digit
 * text. It then sizes four bar icons in proportion to the counts against the largest count. A
 * background BarAnimationRunnable grows the bars by writing the owner's counter and icon layout
 * params and posting to the owner's refresh handler. Axis labels show the largest count and its
 * integer thirds. Any parse or numeric failure ends in a server-error toast, run directly on the
 * calling thread.
 */
package com.hp.fod;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

class AppDetailLoadRunnable implements Runnable {

	final appdetailscreen owner;

	AppDetailLoadRunnable(appdetailscreen owner) {
		this.owner = owner;

	}

	public void run() {
		// The dialog is closed before parsing, so it also goes away when parsing fails.
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		try {

			JSONObject jsonObject = new JSONObject(owner.responseBody);
			JSONArray array = jsonObject.getJSONArray("data");
			// Each element of data overwrites the same labels and count fields, so only the last
			// element's values remain. An empty array leaves the counts as they were before this
			// run.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				TextView txt1 = (TextView) owner.findViewById(R.id.crittxt);
				owner.criticalCount = obj.getString("critical");
				// Counts of 0 to 9 get a leading zero, e.g. "7" shows as "07" while "12" shows as
				// "12". A non-numeric count throws here and jumps to the catch.
				if (Integer.parseInt(owner.criticalCount) > 9)
					txt1.setText(obj.getString("critical"));
				else
					txt1.setText("0" + obj.getString("critical"));

				TextView txt2 = (TextView) owner.findViewById(R.id.hghtxt);
				owner.highCount = obj.getString("high");
				if (Integer.parseInt(owner.highCount) > 9)
					txt2.setText(obj.getString("high"));
				else
					txt2.setText("0" + obj.getString("high"));

				TextView txt3 = (TextView) owner.findViewById(R.id.medtxt);
				owner.mediumCount = obj.getString("medium");
				if (Integer.parseInt(owner.mediumCount) > 9)
					txt3.setText(obj.getString("medium"));
				else
					txt3.setText("0" + obj.getString("medium"));

				TextView txt4 = (TextView) owner.findViewById(R.id.lowtxttxt);
				owner.lowCount = obj.getString("low");
				if (Integer.parseInt(owner.lowCount) > 9)
					txt4.setText(obj.getString("low"));
				else
					txt4.setText("0" + obj.getString("low"));

			}

			// c becomes the largest of the four counts through pairwise maxima. For example,
			// critical 5, high 12, medium 3 and low 8 give a = 5, b = 12 and c = 12.
			int a, b, c;

			if (Integer.parseInt(owner.criticalCount) > Integer
					.parseInt(owner.mediumCount)) {
				a = Integer.parseInt(owner.criticalCount);
			} else {
				a = Integer.parseInt(owner.mediumCount);
			}

			if (Integer.parseInt(owner.highCount) > Integer
					.parseInt(owner.lowCount)) {
				b = Integer.parseInt(owner.highCount);
			} else {
				b = Integer.parseInt(owner.lowCount);
			}

			if (a > b) {
				c = a;
			} else {
				c = b;
			}

			TextView bar2 = (TextView) owner.findViewById(R.id.midtxt);
			TextView bar2s = (TextView) owner.findViewById(R.id.midtxt1);
			TextView px = (TextView) owner.findViewById(R.id.midtxt2);
			// The axis height is three times the pixel gap between the tops of two reference
			// labels, so layout must already have run. Before layout both tops are 0, and every
			// bar comes out 0.
			float yAxisSize = (px.getTop() - bar2s.getTop()) * 3.0F;

			// If every count is 0, c is 0 and this float division gives infinity or NaN instead of
			// throwing.
			float yHeight = yAxisSize / c;
			// These are integer thirds of the maximum for the axis labels. For example, c = 12
			// gives 4 and 8, and c = 10 gives 3 and 6 by truncation.
			int c1 = c / 3;
			int c2 = c1 * 2;

			// A bar's pixel height is its count times yHeight, so the largest count reaches
			// yAxisSize. For example, yAxisSize 300 and c 12 give 25 per unit, so a count of 5
			// becomes 125.
			float criticalBar = yHeight * Integer.parseInt(owner.criticalCount);
			float mediumBar = yHeight * Integer.parseInt(owner.mediumCount);
			float highBar = yHeight * Integer.parseInt(owner.highCount);
			float lowBar = yHeight * Integer.parseInt(owner.lowCount);
			owner.criticalIcon = (ImageView) owner.findViewById(R.id.img1);
			owner.highIcon = (ImageView) owner.findViewById(R.id.img2);
			owner.mediumIcon = (ImageView) owner.findViewById(R.id.img3);
			owner.lowIcon = (ImageView) owner.findViewById(R.id.img4);
			// Heights start at 0 so the animation grows each bar from nothing.
			owner.criticalIcon.getLayoutParams().height = 0;
			owner.highIcon.getLayoutParams().height = 0;
			owner.mediumIcon.getLayoutParams().height = 0;
			owner.lowIcon.getLayoutParams().height = 0;
			// maxCount is static on the screen class and these checks only raise it. A larger
			// value left from an earlier run is therefore kept and still sets the animation's end.
			if (criticalBar > appdetailscreen.maxCount) {
				appdetailscreen.maxCount = criticalBar;
			}
			if (mediumBar > appdetailscreen.maxCount) {
				appdetailscreen.maxCount = mediumBar;
			}
			if (highBar > appdetailscreen.maxCount) {
				appdetailscreen.maxCount = highBar;
			}
			if (lowBar > appdetailscreen.maxCount) {
				appdetailscreen.maxCount = lowBar;
			}

			// The animation loop stops when the owner's counter reaches this truncated height.
			final int maxHeight = (int) appdetailscreen.maxCount;
			Runnable barAnimation = new BarAnimationRunnable(this, maxHeight,
					criticalBar, highBar, mediumBar, lowBar);

			// The new thread only changes layout param fields and posts message 0, leaving the
			// refresh handler to apply the changes to the views.
			new Thread(barAnimation).start();
			TextView bar1 = (TextView) owner.findViewById(R.id.bottxt);
			TextView bar2111 = (TextView) owner.findViewById(R.id.bottxt1);
			TextView py = (TextView) owner.findViewById(R.id.mynewtxt2);
			// Labels for the top, two-thirds and one-third marks of the axis.
			bar1.setText(Integer.toString(c));
			bar2111.setText(Integer.toString(c2));
			py.setText(Integer.toString(c1));


		}

		catch (Exception e) {
			// A missing or non-numeric count, or a body that is not JSON, is a server failure.
			new AppDetailServerErrorToast(owner).run();
		}

	}

}
