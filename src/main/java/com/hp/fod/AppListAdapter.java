/*
 * List adapter for ListEntry applications. Each row shows a title, three scan-status bars with
 * their labels and a star-rating image, or a loading layout when the entry's name is "Loading". It
 * picks one of three row layouts by screen size class and reuses rows through a RowHolder kept in
 * the view tag. One Vector is shared by the base ArrayAdapter, items and filteredItems, so
 * filter() rewrites that same vector from a snapshot taken at construction.
 */
package com.hp.fod;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class AppListAdapter extends ArrayAdapter {
	private final Activity activity;
	private final Integer[] icons;
	private Typeface regularFont;
	private Typeface lightFont;
	// This is the same Vector passed to super and held as filteredItems. getView reads rows from
	// it by position.
	public  Vector items;

	// Copy of the entries at construction. filter always rebuilds from this copy, so entries added
	// to the vector afterwards are dropped by the next filter call.
	private ArrayList allItems;
	// Aliases items, so clearing it empties the displayed list as well.
	private Vector filteredItems;

	// The vector is expected to hold ListEntry objects. Both fonts are loaded from assets once per
	// adapter.
	public AppListAdapter(Activity activity, Vector vector, Integer[] icons) {
		super(activity, R.layout.listsingle, vector);
		this.activity = activity;
		this.items = vector;
		this.filteredItems = vector;
		this.allItems = new ArrayList();
		this.allItems.addAll(filteredItems);
		this.icons = icons;
		regularFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HPSimplified_Rg.ttf");
		lightFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/HPSimplified_Lt.ttf");

	}

	// Case-insensitive substring match on ListEntry.applicationName in the default locale; an empty
	// string restores every snapshot entry.
	public void filter(String charText) {
		// Lowercased in the default locale, matching how names are lowercased below.
		charText = charText.toLowerCase(Locale.getDefault());
		// Cleared in place, so the base adapter and items see the filtered contents.
		this.filteredItems.clear();
		if (charText.length() == 0) {
			this.filteredItems.addAll(allItems);
		} else {
			// Each raw element is cast to ListEntry. For example, the text "ap" keeps "MyApp" and
			// "Apple" but not "Test".
			for (Iterator<ListEntry> it = allItems.iterator(); it.hasNext();) {
				ListEntry rowItem = it.next();
				if (rowItem.applicationName.toLowerCase(Locale.getDefault()).contains(
						charText)) {
					this.filteredItems.add(rowItem);
				}
			}
		}
		// Makes the list view re-read the count and rows.
		notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;
		ListEntry item;

		// New rows are inflated and wired once, while recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Large screens use listsingle and extra-large screens use listsingletab. All other
			// size classes, including small, normal and undefined, use listsinglephone.
			if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				convertView = inflater
						.inflate(R.layout.listsingle, null, true);
			else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				convertView = inflater.inflate(R.layout.listsingletab, null,
						true);
			else
				convertView = inflater.inflate(R.layout.listsinglephone, null,
						true);
			// The title uses the light font, and the status and loading texts use the regular
			// font.
			holder = new RowHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.apptxt);
			holder.titleText.setTypeface(lightFont);
			holder.status1Text = (TextView) convertView
					.findViewById(R.id.rlaytxt2);
			holder.status1Text.setTypeface(regularFont);
			holder.status2Text = (TextView) convertView
					.findViewById(R.id.rlaytxt4);
			holder.status2Text.setTypeface(regularFont);
			holder.status3Text = (TextView) convertView
					.findViewById(R.id.rlaytxt6);
			holder.status3Text.setTypeface(regularFont);
			holder.bar1Layout = (RelativeLayout) convertView
					.findViewById(R.id.rlay2);
			holder.bar2Layout = (RelativeLayout) convertView
					.findViewById(R.id.rlay4);
			holder.bar3Layout = (RelativeLayout) convertView
					.findViewById(R.id.rlay6);
			holder.topLayout = (RelativeLayout) convertView
					.findViewById(R.id.toplay);
			holder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.botlay);
			holder.loadLayout = (RelativeLayout) convertView
					.findViewById(R.id.loadlayout);
			holder.loadingText = (TextView) convertView
					.findViewById(R.id.apptxtloding);
			holder.loadingText.setTypeface(regularFont);
			holder.singleLineText = (TextView) convertView
					.findViewById(R.id.mysingleline);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.myarrow);
			// The holder is stored so later binds of this view skip the findViewById lookups.
			convertView.setTag(holder);
		}

		else
			holder = (RowHolder) convertView.getTag();
		// Any exception while binding, e.g. a null status or rating string, is swallowed. The row
		// then keeps whatever its recycled view last showed.
		try {
			item = (ListEntry) this.items.elementAt(position);
			String input = item.getApplicationName();
			// An entry named "Loading", in any letter case, becomes a placeholder row with only
			// the loading layout visible.
			if (input.equalsIgnoreCase("Loading")) {
				holder.loadLayout.setVisibility(convertView.VISIBLE);
				holder.topLayout.setVisibility(convertView.INVISIBLE);
				holder.bottomLayout.setVisibility(convertView.INVISIBLE);
				holder.singleLineText.setVisibility(convertView.INVISIBLE);
				holder.arrowImage.setVisibility(convertView.INVISIBLE);
			} else {
				// Every visibility is set in both branches because a recycled row may come from
				// the other branch.
				holder.loadLayout.setVisibility(convertView.INVISIBLE);
				holder.topLayout.setVisibility(convertView.VISIBLE);
				holder.bottomLayout.setVisibility(convertView.VISIBLE);
				holder.singleLineText.setVisibility(convertView.VISIBLE);
				holder.arrowImage.setVisibility(convertView.VISIBLE);
				holder.titleText.setText(input);
				String status1 = item.getStaticScanStatusId();
				String status2 = item.getDynamicScanStatusId();
				String status3 = item.getMobileScanStatusId();

				// Status codes "1", "2" and "3" give in progress, cancelled and completed, each
				// with its own background color and white text. Any other value, including an
				// empty string, shows not started with grey text and the lstitem background.
				if (status1.equals("1")) {
					holder.status1Text.setText("in progress");
					holder.status1Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar1Layout.setBackgroundColor(Color
							.parseColor("#0096d6"));
				} else if (status1.equals("2")) {
					holder.status1Text.setText("cancelled");
					holder.status1Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar1Layout.setBackgroundColor(Color
							.parseColor("#ff4500"));
				} else if (status1.equals("3")) {
					holder.status1Text.setText("completed");
					holder.status1Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar1Layout.setBackgroundColor(Color
							.parseColor("#86c601"));
				} else {
					holder.status1Text.setText("not started");
					holder.status1Text.setTextColor(Color.parseColor("#a5a7aa"));
					holder.bar1Layout.setBackgroundResource(R.drawable.lstitem);
				}

				// Same mapping for the second status bar.
				if (status2.equals("1")) {
					holder.status2Text.setText("in progress");
					holder.status2Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar2Layout.setBackgroundColor(Color
							.parseColor("#0096d6"));
				} else if (status2.equals("2")) {
					holder.status2Text.setText("cancelled");
					holder.status2Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar2Layout.setBackgroundColor(Color
							.parseColor("#ff4500"));
				} else if (status2.equals("3")) {
					holder.status2Text.setText("completed");
					holder.status2Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar2Layout.setBackgroundColor(Color
							.parseColor("#86c601"));
				} else {
					holder.status2Text.setText("not started");
					holder.status2Text.setTextColor(Color.parseColor("#a5a7aa"));
					holder.bar2Layout.setBackgroundResource(R.drawable.lstitem);
				}

				// Same mapping for the third status bar.
				if (status3.equals("1")) {
					holder.status3Text.setText("in progress");
					holder.status3Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar3Layout.setBackgroundColor(Color
							.parseColor("#0096d6"));
				} else if (status3.equals("2")) {
					holder.status3Text.setText("cancelled");
					holder.status3Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar3Layout.setBackgroundColor(Color
							.parseColor("#ff4500"));
				} else if (status3.equals("3")) {
					holder.status3Text.setText("completed");
					holder.status3Text.setTextColor(Color.parseColor("#ffffff"));
					holder.bar3Layout.setBackgroundColor(Color
							.parseColor("#86c601"));
				} else {
					holder.status3Text.setText("not started");
					holder.status3Text.setTextColor(Color.parseColor("#a5a7aa"));
					holder.bar3Layout.setBackgroundResource(R.drawable.lstitem);
				}

				// Ratings "1" to "5" pick the matching filled-star image, and any other value
				// shows nofill.
				String rating = item.getRating();
				// This view is looked up on every bind, unlike the views kept in the holder.
				ImageView img = (ImageView) convertView
						.findViewById(R.id.starallinone);
				if (rating.equals("1"))
					img.setImageResource(R.drawable.onefill);
				else if (rating.equals("2"))
					img.setImageResource(R.drawable.twofill);
				else if (rating.equals("3"))
					img.setImageResource(R.drawable.threefill);
				else if (rating.equals("4"))
					img.setImageResource(R.drawable.fourfill);
				else if (rating.equals("5"))
					img.setImageResource(R.drawable.fivefill);
				else
					img.setImageResource(R.drawable.nofill);
			}

		} catch (Exception e) {

		}
		return convertView;

	}

}
