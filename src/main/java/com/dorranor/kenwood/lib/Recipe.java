/*
 * Holds one recipe's data in package-private fields that RecipeActivity reads directly.
 */
package com.dorranor.kenwood.lib;

import java.util.ArrayList;

/**
 * Plain holder for one recipe's fields; ingredients holds ShoppingItem objects.
 */
public class Recipe {
	String code;
	String name;
	String image;
	String intro;
	String difficulty;
	String cookingTime;
	String prepTime;
	String requiredProducts;
	String serves;
	String category;
	String alternativeProducts;
	int noRatings;
	int rating;
	String chefsTip;
	String videoURL;
	/**
	 * Mirrors whether code is in Data.favourites; favouriteButtonPressed changes both together.
	 */
	boolean favourite;
	/**
	 * ingredients and steps start empty, so loops over them run safely before they are filled.
	 */
	ArrayList<ShoppingItem> ingredients = new ArrayList<ShoppingItem>();
	ArrayList<String> steps = new ArrayList<String>();
	String usesInfo;
	String ingredientsURL;
	String videoImageID;
}
