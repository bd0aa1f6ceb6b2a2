/*
 * Shows a single fixed screen: the activity only inflates the activity_information layout and adds
 * no behavior of its own.
 */
package com.welnetix.information;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.shopenning.preview.R;

public class InformationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_information);

	}
}
