/*
 * Shows one category's videos as a thumbnail grid and opens the tapped video's link with an
 * ACTION_VIEW intent. The category comes from the static displayType, which VideoSelectActivity
 * sets before starting this activity. The click handler here and VideoImageAdapter both pick the
 * same Data list from displayType, so grid positions line up with list entries.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.HashMap;

public class VideosActivity extends SherlockFragmentActivity 
{
	public static int displayType; // the video category being displayed
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos);
		ActionBar ab = getSupportActionBar();
		ab.hide();

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setAdapter(new VideoImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				HashMap<String, Object> image;
				if (VideosActivity.displayType == 0)
		    	{
		        	image = Data.productVideos.get(position);
		    	}else if (VideosActivity.displayType == 1){
		    		image = Data.recipeVideos.get(position);
		    	}else{
		    		image = Data.sortedVideos.get(position);
		    	}
				String url = (String) image.get("url");
				url = url.replace("v/", "watch?v=");
		    	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}
		});
	}

}
