package com.hp.fod;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the three text boxes when the view is clicked
 */
class ClearFieldsListener implements View.OnClickListener {
	final MainActivity activity;
	
	private final EditText firstField;
	private final EditText secondField;
	private final EditText thirdField;

	/**
	 * @param thisActivity the calling activity
	 * @param theField1 the first text box
	 * @param theField2 the second text box
	 * @param theField3 the third text box
	 */
	ClearFieldsListener(MainActivity thisActivity, EditText theField1, EditText theField2, EditText theField3) {
		activity = thisActivity;

		firstField = theField1;
		
		secondField = theField2;
		
		thirdField = theField3;
	}

	@Override
	public void onClick(View view) {
		// Each box gets an empty string, not null, so later reads see zero-length text. Every
		// click clears all three, whichever view was clicked.
		firstField.setText("");
		secondField.setText("");
		thirdField.setText("");
	}

}
