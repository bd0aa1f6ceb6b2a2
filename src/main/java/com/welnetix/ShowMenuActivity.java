/*
 * Shows a menu image reached from login. Tapping next records through SessionManager that the menu
 * was passed, opens MainProActivity and finishes this screen so back does not return here.
 */
package com.welnetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;
import com.welnetix.session.SessionManager;
import com.welnetix.structure.MainProActivity;

public class ShowMenuActivity extends AppCompatActivity {

	@InjectView(R.id.image_show_menu)
	ImageView imageShowMenu;
	@InjectView(R.id.next)
	ImageView next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_menu);
		ButterKnife.inject(this);

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before starting the main screen. LoginActivity reads this state through
				// isNextMenu to choose between this screen and MainProActivity.
				SessionManager.getInstance().setNextMenu(ShowMenuActivity.this, true);
				Intent intent = new Intent(ShowMenuActivity.this, MainProActivity.class);
				startActivity(intent);

				finish();

			}
		});

	}

}
