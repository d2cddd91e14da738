/*
 * Unit tests of ShoppingItem's text forms that build items field by field, with no Android
 * runtime. They pin how quantity, the upper bound of a range, the unit and extra info combine into
 * one string, with -1 marking a quantity or bound that is absent.
 */
package com.dorranor.kenwood.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShoppingItemTest {

	private static ShoppingItem item(String name, float quantity, float quantityMax, String unit) {
		ShoppingItem item = new ShoppingItem();
		item.name = name;
		item.quantity = quantity;
		item.quantityMax = quantityMax;
		item.unit = unit;
		return item;
	}

	@Test
	public void shortMetricUnitsJoinTheNumberAndOtherUnitsTakeASpaceAndFractions() {
		// g and ml join the number and keep decimals. Other units take a space and show fractions,
		// so 1.5 cups becomes 1½ and 0.33 tsp becomes ⅓.
		assertEquals("Flour 200g", item("Flour", 200, -1, "g").formattedName());
		assertEquals("Milk 1.5ml", item("Milk", 1.5f, -1, "ml").formattedName());
		assertEquals("Sugar 1\u00bd cups", item("Sugar", 1.5f, -1, "cups").formattedName());
		assertEquals("Salt \u2153 tsp", item("Salt", 0.33f, -1, "tsp").formattedName());
	}

	@Test
	public void aTrailingSIsDroppedForOneOrLessAndARangeCarriesTheUnitAtItsEnd() {
		// A quantity of 1 drops the unit's trailing s. A range reads low to high with the unit
		// once at its end. With no quantity and no unit, only the name and a trailing space
		// remain.
		assertEquals("Butter 1 cup", item("Butter", 1, -1, "cups").formattedName());
		assertEquals("Eggs 2 to 3 eggs", item("Eggs", 2, 3, "eggs").formattedName());
		assertEquals("Nutmeg ", item("Nutmeg", -1, -1, "").formattedName());
	}

	@Test
	public void infoFollowsWithASpaceOrStraightAfterAComma() {
		ShoppingItem onion = item("Onion", 1, -1, "");
		onion.info = new String(", chopped");
		// Info that starts with a comma is joined with no space. The form without info drops it
		// entirely.
		assertEquals("Onion 1, chopped", onion.formattedNameWithInfo(true));
		assertEquals("Onion 1", onion.formattedNameWithoutInfo());
		onion.info = new String("large");
		assertEquals("Onion 1 large", onion.formattedName());
	}
}
