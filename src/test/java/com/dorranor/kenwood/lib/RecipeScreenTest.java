/*
 * Checks the recipe screen's tabs: summary rows, ingredient rows with their shopping-list buttons,
 * numbered method steps, SORTED recipes that link out instead, notes kept per recipe, and the tab
 * kept when the screen is recreated. The static helpers read the screen back as text, turning rows
 * of TextViews into "a|b" strings and images into the resource ids they were built from, so
 * asserts compare plain strings and ints. Other test classes import these helpers and the category
 * row constants. The shopping list is read straight from Data's static fields.
 */
package com.dorranor.kenwood.lib;

import static com.dorranor.kenwood.lib.RecipesTabTest.openRecipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The recipe screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class RecipeScreenTest {

	/**
	 * Row positions in the Recipes tab's category list, counted from 0 in the order RecipesTabTest
	 * checks: Main Courses is row 2, Desserts row 3 and Sorted Recipes row 5.
	 */
	static final int DESSERTS = 3, MAINS = 2, SORTED = 5;

	/**
	 * Tab titles in action bar order as one list string, for example [Summary, Ingredients,
	 * Method, Notes].
	 */
	static String tabs(RecipeActivity activity) {
		ActionBar bar = activity.getSupportActionBar();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++) texts.add(bar.getTabAt(i).getText().toString());
		return texts.toString();
	}

	static void selectTab(RecipeActivity activity, String name) {
		ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++)
			if (bar.getTabAt(i).getText().toString().equals(name)) bar.selectTab(bar.getTabAt(i));
		// A name that matches no tab selects nothing. Idling the main looper runs the work the tab
		// change posted, so the page's views exist before the caller looks them up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int drawable(View view) {
		// Works only on ImageViews whose drawable was built from a resource; the shadow gives the
		// id it was created from.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int named(Activity activity, String name) {
		// Looks a drawable up by name at run time. An unknown name gives 0, so a typo fails the
		// compare instead of throwing.
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	/** Each row of a container as its texts joined by "|". */
	static List<String> rowTexts(Activity activity, int containerId) {
		// Non-text children such as buttons are skipped, and rows with no text at all are left out
		// of the result.
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < container.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) container.getChildAt(r);
			String text = "";
			for (int c = 0; c < row.getChildCount(); c++)
				if (row.getChildAt(c) instanceof TextView) text += (text.isEmpty() ? "" : "|") + ((TextView) row.getChildAt(c)).getText();
			if (!text.isEmpty()) rows.add(text);
		}
		return rows;
	}

	/** The button of the ingredient row showing text, or for null the button under the list. */
	static ImageButton ingredientButton(Activity activity, String text) {
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.linearMethod);
		// The index from rowTexts is used as a child index of the list, which needs each row above
		// the wanted one to carry text. For null the list's last child is taken, which holds the
		// add-all button.
		int r = text == null ? list.getChildCount() - 1 : rowTexts(activity, R.id.linearMethod).indexOf(text);
		ViewGroup row = (ViewGroup) list.getChildAt(r);
		// The button is the row's last child, so each row must end with its button.
		return (ImageButton) row.getChildAt(row.getChildCount() - 1);
	}

	static String shopping() {
		List<String> items = new ArrayList<String>();
		// Each item is written as name, quantity through Data.floatToString, then unit. An empty
		// unit leaves a trailing space, as in "Eggs 3 ".
		for (ShoppingItem item : Data.shoppingItems) items.add(item.name + " " + Data.floatToString(item.quantity) + " " + item.unit);
		return items.toString();
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The Notes tab's field: the last view in the content frame, which the support library wraps. */
	static EditText notes(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (EditText) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
	}

	static RecipeActivity recipe(String name) {
		// Sets the selected recipe first, then builds the screen, so it opens on that name without
		// going through any list.
		Data.selectedRecipe = name;
		return Robolectric.buildActivity(RecipeActivity.class).setup().get();
	}

	@Test
	public void aRecreatedRecipeScreenShowsOnePageOnTheTabItHad() {
		Data.selectedRecipe = "Lamb Kofta with Minted Yoghurt";
		// Tab 3 is Notes. After the rebuild the content frame holds two views, the layout's frame
		// and a single page, and the notes field is the one shown.
		RecipeActivity activity = StartTest.recreatedOnTab(Robolectric.buildActivity(RecipeActivity.class).setup(), 3);
		assertEquals(2, StartTest.contentViews(activity));
		assertTrue(notes(activity).isShown());
	}

	@Test
	public void summaryShowsImageTitleIntroInfoAndProducts() {
		RecipeActivity activity = openRecipe(MAINS, "Lamb Kofta with Minted Yoghurt");
		assertEquals("[Summary, Ingredients, Method, Notes]", tabs(activity));
		assertEquals(named(activity, "recipe_21848"), drawable(activity.findViewById(R.id.imageView1)));
		assertEquals("Lamb Kofta with Minted Yoghurt", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.textSubtitle)).getText().toString().startsWith("Spiced lamb skewers"));
		// Each summary row reads label|value. The products row keeps the newline between its two
		// required products.
		assertEquals("[Serves:|4, Uses:|Chefmate Pro with the Meat Mincer, Preparation time:|20 minutes, Cooking time:|12 minutes, "
				+ "Difficulty:|Easy, Required products:|Chefmate Pro\nMeat Mincer, Alternative products:|Prepmaster Food Processor]",
				rowTexts(activity, R.id.linearRecipe).toString());
	}

	@Test
	public void ingredientsAddOneAndAddAllToTheShoppingList() {
		RecipeActivity activity = openRecipe(DESSERTS, "Cherry Bakewell Slice");
		selectTab(activity, "Ingredients");
		// Adding one row reports it in a dialog and stores it split into name, quantity and unit,
		// so Butter 100g is listed as Butter 100 g.
		ingredientButton(activity, "Butter 100g").performClick();
		assertEquals("'Butter 100g' was added to the shopping list", dialog());
		assertEquals("[Butter 100 g]", shopping());

		assertEquals(R.drawable.add_all_to_shopping_list, drawable(ingredientButton(activity, null)));
		// Add all merges with what is already listed: 350 g of butter is the 100 g added before
		// plus the recipe's 250 g. Reloading from storage gives the same list, so the additions
		// were saved.
		ingredientButton(activity, null).performClick();
		assertEquals("All ingredients were added to the shopping list", dialog());
		String expected = "[Butter 350 g, Plain flour 175 g, Caster sugar 200 g, Cherry jam 4 tbsp, Eggs 3 , "
				+ "Ground almonds 150 g, Almond extract 0.5 tsp, Flaked almonds 25 g]";
		assertEquals(expected, shopping());
		Data.loadShoppingList();
		assertEquals(expected, shopping());
	}

	@Test
	public void addingMergesOnlySameNameAndUnitAndAddAllSkipsHeadingsAndUnquantifiedItems() {
		RecipeActivity soup = recipe("Rustic Tomato Soup");
		selectTab(soup, "Ingredients");
		// Two clicks on the soup's 2 cloves give 4 cloves. The cannelloni's garlic stays a
		// separate entry because its unit is clove, not cloves.
		ingredientButton(soup, "Garlic 2 cloves").performClick();
		ingredientButton(soup, "Garlic 2 cloves").performClick();
		RecipeActivity cannelloni = recipe("Spinach and Ricotta Cannelloni");
		selectTab(cannelloni, "Ingredients");
		ingredientButton(cannelloni, "Garlic 1 clove").performClick();
		assertEquals("[Garlic 4 cloves, Garlic 1 clove]", shopping());

		Data.shoppingItems.clear();
		RecipeActivity pie = recipe("Chicken and Leek Pie");
		selectTab(pie, "Ingredients");
		// Heading rows and items without a quantity get an invisible button, and add all skips
		// them. A range such as 3 to 4 tbsp is stored at its lower bound, 3 tbsp.
		assertEquals(View.INVISIBLE, ingredientButton(pie, "For the pastry:").getVisibility());
		assertEquals(View.INVISIBLE, ingredientButton(pie, "Black pepper").getVisibility());
		ingredientButton(pie, null).performClick();
		assertEquals("[Plain flour 300 g, Butter 150 g, Egg 1 , Cold water 3 tbsp, Chicken thighs 600 g, Leeks 2 , "
				+ "Chicken stock 300 ml, Double cream 100 ml, Thyme leaves 1 tsp]", shopping());
	}

	@Test
	public void methodNumbersStepsAndAHeadingRestartsTheNumbers() {
		RecipeActivity activity = openRecipe(DESSERTS, "Cherry Bakewell Slice");
		selectTab(activity, "Method");
		// Headings show as 0. with their title and reset the count, so the steps after Topping
		// start at 1 again. Row 6 is therefore step 3 of Topping.
		List<String> rows = rowTexts(activity, R.id.linearMethod);
		assertEquals("0.|Base", rows.get(0));
		assertEquals("1.|Heat the oven to 180C and line a 20 x 30cm tin.", rows.get(1));
		assertEquals("2.", rows.get(2).split("\\|")[0]);
		assertEquals("0.|Topping", rows.get(3));
		assertEquals("1.", rows.get(4).split("\\|")[0]);
		assertEquals("3.|Bake for 20 minutes until golden and firm. Cool before slicing.", rows.get(6));
	}

	@Test
	public void sortedRecipesHaveNoMethodTabAndOpenTheirIngredientsPage() {
		// SORTED recipes have no Method tab. Their ingredients page shows a pointer text and a
		// button that opens the recipe's ingredients page on the web, and nothing is added to the
		// shopping list.
		RecipeActivity activity = openRecipe(SORTED, "Chorizo Pasta Bake");
		assertEquals("[Summary, Ingredients, Notes]", tabs(activity));
		selectTab(activity, "Ingredients");
		assertTrue(rowTexts(activity, R.id.linearMethod).contains("You can find all ingredients on the\nSORTED website"));
		ImageButton button = ingredientButton(activity, null);
		assertEquals(R.drawable.sorted_food, drawable(button));
		button.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/sorted/ingredients/chorizo-pasta-bake", intent.getDataString());
		assertEquals("[]", shopping());
	}

	@Test
	public void notesAreThereAgainWhenTheRecipeIsOpenedLater() {
		// Notes are tied to the recipe: another recipe shows an empty field, and reopening the
		// first brings its text back.
		RecipeActivity activity = openRecipe(DESSERTS, "Cherry Bakewell Slice");
		selectTab(activity, "Notes");
		notes(activity).setText("Less jam\nBake 5 minutes longer");
		// No other step saves the text here, so leaving the tab has to be enough to keep it.
		selectTab(activity, "Summary");

		RecipeActivity other = recipe("Lemon Drizzle Cake");
		selectTab(other, "Notes");
		assertEquals("", notes(other).getText().toString());

		RecipeActivity again = openRecipe(DESSERTS, "Cherry Bakewell Slice");
		selectTab(again, "Notes");
		assertEquals("Less jam\nBake 5 minutes longer", notes(again).getText().toString());
	}
}
