package com.dorranor.kenwood.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

/**
 * Hands the stored video link to another app through ACTION_VIEW and then stays open showing its
 * own layout.
 */
public class VideoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		
		// Open video with youtube
        String url = Data.selectedVideoURL;
        // Compares references, so only the same "" object is skipped; other empty strings are
        // still passed to Uri.parse.
        if (url != "") {
        	// Convert identifier
        	url = url.replace("v/", "watch?v=");
        	Log.d("DEBUG", url);
        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_video, menu);
		return true;
	}

}
