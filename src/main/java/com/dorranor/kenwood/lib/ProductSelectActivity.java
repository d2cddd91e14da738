/*
 * Shows a searchable list of products and opens the one the user taps, working through the shared
 * static fields of Data. onCreate binds a SimpleAdapter to the list field and titles the screen
 * from Data.selectedProductCategory, using "SEARCH" when it is empty. It also puts
 * Data.searchString back into the search box. populateList rebuilds the rows from the category's
 * product codes, or from every product code, and keeps only products whose name or description
 * contains the search text. Each edit stores the text and rebuilds the rows. A tap stores the
 * product code in Data.selectedProduct and starts ProductActivity.
 */
package com.dorranor.kenwood.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSelectActivity extends SherlockFragmentActivity {
	
	public ListView listView;
	EditText editText;
	/**
	 * Rows are cleared and refilled in this same list object, never replaced, because the adapter
	 * was built over this list.
	 */
	public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		try {
		    // Only three keys are bound: "category" shows the product name, "no_recipes" the
		    // description, and "image_id" a drawable id held as a string. "name" is stored in each
		    // row but not shown; the click handler reads it.
		    adapter = new SimpleAdapter(this,
		    		list, R.layout.custom_row_view,
	                new String[] { "category","no_recipes","image_id" },
	                new int[] { R.id.text1, R.id.text2, R.id.imageView1 });
			
			
			
			
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.activity_product_select, null);
			setContentView(v);
			
			ActionBar bar = getSupportActionBar();
			bar.hide();
			
			Typeface faceBold = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Bold.otf");
			
			TextView title = (TextView) v.findViewById(R.id.titleLeft);
			title.setTypeface(faceBold);	
			title.setText(Data.selectedProductCategory.toUpperCase());
			// An empty category means every product is listed, which matches the else branch in
			// populateList.
			if (Data.selectedProductCategory.equals("")) title.setText("SEARCH");
			
			editText = (EditText)v.findViewById(R.id.editText1);
			// The saved text is restored before the TextWatcher is added, so this setText does not
			// trigger a rebuild.
			if (Data.searchString.equals("") == false) editText.setText(Data.searchString);
			
			editText.addTextChangedListener(new TextWatcher() {

			    public void afterTextChanged(Editable s) {
			        Log.d("TEST","In afterTextChanged");
			    }

			    public void beforeTextChanged(CharSequence s, int start,
			            int count, int after) {
			        Log.d("TEST","In beforeTextChanged");

			    }

			    public void onTextChanged(CharSequence s, int start,
			            int before, int count) {
			        Log.d("TEST","In onTextChanged");
			        
			        
			        // populateList reads the filter from Data.searchString, not from the view, so
			        // the text must be stored before the rebuild.
			        Data.searchString = editText.getText().toString();
			        
			        // listView is assigned later in onCreate, but the watcher only fires on later
			        // edits, after it is set.
			        listView.setAdapter(null);			        		
			        
			        listView.setAdapter(adapter);
			        
			        populateList();
			        // The adapter is told that populateList has changed its rows.
			        adapter.notifyDataSetChanged();
			        

			    }
			});
			
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			        @Override
			        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			            // The search key only hides the keyboard, because filtering already
			            // happens on each keystroke. Returning true consumes this action; any
			            // other action returns false.
			            if(actionId == EditorInfo.IME_ACTION_SEARCH){
			                
			            	InputMethodManager imm = (InputMethodManager)getSystemService(
				        		      Context.INPUT_METHOD_SERVICE);
				        		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			            	return true;
			            }
			            return false;
			        }

			    });
			
			listView = (ListView) v.findViewById(R.id.listView1);
			listView.setAdapter(adapter);
			
			
			// The first fill uses any restored Data.searchString, so the list opens already
			// filtered.
			populateList();
			
			

			listView.setOnItemClickListener(mMessageClickedHandler);
			
			
			
		} catch (Exception e) {
			// Failures are logged and not rethrown, so the activity stays open with whatever setup
			// had completed.
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
	}
	
	
	private void populateList() {
		list.clear();
		Log.d("DEBUG", "Data.selectedProductCategory: " + Data.selectedProductCategory);
		ArrayList<String> productsList;
		if (Data.selectedProductCategory.equals("") == false){
			productsList = Data.categoryProducts.get(Data.selectedProductCategory);
		}
		else {
			 // With no category, every key of Data.products is listed, in the map's own iteration
			 // order.
			 productsList = new ArrayList<String>(Data.products.keySet());
		}
		if (productsList == null) {
			Log.d("DEBUG", "productsList = null");
		}
		else {
			Log.d("DEBUG", "productsList != null");
		}
		
		for (String productCode : productsList) {
			Log.d("DEBUG", "productName: " + productCode);
			Product product = Data.products.get(productCode);
			
			// Matching is a case-insensitive substring test, and either field is enough. For
			// example, the search "whisk" keeps a product named "Balloon Whisk".
			if (Data.searchString.equals("") == false){
				if ((product.name.toLowerCase().contains(Data.searchString.toLowerCase()) == false)
					&& (product.description.toLowerCase().contains(Data.searchString.toLowerCase()) == false)) {
					Log.d("DEBUG", "continue");
					continue;
				}
			}	
			if (product == null) Log.d("DEBUG", "null product");
			
			
			
			HashMap<String,String> temp = new HashMap<String,String>();
		    temp.put("category", product.name);
		    temp.put("name", product.code);
		    temp.put("no_recipes", product.description);
		    Log.d("DEBUG", "a");
		    // The thumbnail name is built from the first image id, as "product_<id>_thumb".
		    // getIdentifier returns 0 when no such drawable exists. Rows without imageIDs get no
		    // "image_id" entry.
		    if (product.imageIDs != null) {
		    	
			    int resourceId = getResources().getIdentifier("product_" + product.imageIDs.get(0) + "_thumb",
			    			"drawable", App.getContext().getPackageName());
			    Log.d("DEBUG", "b");
			    Log.d("DEBUG", "resourceId: "+Integer.toString(resourceId));
			    Log.d("DEBUG", "name: " + "product_" + product.imageIDs.get(0) + "_thumb");
			    temp.put("image_id", Integer.toString(resourceId));
		    }
		    
		    
		    list.add(temp);
			
			
		}
	}
	
	

	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
        	
        	// position indexes list directly, so list must match the rows the adapter shows.
        	Data.selectedProduct = list.get(position).get("name");
			// For these two category names the code also goes into Data.selectedAttachment, which
			// ProductZoomActivity checks before Data.selectedProduct.
			if (Data.selectedProductCategory.equals("Stand Mixer Attachments") || Data.selectedProductCategory.equals("Kenwood Chef Attachments"))
				Data.selectedAttachment = Data.selectedProduct;
        	Log.d("products", "clicked!");
        	Intent intent = new Intent(ProductSelectActivity.this, ProductActivity.class);  
			startActivity(intent);
        } 
   };

}
