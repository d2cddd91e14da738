package com.dorranor.kenwood.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Products tab: ten category buttons, whose clicks the layout sends to
 * MainActivity.ButtonOnClick.
 */
public class ProductsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to container itself.
		return inflater.inflate(R.layout.products, container, false);
	}

}
