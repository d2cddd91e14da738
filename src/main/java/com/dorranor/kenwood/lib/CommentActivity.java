/*
 * Collects a one-to-five star rating and a free-text comment for the selected recipe and sends
 * both in a GET request. Each star tap sets noStars and recolours the five star images. The submit
 * handler reads noStars, the comment text and Data.selectedRecipe, builds the query URL, fetches
 * it on a worker thread and shows the result in a dialog whose OK button closes the activity.
 * onCreate must run before any handler, because the handlers use the star and text views it looks
 * up.
 */
package com.dorranor.kenwood.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.net.URLEncoder;

public class CommentActivity extends SherlockFragmentActivity {

	/**
	 * Current rating, from 1 to 5; it starts at 1, so submitting without tapping a star sends
	 * rating=1.
	 */
	int noStars = 1;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;
	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The content frame is fetched before setContentView, and the layout is then inflated into
		// that same frame, so the later lookups through v still find the layout's views.
		View v = findViewById(android.R.id.content);
  	    
		setContentView(R.layout.activity_comment);

		ActionBar bar = getSupportActionBar();
        bar.hide();

        star1 = (ImageView) v.findViewById(R.id.star1);
	    star2 = (ImageView) v.findViewById(R.id.star2);
	    star3 = (ImageView) v.findViewById(R.id.star3);
	    star4 = (ImageView) v.findViewById(R.id.star4);
	    star5 = (ImageView) v.findViewById(R.id.star5);
	    
	    // The font is loaded from the app's assets and applied only to the comment field.
	    final Typeface mainFont = Typeface.createFromAsset(this.getAssets(), "HelveticaNeue-Light.otf");
	    editText = (EditText) v.findViewById(R.id.editText1);
	    editText.setTypeface(mainFont);

	}
	
	/**
	 * Each starNPressed handler sets the rating to N, paints stars 1 to N red and paints the rest
	 * grey; for example, star3Pressed leaves stars 4 and 5 grey.
	 */
	public void star1Pressed(View v) {
		noStars = 1;
	    star1.setImageResource(R.drawable.star_red_large);
	    star2.setImageResource(R.drawable.star_grey_large);
	    star3.setImageResource(R.drawable.star_grey_large);
	    star4.setImageResource(R.drawable.star_grey_large);
	    star5.setImageResource(R.drawable.star_grey_large);		
	}

	public void star2Pressed(View v) {
		noStars = 2;
	    star1.setImageResource(R.drawable.star_red_large);
	    star2.setImageResource(R.drawable.star_red_large);
	    star3.setImageResource(R.drawable.star_grey_large);
	    star4.setImageResource(R.drawable.star_grey_large);
	    star5.setImageResource(R.drawable.star_grey_large);		
	}

	public void star3Pressed(View v) {
		noStars = 3;
	    star1.setImageResource(R.drawable.star_red_large);
	    star2.setImageResource(R.drawable.star_red_large);
	    star3.setImageResource(R.drawable.star_red_large);
	    star4.setImageResource(R.drawable.star_grey_large);
	    star5.setImageResource(R.drawable.star_grey_large);		
	}

	public void star4Pressed(View v) {
		noStars = 4;
	    star1.setImageResource(R.drawable.star_red_large);
	    star2.setImageResource(R.drawable.star_red_large);
	    star3.setImageResource(R.drawable.star_red_large);
	    star4.setImageResource(R.drawable.star_red_large);
	    star5.setImageResource(R.drawable.star_grey_large);		
	}

	public void star5Pressed(View v) {
		noStars = 5;
	    star1.setImageResource(R.drawable.star_red_large);
	    star2.setImageResource(R.drawable.star_red_large);
	    star3.setImageResource(R.drawable.star_red_large);
	    star4.setImageResource(R.drawable.star_red_large);
	    star5.setImageResource(R.drawable.star_red_large);		
	}
	
	public void submitButtonPressed(View v) {
		try
		{
			// The comment and the recipe name are URL-encoded as UTF-8 so that spaces and reserved
			// characters can't split the query; for example, "too salty & dry" becomes
			// "too+salty+%26+dry". The rating is an int and is appended as it is.
			final String message = URLEncoder.encode(editText.getText().toString(), "UTF-8");
			final String recipeName = URLEncoder.encode(Data.selectedRecipe, "UTF-8");
			final String url = "http://feedback.example/recipes/?recipe=" + recipeName + "&comment=" + message + "&rating=" + noStars;
	
        	// The dialog is indeterminate, has no title and stays up until the reply arrives; it
        	// is dismissed on the UI thread before the result dialog is built.
        	final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Sending...", true);
	
			// The request runs off the UI thread, and the reply is shown back on it.
			new Thread(new Runnable() { public void run() {
			final String response = IOUtils.getUrlResponse(url);
			runOnUiThread(new Runnable() { public void run() {
			
			String responseMessage;
			
	    	progressDialog.dismiss();
			
			// A null response, or any body that doesn't contain the text "Success", counts as a
			// failure and shows the retry message.
			if (response == null || !response.contains("Success")) {
				responseMessage = "Couldn't send message - please try again later.";
			} else {
				responseMessage = "Your comment has been sent.\nThank you!";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(CommentActivity.this);
			   builder.setMessage(responseMessage)
			          .setCancelable(true)
			          .setNegativeButton("OK", new DialogInterface.OnClickListener() {
			     @Override
			     public void onClick(DialogInterface dialog, int id) {
			          // Pressing OK also hides the soft keyboard attached to the comment field and
			          // closes the activity, whether or not the send worked.
			          dialog.cancel();
			          
			          InputMethodManager imm = (InputMethodManager)getSystemService(
			        	      Context.INPUT_METHOD_SERVICE);
			          	imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			          
			          finish();
			     }
			   });
			AlertDialog alert = builder.create();
			
			alert.show();
			}});
			}}).start();
		}
		catch (Exception e)
		{
			
		}
		
	}

	
}
