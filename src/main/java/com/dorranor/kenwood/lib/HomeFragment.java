/*
 * Builds the home screen from five horizontally scrolling rows of image cells filled from the
 * shared Data lists. onCreateView inflates the layout, keeps the five scroll views and fills six
 * gallery thumbnails from Data.randNosPhotos. It then fills six favourite cells through
 * setFavouriteThumbs and six video thumbnails from Data.randNosVideos. centerScrollViews either
 * centres narrow rows and hides their arrows or scrolls wide rows to their middle; it runs once
 * from a posted runnable and again on every resume. Each lookup through the two random-number
 * arrays is unchecked, so every index they hold must be valid for its list.
 */
package com.dorranor.kenwood.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HomeFragment extends Fragment {
	
	/**
	 * The inflated root view. centerScrollViews and setFavouriteThumbs find their views through
	 * it, so both need onCreateView to have run first.
	 */
	View v = null;
	
	/**
	 * These are the five scroll rows; only scrollView1 is measured, but all five are scrolled or
	 * centred together.
	 */
	public HorizontalScrollView scrollView1 = null;
	public HorizontalScrollView scrollView2 = null;
	public HorizontalScrollView scrollView3 = null;
	public HorizontalScrollView scrollView4 = null;
	public HorizontalScrollView scrollView5 = null;
    
    @Override
	public void onResume(){
		super.onResume();
		
		// Recentres the rows each time the fragment returns to the foreground; the runnable posted
		// in onCreateView handles the first layout.
		centerScrollViews();
			
		Log.d("DEBUG", "resume");
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 

		v = inflater.inflate(R.layout.home, container, false);

		scrollView1 = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView1);
	    scrollView2 = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView2);
	    scrollView3 = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView3);
	    scrollView4 = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView4);
	    scrollView5 = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView5);
		
	    // The call is posted rather than made directly, because during onCreateView nothing is
	    // laid out yet and every width is still 0.
	    scrollView1.post(new Runnable() { 
            @Override
            public void run() { 
            	centerScrollViews();
            } 
        });
	    
		final LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);
	    
		linear1.post(new Runnable() { 
            @Override
            public void run() { 
          
            } 
        });
	
		
		int resId;
		String str;
		
		// Each gallery cell takes the index at its matching position in Data.randNosPhotos, reads
		// that map's "image" value and loads drawable recipe_<image>_thumb; for example, an image
		// value of "x" gives recipe_x_thumb. getIdentifier returns 0 when no drawable has that
		// name.
		str = (String) Data.galleryImages.get(Data.randNosPhotos[0]).get("image");

		resId = getResources().getIdentifier("recipe_" + str + "_thumb", "drawable", App.getContext().getPackageName());
	
		final ImageView homeCell13 = (ImageView) v.findViewById(R.id.home13);
		homeCell13.setImageResource(resId); 
		
		str = (String) Data.galleryImages.get(Data.randNosPhotos[1]).get("image");
		resId = getResources().getIdentifier("recipe_" + str + "_thumb", "drawable", App.getContext().getPackageName());
		final ImageView homeCell23 = (ImageView) v.findViewById(R.id.home23);
		homeCell23.setImageResource(resId); 
		
		str = (String) Data.galleryImages.get(Data.randNosPhotos[2]).get("image");
		resId = getResources().getIdentifier("recipe_" + str + "_thumb", "drawable", App.getContext().getPackageName());
		final ImageView homeCell33 = (ImageView) v.findViewById(R.id.home33);
		homeCell33.setImageResource(resId); 
		
		str = (String) Data.galleryImages.get(Data.randNosPhotos[3]).get("image");
		resId = getResources().getIdentifier("recipe_" + str + "_thumb", "drawable", App.getContext().getPackageName());
		final ImageView homeCell53 = (ImageView) v.findViewById(R.id.home53);
		homeCell53.setImageResource(resId); 
		
		str = (String) Data.galleryImages.get(Data.randNosPhotos[4]).get("image");
		resId = getResources().getIdentifier("recipe_" + str + "_thumb", "drawable", App.getContext().getPackageName());
		final ImageView homeCell63 = (ImageView) v.findViewById(R.id.home63);
		homeCell63.setImageResource(resId); 
		
		str = (String) Data.galleryImages.get(Data.randNosPhotos[5]).get("image");
		resId = getResources().getIdentifier("recipe_" + str + "_thumb", "drawable", App.getContext().getPackageName());
		final ImageView homeCell73 = (ImageView) v.findViewById(R.id.home73);
		homeCell73.setImageResource(resId); 
	    
		// Fills the six favourite cells from Data.favourites; these are different cells from the
		// gallery and video cells.
		setFavouriteThumbs();
		
		// videos

		str = (String) Data.productVideos.get(Data.randNosVideos[0]).get("thumb");
		
		if (str.equals("play_video")) {
			resId = R.drawable.play_video;
		} else {
			resId = getResources().getIdentifier("video" + str, "drawable", App.getContext().getPackageName());
		}

		final ImageView videoCell15 = (ImageView) v.findViewById(R.id.home15);
		videoCell15.setImageResource(resId); 
		
		str = (String) Data.productVideos.get(Data.randNosVideos[1]).get("thumb");
		if (str.equals("play_video")) { 
			resId = R.drawable.play_video;
		} else {
			resId = getResources().getIdentifier("video" + str, "drawable", App.getContext().getPackageName());
		}

		final ImageView videoCell25 = (ImageView) v.findViewById(R.id.home25);
		videoCell25.setImageResource(resId); 
		
		str = (String) Data.productVideos.get(Data.randNosVideos[2]).get("thumb");
		if (str.equals("play_video")) {
			resId = R.drawable.play_video;
		} else {
			resId = getResources().getIdentifier("video" + str, "drawable", App.getContext().getPackageName());
		}
		final ImageView videoCell35 = (ImageView) v.findViewById(R.id.home35);
		videoCell35.setImageResource(resId); 
		
		str = (String) Data.productVideos.get(Data.randNosVideos[3]).get("thumb");
		if (str.equals("play_video")) {
			resId = R.drawable.play_video;
		} else {
			resId = getResources().getIdentifier("video" + str, "drawable", App.getContext().getPackageName());
		}
		final ImageView videoCell55 = (ImageView) v.findViewById(R.id.home55);
		videoCell55.setImageResource(resId); 
		
		str = (String) Data.productVideos.get(Data.randNosVideos[4]).get("thumb");
		if (str.equals("play_video")) {
			resId = R.drawable.play_video;
		} else {
			resId = getResources().getIdentifier("video" + str, "drawable", App.getContext().getPackageName());
		}
		final ImageView videoCell65 = (ImageView) v.findViewById(R.id.home65);
		videoCell65.setImageResource(resId); 
		
		str = (String) Data.productVideos.get(Data.randNosVideos[5]).get("thumb");
		if (str.equals("play_video")) {
			resId = R.drawable.play_video;
		} else {
			resId = getResources().getIdentifier("video" + str, "drawable", App.getContext().getPackageName());
		}
		final ImageView videoCell75 = (ImageView) v.findViewById(R.id.home75);
		videoCell75.setImageResource(resId); 
		
		return v;
	}
	
	/**
	 * Only the first row is measured, and the result is applied to all five, so the rows are taken
	 * to share one content width. When the visible width is larger than the content, the arrows
	 * are hidden and each row's content is centred by gravity; otherwise each row is scrolled so
	 * its middle is in view.
	 */
	public void centerScrollViews() {
		
		// Before layout every width is 0, so the check below is false for any content with width
		// and the else branch scrolls by half the content width.
		int visibleWidth = scrollView1.getWidth();
		int left = scrollView1.getChildAt(0).getLeft();
		int right = scrollView1.getChildAt(0).getRight();
		
		// For example, 600-wide content in an 800-wide view takes this branch and is centred,
		// while 1200-wide content in the same view falls to the else branch.
		if (visibleWidth > right - left) {
		    
			v.findViewById(R.id.ImageViewArrowLeft1).setVisibility(View.GONE);
		    v.findViewById(R.id.ImageViewArrowRight1).setVisibility(View.GONE);
		    
		    v.findViewById(R.id.ImageViewArrowLeft2).setVisibility(View.GONE);
		    v.findViewById(R.id.ImageViewArrowRight2).setVisibility(View.GONE);
		    
		    v.findViewById(R.id.ImageViewArrowLeft3).setVisibility(View.GONE);
		    v.findViewById(R.id.ImageViewArrowRight3).setVisibility(View.GONE);
		    
		    v.findViewById(R.id.ImageViewArrowLeft4).setVisibility(View.GONE);
		    v.findViewById(R.id.ImageViewArrowRight4).setVisibility(View.GONE);
		    
		    v.findViewById(R.id.ImageViewArrowLeft5).setVisibility(View.GONE);
		    v.findViewById(R.id.ImageViewArrowRight5).setVisibility(View.GONE);
		    
			
			LinearLayout linear1 = (LinearLayout) v.findViewById(R.id.linear1);   
			// The cast holds because HorizontalScrollView is a FrameLayout, so its child carries
			// FrameLayout.LayoutParams.
			FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)linear1.getLayoutParams();
			params1.gravity = Gravity.CENTER_HORIZONTAL;
			linear1.setLayoutParams(params1);
			
			LinearLayout linear2 = (LinearLayout) v.findViewById(R.id.linear2);   
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)linear2.getLayoutParams();
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			linear2.setLayoutParams(params2);
			
			LinearLayout linear3 = (LinearLayout) v.findViewById(R.id.linear3);   
			FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams)linear3.getLayoutParams();
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			linear3.setLayoutParams(params3);
			
			LinearLayout linear4 = (LinearLayout) v.findViewById(R.id.linear4);   
			FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams)linear4.getLayoutParams();
			params4.gravity = Gravity.CENTER_HORIZONTAL;
			linear4.setLayoutParams(params4);
			
			LinearLayout linear5 = (LinearLayout) v.findViewById(R.id.linear5);   
			FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams)linear5.getLayoutParams();
			params5.gravity = Gravity.CENTER_HORIZONTAL;
			linear5.setLayoutParams(params5);
			
		} else {
			// The offset is half the overflow: (1200 - 800) / 2 = 200 pixels, which leaves 200
			// pixels hidden on each side.
			scrollView1.scrollTo((right - left - visibleWidth) / 2, 0);
			scrollView2.scrollTo((right - left - visibleWidth) / 2, 0);
			scrollView3.scrollTo((right - left - visibleWidth) / 2, 0);
			scrollView4.scrollTo((right - left - visibleWidth) / 2, 0);
			scrollView5.scrollTo((right - left - visibleWidth) / 2, 0);
		}
		
	}
	
	/**
	 * Fills six favourite cells from the first six entries of Data.favourites, in a fixed order
	 * that doesn't follow the index. Entry 0 goes to home54, 1 to home34, 2 to home64, 3 to
	 * home24, 4 to home74 and 5 to home14. A cell shows the blank image when the list is too short
	 * for its entry. For example, with three favourites, home54, home34 and home64 get thumbnails
	 * and the other three stay blank.
	 */
	void setFavouriteThumbs()
	{
		int resId;
		
	
		// Each size check guards the get call that follows, since reading past the end of the list
		// would throw.
		if (Data.favourites.size() >= 6)
		{
			// A favourite with no loaded recipe, such as a SORTED one in the US, shows blank.
			Recipe recipe = Data.recipes.get(Data.favourites.get(5));
			resId = recipe == null ? R.drawable.home_cell_blank : getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName());
			ImageView imageView = (ImageView) v.findViewById(R.id.home14);
			imageView.setImageResource(resId);
		} else {
			ImageView imageView = (ImageView) v.findViewById(R.id.home14);
			imageView.setImageResource(R.drawable.home_cell_blank);
		}
		
		
		if (Data.favourites.size() >= 4)
		{
			Recipe recipe = Data.recipes.get(Data.favourites.get(3));
			resId = recipe == null ? R.drawable.home_cell_blank : getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName());
			ImageView imageView = (ImageView) v.findViewById(R.id.home24);
			imageView.setImageResource(resId);
		} else {
			ImageView imageView = (ImageView) v.findViewById(R.id.home24);
			imageView.setImageResource(R.drawable.home_cell_blank);
		}
		
		
		if (Data.favourites.size() >= 2)
		{
			Recipe recipe = Data.recipes.get(Data.favourites.get(1));
			resId = recipe == null ? R.drawable.home_cell_blank : getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName());
			ImageView imageView = (ImageView) v.findViewById(R.id.home34);
			imageView.setImageResource(resId);
		} else {
			ImageView imageView = (ImageView) v.findViewById(R.id.home34);
			imageView.setImageResource(R.drawable.home_cell_blank);
		}
		
		
		// Entry 0 is handled in the fourth block; only the choice of cell depends on the index, so
		// the order of the blocks doesn't change the result.
		if (Data.favourites.size() >= 1)
		{
			Recipe recipe = Data.recipes.get(Data.favourites.get(0));
			resId = recipe == null ? R.drawable.home_cell_blank : getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName());
			ImageView imageView = (ImageView) v.findViewById(R.id.home54);
			imageView.setImageResource(resId);
		} else {
			ImageView imageView = (ImageView) v.findViewById(R.id.home54);
			imageView.setImageResource(R.drawable.home_cell_blank);
		}
		
		
		if (Data.favourites.size() >= 3)
		{
			Recipe recipe = Data.recipes.get(Data.favourites.get(2));
			resId = recipe == null ? R.drawable.home_cell_blank : getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName());
			ImageView imageView = (ImageView) v.findViewById(R.id.home64);
			imageView.setImageResource(resId);
		} else {
			ImageView imageView = (ImageView) v.findViewById(R.id.home64);
			imageView.setImageResource(R.drawable.home_cell_blank);
		}
		
		
		if (Data.favourites.size() >= 5)
		{
			Recipe recipe = Data.recipes.get(Data.favourites.get(4));
			resId = recipe == null ? R.drawable.home_cell_blank : getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName());
			ImageView imageView = (ImageView) v.findViewById(R.id.home74);
			imageView.setImageResource(resId);
		} else {
			ImageView imageView = (ImageView) v.findViewById(R.id.home74);
			imageView.setImageResource(R.drawable.home_cell_blank);
		}
		
		
	}

}
