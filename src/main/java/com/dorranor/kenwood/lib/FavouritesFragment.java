/*
 * Lists the user's favourite recipes and opens the recipe screen for a tapped row. The list field
 * is the SimpleAdapter's backing data, so populateList rebuilds it in place from Data.favourites
 * and Data.recipes, and the adapter reads that same object. refresh reattaches the adapter and
 * rebuilds the list. onCreateView must build listView before onActivityCreated gives it the click
 * handler.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouritesFragment extends Fragment {
	
	SimpleAdapter adapter;
	
	/**
	 * Each row map has three keys: "category" holds the recipe name, "no_recipes" its serves text
	 * and "image_id" a drawable id as a string. The adapter binds them to text1, text2 and
	 * imageView1 in that order.
	 */
	public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	public ListView listView;
	
	  private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView parent, View v, int position, long id) {
	        	
	        	// Favourites with no loaded recipe have no row, so the row's own name is used.
	        	Data.selectedRecipe = list.get(position).get("category");
	        	
	        	Intent i = new Intent(getActivity(), RecipeActivity.class);
				startActivity(i);
	        }
	    };

	    /**
	     * Setting the adapter to null and then back makes the list view drop its current rows
	     * before the backing list is refilled.
	     */
	    public void refresh() {
	    	listView.setAdapter(null);
	    	listView.setAdapter(adapter);
	    	
	    	populateList();
	    }
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		
		try {
        adapter = new SimpleAdapter(getActivity(), 
                list,
                R.layout.custom_row_view,
                new String[] {"category","no_recipes","image_id"},
                new int[] {R.id.text1,R.id.text2,R.id.imageView1});

		View v = inflater.inflate(R.layout.favourites, container, false);
		
        
        // 1 - find your fonts
        final Typeface faceBold = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Bold.otf");

        // 2 - attach to the view in the layout
        final TextView titleLeft = (TextView) v.findViewById(R.id.titleLeft);
        final TextView titleRight = (TextView) v.findViewById(R.id.titleRight);

        // 3 - set the font directly
        titleLeft.setTypeface(faceBold); 
        titleRight.setTypeface(faceBold);
		
        // When Data.USA is true, the right-hand title uses the American spelling.
        if (Data.USA == true) {
        	titleRight.setText("FAVORITES");
        }
        
        listView = (ListView) v.findViewById(R.id.listView1);
        
		listView.setAdapter(adapter);
		
		populateList();
		
		return v;
		
		} catch (Exception e) {
			// On any failure the error is logged and null is returned, so the fragment shows no
			// view.
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
			
		}
		
		return null;
	}
   
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      
      listView.setOnItemClickListener(mMessageClickedHandler);
      
  } 
  
	private void populateList() {

		// Rows follow the order of Data.favourites. Null names and names with no entry in
		// Data.recipes are skipped, so favourites ["A", null, "B"] with only A loaded give one
		// row.
		list.clear();

        for (String recipeName : Data.favourites) {
        	
            if (recipeName != null) {
            	
            	Recipe recipe = Data.recipes.get(recipeName);
            	
            	if (recipe != null) {
            		
	        		HashMap<String, String> temp = new HashMap<String, String>();
	
	        		temp.put("category", recipe.name);
					temp.put("no_recipes", recipe.serves); 
					// SimpleAdapter reads this numeric string as an image resource id.
					// getIdentifier gives 0 when no drawable named recipe_<image>_thumb exists.
					temp.put("image_id", Integer.toString(getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName())));				
					
					list.add(temp);
				
            	}
        	}
		}
	}


}
