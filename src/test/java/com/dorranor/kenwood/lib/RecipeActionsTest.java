/*
 * Drives the recipe screen's action buttons under Robolectric and checks what each one does: the
 * favourite toggle and whether it lasts across app starts, the share dialog's Email, Facebook and
 * Twitter items, and the video button. Screens are opened through the helpers of RecipesTabTest
 * and RecipeScreenTest, mostly by category row and then list row, as a user would reach them.
 * Started intents are read from the activity's shadow. Social posts are read back from the static
 * last* fields of SocialAuthAdapter after each share.
 */
package com.dorranor.kenwood.lib;

import static com.dorranor.kenwood.lib.RecipeScreenTest.DESSERTS;
import static com.dorranor.kenwood.lib.RecipeScreenTest.MAINS;
import static com.dorranor.kenwood.lib.RecipeScreenTest.drawable;
import static com.dorranor.kenwood.lib.RecipeScreenTest.named;
import static com.dorranor.kenwood.lib.RecipeScreenTest.recipe;
import static com.dorranor.kenwood.lib.RecipeScreenTest.selectTab;
import static com.dorranor.kenwood.lib.RecipesTabTest.openRecipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourite, share and video on the recipe screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class RecipeActionsTest {

	/**
	 * Runs the application's onCreate again inside the same JVM. The favourite asserts that follow
	 * expect Data.favourites to come back from what the app saved, not from the list already in
	 * memory.
	 */
	static void restartApp() {
		RuntimeEnvironment.getApplication().onCreate();
	}

	/**
	 * The resource id that the favourite button's image was created from, for comparing with ids
	 * looked up by name such as add_favourite and remove_favourite.
	 */
	static int favouriteIcon(RecipeActivity activity) {
		return drawable(activity.findViewById(R.id.favouriteButton));
	}

	/** Presses Share and picks an item of its dialog by its text. */
	static void share(RecipeActivity activity, String item) {
		activity.findViewById(R.id.shareButton).performClick();
		// Takes the newest dialog Robolectric has recorded, which is the one the Share click has
		// just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Items are matched with equals against the adapter's entries, so item must be the
		// dialog's exact text, such as Email or Facebook; the index found is then clicked through
		// the dialog's shadow.
		int position = 0;
		while (!dialog.getListView().getAdapter().getItem(position).equals(item)) position++;
		shadowOf(dialog).clickOnItem(position);
	}

	@Test
	public void favouriteButtonTogglesItsIconAndTheListIsKeptAcrossStarts() {
		// The icon flips on each click. It is checked again after changing tab, so it must not
		// fall back to add_favourite when another page is shown.
		RecipeActivity activity = openRecipe(MAINS, "Lamb Kofta with Minted Yoghurt");
		assertEquals(named(activity, "add_favourite"), favouriteIcon(activity));
		activity.findViewById(R.id.favouriteButton).performClick();
		assertEquals(named(activity, "remove_favourite"), favouriteIcon(activity));
		selectTab(activity, "Ingredients");
		assertEquals(named(activity, "remove_favourite"), favouriteIcon(activity));

		// After a restart the list holds just this recipe and reopening it shows remove_favourite.
		// A second click then removes it, which the final restart confirms as an empty list.
		restartApp();
		assertEquals("[Lamb Kofta with Minted Yoghurt]", Data.favourites.toString());
		activity = openRecipe(MAINS, "Lamb Kofta with Minted Yoghurt");
		assertEquals(named(activity, "remove_favourite"), favouriteIcon(activity));
		activity.findViewById(R.id.favouriteButton).performClick();
		assertEquals(named(activity, "add_favourite"), favouriteIcon(activity));

		restartApp();
		assertEquals("[]", Data.favourites.toString());
	}

	@Test
	public void shareByEmailSendsTheBodyWithTheImageAttachedWhereStorageIsWritable() {
		RecipeActivity activity = openRecipe(DESSERTS, "Cherry Bakewell Slice");
		share(activity, "Email");
		// With writable storage the Email item starts an ACTION_SEND intent. The recipe's picture
		// is written to a file named after the recipe and attached as a JPEG stream.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("Kenwood Kitchen: Cherry Bakewell Slice", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.createEmailBody(), intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", intent.getType());
		File attached = new File(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("Cherry Bakewell Slice.jpg", attached.getName());
		assertTrue(attached.length() > 0);

		// Points external storage at a folder this test never creates, so no image can be written.
		// The mail then goes as plain text with no stream.
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "no-card").toPath());
		share(activity, "Email");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("plain/text", intent.getType());
		assertNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emailBodyListsInfoIngredientsWithHeadingsAndStepsNumberedAfresh() {
		// Layout traced here: description, blank line, info lines, then two more newlines before
		// INGREDIENTS. Each ingredient heading is set off by a blank line, a range stays as 3 to 4
		// tbsp, and under METHOD each heading such as Pastry: starts its steps again at 1.
		String body = recipe("Chicken and Leek Pie").createEmailBody();
		assertTrue(body.startsWith("A creamy chicken, leek and thyme filling under a crisp homemade shortcrust lid.\n\n"
				+ "Serves: 6\nPreparation time: 30 minutes\nCooking time: 1:10 hours\nDifficulty: Medium\n\n\n"
				+ "INGREDIENTS:\n\nFor the pastry:\nPlain flour 300g\n"));
		assertTrue(body.contains("\nEgg 1\nCold water 3 to 4 tbsp\n\nFor the filling:\nChicken thighs 600g\n"));
		assertTrue(body.contains("\nThyme leaves 1 tsp\nBlack pepper\n\n\nMETHOD:\n\n\nPastry:\n1. Mix the flour"));
		assertTrue(body.contains(" chill for 30 minutes.\n\nFilling:\n1. Brown the chicken"));
		assertTrue(body.endsWith("\n4. Brush with milk and bake for 35 to 40 minutes until golden.\n"));
	}

	@Test
	public void shareToFacebookAndTwitterPostsTheProvidersTextWithTheImage() {
		RecipeActivity activity = openRecipe(DESSERTS, "Cherry Bakewell Slice");
		// Facebook gets the long message with the recipe name and the UK link, the image as
		// recipe.png, and a toast confirming the post.
		share(activity, "Facebook");
		assertEquals("facebook", SocialAuthAdapter.lastProvider);
		assertEquals("Look at this great recipe I've found on the Kenwood Kitchen Recipes app. Cherry Bakewell Slice. http://bit.ly/example-uk",
				SocialAuthAdapter.lastMessage);
		assertEquals("recipe.png", SocialAuthAdapter.lastFileName);
		assertNotNull(SocialAuthAdapter.lastBitmap);
		assertEquals("Message posted on facebook", ShadowToast.getTextOfLatestToast());

		// Clears the bitmap first, so the next assert shows that Twitter sent its own image rather
		// than reading the one left over from Facebook.
		SocialAuthAdapter.lastBitmap = null;
		share(activity, "Twitter");
		assertEquals("twitter", SocialAuthAdapter.lastProvider);
		assertTrue(SocialAuthAdapter.lastMessage.endsWith("ve found a great recipe on the Kenwood Kitchen Recipes app. http://bit.ly/example-uk"));
		assertNotNull(SocialAuthAdapter.lastBitmap);
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void sharingInTheUsUsesTheUsAppAndLink() {
		// The en-rUS qualifier swaps both the app name in the message and the link for the US
		// ones. recipe() opens the screen by name without going through the category list.
		RecipeActivity activity = recipe("Lemon Drizzle Cake");
		share(activity, "Facebook");
		assertTrue(SocialAuthAdapter.lastMessage.endsWith("Kenwood World Recipes app. Lemon Drizzle Cake. http://bit.ly/example-us"));
		share(activity, "Twitter");
		assertTrue(SocialAuthAdapter.lastMessage.endsWith("Kenwood World Recipes app. http://bit.ly/example-us"));
	}

	@Test
	public void videoButtonOpensTheVideoPageOnlyWhenThereIsAVideo() {
		// The lamb recipe has a video, so the button is visible and opens the watch page with
		// ACTION_VIEW. The fish cakes recipe has none, and its button is GONE rather than just
		// invisible.
		RecipeActivity activity = openRecipe(MAINS, "Lamb Kofta with Minted Yoghurt");
		View button = activity.findViewById(R.id.recipeVideoButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.youtube.com/watch?v=rcDemo0102", intent.getDataString());

		assertEquals(View.GONE, recipe("Spiced Fish Cakes").findViewById(R.id.recipeVideoButton).getVisibility());
	}
}
