/*
 * Starts MainActivity under Robolectric and checks the first screen and how screens recover after
 * being rebuilt. Runs without a locale qualifier leave Data.USA true and use US tab names; the
 * en-rGB test reverses both and checks the British catalogue. The helpers read tab titles and the
 * resource ids behind images, and recreatedOnTab and contentViews are also used by
 * RecipeScreenTest.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app starts in its host, loads the catalogue and shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static String[] tabs(MainActivity activity) {
		ActionBar bar = activity.getSupportActionBar();
		String[] texts = new String[bar.getTabCount()];
		for (int i = 0; i < texts.length; i++) texts[i] = bar.getTabAt(i).getText().toString();
		return texts;
	}

	static int drawableShown(MainActivity activity, int id) {
		ImageView cell = (ImageView) activity.findViewById(id);
		// The shadow reports the resource id the cell's drawable was built from.
		return shadowOf(cell.getDrawable()).getCreatedFromResId();
	}

	/** The views in a screen's content frame: its layout's frame and the pages shown. */
	static int contentViews(android.app.Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount();
	}

	/** Selects a tab, then recreates the screen as a rotation does; checks that the tab is kept. */
	static <T extends SherlockFragmentActivity> T recreatedOnTab(ActivityController<T> screen, int tab) {
		screen.get().getSupportActionBar().setSelectedNavigationItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		// recreate rebuilds the activity from its saved state. Idling before and after lets the
		// tab switch and the rebuilt pages settle before the index is read.
		T recreated = screen.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tab, recreated.getSupportActionBar().getSelectedNavigationIndex());
		return recreated;
	}

	@Test
	public void startsOnAFilledHomeTabAndBackReturnsHomeThenLeaves() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		assertTrue(Data.USA);
		assertEquals("[Home, Recipes, Products, Shopping, Favorites]", java.util.Arrays.toString(tabs(activity)));
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());

		// Home cell images follow Data's random order: cell 13 shows the thumbnail of the first
		// gallery picture chosen, found by name as recipe_<image>_thumb.
		Recipe firstPhoto = (Recipe) Data.galleryImages.get(Data.randNosPhotos[0]).get("recipe");
		assertEquals(activity.getResources().getIdentifier("recipe_" + firstPhoto.image + "_thumb", "drawable", activity.getPackageName()),
				drawableShown(activity, R.id.home13));
		String thumb = (String) Data.productVideos.get(0).get("thumb");
		// A video thumb is either play_video, used as is, or a suffix for a drawable named
		// video<thumb>. It is checked non-zero first, so a thumb with no drawable cannot pass by
		// matching 0.
		int video = thumb.equals("play_video") ? R.drawable.play_video
				: activity.getResources().getIdentifier("video" + thumb, "drawable", activity.getPackageName());
		assertNotEquals(0, video);
		assertEquals(video, drawableShown(activity, R.id.home15));
		// Cell 54 shows the blank cell image.
		assertEquals(R.drawable.home_cell_blank, drawableShown(activity, R.id.home54));

		activity.getSupportActionBar().setSelectedNavigationItem(3);
		// From another tab, Back first returns to Home without finishing. Only Back pressed on
		// Home finishes the activity.
		activity.onBackPressed();
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRecreatedMainScreenShowsOnePageOnTheTabItHad() {
		MainActivity activity = recreatedOnTab(Robolectric.buildActivity(MainActivity.class).setup(), 3);
		// Two content views means the layout's frame plus one page, and the title shows that the
		// Shopping page is the one kept.
		assertEquals(2, contentViews(activity));
		assertEquals("SHOPPING", HomeTest.title(activity, R.id.titleLeft));
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void startsWithTheBritishRecipeFilesAndSpelling() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertFalse(Data.USA);
		assertEquals("Favourites", tabs(activity)[4]);
		assertFalse(Data.categoryRecipes.get("Sorted Recipes").isEmpty());
		// The British files include SORTED recipes, and their ingredients link to a web page.
		assertTrue(Data.recipes.get(Data.categoryRecipes.get("Sorted Recipes").get(0)).ingredientsURL.startsWith("http"));
	}
}
