/*
 * Shows one tip image in the tips pager. onCreate reads the drawable resource id from the "image"
 * argument, and onCreateView injects the view and displays that drawable; onDestroyView clears the
 * injected field.
 */
package com.welnetix.pro.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;

public class ImageTipsFragment extends Fragment {

	@InjectView(R.id.img_tips)
	ImageView imgTips;

	View rootView;

	private int imageResId;
	private int identifier;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// The arguments must be set before onCreate, as TipsActivity does when it creates each
		// page.
		imageResId = bundle.getInt("image");
		identifier = bundle.getInt("identifier");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tips_pager, container, false);
		}
		ButterKnife.inject(this, rootView);

		imgTips.setImageResource(imageResId);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes a single boolean under "dummy"; nothing in this class reads it back.
		outState.putBoolean("dummy", true);
	}
}
