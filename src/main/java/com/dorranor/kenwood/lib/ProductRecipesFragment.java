/*
 * Lists the recipes of Data.selectedProduct. A SimpleAdapter is bound over the shared list field,
 * then populateList fills that list, matching each recipe name against Data.recipes exactly first
 * and then ignoring case. Tapping a row stores that recipe's name in Data.selectedRecipe and opens
 * RecipeActivity. onActivityCreated attaches the click listener, so it relies on onCreateView
 * having set listView.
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
import java.util.Iterator;

public class ProductRecipesFragment extends Fragment {

    public ListView listView;

    public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = null;
    	
    	// Any exception during setup is logged, and the view built so far is returned; that is
    	// null if inflation had not yet happened.
    	try {
	    	
	        // The three map keys bind to the two text views and the image. image_id holds a
	        // drawable id as a decimal string, which SimpleAdapter resolves as a resource.
	        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), list, R.layout.custom_row_view, new String[]{"category", "no_recipes", "image_id"}, new int[]{R.id.text1, R.id.text2, R.id.imageView1});
	
	        v = inflater.inflate(R.layout.product_recipes, container, false);
	        
	        Product product = Data.products.get(Data.selectedProduct);	
	        
	        Typeface faceBold = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Bold.otf");
	
	        TextView title = (TextView) v.findViewById(R.id.titleBottom);
	        title.setTypeface(faceBold);
	        title.setText(product.name);
	        
	        listView = (ListView) v.findViewById(R.id.listView1);
	        listView.setAdapter(simpleAdapter);
	
	        // Filled after binding; the adapter reads this same list object.
	        populateList();
        
    	} catch (Exception e) {
    		Log.e("ERROR", "ERROR IN CODE: " + e.toString());
    		e.printStackTrace();
    	}

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setOnItemClickListener(mMessageClickedHandler);
    }

    private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
        	// The "category" value is the recipe's name field, and that is what RecipeActivity
        	// receives through Data.selectedRecipe.
        	Data.selectedRecipe = list.get(position).get("category");
        	
            Intent intent = new Intent(getActivity(), RecipeActivity.class);
            startActivity(intent);
        }
    };

    private void populateList() {
    	// Cleared first so that building the view again does not duplicate rows.
    	list.clear();
    	Product product = Data.products.get(Data.selectedProduct);	
	
        ArrayList<String> recipesList = product.recipes;
        
        for (String recipeName : recipesList) {
        	Recipe recipe = Data.recipes.get(recipeName);
        	
        	boolean recipeExists = false;
        	
        	// search for the recipe (ignore case)
        	if (recipe == null) {
        		// Scans every key and stops at the first whose lowercase form equals the wanted
        		// name's, so "Pasta Bake" finds the key "pasta bake". A name with no match adds no
        		// row.
        		Iterator<String> iterator = Data.recipes.keySet().iterator();
    
        		while (iterator.hasNext()) {
        			String name = iterator.next();
        			
        			if (name.toLowerCase().equals(recipeName.toLowerCase())) {
        				recipeName = name;
        				recipe = Data.recipes.get(recipeName);
        				
        				recipeExists = true;
        				
        				break;
        			}
        		}
        	} else {
        		recipeExists = true;
        	}
        	
        	if (recipeExists) {
		        HashMap<String, String> temp = new HashMap<String, String>();
		        
		        temp.put("category", recipe.name);
		        // Left empty so the second text line of each row shows nothing.
		        temp.put("no_recipes", "");
		        // The thumbnail is "recipe_<image>_thumb", and getIdentifier yields 0 when it is
		        // missing.
		        temp.put("image_id", Integer.toString(getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName())));
		
		        list.add(temp);
			}
		}
    }
}
