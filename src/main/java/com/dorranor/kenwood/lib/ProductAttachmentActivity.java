/*
 * Shows a single attachment product on its own screen by hiding the action bar and adding a new
 * ProductDetailFragment on top of the content view. The fragment picks what to show from
 * Data.selectedAttachment, which the detail fragment sets before it starts this activity. The
 * thumbnail and video click handlers pass straight through to that fragment. Back clears the
 * shared selection before finishing.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ProductAttachmentActivity extends SherlockFragmentActivity {

	/**
	 * Set in onCreate. The thumbnail and video handlers call into it, so they depend on onCreate
	 * having added it.
	 */
	ProductDetailFragment fragment;
	
	@Override
	public void onBackPressed() {
        // Clearing the selection matters because ProductDetailFragment treats any non-blank
        // Data.selectedAttachment as attachment mode. A later detail screen would otherwise keep
        // showing this attachment.
        Data.selectedAttachment = "";
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A saved fragment is not restored: a new one is added below, which would lie over it.
		super.onCreate(null);

		// hide the action bar
		ActionBar bar = getSupportActionBar();
		bar.hide();
		
		setContentView(R.layout.activity_product_attachment);

		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        
        fragment = new ProductDetailFragment();
        // The fragment goes into the window's root content frame rather than into a view of the
        // inflated layout, so it sits over whatever that layout shows.
        ft.add(android.R.id.content, fragment, "test");
        ft.commit();
	}

	/**
	 * The zoom screen starts from here directly; the fragment's own zoomButtonOnClick is not
	 * called.
	 */
	public void zoomButtonOnClick(View v) {
		Intent intent = new Intent(this, ProductZoomActivity.class);
		startActivity(intent);
	}

	public void thumb1ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb1");
		// Each thumb handler only logs and delegates, because the fragment holds the image ids and
		// the main image view.
		fragment.thumb1ButtonOnClick(v);
	}

	public void thumb2ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb2");
		fragment.thumb2ButtonOnClick(v);
	}

	public void thumb3ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb3");
		fragment.thumb3ButtonOnClick(v);
	}

	public void thumb4ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb4");
		fragment.thumb4ButtonOnClick(v);
	}

	public void thumb5ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb5");
		fragment.thumb5ButtonOnClick(v);
	}

	public void thumb6ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb6");
		fragment.thumb6ButtonOnClick(v);
	}

	public void videoThumbButtonOnClick(View v) {
		Log.d("DEBUG", "Video Thumb");
		fragment.videoThumbButtonOnClick(v);
	}

}
