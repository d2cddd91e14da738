/*
 * Supplies the thumbnail cells of the video grid from one of three shared video lists in Data,
 * chosen by VideosActivity.displayType: 0 picks product videos, 1 picks recipe videos and any
 * other value picks the sorted videos. getCount and getView make the same choice, so displayType
 * must be set before the grid asks for views and must not change while the grid is shown. Each
 * entry's "thumb" value selects the drawable drawn in its cell.
 */
package com.dorranor.kenwood.lib;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;

public class VideoImageAdapter extends BaseAdapter {
	

    private Context mContext;
   
    public VideoImageAdapter(Context c) 
    {
        mContext = c;
    }

    /**
     * The grid asks getView for positions 0 up to this count minus one, so the count must come
     * from the same list getView reads.
     */
    public int getCount() 
    {
    	if (VideosActivity.displayType == 0)
    	{
    		return(Data.productVideos.size());
    	}else if (VideosActivity.displayType == 1){
    		return(Data.recipeVideos.size());
    	}else{
    		return(Data.sortedVideos.size());
    	}
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) 
    {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ImageView imageView;
        HashMap<String, Object> image;
        
        // Layout, scaling and padding are set only on newly built views, because a recycled
        // convertView already carries them from when it was first created.
        if (convertView == null) 
        {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } 
        else 
        {
            imageView = (ImageView) convertView;
        }
        if (VideosActivity.displayType == 0)
    	{
        	image = Data.productVideos.get(position);
    	}else if (VideosActivity.displayType == 1){
    		image = Data.recipeVideos.get(position);
    	}else{
    		image = Data.sortedVideos.get(position);
    	}
        
        String thumb = (String) image.get("thumb");
        Log.d("DEBUG","video thumb image: " + thumb);
        int resource_id=0;
        // The literal "play_video" maps straight to the bundled drawable. Any other value is
        // looked up by name, so a thumb of "12" resolves the drawable named "video12" in the app
        // package.
        if (thumb.equals("play_video"))
        {
        	resource_id = R.drawable.play_video;
        }else{
        	resource_id = imageView.getContext().getResources().getIdentifier("video"+ thumb, "drawable", App.getContext().getPackageName());
        }
        imageView.setImageResource(resource_id);
       
        return imageView;
    }

}
