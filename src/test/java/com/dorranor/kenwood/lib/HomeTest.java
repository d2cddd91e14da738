/*
 * Checks MainActivity's Home grid, whose cells have ids of the form homeNN. Helpers here are
 * shared with other tests: tap, title, thumb and favourites. The first test walks each group of
 * cells: recipe and product categories open select screens, three cells switch tabs and start
 * nothing, photo and video cells follow the random indices in Data, and two cells open the gallery
 * and video list. The second test checks that the six favourite cells fill in a fixed order and
 * close up when a favourite is removed.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Every Home cell reaches its target; the favourite cells. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Back on Home with the focus (as after closing a screen), taps a cell; returns what it started. */
	static Intent tap(ActivityController<MainActivity> home, int cell) {
		// A previous tap may have switched tabs, so Home is selected again first.
		home.get().getSupportActionBar().setSelectedNavigationItem(0);
		home.windowFocusChanged(true);
		home.get().findViewById(cell).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the tap started nothing, which callers assert for the tab-switching and blank
		// cells.
		return shadowOf(home.get()).getNextStartedActivity();
	}

	static String title(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the same name rule as the gallery, "recipe_" + image + "_thumb", and gives 0 when no
	 * such drawable exists.
	 */
	static int thumb(String recipe) {
		return App.getContext().getResources().getIdentifier("recipe_" + Data.recipes.get(recipe).image + "_thumb", "drawable", App.getContext().getPackageName());
	}

	/** Saves favourites as the recipe screen does, and reads them back as a start does. */
	static List<String> favourites(int n) {
		// Names are sorted, so n = 3 adds the three alphabetically first recipes after any
		// favourites already held.
		List<String> names = new ArrayList<String>(Data.recipes.keySet());
		Collections.sort(names);
		Data.favourites.addAll(names.subList(0, n));
		Data.saveFavourites();
		Data.loadFavourites();
		// Returns a copy, so later edits by the caller leave Data.favourites alone.
		return new ArrayList<String>(Data.favourites);
	}

	@Test
	public void everyCellReachesItsTarget() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = home.get();

		// The two arrays are parallel: cell i opens category i, whose title is shown upper-cased.
		int[] recipeCells = {R.id.home11, R.id.home21, R.id.home31, R.id.home51, R.id.home61, R.id.home71};
		String[] recipeCategories = {"Soups, Starters and Salads", "Vegetarian Dishes", "Main Courses", "Desserts, Breads and Tarts", "Drinks", "Sorted Recipes"};
		for (int i = 0; i < recipeCells.length; i++) {
			RecipeSelectActivity list = Robolectric.buildActivity(RecipeSelectActivity.class, tap(home, recipeCells[i])).setup().get();
			assertEquals(recipeCategories[i].toUpperCase(), title(list, R.id.titleLeft));
			assertEquals(Data.categoryRecipes.get(recipeCategories[i]).size(), list.listView.getCount());
		}
		int[] productCells = {R.id.home12, R.id.home22, R.id.home32, R.id.home52, R.id.home62, R.id.home72, R.id.home82};
		String[] productCategories = {"Hand Blenders", "Hand Mixers", "Kitchen Machines", "Stand Mixers", "Food Processors", "Blenders", "Kenwood Chef Attachments"};
		for (int i = 0; i < productCells.length; i++) {
			ProductSelectActivity list = Robolectric.buildActivity(ProductSelectActivity.class, tap(home, productCells[i])).setup().get();
			assertEquals(productCategories[i].toUpperCase(), title(list, R.id.titleLeft));
			assertEquals(Data.categoryProducts.get(productCategories[i]).size(), ((ListView) list.findViewById(R.id.listView1)).getCount());
		}

		// home41 starts no screen. It switches to tab 1, whose list holds 7 entries.
		assertNull(tap(home, R.id.home41));
		assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(7, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
		// home42 switches to tab 2, the products layout, where the product10 button exists.
		assertNull(tap(home, R.id.home42));
		assertEquals(2, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertNotNull(activity.findViewById(R.id.product10));
		assertNull(tap(home, R.id.home44));
		assertEquals(4, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("FAVORITES", title(activity, R.id.titleRight));

		int[] photoCells = {R.id.home13, R.id.home23, R.id.home33, R.id.home53, R.id.home63, R.id.home73};
		for (int i = 0; i < photoCells.length; i++) {
			// Photo cell i shows the gallery entry at Data.randNosPhotos[i], so the recipe it
			// opens is read the same way.
			Recipe photo = (Recipe) Data.galleryImages.get(Data.randNosPhotos[i]).get("recipe");
			RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, tap(home, photoCells[i])).setup().get();
			assertEquals(photo.name, title(recipe, R.id.textTitle));
		}
		assertEquals(GalleryActivity.class.getName(), tap(home, R.id.home43).getComponent().getClassName());

		int[] videoCells = {R.id.home15, R.id.home25, R.id.home35, R.id.home55, R.id.home65, R.id.home75};
		for (int i = 0; i < videoCells.length; i++) {
			VideosTest.assertPage((String) Data.productVideos.get(Data.randNosVideos[i]).get("url"), tap(home, videoCells[i]));
		}
		assertEquals(VideoSelectActivity.class.getName(), tap(home, R.id.home45).getComponent().getClassName());
	}

	@Test
	public void favouriteCellsShowTheFirstSixInOrderAndFollowARecipeChange() {
		// The six alphabetically first recipes become favourites before Home starts.
		List<String> names = favourites(6);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = home.get();

		// The fill order: the first favourite goes on home54, the second on home34, and so on to
		// the sixth on home14.
		int[] cells = {R.id.home54, R.id.home34, R.id.home64, R.id.home24, R.id.home74, R.id.home14};
		for (int i = 0; i < cells.length; i++) {
			assertEquals(thumb(names.get(i)), StartTest.drawableShown(activity, cells[i]));
			assertEquals(RecipeActivity.class.getName(), tap(home, cells[i]).getComponent().getClassName());
			assertEquals(names.get(i), Data.selectedRecipe);
		}

		// The second favourite's recipe, taken off the favourites there.
		Intent intent = tap(home, R.id.home34);
		// Home is paused while the recipe screen runs, then resumed with focus as after closing
		// it.
		home.pause();
		ActivityController<RecipeActivity> recipe = Robolectric.buildActivity(RecipeActivity.class, intent).setup();
		recipe.get().findViewById(R.id.favouriteButton).performClick();
		recipe.pause().stop().destroy();
		home.resume().windowFocusChanged(true);

		// The remaining five names move up one cell, so the old third favourite now shows on
		// home34 and home14 is left blank.
		names.remove(1);
		for (int i = 0; i < 5; i++) assertEquals(thumb(names.get(i)), StartTest.drawableShown(activity, cells[i]));
		assertEquals(R.drawable.home_cell_blank, StartTest.drawableShown(activity, R.id.home14));
		// Tapping the blank cell starts nothing, keeps Home selected, and leaves
		// Data.selectedRecipe empty.
		assertNull(tap(home, R.id.home14));
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("", Data.selectedRecipe);
	}
}
