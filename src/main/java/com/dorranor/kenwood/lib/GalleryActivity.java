/*
 * Shows a grid of recipe thumbnails with the action bar hidden, one cell per entry of
 * Data.galleryImages. Each entry is a map whose "image" string names the thumbnail drawable and
 * whose "recipe" value is the Recipe that a tap on the cell opens. The adapter reads the shared
 * list on every call, so the grid follows whatever that list holds when it lays out.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The recipe photos of Data.galleryImages in a grid; a photo opens its recipe.
 */
public class GalleryActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos);
		ActionBar ab = getSupportActionBar();
		ab.hide();

		GridView gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setAdapter(new BaseAdapter() {
			public int getCount() {
				return Data.galleryImages.size();
			}

			public Object getItem(int position) {
				return Data.galleryImages.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is always an ImageView, because this adapter makes no other
				// kind; a new one is built only when no view is passed in.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(GalleryActivity.this);
					imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setPadding(8, 8, 8, 8);
				}
				String image = (String) Data.galleryImages.get(position).get("image");
				// The drawable is found by name, so an image value of "x" resolves
				// "recipe_x_thumb"; getIdentifier gives 0 when no drawable has that name.
				imageView.setImageResource(getResources().getIdentifier("recipe_" + image + "_thumb", "drawable", App.getContext().getPackageName()));
				return imageView;
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Recipe recipe = (Recipe) Data.galleryImages.get(position).get("recipe");
				// The intent carries no extras, so the recipe to show reaches RecipeActivity only
				// through the shared Data.selectedRecipe field, which must be set before the
				// start.
				Data.selectedRecipe = recipe.name;
				startActivity(new Intent(GalleryActivity.this, RecipeActivity.class));
			}
		});
	}

}
