/*
 * Checks how the shipped catalogue was parsed into Data's static maps and lists by reading fixed
 * sample products, attachments and recipes. The en-GB qualifier selects which catalogue is read.
 * The last test saves favourites and a shopping list, then reads them back through Data's load
 * methods.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The catalogue loading rules, read from the shipped catalogue at App start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class DataLoadingTest {

	@Test
	public void productRowsContinueCarryTheirCategoryAndSplitFeaturesAtTheFirstColon() {
		Product pro = Data.products.get("Chefmate Pro2");
		assertEquals(Arrays.asList("24163", "24164", "24165", "24166"), pro.imageIDs);
		assertEquals(Arrays.asList("AT310", "AT320", "AT330"), pro.attachments);
		// The feature is split at its first colon only, so the value keeps the colons of "59:59"
		// and "0:00".
		assertEquals("Countdown from 59:59 to 0:00", pro.specs.get("Timer"));
		// Several colours are joined with newlines into one string.
		assertEquals("Silver\nRed\nCream", pro.colours);
		assertEquals("_0000-KM070", pro.videoThumb);

		// A product on a later row carries the category of the row that opened it, and the
		// category's product list keeps catalogue order.
		assertEquals("Kitchen Machines", Data.products.get("Chefmate Compact4").category);
		assertEquals(Arrays.asList("Chefmate Pro2", "Chefmate Compact4", "Chefsense Touch5"),
				Data.categoryProducts.get("Kitchen Machines"));
		assertEquals("Kitchen Machines", Data.productCategories.get(0));

		Product processor = Data.products.get("Prepmaster Food Processor8");
		// specKeys keeps the features in their row order. Each value may hold several lines, as
		// the speeds and discs show.
		assertEquals(Arrays.asList("Power", "Capacity", "Speeds", "Discs"), processor.specKeys);
		assertEquals("2 speeds\nPulse", processor.specs.get("Speeds"));
		assertEquals("Slicing\ngrating\nchipping", processor.specs.get("Discs"));

		assertEquals(Arrays.asList("24170", "24171"), Data.products.get("Mixmaster Classic6").imageIDs);
	}

	@Test
	public void attachmentsAreMergedIntoProductsUnderTheirOwnCodes() {
		Product roller = Data.products.get("AT310");
		assertEquals("Pasta Roller", roller.name);
		assertEquals("Kenwood Chef Attachments", roller.category);
		assertEquals(Arrays.asList("at310", "at310b"), roller.imageIDs);
		assertTrue(Data.categoryProducts.get("Stand Mixer Attachments").contains("SM410"));
		// Every attachment code a product lists must resolve to an entry in Data.products. The
		// code is the assert message, so a failure names it.
		for (String code : Data.products.get("Chefmate Pro2").attachments) {
			assertTrue(code, Data.products.containsKey(code));
		}
	}

	@Test
	public void recipeInfoCellsAreSortedByKeywordAndRowsContinueTheRecipe() {
		Recipe pie = Data.recipes.get("Chicken and Leek Pie");
		assertEquals("Main Courses", pie.category);
		assertEquals("Serves: 6", pie.serves);
		assertEquals("Preparation time: 30 minutes", pie.prepTime);
		// The value keeps its own colon ("1:10"), just as product features do.
		assertEquals("Cooking time: 1:10 hours", pie.cookingTime);
		assertEquals("Difficulty: Medium", pie.difficulty);
		// A heading such as "For the pastry:" is kept as an ingredient row of its own. The
		// quantity and unit of the next row are parsed apart from its name: 300 and "g".
		assertEquals("For the pastry:", pie.ingredients.get(0).name);
		assertEquals(300f, pie.ingredients.get(1).quantity, 0f);
		assertEquals("g", pie.ingredients.get(1).unit);

		Recipe loaf = Data.recipes.get("Seeded Wholemeal Loaf");
		// The serves field also takes a "Makes:" cell.
		assertEquals("Makes: 1 large loaf", loaf.serves);
		assertTrue(loaf.usesInfo.startsWith("Uses: "));
		// A continuation row is appended to the intro after a blank line.
		assertTrue(loaf.intro.contains("\n\nThe dough can also be kneaded"));
		for (ShoppingItem item : loaf.ingredients) {
			// Fractional quantities such as 1.5 survive parsing.
			if (item.name.equals("Salt")) assertEquals(1.5f, item.quantity, 0f);
		}
		assertTrue(Data.categoryRecipes.get("Main Courses").contains("Chicken and Leek Pie"));

		// A "Samsung" row is skipped on other devices; a "Not Samsung" row is kept.
		ArrayList<ShoppingItem> fishCakes = Data.recipes.get("Spiced Fish Cakes").ingredients;
		assertEquals("Lemon wedges, to serve", fishCakes.get(fishCakes.size() - 2).name);
		assertEquals("Sweet chilli sauce", fishCakes.get(fishCakes.size() - 1).name);
	}

	@Test
	public void favouritesAndTheShoppingListReadBackAsSaved() {
		Data.favourites.add("Mango Lassi");
		Data.saveFavourites();
		// The flag is cleared first, so the following check proves loadFavourites sets it again
		// from the saved names.
		Data.recipes.get("Mango Lassi").favourite = false;
		Data.loadFavourites();
		assertEquals(Arrays.asList("Mango Lassi"), Data.favourites);
		assertTrue(Data.recipes.get("Mango Lassi").favourite);

		ShoppingItem flour = new ShoppingItem();
		flour.name = "Flour";
		flour.quantity = 1.5f;
		flour.unit = "kg";
		flour.tick = true;
		ShoppingItem eggs = new ShoppingItem();
		eggs.name = "Eggs";
		eggs.quantity = 6;
		Data.shoppingItems.add(flour);
		Data.shoppingItems.add(eggs);
		Data.saveShoppingList();
		Data.loadShoppingList();
		// Two items were held when saved, so a load that appended would leave at least four. Two
		// means the load replaces the list.
		assertEquals(2, Data.shoppingItems.size());
		// A fractional quantity prints as 1.5 with its unit. A whole one with no unit prints bare,
		// as "Eggs 6".
		assertEquals("Flour 1.5kg", Data.shoppingItems.get(0).formattedName());
		assertTrue(Data.shoppingItems.get(0).tick);
		assertEquals("Eggs 6", Data.shoppingItems.get(1).formattedName());
		assertFalse(Data.shoppingItems.get(1).tick);
	}
}
