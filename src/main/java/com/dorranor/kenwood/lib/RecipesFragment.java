/*
 * Shows the seven recipe category rows (name, recipe count and thumbnail), sends a tapped row to
 * the recipe list or the products tab, and routes search text to the recipe list. onCreateView
 * wraps the shared list in a SimpleAdapter, binds it to listView and fills it through
 * populateList. Each text change stores the query in Data.searchString and rebuilds the rows,
 * while the keyboard search action also starts RecipeSelectActivity. onActivityCreated then
 * attaches mMessageClickedHandler, whose row positions must stay in the same order as the rows
 * populateList appends.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;

public class RecipesFragment extends Fragment {
	public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;
	public EditText editText;
	public ListView listView;

	public RecipesFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		try {
		
			// The adapter keeps a reference to list, so clearing or refilling list changes what it
			// shows; the keys bind by position, so "category" fills text1, "no_recipes" fills
			// text2 and "image_id" fills imageView1.
			adapter = new SimpleAdapter(this.getActivity(),list,
					R.layout.custom_row_view, new String[] {"category","no_recipes", "image_id"}, new int[] {R.id.text1,R.id.text2, R.id.imageView1});

			View view = inflater.inflate(R.layout.recipes, container, false);
			
			// Set font on title
			Typeface faceBold = Typeface.createFromAsset(this.getActivity().getAssets(), "HelveticaNeue-Bold.otf");
			TextView titleLeft = (TextView) view.findViewById(R.id.titleLeft);
			titleLeft.setTypeface(faceBold);
			TextView titleRight = (TextView) view.findViewById(R.id.titleRight);
			titleRight.setTypeface(faceBold);

			editText = (EditText) view.findViewById(R.id.editText1);
			// The watcher uses listView, which is assigned further down in this method, so it
			// relies on no text change firing before that assignment.
			editText.addTextChangedListener(new TextWatcher() {
			    public void afterTextChanged(Editable s) {
			        Log.d("TEST", "In afterTextChanged");
			    }
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    	Log.d("TEST", "In beforeTextChanged");

			    }
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    	Log.d("TEST", "In onTextChanged");

			    	// Load and display the list of recipes
					Data.searchString = editText.getText().toString();
					list.clear();
					// Detaching and reattaching the same adapter makes the ListView query it again
					// after list has been cleared and is about to be refilled.
					listView.setAdapter(null);
					listView.setAdapter(adapter);
					populateList();
			    }
			});
			
			editText.setOnEditorActionListener(new OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        boolean handled = false;
			        // Only the search action is consumed; any other action returns false, so the
			        // default editor handling still runs.
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	// Load and display the list of recipes
						Data.searchString = editText.getText().toString();
						Intent intent = new Intent(getActivity(), RecipeSelectActivity.class);
						startActivity(intent);			        	
			            handled = true;
			        }
			        return handled;
			    }
			});
			
			
			// Load list
			listView = (ListView) view.findViewById(R.id.listView1);
			listView.setAdapter(adapter);

			
			populateList();
			
			rootView = view;
		} catch (Exception error) {
            Log.e("ERROR", "ERROR IN CODE: " + error.toString());  
            error.printStackTrace();
		}
		return rootView;
	}



	/**
	 * Needs listView from onCreateView, so it must run after that method succeeds.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    listView.setOnItemClickListener(mMessageClickedHandler);

	}
	
	 

	
	/**
	 * The position is the row index in list: positions 0 to 5 choose the six categories in the
	 * order populateList adds them, for example a tap on the third row (position 2) selects "Main
	 * Courses". Position 6, the "Recipes By Machine" row, switches to the products tab of the host
	 * MainActivity and returns without starting an activity.
	 */
	private OnItemClickListener mMessageClickedHandler = new OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView parent, View v, int position, long id) {

	    	// Set the category for recipe list display based on which category row was selected by user
	    	Intent intent;
	    	switch (position) {
	    	case 0:  Data.selectedRecipeCategory = "Soups, Starters and Salads"; break;
	    	case 1:  Data.selectedRecipeCategory = "Vegetarian Dishes"; break;
	    	case 2:  Data.selectedRecipeCategory = "Main Courses"; break;
	    	case 3:  Data.selectedRecipeCategory = "Desserts, Breads and Tarts"; break;
	    	case 4:  Data.selectedRecipeCategory = "Drinks"; break;
	    	case 5:  Data.selectedRecipeCategory = "Sorted Recipes"; break;
	    	case 6:	 
	    		// Show machine specific recipes by switching to the products tab
	    		ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
	    		actionBar.selectTab(((MainActivity)getActivity()).productsTab);
	    		return;
	    	}
	     	intent = new Intent(getActivity(), RecipeSelectActivity.class);
			startActivity(intent);
		}};

		/**
		 * Empties list and appends seven rows, each a map using the adapter's three keys. For the
		 * six categories the count is the size of that category's list in Data.categoryRecipes, so
		 * each of them must be present there, and 12 recipes gives "12 Recipes". The last row
		 * counts every entry in Data.recipes. The drawable id is stored as a string because
		 * SimpleAdapter takes it from the map as text and sets the image from it.
		 */
		private void populateList() {
			// Present user a choice of categories or sorted recipes rows 
			list.clear();
			String category;
		    HashMap<String, String> temp;
		    ArrayList<String> recipes;
		    
			category = "Soups, Starters and Salads";
			recipes = Data.categoryRecipes.get(category);
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes", recipes.size()+ " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.recipe_21809_thumb));
			list.add(temp);
				
			category = "Vegetarian Dishes";
			recipes = Data.categoryRecipes.get(category);
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes",  recipes.size()+ " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.recipe_21811_thumb));
			list.add(temp);
			
			category = "Main Courses";
			recipes = Data.categoryRecipes.get(category);
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes", recipes.size() + " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.recipe_21847_thumb));
			list.add(temp);
			
			category = "Desserts, Breads and Tarts";
			recipes = Data.categoryRecipes.get(category);
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes", recipes.size() + " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.recipe_21828_thumb));
			list.add(temp);
			
			category = "Drinks";
			recipes = Data.categoryRecipes.get(category);
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes", recipes.size() + " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.recipe_21831_thumb));
			list.add(temp);
			
			category = "Sorted Recipes";
			recipes = Data.categoryRecipes.get(category);
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes", recipes.size() + " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.sorted));
			list.add(temp);
			
			category = "Recipes By Machine";
			HashMap<String, Recipe> allRecipes = Data.recipes;
			temp = new HashMap<String, String>();
			temp.put("category", category);
			temp.put("no_recipes", allRecipes.size() + " Recipes");
			temp.put("image_id", Integer.toString(R.drawable.product_24163_thumb));
			list.add(temp);
			
			
		}


}
