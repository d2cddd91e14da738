/*
 * Drives MainActivity's Favourites tab, navigation index 4, under the default qualifiers.
 * Favourites are saved and reloaded through HomeTest.favourites, and list rows show recipe names
 * in saved order. unfavourite opens a recipe screen, clears its favourite there and returns, so
 * both tests see the list and Home cells follow the change. The second test keeps a favourite that
 * names a recipe this catalogue lacks.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

/** The Favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Shared by the helpers, so each test must assign it before calling them.
	 */
	ActivityController<MainActivity> main;

	/**
	 * Selects the tab and idles so the fragment is shown. populateItems then creates the row views
	 * that getChildAt reads.
	 */
	ListView tab() {
		main.get().getSupportActionBar().setSelectedNavigationItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.get().findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		return list;
	}

	String row(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.text1)).getText().toString();
	}

	/** Opens the recipe the intent names, takes it off the favourites there and comes back. */
	void unfavourite(Intent intent) {
		// Home is paused and later resumed with focus, as when a covering screen closes.
		main.pause();
		ActivityController<RecipeActivity> recipe = Robolectric.buildActivity(RecipeActivity.class, intent).setup();
		// Confirms the intent opened the recipe held in Data.selectedRecipe.
		assertEquals(Data.selectedRecipe, HomeTest.title(recipe.get(), R.id.textTitle));
		recipe.get().findViewById(R.id.favouriteButton).performClick();
		recipe.pause().stop().destroy();
		main.resume().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheFavouritesEachOpeningItsRecipeAndFollowsChanges() {
		List<String> names = HomeTest.favourites(3);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = tab();
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) assertEquals(names.get(i), row(list, i));

		// Row 1 is the second favourite. Once it is removed two rows remain, and the third name
		// moves up to row 1.
		list.performItemClick(list.getChildAt(1), 1, 1);
		unfavourite(shadowOf(main.get()).getNextStartedActivity());
		// Rebuilds the row views so they show the adapter's new contents.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals(names.get(2), row(list, 1));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(names.get(2), Data.selectedRecipe);
		main.windowFocusChanged(true);

		// From Home: the first favourite's cell, off the favourites, then back to this tab.
		unfavourite(HomeTest.tap(main, R.id.home54));
		list = tab();
		assertEquals(1, list.getChildCount());
		assertEquals(names.get(2), row(list, 0));
	}

	/** A favourite kept from the en-GB catalogue whose SORTED recipe the US one lacks. */
	@Test
	public void aFavouriteWithNoLoadedRecipeIsBlankOnHomeAndHasNoRow() {
		// This name is saved with two real ones. After loading it sits first in Data.favourites,
		// so home54 is blank, home34 shows names[1], and the list has only two rows.
		Data.favourites.add("Chorizo Pasta Bake");
		List<String> names = HomeTest.favourites(2);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(R.drawable.home_cell_blank, StartTest.drawableShown(main.get(), R.id.home54));
		assertEquals(HomeTest.thumb(names.get(1)), StartTest.drawableShown(main.get(), R.id.home34));
		assertNull(HomeTest.tap(main, R.id.home54));

		ListView list = tab();
		assertEquals(2, list.getChildCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(names.get(1), Data.selectedRecipe);
	}
}
