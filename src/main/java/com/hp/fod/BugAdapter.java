/*
 * Builds the rows of the vulnerability screen from appbugscreen's parallel location and severity
 * vectors. Each row's text sits in the ArrayAdapter's list and its icon id in a second list at the
 * same index; every add and clear touches both, so getView reads them by one position. filterItems
 * rebuilds both lists from the owner's full vectors.
 */
package com.hp.fod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * Rows of the vulnerability list: each shows a location and its severity icon. Positions passed
 * to getbuglocation and getseverity index the screen's full lists, not the shown rows.
 */
class BugAdapter extends ArrayAdapter<String> {

	final appbugscreen owner;
	private final ArrayList<Integer> icons;

	/**
	 * Shows every location of the given parallel lists.
	 */
	BugAdapter(appbugscreen owner, Vector locations, Vector severities) {
		this(owner, new ArrayList<String>(), new ArrayList<Integer>());
		for (int i = 0; i < locations.size(); i++) {
			// Both vectors must have equal lengths; a shorter severities vector makes elementAt
			// throw.
			add((String) locations.elementAt(i), (String) severities.elementAt(i));
		}
	}

	/**
	 * Shows the given matches with the given icons.
	 */
	BugAdapter(appbugscreen owner, String[] names, String[] locations, String[] severities, Integer[] icons) {
		this(owner, new ArrayList<String>(Arrays.asList(names)), new ArrayList<Integer>(Arrays.asList(icons)));
	}

	private BugAdapter(appbugscreen owner, ArrayList<String> shown, ArrayList<Integer> icons) {
		// shown backs the adapter, so add and clear change it directly.
		super(owner, R.layout.buglist, shown);
		this.owner = owner;
		this.icons = icons;
	}

	String getbuglocation(int position) {
		return (String) owner.locations.elementAt(position);
	}

	String getseverity(int position) {
		return (String) owner.severities.elementAt(position);
	}

	/**
	 * Shows the locations that start with text, case aside; "" shows them all.
	 */
	void filterItems(String text) {
		clear();
		icons.clear();
		// Prefix match: "lo" keeps "Login.java" and "LoadUser.java" but not "UserLoad.java", and
		// matches keep the owner's order.
		String prefix = text.toLowerCase(Locale.getDefault());
		for (int i = 0; i < owner.locations.size(); i++) {
			if (getbuglocation(i).toLowerCase(Locale.getDefault()).startsWith(prefix)) {
				add(getbuglocation(i), getseverity(i));
			}
		}
	}

	private void add(String location, String severity) {
		// Critical is red, High orange and Medium yellow; any other value gets green.
		if (severity.equals("Critical")) {
			icons.add(R.drawable.red);
		} else if (severity.equals("High")) {
			icons.add(R.drawable.orange);
		} else if (severity.equals("Medium")) {
			icons.add(R.drawable.yellow);
		} else {
			icons.add(R.drawable.green);
		}
		// ArrayAdapter.add appends the row and, by default, tells the list to redraw.
		add(location);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A recycled row is reused as it is; only a new one is inflated, without attaching it
			// to parent, as ListView requires.
			row = owner.getLayoutInflater().inflate(R.layout.buglist, parent, false);
		}
		((TextView) row.findViewById(R.id.buglocation)).setText(getItem(position));
		((ImageView) row.findViewById(R.id.bugicon)).setImageResource(icons.get(position));
		return row;
	}
}
