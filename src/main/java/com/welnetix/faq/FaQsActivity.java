/*
 * Activity whose onCreate only inflates the activity_faqs layout; it has no logic, state or
 * listeners of its own.
 */
package com.welnetix.faq;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.shopenning.preview.R;

/**
 * Screen that only shows the activity_faqs layout: questions and answers about the app.
 */
public class FaQsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqs);
	}
}
