/*
 * Opens the gallery from Home's home43 cell and checks that the grid holds one cell per recipe.
 * Each cell must show the thumbnail HomeTest.thumb resolves for the recipe at that position. A
 * click on the last cell must open a recipe screen titled with that recipe's name.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gallery of recipe photos. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void showsTheRecipePhotosEachOpeningItsRecipe() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, HomeTest.tap(main, R.id.home43)).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		shadowOf(grid).populateItems();

		// The gallery holds one entry for every loaded recipe.
		assertEquals(Data.recipes.size(), Data.galleryImages.size());
		assertEquals(Data.galleryImages.size(), grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			Recipe recipe = (Recipe) Data.galleryImages.get(i).get("recipe");
			int photo = shadowOf(((ImageView) grid.getChildAt(i)).getDrawable()).getCreatedFromResId();
			// getIdentifier gives 0 when no drawable matches, so this catches a recipe whose
			// thumbnail resource is missing.
			assertNotEquals(0, photo);
			assertEquals(HomeTest.thumb(recipe.name), photo);
		}

		// The last cell is clicked, so the click mapping is checked at the far end of the list.
		int last = grid.getChildCount() - 1;
		grid.performItemClick(grid.getChildAt(last), last, last);
		RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
		assertEquals(((Recipe) Data.galleryImages.get(last).get("recipe")).name, HomeTest.title(recipe, R.id.textTitle));
	}
}
