/*
 * Checks the video screens: the category list reached from a home cell, the grid each category
 * opens, and the single video screen. Each link opened must be an ACTION_VIEW watch page whose v
 * parameter equals the last path segment of the stored URL. The second test rebuilds the expected
 * video lists from the recipe and product catalogue and compares them as sets with Data's lists.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The video list, its grids and video pages; VideoActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class VideosTest {

	static void assertPage(String stored, Intent page) {
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("/watch", page.getData().getPath());
		// The stored URL carries the id as its last path segment, while the opened page carries it
		// as v, so the two are compared by that id rather than as whole strings.
		assertEquals(Uri.parse(stored).getLastPathSegment(), page.getData().getQueryParameter("v"));
	}

	static Set<String> urls(List<HashMap<String, Object>> videos) {
		Set<String> urls = new HashSet<String>();
		for (HashMap<String, Object> video : videos) urls.add((String) video.get("url"));
		// A set drops duplicates, so equal sizes show that no URL is listed twice.
		assertEquals(videos.size(), urls.size());
		return urls;
	}

	@Test
	public void threeCategoriesWithCountsEachOpeningAGridOfVideoPages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Home cell 45 opens the video category list.
		main.findViewById(R.id.home45).performClick();
		VideoSelectActivity select = Robolectric.buildActivity(VideoSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listView1);
		shadowOf(list).populateItems();

		String[] names = {"Products", "Kenwood Recipes", "SORTED Recipes"};
		// The category rows, in order, belong to these three lists, and each row's count is the
		// size of its list.
		List<ArrayList<HashMap<String, Object>>> videos = Arrays.asList(Data.productVideos, Data.recipeVideos, Data.sortedVideos);
		assertEquals(3, list.getChildCount());
		for (int c = 0; c < 3; c++) {
			assertEquals(names[c], ((TextView) list.getChildAt(c).findViewById(R.id.text1)).getText().toString());
			assertEquals(videos.get(c).size() + " Videos", ((TextView) list.getChildAt(c).findViewById(R.id.text2)).getText().toString());

			list.performItemClick(list.getChildAt(c), c, c);
			VideosActivity grid = Robolectric.buildActivity(VideosActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
			GridView cells = (GridView) grid.findViewById(R.id.gridView1);
			shadowOf(cells).populateItems();
			// Each grid has one cell per video, each with an image, and tapping the last cell
			// opens that video's page.
			assertEquals(videos.get(c).size(), cells.getChildCount());
			for (int i = 0; i < cells.getChildCount(); i++) assertNotNull(((ImageView) cells.getChildAt(i)).getDrawable());
			int last = cells.getChildCount() - 1;
			cells.performItemClick(cells.getChildAt(last), last, last);
			assertPage((String) videos.get(c).get(last).get("url"), shadowOf(grid).getNextStartedActivity());
		}

		Data.selectedVideoURL = (String) Data.recipeVideos.get(0).get("url");
		// Creating VideoActivity opens Data.selectedVideoURL straight away as a watch page.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
		assertPage(Data.selectedVideoURL, shadowOf(video).getNextStartedActivity());
	}

	@Test
	public void recipeVideosSplitOnSortedAndEachLinkIsListedOnce() {
		Set<String> sorted = new HashSet<String>(), others = new HashSet<String>(), products = new HashSet<String>();
		for (Recipe recipe : Data.recipes.values()) {
			// Recipes without a video are skipped. Those in Sorted Recipes are expected in the
			// SORTED list and all others in the recipe list.
			if (recipe.videoURL == null || recipe.videoURL.equals("")) continue;
			(recipe.category.equals("Sorted Recipes") ? sorted : others).add(recipe.videoURL);
		}
		for (Product product : Data.products.values()) {
			if (product.videoURL != null && !product.videoURL.equals("")) products.add(product.videoURL);
		}
		assertEquals(sorted, urls(Data.sortedVideos));
		assertEquals(others, urls(Data.recipeVideos));
		assertEquals(products, urls(Data.productVideos));
	}
}
