package com.hp.fod;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the four severity counts from responseBody and starts the bar animation.
 */
class AppDetailLoadRunnable implements Runnable {

	final appdetailscreen owner;

	AppDetailLoadRunnable(appdetailscreen owner) {
		this.owner = owner;

	}

	public void run() {
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		try {

			// Expects {"data":[{"critical","high","medium","low"}]}; with several entries the last
			// one wins.
			JSONObject jsonObject = new JSONObject(owner.responseBody);
			JSONArray array = jsonObject.getJSONArray("data");
			// The four counts are kept as strings in applicationName (critical),
			// applicationVersion (high), platform (medium) and description (low).
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				TextView txt1 = (TextView) owner.findViewById(R.id.crittxt);
				owner.applicationName = obj.getString("critical");
				// Pads to two digits: 7 shows "07", 12 shows "12".
				if (Integer.parseInt(owner.applicationName) > 9)
					txt1.setText(obj.getString("critical"));
				else
					txt1.setText("0" + obj.getString("critical"));

				TextView txt2 = (TextView) owner.findViewById(R.id.hghtxt);
				owner.applicationVersion = obj.getString("high");
				if (Integer.parseInt(owner.applicationVersion) > 9)
					txt2.setText(obj.getString("high"));
				else
					txt2.setText("0" + obj.getString("high"));

				TextView txt3 = (TextView) owner.findViewById(R.id.medtxt);
				owner.platform = obj.getString("medium");
				if (Integer.parseInt(owner.platform) > 9)
					txt3.setText(obj.getString("medium"));
				else
					txt3.setText("0" + obj.getString("medium"));

				TextView txt4 = (TextView) owner.findViewById(R.id.lowtxttxt);
				owner.description = obj.getString("low");
				if (Integer.parseInt(owner.description) > 9)
					txt4.setText(obj.getString("low"));
				else
					txt4.setText("0" + obj.getString("low"));

			}

			// c is the largest of the four counts.
			int a, b, c;

			if (Integer.parseInt(owner.applicationName) > Integer
					.parseInt(owner.platform)) {
				a = Integer.parseInt(owner.applicationName);
			} else {
				a = Integer.parseInt(owner.platform);
			}

			if (Integer.parseInt(owner.applicationVersion) > Integer
					.parseInt(owner.description)) {
				b = Integer.parseInt(owner.applicationVersion);
			} else {
				b = Integer.parseInt(owner.description);
			}

			if (a > b) {
				c = a;
			} else {
				c = b;
			}

			TextView bar2 = (TextView) owner.findViewById(R.id.midtxt);
			TextView bar2s = (TextView) owner.findViewById(R.id.midtxt1);
			TextView px = (TextView) owner.findViewById(R.id.midtxt2);
			// getTop is 0 until layout has run, which makes the axis height 0.
			float yAxisSize = (px.getTop() - bar2s.getTop()) * 3.0F;

			// Float division, so c = 0 gives Infinity rather than an exception.
			float yHeight = yAxisSize / c;
			// Axis labels at thirds with integer division: c = 10 gives 3 and 6.
			int c1 = c / 3;
			int c2 = c1 * 2;

			// Pixels per count times count, e.g. axis 300 and c = 10 give 30, so critical 4 gives
			// 120.
			float criticalBar = yHeight * Integer.parseInt(owner.applicationName);
			float mediumBar = yHeight * Integer.parseInt(owner.platform);
			float highBar = yHeight * Integer.parseInt(owner.applicationVersion);
			float lowBar = yHeight * Integer.parseInt(owner.description);
			owner.criticalIcon = (ImageView) owner.findViewById(R.id.img1);
			owner.highIcon = (ImageView) owner.findViewById(R.id.img2);
			owner.mediumIcon = (ImageView) owner.findViewById(R.id.img3);
			owner.lowIcon = (ImageView) owner.findViewById(R.id.img4);
			// Bars start empty; the animation grows them from zero.
			owner.criticalIcon.getLayoutParams().height = 0;
			owner.highIcon.getLayoutParams().height = 0;
			owner.mediumIcon.getLayoutParams().height = 0;
			owner.lowIcon.getLayoutParams().height = 0;
			// maxCount is static and only raised here, so it keeps the tallest bar from earlier
			// loads.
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

			final int maxHeight = (int) appdetailscreen.maxCount;
			// Heights are passed as floats; maxHeight is truncated to whole pixels.
			Runnable barAnimation = new BarAnimationRunnable(this, maxHeight,
					criticalBar, highBar, mediumBar, lowBar);

			// The animation runs on its own thread and reports each step through updateHandler.
			new Thread(barAnimation).start();
			TextView bar1 = (TextView) owner.findViewById(R.id.bottxt);
			TextView bar2111 = (TextView) owner.findViewById(R.id.bottxt1);
			TextView py = (TextView) owner.findViewById(R.id.mynewtxt2);
			bar1.setText(Integer.toString(c));
			bar2111.setText(Integer.toString(c2));
			py.setText(Integer.toString(c1));

			float y = yAxisSize / 15.0F;

		}

		catch (Exception e) {
			// A missing or non-numeric count, or a body that is not JSON, is a server failure.
			new AppDetailServerErrorToast(owner).run();
		}

	}

}
