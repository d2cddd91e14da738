/*
 * Drives the Products tab (navigation index 2) through ProductSelectActivity lists to
 * ProductActivity and its tabs: Info, Recipes and, under the default qualifiers, Buy Now.
 * openCategory builds a fresh MainActivity for each category. next checks which activity was
 * started and builds it from that intent. rows reads the adapter, so it sees filtered items
 * without a layout pass. texts gathers the shown text depth first. The last test switches to en-GB
 * and expects the Buy Now tab to be gone.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Products tab, product list, product screen (Info, Recipes, Buy Now). */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	static void idle() {
		// Runs whatever the code under test posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Fails at getComponent when nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens the Products tab and clicks a category button. */
	static ProductSelectActivity openCategory(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportActionBar().setSelectedNavigationItem(2);
		idle();
		main.findViewById(button).performClick();
		return next(main, ProductSelectActivity.class);
	}

	static List<String> rows(ListView listView) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
			names.add(((java.util.Map<?, ?>) listView.getAdapter().getItem(i)).get("category").toString());
		return names;
	}

	static ProductActivity openRow(ProductSelectActivity select, int position) {
		// Row views must exist before getChildAt can return the clicked one.
		shadowOf(select.listView).populateItems();
		select.listView.performItemClick(select.listView.getChildAt(position), position, position);
		ProductActivity product = next(select, ProductActivity.class);
		idle();
		return product;
	}

	static List<String> texts(View v, List<String> out) {
		// Buttons and EditTexts extend TextView, so their text is collected too, in depth-first
		// view order.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static int shown(Activity a, int id) {
		// The id of the resource the drawable was made from; 0 when it came from no resource.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int drawable(String name) {
		// Gives 0 when no drawable has that name, so a missing resource fails the equality check.
		return App.getContext().getResources().getIdentifier(name, "drawable", App.getContext().getPackageName());
	}

	@Test
	public void eachCategoryButtonOpensItsProductListAndARowOpensTheProduct() {
		int[] buttons = { R.id.product1, R.id.product2, R.id.product3, R.id.product4, R.id.product5,
				R.id.product6, R.id.product7, R.id.product8, R.id.product9, R.id.product10 };
		// The expected first row for each button, in the same order as the buttons.
		String[] firsts = { "Chefmate Pro", "Mixmaster Classic", "Prepmaster Food Processor", "Vortex Glass Blender",
				"Stickmix Hand Blender", "Whisk-it Hand Mixer", "Crustmaker Breadmaker", "Pasta Roller", "Spiralizer", "Dicing Kit" };
		for (int i = 0; i < buttons.length; i++) {
			ProductSelectActivity select = openCategory(buttons[i]);
			// The list title is the category the button stored in Data.selectedProductCategory,
			// upper-cased.
			assertEquals(Data.selectedProductCategory.toUpperCase(), ((TextView) select.findViewById(R.id.titleLeft)).getText().toString());
			assertEquals(firsts[i], rows(select.listView).get(0));
		}
		ProductSelectActivity select = openCategory(R.id.product2);
		ProductActivity product = openRow(select, 1);
		// Row 1 of the second category opens the second product in it.
		assertEquals("Mixmaster Studio", ((TextView) product.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void productListFiltersAsYouTypeOnNameOrDescriptionIgnoringCase() {
		ProductSelectActivity select = openCategory(R.id.product4);
		EditText search = (EditText) select.findViewById(R.id.editText1);
		search.setText("TRAVEL");
		// "TRAVEL" appears in neither name, so the one match must come from the description,
		// compared ignoring case.
		assertEquals("[Vortex Smoothie Blender]", rows(select.listView).toString());
		// Giving the list a size lays out its children, and one child shows the filter reaches the
		// views.
		select.listView.layout(0, 0, 100, 1000);
		assertEquals(1, select.listView.getChildCount());
		search.setText("glass");
		assertEquals("[Vortex Glass Blender]", rows(select.listView).toString());
		search.setText("");
		assertEquals(2, rows(select.listView).size());

		// With no category (search) the list holds every product and attachment.
		Data.selectedProductCategory = "";
		select = Robolectric.buildActivity(ProductSelectActivity.class).setup().get();
		assertEquals("SEARCH", ((TextView) select.findViewById(R.id.titleLeft)).getText().toString());
		assertEquals(24, rows(select.listView).size());
		((EditText) select.findViewById(R.id.editText1)).setText("jug");
		List<String> found = rows(select.listView);
		// Sorted because only which rows match is checked. Two of the three lack "jug" in their
		// names, so they match on descriptions.
		java.util.Collections.sort(found);
		assertEquals("[Citrus Press, Glass Blender Jug, Vortex Glass Blender]", found.toString());
	}

	@Test
	public void infoShowsImagesThumbsVideoSpecsColoursAndAttachments() {
		ProductActivity product = openRow(openCategory(R.id.product1), 0);
		// The main image is the first of the product's image ids, 24163. With four ids, thumb 4
		// shows and thumb 5 stays hidden.
		assertEquals(drawable("product_24163"), shown(product, R.id.imageView1));
		assertEquals(View.VISIBLE, product.findViewById(R.id.imageViewThumb4).getVisibility());
		assertEquals(View.INVISIBLE, product.findViewById(R.id.imageViewThumb5).getVisibility());
		// Thumb 3 shows the third id, 24165, which the zoom screen then shows too.
		product.findViewById(R.id.imageViewThumb3).performClick();
		assertEquals(drawable("product_24165"), shown(product, R.id.imageView1));
		product.findViewById(R.id.imageView1).performClick();
		assertEquals(drawable("product_24165"), shown(next(product, ProductZoomActivity.class), R.id.imageViewProduct));

		// The drawable name is the videoThumb value "_0000-KM070" prefixed with "video",
		// lower-cased, with the hyphen turned into an underscore.
		assertEquals(drawable("video_0000_km070"), shown(product, R.id.imageViewVideoThumb));
		product.findViewById(R.id.imageViewVideoThumb).performClick();
		Intent video = shadowOf(product).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=kmDemo0001", video.getDataString());

		LinearLayout linear = (LinearLayout) product.findViewById(R.id.linearProduct);
		// Order: each spec label and value in specKeys order, then the colours, then the
		// attachment names in the order the product lists them.
		assertEquals("[Power:, 1200W, Bowl:, 6.7 litre stainless steel bowl, Speeds:, Variable speed\npulse\nfold, "
				+ "Timer:, Countdown from 59:59 to 0:00, Tools:, K-beater\nballoon whisk\ndough hook, "
				+ "Also available in:, Silver\nRed\nCream, Attachments available:, Pasta Roller, Citrus Press, Meat Mincer]",
				texts(linear, new ArrayList<String>()).toString());

		// An attachment opens on its own screen; Back there clears the choice.
		ViewGroup attachments = (ViewGroup) ((ViewGroup) linear.getChildAt(linear.getChildCount() - 1)).getChildAt(1);
		((ViewGroup) attachments.getChildAt(2)).getChildAt(0).performClick();
		assertEquals("AT330", Data.selectedAttachment);
		ProductAttachmentActivity attachment = next(product, ProductAttachmentActivity.class);
		idle();
		assertEquals("Meat Mincer", ((TextView) attachment.findViewById(R.id.textView1)).getText().toString());
		assertEquals(drawable("product_at330"), shown(attachment, R.id.imageView1));
		// Back clears the recorded attachment before the screen finishes.
		attachment.onBackPressed();
		assertEquals("", Data.selectedAttachment);
		assertTrue(attachment.isFinishing());
	}

	@Test
	public void recreatedProductAndAttachmentScreensShowOnePage() {
		Data.selectedProduct = "Chefmate Pro2";
		// Recreated while on the Recipes tab, the screen must still hold the 2 content views
		// StartTest.contentViews counts, and the attachment screen likewise.
		ProductActivity product = StartTest.recreatedOnTab(Robolectric.buildActivity(ProductActivity.class).setup(), 1);
		assertEquals(2, StartTest.contentViews(product));
		assertEquals("Chefmate Pro", ((TextView) product.findViewById(R.id.titleBottom)).getText().toString());

		Data.selectedAttachment = "AT330";
		ProductAttachmentActivity attachment = Robolectric.buildActivity(ProductAttachmentActivity.class).setup().recreate().get();
		idle();
		assertEquals(2, StartTest.contentViews(attachment));
	}

	@Test
	public void thumbnailsHideForOneImageOrAnAttachmentAndBackClearsTheAttachment() {
		ProductActivity compact = openRow(openCategory(R.id.product1), 1);
		// This product shows neither of the first two thumbnails.
		assertEquals(View.INVISIBLE, compact.findViewById(R.id.imageViewThumb1).getVisibility());
		assertEquals(View.INVISIBLE, compact.findViewById(R.id.imageViewThumb2).getVisibility());

		// The Pasta Roller has two images, but an attachment shows none of its thumbnails.
		ProductActivity roller = openRow(openCategory(R.id.product8), 0);
		// Opening a row in this attachment category records its code in Data.selectedAttachment.
		assertEquals("AT310", Data.selectedAttachment);
		assertEquals(View.INVISIBLE, roller.findViewById(R.id.imageViewThumb1).getVisibility());
		assertEquals(View.INVISIBLE, roller.findViewById(R.id.imageViewThumb2).getVisibility());
		// An attachment's Info shows only its features, one per line.
		assertEquals("[Features:, Nine thickness settings\nstainless steel rollers]",
				texts(roller.findViewById(R.id.linearProduct), new ArrayList<String>()).toString());
		roller.onBackPressed();
		assertEquals("", Data.selectedAttachment);

		// The stand mixer attachments are the other category that records the attachment.
		ProductActivity spiralizer = openRow(openCategory(R.id.product9), 0);
		assertEquals("SM410", Data.selectedAttachment);
		spiralizer.onBackPressed();
		assertEquals("", Data.selectedAttachment);
		assertTrue(spiralizer.isFinishing());
	}

	@Test
	public void recipesTabListsTheProductsRecipesMatchedIgnoringCaseAndOpensOne() {
		ProductActivity product = openRow(openCategory(R.id.product1), 0);
		product.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		assertEquals("Chefmate Pro", ((TextView) product.findViewById(R.id.titleBottom)).getText().toString());
		// Back to Info and again to Recipes: the same rows, once each.
		product.getSupportActionBar().setSelectedNavigationItem(0);
		idle();
		product.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		ListView list = (ListView) product.findViewById(R.id.listView1);
		assertEquals("[Chicken and Leek Pie, Lamb Kofta with Minted Yoghurt, Cherry Bakewell Slice, Lemon Drizzle Cake]",
				rows(list).toString());
		shadowOf(list).populateItems();
		// Row 2 is the third listed recipe, which becomes Data.selectedRecipe.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("Cherry Bakewell Slice", Data.selectedRecipe);
		next(product, RecipeActivity.class);
	}

	@Test
	public void buyNowTabInTheUsOpensTheStorePagesOrTheDefaultOne() {
		ProductActivity product = openRow(openCategory(R.id.product2), 0);
		// Under the default qualifiers the product screen has three tabs, and Buy Now is the
		// third.
		assertEquals(3, product.getSupportActionBar().getTabCount());
		assertEquals("Buy Now", product.getSupportActionBar().getTabAt(2).getText().toString());
		product.getSupportActionBar().setSelectedNavigationItem(2);
		idle();
		product.findViewById(R.id.store23).performClick();
		assertEquals("http://kitchenkaboodle.com/", shadowOf(product).getNextStartedActivity().getDataString());
		product.findViewById(R.id.store1).performClick();
		assertEquals("http://www.thebay.com/eng/brands/search/home-thebay/19123", shadowOf(product).getNextStartedActivity().getDataString());
		// A plain View carries no store id, so the click falls through to the default page.
		product.ButtonOnClick(new View(product));
		assertEquals("http://www.kitchentotable.com/", shadowOf(product).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void outsideTheUsThereIsNoBuyNowTab() {
		ProductActivity product = openRow(openCategory(R.id.product2), 0);
		// Under en-GB only Info and Recipes remain.
		assertEquals(2, product.getSupportActionBar().getTabCount());
		assertEquals("Recipes", product.getSupportActionBar().getTabAt(1).getText().toString());
	}
}
