package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Shopping tab. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	MainActivity activity;
	ViewGroup rows;

	/** Saves the items as the app does, then starts the app on its Shopping tab. */
	void start(Object... items) {
		// Items come in threes: name, boxed Float quantity, unit. A plain int literal fails the
		// Float cast, and the count must be a multiple of 3.
		for (int i = 0; i < items.length; i += 3) {
			ShoppingItem item = new ShoppingItem();
			item.name = (String) items[i];
			item.quantity = (Float) items[i + 1];
			item.unit = (String) items[i + 2];
			Data.shoppingItems.add(item);
		}
		// A save and a load, so the screen shows the items as read back from storage.
		Data.saveShoppingList();
		Data.loadShoppingList();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Navigation item 3 is the Shopping tab.
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		idle();
		rows = (ViewGroup) activity.findViewById(R.id.linearShopping);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int itemNo) {
		// Tags number items from 1.
		return ((TextView) rows.findViewWithTag("text" + itemNo)).getText().toString();
	}

	int icon(int itemNo) {
		return shadowOf(((ImageView) rows.findViewWithTag("icon" + itemNo)).getDrawable()).getCreatedFromResId();
	}

	/** button 0 is plus, 1 is minus, on the row of item itemNo. */
	void press(int itemNo, int button) {
		((ViewGroup) ((ViewGroup) rows.getChildAt(itemNo - 1)).getChildAt(1)).getChildAt(button).performClick();
		// Idling lets the quantity change and any dialog it opens finish before the caller checks.
		idle();
	}

	static void answer(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
		// Reset so that getLatestAlertDialog gives null until a new dialog opens, which the check
		// of B relies on.
		ShadowAlertDialog.reset();
	}

	static String saved() {
		// Reloading reports what was stored, and replaces Data.shoppingItems with it.
		Data.loadShoppingList();
		String s = "";
		for (ShoppingItem item : Data.shoppingItems) s += item.name + " " + item.quantity + " " + item.tick + ";";
		return s;
	}

	@Test
	public void savedListTicksAddsRefusesAnEmptyNameClearsAndForwards() {
		start("Flour", 200f, "g", "Eggs", 2f, "");
		assertEquals("Flour 200g", text(1));
		assertEquals("Eggs 2", text(2));
		// An unticked item shows dash_gray.
		assertEquals(R.drawable.dash_gray, icon(2));

		rows.findViewById(2).performClick(); // the row itself: its tick button has id 2
		assertEquals(R.drawable.tick_gray, icon(2));
		assertEquals("Flour 200.0 false;Eggs 2.0 true;", saved());
		rows.findViewById(2).performClick();
		assertEquals(R.drawable.dash_gray, icon(2));
		assertEquals("Flour 200.0 false;Eggs 2.0 false;", saved());

		// The add row follows the two items. Its fields are the name, the quantity and the add
		// button, in that order.
		ViewGroup addRow = (ViewGroup) ((ViewGroup) rows.getChildAt(2)).getChildAt(0);
		ViewGroup fields = (ViewGroup) addRow.getChildAt(0);
		addRow.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, fields.getVisibility());
		fields.getChildAt(2).performClick();
		answer("Please enter an ingredient name", DialogInterface.BUTTON_NEGATIVE);
		// The empty name was refused, so nothing was added.
		assertEquals(2, Data.shoppingItems.size());
		((EditText) fields.getChildAt(0)).setText("Milk");
		((EditText) fields.getChildAt(1)).setText("3");
		fields.getChildAt(2).performClick();
		idle();
		assertEquals("Milk 3", text(3));
		assertEquals("Flour 200.0 false;Eggs 2.0 false;Milk 3.0 false;", saved());

		activity.findViewById(R.id.forwardButton).performClick();
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Shopping List", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each item takes one line, with a newline after the last.
		assertEquals("Flour 200g\nEggs 2\nMilk 3\n", email.getStringExtra(Intent.EXTRA_TEXT));

		// A quantity that is no number (the field is filled with the recipe's notes) counts as 0.
		fields = (ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(3)).getChildAt(0)).getChildAt(0);
		((EditText) fields.getChildAt(0)).setText("Butter");
		((EditText) fields.getChildAt(1)).setText("soft");
		fields.getChildAt(2).performClick();
		assertEquals("Butter", Data.shoppingItems.get(3).name);
		assertEquals(0, Data.shoppingItems.get(3).quantity, 0);

		activity.findViewById(R.id.clearButton).performClick();
		answer("Clear all items from shopping list?", DialogInterface.BUTTON_NEGATIVE);
		// Cancel keeps four items plus the add row; clearing leaves only the add row.
		assertEquals(5, rows.getChildCount());
		activity.findViewById(R.id.clearButton).performClick();
		answer("Clear all items from shopping list?", DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows.getChildCount());
		assertEquals("", saved());
	}

	@Test
	public void plusAndMinusStepByTheThresholdsAndMinusToZeroOffersRemoval() {
		// Plus steps by size: below 1 by 0.25, from 1 by 1, from 50 by 10, from 500 by 50. So 0.5
		// gives 0.75, 49 gives 50, 50 gives 60 and 500 gives 550.
		start("A", 0.5f, "", "B", 1f, "", "C", 49f, "", "D", 50f, "", "E", 490f, "", "F", 500f, "");
		float[] plus = {0.75f, 2, 50, 60, 500, 550};
		for (int i = 1; i <= 6; i++) {
			press(i, 0);
			assertEquals(plus[i - 1], Data.shoppingItems.get(i - 1).quantity, 0);
		}
		assertEquals("D 60", text(4));
		// Minus from a threshold uses the smaller step below it, so 1 gives 0.75 and 500 gives
		// 490, as pressing B and F again shows.
		float[] back = {0.5f, 1, 49, 50, 490, 500};
		for (int i = 1; i <= 6; i++) {
			press(i, 1);
			assertEquals(back[i - 1], Data.shoppingItems.get(i - 1).quantity, 0);
		}
		press(2, 1);
		press(6, 1);
		assertEquals("A 0.5 false;B 0.75 false;C 49.0 false;D 50.0 false;E 490.0 false;F 490.0 false;", saved());

		// B: 0.75, 0.5, 0.25, then 0 asks; Cancel keeps it at 0, Clear removes it.
		press(2, 1);
		press(2, 1);
		// Going from 0.5 to 0.25 asks nothing; only the press that would reach 0 asks.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		press(2, 1);
		answer("Clear item from shopping list?", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("B 0", text(2));
		press(2, 1);
		answer("Clear item from shopping list?", DialogInterface.BUTTON_POSITIVE);
		assertEquals("C 49", text(2));
		// Five items remain plus the add row.
		assertEquals(6, rows.getChildCount());
		assertEquals("A 0.5 false;C 49.0 false;D 50.0 false;E 490.0 false;F 490.0 false;", saved());
	}
}
