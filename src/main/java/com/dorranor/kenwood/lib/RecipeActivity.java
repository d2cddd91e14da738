/*
 * Shows the recipe named by Data.selectedRecipe as action-bar tabs, each a fragment that
 * TabListener adds once and then detaches and attaches again. The Favourite button updates
 * Data.favourites, the recipe's flag and the button image, then saves. Share offers Facebook and
 * Twitter through SocialAuthAdapter, whose ResponseListener uploads text and the recipe image
 * after authorisation. Share also offers email, which sends the text from createEmailBody and
 * attaches a JPEG when external storage is writable. The video and comment buttons start other
 * activities.
 */
package com.dorranor.kenwood.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.dorranor.kenwood.lib.MainActivity.TabPage;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class RecipeActivity extends SherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// Saved fragments are not restored: the tabs below add new ones, which would lie over
			// them.
			super.onCreate(null);
			setContentView(R.layout.activity_main);
			ActionBar bar = getSupportActionBar();
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowTitleEnabled(false);
			
			Fragment summaryFragment = new RecipeSummaryFragment();
		    TabPage summaryTabPage = new TabPage(summaryFragment);
		    
		    Fragment ingredientsFragment = new RecipeIngredientsFragment();
		    TabPage ingredientsTabPage = new TabPage(ingredientsFragment);
		    
		    Fragment methodFragment = new RecipeMethodFragment();
		    TabPage methodTabPage = new TabPage(methodFragment);
		    
		    Fragment notesFragment = new RecipeNotesFragment();
		    TabPage notesTabPage = new TabPage(notesFragment);		    		    

			bar.addTab(bar.newTab()
					.setText("Summary")
					.setTabListener(new RecipeActivity.TabListener(this, summaryTabPage)));
			
			bar.addTab(bar.newTab()
					.setText("Ingredients")
					.setTabListener(new RecipeActivity.TabListener(this, ingredientsTabPage)));
			
			// The Method tab is left out when the category, ignoring case, is "sorted recipes".
			// The tabs after it then shift down one index.
			if (Data.selectedRecipeCategory.toLowerCase().equals("sorted recipes") == false)
				bar.addTab(bar.newTab()
					.setText("Method")
					.setTabListener(new RecipeActivity.TabListener(this, methodTabPage)));
			
			bar.addTab(bar.newTab()
					.setText("Notes")
					.setTabListener(new RecipeActivity.TabListener(this, notesTabPage)));
			// super.onCreate got null, so the tab index stored by onSaveInstanceState is the only
			// state restored here.
			if (savedInstanceState != null) bar.setSelectedNavigationItem(savedInstanceState.getInt("tab"));
					
			// The adapter reports authorisation results to ResponseListener, which does the
			// posting.
			adapter = new SocialAuthAdapter(new ResponseListener());
			
		} catch (Exception e) {
			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Stores the selected tab index under "tab", which onCreate selects again.
	    outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}
	
	/**
	 * Clicks are routed by view id; only favouriteButton is handled, and other ids do nothing.
	 */
	public void ButtonOnClick(View v){
		if (v.getId() == R.id.favouriteButton) {
			Log.d("DEBUG", "Favourite button clicked");
			this.favouriteButtonPressed(v);
		}
	}

	/**
	 * Each TabPage's mAdded flag makes the fragment get added to android.R.id.content only on its
	 * first selection. After that it is detached and attached, so the same fragment instance is
	 * kept across tab switches. The transaction passed in is not used; each callback commits its
	 * own.
	 */
	public static class TabListener implements ActionBar.TabListener {
	    
		private FragmentActivity mActivity;
		private TabPage mTabPage;

	    public TabListener(FragmentActivity activity, TabPage page) {
	        mActivity = activity;
	        mTabPage = page;
	    }

	    @Override 
	    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ftu) {
	    	FragmentManager fm = mActivity.getSupportFragmentManager();
	    	FragmentTransaction ft = fm.beginTransaction();
	    	if(mTabPage.mAdded == false){
	    		Log.i("Log", "Add Tab");
	    		ft.add(android.R.id.content, mTabPage.mFragment, "test");
	    		mTabPage.mAdded = true;
	    		ft.commit();
	    	}else{
	    		Log.i("Log", "Attach Tab");
	    		ft.attach(mTabPage.mFragment);
	    		ft.commit();
	    	}
	    }

	    @Override 
	    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ftu) {
	    	FragmentManager fm = mActivity.getSupportFragmentManager();
	    	FragmentTransaction ft = fm.beginTransaction();
	    	// Detaching destroys the fragment's views but keeps the fragment in the manager, ready
	    	// for the next attach.
	    	ft.detach(mTabPage.mFragment);
	    	ft.commit();
	    }

	    @Override 
	    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ftu) {
	        // User selected the already selected tab. Usually do nothing.
	    }

	}
	
	/**
	 * Kept so the dialog callback, which runs later, can pass the button's context to authorize.
	 */
	Context shareContext;
	
	/**
	 * which follows the order of listItems: 0 is Facebook, 1 is Twitter and 2 is email.
	 */
	public void ShareButtonOnClick(View v){
		shareContext = v.getContext();
		final String[] listItems = new String[] { "Facebook", "Twitter", "Email" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share")
		.setItems(listItems, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    switch(which){
			    case 0:
			    	adapter.authorize(shareContext, SocialAuthAdapter.Provider.FACEBOOK);
			    	break;
			    case 1:
			    	adapter.authorize(shareContext, SocialAuthAdapter.Provider.TWITTER);
			    	break;
			    case 2:
			    	emailRecipe();			    	
			    	break;
			    }
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shared by the share dialog, which authorises with it, and ResponseListener, which uploads
	 * with it.
	 */
	SocialAuthAdapter adapter;
	

	private final class MessageListener implements SocialAuthListener<Integer> {
		 
        @Override
        public void onExecute(String provider, Integer status) {
            // Statuses 200, 201 and 204 count as posted; any other status shows the failure toast.
            if (status.intValue() == 200 || status.intValue() == 201
                    || status.intValue() == 204)
                Toast.makeText(RecipeActivity.this, "Message posted on " + provider,
                        Toast.LENGTH_LONG).show();
            else
                Toast.makeText(RecipeActivity.this,
                        "Message not posted on " + provider, Toast.LENGTH_LONG)
                        .show();
        }
 
        @Override
        public void onError(SocialAuthError e) {
        }
	}

	/**
	 * onComplete runs after a provider authorises. It picks the text by the bundle's "provider"
	 * value, and Data.USA chooses between two texts. The Facebook text includes the recipe name
	 * and the Twitter text does not; any other provider gets empty text. The recipe's
	 * "recipe_<image>" drawable is then uploaded with that text.
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			Recipe recipe = Data.recipes.get(Data.selectedRecipe);
			int resourceId = getResources().getIdentifier("recipe_" + recipe.image, "drawable", App.getContext().getPackageName());
			
			
            Log.d("ShareButton","Authentication Successful");
             
      
 
        // Uploading Image..
            String providerName = values.getString("provider");
            String text = "";
            if (providerName.equals("facebook"))
            {
            	if (Data.USA == false)
            		text = "Look at this great recipe I've found on the Kenwood Kitchen Recipes app. " + recipe.name + ". http://bit.ly/example-uk";
            	else
            		text = "Look at this great recipe I've found on the Kenwood World Recipes app. " + recipe.name + ". http://bit.ly/example-us";
            }
            else if (providerName.equals("twitter")){
            	if (Data.USA == false)
            		text = "I\ufffdve found a great recipe on the Kenwood Kitchen Recipes app. http://bit.ly/example-uk";
            	else
            		text = "I\ufffdve found a great recipe on the Kenwood World Recipes app. http://bit.ly/example-us";
            }
            	
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceId);            
            // Only exceptions thrown while starting the upload are caught here; the upload result
            // arrives later in MessageListener.
            try {
                adapter.uploadImageAsync(text, "recipe.png", bmp, 0, new MessageListener());
            } catch (Exception e) {
    			Log.e("ERROR", "ERROR IN CODE: " + e.toString());
    			e.printStackTrace();
            }
		}

		@Override
        public void onError(SocialAuthError error) {
            Log.d("ShareButton","Authentication Error");
        }

        @Override
        public void onCancel() {
            Log.d("ShareButton","Authentication Cancelled");
        }

        @Override
        public void onBack() {
            Log.d("ShareButton","Authentication Back");
        }

    };
    
    /**
     * Searches Data.favourites for the recipe's code and notes its index i. When the code is
     * absent it is appended; when present, remove(i) takes the int overload and removes by
     * position. For example, with ["a","b"] and code "b", i is 1 and the list becomes ["a"]. The
     * button then shows "remove_favourite" or "add_favourite" to match, and the list is saved.
     */
    public void favouriteButtonPressed(View v){
    	Recipe recipe = Data.recipes.get(Data.selectedRecipe);
    	
    	boolean found = false;
    	int i = 0;
    	for (String recipeName : Data.favourites){
    		if (recipeName.equals(recipe.code) == true) {
    			found = true;
    			break;
    		}
    		i++;
    	}
    	if (found == false) {
    		Data.favourites.add(recipe.code);
    		recipe.favourite = true;
    	}
    	else {
    		Data.favourites.remove(i);
    		recipe.favourite = false;
    	}
    	if (recipe.favourite) {
    		int resourceId = getResources().getIdentifier("remove_favourite", "drawable", App.getContext().getPackageName());
	    	// View.findViewById returns the view itself when its id matches, so this works when v
	    	// is the button, as it is from ButtonOnClick.
	    	ImageButton iv = (ImageButton) v.findViewById(R.id.favouriteButton);	
			iv.setImageResource(resourceId);
    	}
    	else {
    		int resourceId = getResources().getIdentifier("add_favourite", "drawable", App.getContext().getPackageName());
	    	ImageButton iv = (ImageButton) v.findViewById(R.id.favouriteButton);	
			iv.setImageResource(resourceId);
    	}
    	Data.saveFavourites();		
	        
    }
    
    /**
     * Sets the image from recipe.favourite without changing any state, so the button matches a
     * state already stored.
     */
    public void setFavouriteButton(View v) {
    	Recipe recipe = Data.recipes.get(Data.selectedRecipe);
    	if (recipe.favourite) {
    		int resourceId = getResources().getIdentifier("remove_favourite", "drawable", App.getContext().getPackageName());
	    	ImageButton iv = (ImageButton) v.findViewById(R.id.favouriteButton);	
			iv.setImageResource(resourceId);
    	}
    	else {
    		int resourceId = getResources().getIdentifier("add_favourite", "drawable", App.getContext().getPackageName());
	    	ImageButton iv = (ImageButton) v.findViewById(R.id.favouriteButton);	
			iv.setImageResource(resourceId);
    	}
    }

	public void recipeVideoButtonPressed(View v) {
		Log.d("DEBUG","xx");
		Recipe recipe = Data.recipes.get(Data.selectedRecipe);
        
        // Every "v/" is replaced, so a path ending in "/v/abc" becomes "/watch?v=abc". ACTION_VIEW
        // then lets any app that handles the URI open it.
        String videoURL = recipe.videoURL.replace("v/","watch?v=");
        
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(videoURL));
		startActivity(viewIntent);
	}
	
	public void submitCommentButtonPressed(View v) {
		Log.d("DEBUG","x");
		Intent intent = new Intent(this, CommentActivity.class); 
		
		startActivity(intent);
	}
	
	public void emailRecipe() {
		Recipe recipe = Data.recipes.get(Data.selectedRecipe);
		int imageId = getResources().getIdentifier("recipe_" + recipe.image, "drawable", App.getContext().getPackageName());		
		 
		String bodyText = createEmailBody();
	   	        
	    // The type starts as plain text and is switched to image/jpeg only after the attachment
	    // file has been written.
	    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

	    /* Fill it with Data */
	    
	    String[] aEmailList = {""};
	    String[] aEmailCCList = {""};
	    String[] aEmailBCCList = {""};

	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_CC, aEmailCCList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_BCC, aEmailBCCList);

	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Kenwood Kitchen: " + recipe.name);
	    emailIntent.setType("plain/text");
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,bodyText);

	    
		try {
		    File sd = Environment.getExternalStorageDirectory();

		    // The image is written as a quality-100 JPEG named after the recipe at the storage
		    // root, replacing any file with that name. An exception skips the attachment, but the
		    // email still opens.
		    if (sd.canWrite()) {
		        Bitmap b = BitmapFactory.decodeResource(getResources(), imageId);
		        String filename = Environment.getExternalStorageDirectory() + "/" + recipe.name + ".jpg";
		        Log.d("DEBUG", filename);
		        File destination = new File(filename);

		        FileOutputStream fileStream =  new FileOutputStream(destination); 
		        b.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);		 
		        		
		        fileStream.flush();
		        fileStream.close();
		        
		        emailIntent.setType("image/jpeg");
		        emailIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(destination));
		    }
		} catch (Exception e) {
			e.printStackTrace();   
			Log.d("DEBUG", "canWrite3"); 
		}

	    startActivity(emailIntent);

	}
	
	/**
	 * Builds each line with "<br/>\n" and strips every "<br/>" at the end, which leaves plain
	 * newlines. The sections, in order, are the intro, info lines, ingredients and method.
	 */
	String createEmailBody(){
		Recipe recipe = Data.recipes.get(Data.selectedRecipe);
		String body = "";
		if (recipe.intro != null && recipe.intro.equals("") == false) {
			body += recipe.intro + "<br/>\n<br/>\n";
		}
		
		ArrayList<String> infoItems = new ArrayList<String>();
		if (recipe.serves != null && recipe.serves.equals("") == false) infoItems.add(recipe.serves);
		if (recipe.usesInfo != null && recipe.usesInfo.equals("") == false) infoItems.add(recipe.usesInfo);
		if (recipe.prepTime != null && recipe.prepTime.equals("") == false) infoItems.add(recipe.prepTime);
		if (recipe.cookingTime != null && recipe.cookingTime.equals("") == false) infoItems.add(recipe.cookingTime);
		if (recipe.difficulty != null && recipe.difficulty.equals("") == false) infoItems.add(recipe.difficulty);

		

		for (String item : infoItems) {
			// The text before the first colon is the key, and the rest is joined back with colons.
			// "Prep: 1:30" gives "Prep: 1:30". split drops trailing empty parts, so "Serves:" has
			// one part and gives ": Serves".
			String[] splitted = item.split(":");
			String key = "";
			String value = "";
			if (splitted.length == 1){
				value = splitted[0];
			}			
			else {
				key = splitted[0];
				for (int i = 1; i < splitted.length; i++) {
					value += splitted[i];
					if (i+1 < splitted.length) value += ":";
				}					
			}
			value = value.trim();
			value = value.replace("\n", " ");
			body += key + ": " + value + "<br/>\n";
		}
		
		body += "<br/>\n<br/>\n";
		body += "INGREDIENTS:<br/>\n<br/>\n" ;			
		boolean firstItem = true;
		for (ShoppingItem item : recipe.ingredients){
			// A name ending in a colon is a heading, and a blank line goes before it unless it
			// comes first. Headings and items with quantity -1 print their raw name; other items
			// use formattedName().
			boolean isHeading = item.name.endsWith(":");
			String itemName = "";
			if (isHeading == true || item.quantity == -1) {
				if (isHeading == true){
					if (firstItem == false) {
						body += "<br/>\n";
					}
				}
	    		itemName = item.name;
			}
			else {
	    		itemName = item.formattedName();
	    	}
			body += itemName + "<br/>\n";
			firstItem = false;
		}
		body += "<br/>\n<br/>\n";
		body += "METHOD:<br/>\n<br/>\n" ;		
		int i = 0;
		// A step containing the marker character is numbered within its section once every
		// marker-plus-space is removed. If a marker not followed by a space still remains, it is
		// used in place of the number. Other steps are section titles: periods and semicolons are
		// dropped, a colon is added and numbering restarts. For example, ["<marker> mix",
		// "Sauce.", "<marker> stir"] gives "1. mix", "Sauce:" and "1. stir".
		for (String step : recipe.steps){
			i++;
			if (step.contains("\ufffd")) {
				String number = Integer.toString(i) + ".";
				String withoutPoint = step.replace("\ufffd ", "");
				if (withoutPoint.contains("\ufffd")) {
					number = "\ufffd";
					withoutPoint = withoutPoint.replace("\ufffd ", "");
				}
				body += number + " " + withoutPoint + "<br/>\n";
			}
			else {
		    	String title = step.replace(".", "");
		    	title = title.replace(";", "");
				body += "<br/>\n" + title + ":<br/>\n" ;
				i = 0;
			}
		}
		return body.replace("<br/>", "");
		
	}
	
	

}
