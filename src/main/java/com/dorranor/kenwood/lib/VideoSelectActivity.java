/*
 * Lists the video categories as three rows, each with a name, a video count taken from the
 * matching Data list and an icon, and opens the video grid for the tapped row. The tapped row's
 * position is stored in the static VideosActivity.displayType before VideosActivity starts. For
 * that reason the row order here must stay Products, Kenwood Recipes, SORTED Recipes, matching
 * that class's mapping of 0, 1 and any other value.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoSelectActivity extends SherlockFragmentActivity  {
    
	public ListView  listView;
	/**
	 * Backing data for adapter. Each map holds the three keys that the row layout binds to its two
	 * text views and its image.
	 */
	public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	public SimpleAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// An exception during setup is logged and not rethrown, so the activity stays open with
		// whatever views had been set up.
		try{
			// The adapter keeps this same list object, so populateList fills it in place instead
			// of replacing it.
			adapter = new SimpleAdapter(this, list, R.layout.custom_row_view,
						new String[] { "category", "no_recipes", "image_id"},
						new int[] {R.id.text1, R.id.text2, R.id.imageView1 });
			
			LayoutInflater inflater = LayoutInflater.from(this);
			
			View v = inflater.inflate(R.layout.activity_video_select,null);
			setContentView(v);
			ActionBar ab = getSupportActionBar();
			ab.hide();
			
			listView = (ListView) v.findViewById(R.id.listView1);
			listView.setAdapter(adapter);
			populateList();
			listView.setOnItemClickListener(mMessageClickedHandler);

		} catch (Exception e)
		{
			Log.e("ERROR","ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}

	/**populates the Arraylist with one entry per video category*/
	private void populateList(){    
		// Clearing first means repeated calls always leave exactly three rows rather than
		// appending duplicates.
		list.clear();
		HashMap<String, String> temp;
		temp = new HashMap<String, String>();
		temp.put("category", "Products");
		temp.put("no_recipes", Integer.toString(Data.productVideos.size()) + " Videos");
		// image_id stores the drawable resource id as a string, which SimpleAdapter binds to the
		// ImageView. getIdentifier returns 0 when no drawable has that name.
		temp.put("image_id", Integer.toString(getResources().getIdentifier("video_0000_km070", "drawable", App.getContext().getPackageName())));
		list.add(temp);
		
		temp = new HashMap<String, String>();
		temp.put("category", "Kenwood Recipes");
		temp.put("no_recipes", Integer.toString(Data.recipeVideos.size()) + " Videos");
		temp.put("image_id", Integer.toString(getResources().getIdentifier("video_bakewell", "drawable", App.getContext().getPackageName())));
		list.add(temp);

		temp = new HashMap<String, String>();
		temp.put("category", "SORTED Recipes");
		temp.put("no_recipes", Integer.toString(Data.sortedVideos.size()) + " Videos");
		temp.put("image_id", Integer.toString(getResources().getIdentifier("sorted", "drawable", App.getContext().getPackageName())));
		list.add(temp);
	}
	
	/**
	 * ItemClickEvent to open the video grid for the selected category
	 * 
	 */
    private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() 
    { 
        public void onItemClick(AdapterView parent, View v, int position, long id) 
	    {
	    	// The position doubles as the category code: 0 for Products, 1 for Kenwood Recipes,
	    	// and 2 for SORTED Recipes, which VideosActivity handles in its fallback branch.
	    	VideosActivity.displayType = position;
        	Intent intent = new Intent(VideoSelectActivity.this, VideosActivity.class);
        	startActivity(intent);
	    }
    }; 
}
