/*
 * Exercises the main screen's Recipes tab and the recipe list screen it leads to. The helpers
 * build each screen with Robolectric, click a list row and pass the started intent to the next
 * screen's builder, so openRecipe walks main screen, category list and recipe screen in turn. Rows
 * are read from the adapter's HashMap items by their category and no_recipes keys and written as
 * "Name | count". The clicks set Data's selected category and recipe fields, which the tests then
 * check.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Recipes tab and the recipe list it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class RecipesTabTest {

	static MainActivity recipesTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Navigation index 1 is Recipes. The looper is idled so that the tab's page is in place
		// before callers look for its views.
		main.getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Clicks a row of the screen's list and returns the intent of the activity it started. */
	static Intent clickRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Makes the ListView create its child views, so getChildAt(position) has a view to pass to
		// the click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	static List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The recipe list uses the same keys as the category list, so for recipes the second
			// part holds serving text such as Makes: 16 slices.
			HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
			rows.add(row.get("category") + " | " + row.get("no_recipes"));
		}
		return rows;
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titleLeft)).getText().toString();
	}

	/** The recipe list a category row of the Recipes tab opens. */
	static RecipeSelectActivity openCategory(int row) {
		return Robolectric.buildActivity(RecipeSelectActivity.class, clickRow(recipesTab(), row)).setup().get();
	}

	/** The recipe screen that a category's list opens for the named recipe. */
	static RecipeActivity openRecipe(int categoryRow, String name) {
		RecipeSelectActivity list = openCategory(categoryRow);
		int position = 0;
		while (!rows(list).get(position).startsWith(name + " |")) position++;
		return Robolectric.buildActivity(RecipeActivity.class, clickRow(list, position)).setup().get();
	}

	@Test
	public void recipesTabListsCountedCategoriesAndEachRowLeadsOn() {
		MainActivity main = recipesTab();
		assertEquals("[Soups, Starters and Salads | 3 Recipes, Vegetarian Dishes | 2 Recipes, Main Courses | 3 Recipes, "
				+ "Desserts, Breads and Tarts | 3 Recipes, Drinks | 2 Recipes, Sorted Recipes | 2 Recipes, "
				+ "Recipes By Machine | 15 Recipes]", rows(main).toString());

		// Row 3 opens the recipe list and records its category. Row 6, Recipes By Machine, starts
		// no list but switches the main screen to tab 2, Products.
		Intent intent = clickRow(main, 3);
		assertEquals(RecipeSelectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Desserts, Breads and Tarts", Data.selectedRecipeCategory);

		clickRow(main, 6);
		assertEquals(2, main.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void theSearchKeyOpensTheSearchOverAllRecipes() {
		MainActivity main = recipesTab();
		EditText search = (EditText) main.findViewById(R.id.editText1);
		search.setText("almond");
		// The keyboard's search action starts the recipe list in search mode over all recipes,
		// titled SEARCH; almond matches only the Bakewell slice.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent intent = shadowOf(main).getNextStartedActivity();

		RecipeSelectActivity results = Robolectric.buildActivity(RecipeSelectActivity.class, intent).setup().get();
		assertEquals("SEARCH", title(results));
		assertEquals("[Cherry Bakewell Slice | Makes: 16 slices]", rows(results).toString());
	}

	@Test
	public void recipeListIsSortedFiltersAsYouTypeAndOpensTheRecipe() {
		RecipeSelectActivity list = openCategory(3);
		assertEquals("DESSERTS, BREADS AND TARTS", title(list));
		assertEquals("[Cherry Bakewell Slice | Makes: 16 slices, Lemon Drizzle Cake | Makes: 10 slices, "
				+ "Seeded Wholemeal Loaf | Makes: 1 large loaf]", rows(list).toString());

		EditText search = (EditText) list.findViewById(R.id.editText1);
		// Filtering ignores case and looks beyond the title: honey finds the loaf, whose name does
		// not contain it.
		search.setText("LEMON");
		assertEquals("[Lemon Drizzle Cake | Makes: 10 slices]", rows(list).toString());
		// Lays the list out so that the filtered adapter's single row becomes a single child view.
		list.listView.layout(0, 0, 100, 1000);
		assertEquals(1, list.listView.getChildCount());
		search.setText("honey");
		assertEquals("[Seeded Wholemeal Loaf | Makes: 1 large loaf]", rows(list).toString());
		search.setText("");
		assertEquals(3, rows(list).size());

		// After clearing the filter, position 1 is Lemon Drizzle Cake in the sorted order checked
		// above.
		Intent intent = clickRow(list, 1);
		assertEquals(RecipeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Lemon Drizzle Cake", Data.selectedRecipe);
	}
}
