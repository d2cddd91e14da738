/*
 * Runs the app's main screen as five action-bar tabs. Each tab has a TabPage that holds one
 * fragment, and its TabListener adds that fragment on the first selection, then detaches and
 * re-attaches it as tabs change. Layout buttons call ButtonOnClick, which writes the chosen
 * category, recipe or video URL into static Data fields, then starts another activity or switches
 * tab. Those fields go back to "" whenever the window regains focus, so each click starts from an
 * empty selection. The shopping tab's buttons clear the list after a confirmation or send it as
 * plain text, and the selected tab index survives recreation under the "tab" key.
 */
package com.dorranor.kenwood.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class MainActivity extends SherlockFragmentActivity {
	
	/**
	 * Tabs are kept as fields so onBackPressed and ButtonOnClick can select them by reference
	 * rather than by index.
	 */
	ActionBar.Tab homeTab;
	ActionBar.Tab recipesTab;
	ActionBar.Tab productsTab;
	ActionBar.Tab shoppingTab;
	ActionBar.Tab favouritesTab;
	
	/**
	 * Only these three fragments are fields, because focus changes and the clear dialog call into
	 * them; the recipes and products fragments exist only as locals in onCreate.
	 */
	HomeFragment homeFragment;
	ShoppingFragment shoppingFragment;
	FavouritesFragment favouritesFragment;
	/**
	 * Assigned in onCreate and again on every focus gain; onBackPressed and ButtonOnClick read it.
	 */
	ActionBar bar;
	
	@Override
	public void onBackPressed(){
		// From any tab other than home, Back returns to the home tab, so leaving from elsewhere
		// takes two presses.
		if(bar.getSelectedTab().equals(homeTab))finish();
		else bar.selectTab(homeTab);
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		
	    // ButtonOnClick treats "" as nothing chosen, so clearing every selection on return keeps a
	    // choice made before another activity opened from leaking into the next click.
	    if(hasFocus){
	    	Data.selectedProductCategory = "";
			Data.selectedProduct = "";
			Data.selectedRecipeCategory = "";
			Data.selectedRecipe = "";
			Data.selectedVideoURL = "";
			Data.searchString = "";
			bar = getSupportActionBar();
		    // Indexes follow the addTab order in onCreate: 0 is home and 4 is favourites, whose
		    // contents may have changed while another activity was in front.
		    if(bar.getSelectedNavigationIndex() == 0)homeFragment.setFavouriteThumbs();
		    if(bar.getSelectedNavigationIndex() == 4)favouritesFragment.refresh();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Any exception during setup is only logged, so the activity can stay open with a partly
	    // built action bar.
	    try{
		// Saved fragments are not restored: the tabs below add new ones, which would lie over
		// them.
		super.onCreate(null);
		
		setContentView(R.layout.activity_main);
		
		bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		
		homeFragment = new HomeFragment();
		TabPage home = new TabPage(homeFragment);
		
		RecipesFragment recipesFragment = new RecipesFragment();
		TabPage recipes = new TabPage(recipesFragment);
		
		ProductsFragment productsFragment = new ProductsFragment();
		TabPage products = new TabPage(productsFragment );
		
		shoppingFragment = new ShoppingFragment();
		TabPage shopping = new TabPage(shoppingFragment);
		
		favouritesFragment = new FavouritesFragment();
		TabPage favourites = new TabPage(favouritesFragment);
		
		// Each listener gets its own TabPage, whose mAdded flag decides between adding and
		// attaching that tab's fragment.
		homeTab= bar.newTab().setText("Home").setTabListener(new TabListener(this, home));
		
		recipesTab = bar.newTab().setText("Recipes").setTabListener(new TabListener(this, recipes));
		productsTab = bar.newTab().setText("Products").setTabListener(new TabListener(this, products));
		shoppingTab = bar.newTab().setText("Shopping").setTabListener(new TabListener(this,shopping));
	    String favouriteText = "Favourites";
	    // Only the label's spelling depends on Data.USA; the tab and its fragment are the same
	    // either way.
	    if(Data.USA)favouriteText = "Favorites";
		favouritesTab = bar.newTab().setText(favouriteText).setTabListener(new TabListener(this,favourites));
		
		// This order fixes the navigation indexes 0 to 4 that onWindowFocusChanged tests and
		// onSaveInstanceState stores.
		bar.addTab(homeTab);
		bar.addTab(recipesTab);
		bar.addTab(productsTab);
		bar.addTab(shoppingTab);
		bar.addTab(favouritesTab);
		// The saved index is restored only after all five tabs exist, so any stored value from 0
		// to 4 is in range.
		if (savedInstanceState != null) bar.setSelectedNavigationItem(savedInstanceState.getInt("tab"));
	    }
		catch(Exception e){
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
		    e.printStackTrace();
		}
	}
	

	/**
	 * The id chain below only sets one flag and the matching Data field; the flags are then
	 * handled in turn, and an id matched by no branch does nothing. A category click leaves
	 * selectedRecipe as it is, so reaching RecipeSelectActivity depends on the focus reset having
	 * emptied it.
	 */
	public void ButtonOnClick(View v) {
		Log.d("DEBUG","ButtonOnClick");
		boolean recipe = false;
		boolean product = false;
		boolean gallery = false;
		boolean favourites = false;
		boolean video = false;

		Intent intent = null;
		
		// resource ids are not constant in this library, so no switch
		int id = v.getId();
		// Ids home11 to home71 pick recipe categories; home41 sets an empty category, which later
		// selects the recipes tab instead of opening an activity.
		if (id == R.id.home11) {
			recipe = true;
			Data.selectedRecipeCategory = "Soups, Starters and Salads";
		} else if (id == R.id.home21) {
			recipe = true;
			Data.selectedRecipeCategory = "Vegetarian Dishes";
		} else if (id == R.id.home31) {
			recipe = true;
			Data.selectedRecipeCategory = "Main Courses";
		} else if (id == R.id.home41) {
			recipe = true;
			Data.selectedRecipeCategory = "";
		} else if (id == R.id.home51) {
			recipe = true;
			Data.selectedRecipeCategory = "Desserts, Breads and Tarts";
		} else if (id == R.id.home61) {
			recipe = true;
			Data.selectedRecipeCategory = "Drinks";
		} else if (id == R.id.home71) {
			recipe = true;
			Data.selectedRecipeCategory = "Sorted Recipes";

		} else if (id == R.id.home12) {
			// Ids home12 to home82 pick product categories; home42 sets an empty category, which
			// selects the products tab.
			product = true;
			Data.selectedProductCategory = "Hand Blenders";
		} else if (id == R.id.home22) {
			product = true;
			Data.selectedProductCategory = "Hand Mixers";
		} else if (id == R.id.home32) {
			product = true;
			Data.selectedProductCategory = "Kitchen Machines";
		} else if (id == R.id.home42) {
			product = true;
			Data.selectedProductCategory = "";
		} else if (id == R.id.home52) {
			product = true;
			Data.selectedProductCategory = "Stand Mixers";
		} else if (id == R.id.home62) {
			product = true;
			Data.selectedProductCategory = "Food Processors";
		} else if (id == R.id.home72) {
			product = true;
			Data.selectedProductCategory = "Blenders";
		} else if (id == R.id.home82) {
			product = true;
			Data.selectedProductCategory = "Kenwood Chef Attachments";

		} else if (id == R.id.home13) {
			// Ids home13 to home73, except home43, open the gallery recipe whose position in
			// Data.galleryImages is randNosPhotos[0] to [5]; each entry holds a Recipe under
			// "recipe". home43 opens the gallery itself.
			recipe = true;
			Recipe r = (Recipe) Data.galleryImages.get(Data.randNosPhotos[0]).get("recipe");
			Data.selectedRecipe = r.name;
		} else if (id == R.id.home23) {
			recipe = true;
			Recipe r = (Recipe) Data.galleryImages.get(Data.randNosPhotos[1]).get("recipe");
			Data.selectedRecipe = r.name;
		} else if (id == R.id.home33) {
			recipe = true;
			Recipe r = (Recipe) Data.galleryImages.get(Data.randNosPhotos[2]).get("recipe");
			Data.selectedRecipe = r.name;
		} else if (id == R.id.home43) {
			gallery = true;
		} else if (id == R.id.home53) {
			recipe = true;
			Recipe r = (Recipe) Data.galleryImages.get(Data.randNosPhotos[3]).get("recipe");
			Data.selectedRecipe = r.name;
		} else if (id == R.id.home63) {
			recipe = true;
			Recipe r = (Recipe) Data.galleryImages.get(Data.randNosPhotos[4]).get("recipe");
			Data.selectedRecipe = r.name;
		} else if (id == R.id.home73) {
			recipe = true;
			Recipe r = (Recipe) Data.galleryImages.get(Data.randNosPhotos[5]).get("recipe");
			Data.selectedRecipe = r.name;

		} else if (id == R.id.home14) {
			// Favourite cells are not filled in index order: home54 is 0, home34 is 1, home64 is
			// 2, home24 is 3, home74 is 4 and home14 is 5. Each size check keeps get() inside the
			// list, and a favourite with no loaded recipe (a blank cell) sets no flag either. For
			// example, with 3 favourites home24 sets no flag and nothing happens.
			if(Data.favourites.size() >= 6 && Data.recipes.get(Data.favourites.get(5)) != null){
				recipe = true;
				Recipe r = Data.recipes.get(Data.favourites.get(5));
				Data.selectedRecipe = r.name;
			}
		} else if (id == R.id.home24) {
			if(Data.favourites.size() >= 4 && Data.recipes.get(Data.favourites.get(3)) != null){
				recipe = true;
				Recipe r = Data.recipes.get(Data.favourites.get(3));
				Data.selectedRecipe = r.name;
			}
		} else if (id == R.id.home34) {
			if(Data.favourites.size() >= 2 && Data.recipes.get(Data.favourites.get(1)) != null){
				recipe = true;
				Recipe r = Data.recipes.get(Data.favourites.get(1));
				Data.selectedRecipe = r.name;
			}
		} else if (id == R.id.home44) {
			// home44 only switches to the favourites tab.
			favourites = true;
		} else if (id == R.id.home54) {
			if(Data.favourites.size() >= 1 && Data.recipes.get(Data.favourites.get(0)) != null){
				recipe = true;
				Recipe r = Data.recipes.get(Data.favourites.get(0));
				Data.selectedRecipe = r.name;
			}
		} else if (id == R.id.home64) {
			if(Data.favourites.size() >= 3 && Data.recipes.get(Data.favourites.get(2)) != null){
				recipe = true;
				Recipe r = Data.recipes.get(Data.favourites.get(2));
				Data.selectedRecipe = r.name;
			}
		} else if (id == R.id.home74) {
			if(Data.favourites.size() >= 5 && Data.recipes.get(Data.favourites.get(4)) != null){
				recipe = true;
				Recipe r = Data.recipes.get(Data.favourites.get(4));
				Data.selectedRecipe = r.name;
			}

		} else if (id == R.id.home15) {
			// Ids home15 to home75, except home45, take the "url" of the Data.productVideos entry
			// at randNosVideos[0] to [5]; home45 sets an empty URL, which opens the video list.
			video = true;
			Data.selectedVideoURL = (String) Data.productVideos.get(Data.randNosVideos[0]).get("url");
		} else if (id == R.id.home25) {
			video = true;
			Data.selectedVideoURL = (String) Data.productVideos.get(Data.randNosVideos[1]).get("url");
		} else if (id == R.id.home35) {
			video = true;
			Data.selectedVideoURL = (String) Data.productVideos.get(Data.randNosVideos[2]).get("url");
		} else if (id == R.id.home45) {
			video = true;
			Data.selectedVideoURL = "";
		} else if (id == R.id.home55) {
			video = true;
			Data.selectedVideoURL = (String) Data.productVideos.get(Data.randNosVideos[3]).get("url");
		} else if (id == R.id.home65) {
			video = true;
			Data.selectedVideoURL = (String) Data.productVideos.get(Data.randNosVideos[4]).get("url");
		} else if (id == R.id.home75) {
			video = true;
			Data.selectedVideoURL = (String) Data.productVideos.get(Data.randNosVideos[5]).get("url");
		} else if (id == R.id.product1) {
			// Ids product1 to product10 always set a non-empty category, so they always open
			// ProductSelectActivity.
			product = true;
			Data.selectedProductCategory = "Kitchen Machines";
		} else if (id == R.id.product2) {
			product = true;
			Data.selectedProductCategory = "Stand Mixers";
		} else if (id == R.id.product3) {
			product = true;
			Data.selectedProductCategory = "Food Processors";
		} else if (id == R.id.product4) {
			product = true;
			Data.selectedProductCategory ="Blenders";
		} else if (id == R.id.product5) {
			product = true;
			Data.selectedProductCategory = "Hand Blenders";
		} else if (id == R.id.product6) {
			product = true;
			Data.selectedProductCategory = "Hand Mixers";
		} else if (id == R.id.product7) {
			product = true;
			Data.selectedProductCategory = "Breadmakers";
		} else if (id == R.id.product8) {
			product = true;
			Data.selectedProductCategory = "Kenwood Chef Attachments";
		} else if (id == R.id.product9) {
			product = true;
			Data.selectedProductCategory = "Stand Mixer Attachments";
		} else if (id == R.id.product10) {
			product = true;
			Data.selectedProductCategory = "Chef Sense Attachments";
		}

		if(recipe){			
			// A specific recipe wins over a category; when both are empty, as after home41, the
			// recipes tab is selected and no activity starts.
			if(!Data.selectedRecipe.equals(""))intent = new Intent(this,RecipeActivity.class);
			else if(!Data.selectedRecipeCategory.equals(""))intent = new Intent(this,RecipeSelectActivity.class);
			else {
				bar.selectTab(recipesTab);
				intent = null;
			}
			if(intent != null)startActivity(intent);
		}
		if(product){		
			if(!Data.selectedProductCategory.equals(""))intent = new Intent(this,ProductSelectActivity.class);
			else {
				bar.selectTab(productsTab);
				intent = null;
			}
			if(intent != null)startActivity(intent);
		}
		if(gallery){		
			intent = new Intent(this,GalleryActivity.class);
			startActivity(intent);
		}
		if(favourites){		
			bar.selectTab(favouritesTab);
		}
		if(video){			
			if(!Data.selectedVideoURL.equals("")){
				// Every "v/" becomes "watch?v=", so "host/v/abc" becomes "host/watch?v=abc", which
				// ACTION_VIEW hands to whatever app handles that link.
				String videoURL = Data.selectedVideoURL.replace("v/", "watch?v=");
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURL));		
			}
			else {			
				// Reached for home45, whose URL is empty.
				intent = new Intent(this,VideoSelectActivity.class);
			}
			if(intent != null)startActivity(intent);			
		}		
	}
	
    /**
     * Asks for confirmation in a dialog that Back cannot dismiss. Clear empties the shared list,
     * redraws the shopping fragment, then saves, so the screen and the stored list both end empty.
     */
    public void ClearButtonOnClick(View v) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Clear all items from shopping list?")
    	       .setCancelable(false)
    	       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       })
    	       .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                Data.shoppingItems.clear();
    	                shoppingFragment.addList();
    	                Data.saveShoppingList();
    	                dialog.cancel();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
    }

    /**
     * Builds the message body from one line per shopping item, using formattedNameWithInfo(true);
     * an empty list sends an empty body. The recipient, CC and BCC arrays each hold one empty
     * string, and the text/plain ACTION_SEND intent goes out with the subject "Shopping List".
     */
    public void ForwardButtonOnClick(View v) {
    	
        String emailBody = "";

	   	 for (ShoppingItem item : Data.shoppingItems) {
	   		
	         emailBody += item.formattedNameWithInfo(true) + "\n";       
	      } 	    
    	
	   	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

	    String[] aEmailList = { "" };
	    String[] aEmailCCList = { "" };
	    String[] aEmailBCCList = { "" };

	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_CC, aEmailCCList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_BCC, aEmailBCCList);

	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shopping List");
	    emailIntent.setType("text/plain");
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

	    startActivity(emailIntent);

    }
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stores the selected tab index under "tab", which onCreate selects again.
	    outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}
	
	/**
	 * Pairs a tab's fragment with whether it has already been added to the fragment manager; each
	 * TabListener owns one.
	 */
	public static class TabPage {
	    public Fragment mFragment;
	    public boolean mAdded;

	    public TabPage(Fragment fragment) {
	        mFragment = fragment;
	        mAdded = false;
	    }
	}
	
	/**
	 * Ignores the transaction passed in and commits its own, once per selection change.
	 */
	public static class TabListener implements ActionBar.TabListener {

		private FragmentActivity mActivity;
		private TabPage mTabPage;

		public TabListener(FragmentActivity activity, TabPage tabPage) {
			mActivity = activity;
			mTabPage = tabPage;
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	        FragmentManager fm = mActivity.getSupportFragmentManager();
	        FragmentTransaction ft2 = fm.beginTransaction();

	        // The first selection adds the fragment into android.R.id.content, and later ones
	        // re-attach it after onTabUnselected detached it; the flag keeps the same fragment
	        // from being added twice. Every page uses the tag "test".
	        if (!mTabPage.mAdded) {
	        		Log.i("Log","Add Tab");
	                ft2.add(android.R.id.content, mTabPage.mFragment, "test");
	                mTabPage.mAdded = true;
	                ft2.commit();
	        } else {
		    		Log.i("Log","Attach Tab");
	                ft2.attach(mTabPage.mFragment);
		    		ft2.commit();
	        }
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	        FragmentManager fm = mActivity.getSupportFragmentManager();
	        FragmentTransaction ft2 = fm.beginTransaction();
        	// Detaching keeps the fragment in the manager but removes its view, which attach
        	// builds again on the next selection.
        	ft2.detach(mTabPage.mFragment);
        	ft2.commit();
		}

	}

}
