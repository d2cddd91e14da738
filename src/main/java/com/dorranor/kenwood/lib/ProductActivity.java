/*
 * Shows one product as action-bar tabs, using the same TabPage and TabListener pattern as the main
 * screen: Info and Recipes always, and Buy Now only when Data.USA is set. Layout buttons call into
 * this activity, which passes thumbnail clicks to the detail fragment, opens a zoom activity, or
 * opens a store web page picked by button id. Back clears Data.selectedAttachment before
 * finishing.
 */
package com.dorranor.kenwood.lib;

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

public class ProductActivity extends SherlockFragmentActivity {

	/**
	 * Stays null until onCreate runs; the thumbnail handlers call through it, so they depend on
	 * setup having succeeded.
	 */
	public ProductDetailFragment detailFragment = null;
	
	@Override
	public void onBackPressed(){
		// Clears the shared attachment selection so it does not outlast this screen.
		Data.selectedAttachment = "";
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Any exception during setup is only logged, leaving the activity open with whatever tabs
	    // were added.
	    try{
		// Saved fragments are not restored: the tabs below add new ones, which would lie over
		// them.
		super.onCreate(null);
		// Reuses the main layout; the tab fragments go into android.R.id.content, not into a view
		// from this layout.
		setContentView(R.layout.activity_main);
		
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		
		detailFragment = new ProductDetailFragment();
		TabPage details = new TabPage(detailFragment);
		
		ProductRecipesFragment recipesFragment = new ProductRecipesFragment();
		TabPage recipes = new TabPage(recipesFragment);
		
		ProductVideoFragment videoFragment = new ProductVideoFragment();
		TabPage video = new TabPage(videoFragment);
		
		ProductBuyNowFragment buyNowFragment = new ProductBuyNowFragment();
		TabPage buyNow = new TabPage(buyNowFragment);
		
		// As in the main screen, each tab's listener owns its own TabPage.
		bar.addTab(bar.newTab().setText("Info").setTabListener(new TabListener(this, details)));
		bar.addTab(bar.newTab().setText("Recipes").setTabListener(new TabListener(this,recipes)));
		// The tab count is 2 or 3 depending on Data.USA, and the index restored below was saved
		// under the same setting.
		if(Data.USA)bar.addTab(bar.newTab().setText("Buy Now").setTabListener(new TabListener(this,buyNow)));
		if (savedInstanceState != null) bar.setSelectedNavigationItem(savedInstanceState.getInt("tab"));
	    }
		catch(Exception e){
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
		    e.printStackTrace();
		} 
	}
	
	public void zoomButtonOnClick(View v){
		Intent intent = new Intent(this,ProductZoomActivity.class);
		startActivity(intent);
	}
	/**
	 * XML onClick handlers are looked up on the activity, so these methods pass the clicked view
	 * on to the detail fragment.
	 */
	public void thumb1ButtonOnClick(View v){
		Log.d("DEBUG","Thumb1");
		detailFragment.thumb1ButtonOnClick(v);
	}
	public void thumb2ButtonOnClick(View v){
		Log.d("DEBUG","Thumb2");
		detailFragment.thumb2ButtonOnClick(v);
	}
	public void thumb3ButtonOnClick(View v){
		Log.d("DEBUG","Thumb3");
		detailFragment.thumb3ButtonOnClick(v);
	}
	public void thumb4ButtonOnClick(View v){
		Log.d("DEBUG","Thumb4");
		detailFragment.thumb4ButtonOnClick(v);
	}
	public void thumb5ButtonOnClick(View v){
		Log.d("DEBUG","Thumb5");
		detailFragment.thumb5ButtonOnClick(v);
	}
	public void thumb6ButtonOnClick(View v){
		Log.d("DEBUG","Thumb6");
		detailFragment.thumb6ButtonOnClick(v);
	}
	public void videoThumbButtonOnClick(View v){
		Log.d("DEBUG","Video Thumb");
		detailFragment.videoThumbButtonOnClick(v);
	}

	/**
	 * Opens a store page picked by button id; an id matched by no branch opens the default URL set
	 * below.
	 */
	public void ButtonOnClick(View v) {
		Log.d("DEBUG","ButtonOnClick - Store");
		String url = "http://www.kitchentotable.com/";
		
		// resource ids are not constant in this library, so no switch
		int id = v.getId();
		if (id == R.id.store1) {
			url = "http://www.thebay.com/eng/brands/search/home-thebay/19123" ;
		} else if (id == R.id.store2) {
			url = "http://www.sears.ca/stores/shop/search?Dx=mode%2bmatchall&Ntt=kenwood&storeId=10051&N=100005010&langId=1&catalogId=10001&Ntk=level1&internalSearch=true&Ntx=mode%2bmatchall&Nty=1&isRefinement=true&D=kenwood" ;
		} else if (id == R.id.store3) {
			url = "http://www.williams-sonoma.com/products/kenwood-cooking-chef" ;
		} else if (id == R.id.store4) {
			url = "http://www.linenchest.com/catalogsearch/result/?q=Kenwood#page=1&top=100&" ;
		} else if (id == R.id.store5) {
			url = "http://www.londondrugs.com/on/demandware.store/Sites-LondonDrugs-Site/default/Search-Show?q=Kenwood" ;
		} else if (id == R.id.store6) {
			url = "http://www.futureshop.ca/en-ca/home.aspx?path=f9af28b84da40a62feed69e743160ef6en99" ;
		} else if (id == R.id.store7) {
			url = "http://www.bestbuy.ca/en-CA/home.aspx?path=f9af28b84da40a62feed69e743160ef6en99" ;
		} else if (id == R.id.store8) {
			url = "http://www.cayneshousewares.com/search.php?mode=search&page=1" ;
		} else if (id == R.id.store9) {
			url = "http://www.centredurasoir.com/fr/find.php" ;
		} else if (id == R.id.store10) {
			url = "http://boutikelectrik.com/en/search?orderby=position&orderway=desc&search_query=Kenwood&submit_search=Search" ;
		} else if (id == R.id.store11) {
			url = "http://www.arescuisine.com/" ;
		} else if (id == R.id.store12) {
			url = "http://www.caparadis.com/collections/kenwood" ;
		} else if (id == R.id.store13) {
			url = "http://www.lespromenades.com/magasin.php?l=en&id=170" ;
		} else if (id == R.id.store14) {
			url = "http://kitchenware.goldaskitchen.com/search?w=Kenwood&asug=&x=-125&y=-184" ;
		} else if (id == R.id.store15) {
			url = "http://www.northwestkitchenware.com/" ;
		} else if (id == R.id.store16) {
			url = "http://www.williamashley.com/web/" ;
		} else if (id == R.id.store17) {
			url = "http://www.tosetatable.com/" ;
		} else if (id == R.id.store18) {
			url = "http://www.turnbullstewart.com/" ;
		} else if (id == R.id.store20) {
			url = "http://www.kitchentotable.com/" ;
		} else if (id == R.id.store22) {
			url = "http://www.williams-sonoma.com/products/kenwood-cooking-chef" ;
		} else if (id == R.id.store23) {
			url = "http://kitchenkaboodle.com/" ;
		} else if (id == R.id.store24) {
			url = "http://www.bloomingdales.com/home" ;
		}
		// The web page opens in whatever app handles the URL.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	
}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stores the selected tab index under "tab", which onCreate selects again.
	    outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}
	
	/**
	 * A separate copy of the main screen's TabPage: a fragment plus whether it has been added yet.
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
	 * Like the main screen's listener, it commits its own transaction instead of the one passed
	 * in.
	 */
	public static class TabListener implements ActionBar.TabListener {

		private FragmentActivity mActivity;
		private TabPage mTabPage;
		
		public TabListener(FragmentActivity activity,TabPage tabPage) {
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
	        // The first selection adds the fragment and sets the flag; later selections re-attach
	        // the fragment that onTabUnselected detached.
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
        	// Detaching removes the view but keeps the fragment, so attach can rebuild it on the
        	// next selection.
        	ft2.detach(mTabPage.mFragment);
        	ft2.commit();
		}

	}

}
