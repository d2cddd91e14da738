/*
 * Loads the app's recipe and product catalogue from CSV files bundled as raw resources and holds
 * it, along with the user's favourites, shopping list and per-recipe notes, in static fields that
 * every screen reads directly. loadData is the entry point: it reads the device locale, creates
 * the category maps, and fills recipes and products through the two CSV loaders. It then restores
 * the files saved on the device and builds the gallery and video lists from the loaded catalogue.
 * The loaders and init steps share these static collections, so they must run in loadData's order.
 * The rest are helpers for quantity strings, joining and resource names.
 */
package com.dorranor.kenwood.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so the class acts as one global store; nothing here resets the appended
 * lists, so data stays until the process ends.
 */
public class Data {

	/**
	 * Chosen in loadData from the locale country and read by loadRecipesFromCSV to pick the column
	 * layout, so it must be set before any recipe file is read.
	 */
	public static boolean USA = false;
	/**
	 * Checked against each recipe row's version column: rows marked "Samsung" are kept only when
	 * this is true, and rows marked "Not Samsung" only when it is false.
	 */
	public static boolean SAMSUNG = false;
	
	public static HashMap<String, Recipe> recipes;		// stores map between recipe name and the corresponding Recipe object
	/**
	 * Recipe names, one per line of the favourites file; loadFavourites replaces the contents and
	 * saveFavourites writes them back in list order.
	 */
	public static ArrayList<String> favourites = new ArrayList<String>();
	public static ArrayList<ShoppingItem> shoppingItems = new ArrayList<ShoppingItem>();
	/**
	 * Each entry maps "image" to a recipe's image ID and "recipe" to the Recipe object itself, one
	 * entry per recipe that has an image.
	 */
	public static ArrayList<HashMap<String, Object>> galleryImages = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Each entry of the three video lists maps "thumb" to a drawable-style name and "url" to the
	 * video link, as built by initVideos.
	 */
	public static ArrayList<HashMap<String, Object>> productVideos = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> recipeVideos = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> sortedVideos = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Maps a category to the product codes in it, across both products.csv and attachments.csv,
	 * since both loads add to this same map.
	 */
	public static HashMap<String, ArrayList<String>> categoryProducts;		// NB: set in loadData
	/**
	 * Categories in the order first seen while loading products, giving a stable display order
	 * that the HashMap keys lack.
	 */
	public static ArrayList<String> productCategories;	// NB: set in loadData
	
	/**
	 * Its keys must be created before recipes load, because loadRecipesFromCSV looks up the list
	 * for its category and adds to it without checking for null.
	 */
	public static HashMap<String, ArrayList<String>> categoryRecipes;		// NB: set in loadData
	
	/**
	 * Keyed by product code, which for products.csv is the name followed by the CSV line number,
	 * and for attachments.csv is the code column.
	 */
	public static HashMap<String, Product> products;		// NB: set in loadData
	public static HashMap<String, Object> productRecipes;

	/**
	 * Current selections and search text shared between screens; they start empty rather than
	 * null, so callers can compare them without null checks.
	 */
	public static String selectedProductCategory = "";
	public static String selectedProduct = "";
	public static String selectedAttachment = "";
	public static String selectedRecipeCategory = "";
	public static String selectedRecipe = "";
	public static String selectedVideoURL = "";
	public static String searchString = "";
	
	public static int selectedThumb = 0;
	/**
	 * Sets the length of the two arrays below when the class loads; changing it later does not
	 * resize them, and initRandThumbs loops up to this value.
	 */
	public static int randCount = 6;
	/**
	 * Filled by initRandThumbs with random indexes into galleryImages.
	 */
	public static int[] randNosPhotos = new int[randCount];
	public static int maxPhotos = 0;
	/**
	 * Filled by initRandThumbs with the indexes 0 to randCount - 1 in order.
	 */
	public static int[] randNosVideos = new int[randCount];

	/**
	 * Builds the whole in-memory catalogue. Any exception from a step stops the steps after it,
	 * and is only logged, so a bad CSV row can leave products, favourites or the video lists
	 * unfilled.
	 */
	public static void loadData () {
		
		// Only the country code affects behaviour; the display names are logged for debugging.
		Configuration config = App.getContext().getResources().getConfiguration();
		Locale locale = config.locale;
		Log.d("DEBUG", locale.getDisplayName());
		Log.d("DEBUG", locale.getCountry());
		Log.d("DEBUG", locale.getLanguage());
		Log.d("DEBUG", locale.getDisplayCountry());
		Log.d("DEBUG", locale.getDisplayLanguage());
		Log.d("DEBUG", locale.getDisplayVariant());
		
		// Only ever turns the flag on, so a second call with a non-US locale leaves it true.
		if (locale.getCountry().equals("US")) {
			Log.d("DEBUG", "US!");
			USA = true;
		}

		// The category maps are rebuilt before loading, because both CSV loaders add to them as
		// they read rows.
		categoryProducts = new HashMap<String, ArrayList<String>>();
		productCategories = new ArrayList<String>();
		
		categoryRecipes = new HashMap<String, ArrayList<String>>();
		// One list per recipe file; these keys must match the category names passed to
		// loadRecipesFromCSV below, or adding a recipe to its category fails.
		categoryRecipes.put("Soups, Starters and Salads", new ArrayList<String>());
		categoryRecipes.put("Main Courses", new ArrayList<String>());
		categoryRecipes.put("Vegetarian Dishes", new ArrayList<String>());
		categoryRecipes.put("Desserts, Breads and Tarts", new ArrayList<String>());
		categoryRecipes.put("Drinks", new ArrayList<String>());
		categoryRecipes.put("Sorted Recipes", new ArrayList<String>());

		// The first load creates the map and later loads are merged in, so a recipe name found in
		// two files keeps the entry from the later file.
		try {
			recipes = loadRecipesFromCSV("Soups, Starters and Salads");
			recipes.putAll(loadRecipesFromCSV("Main Courses"));
			recipes.putAll(loadRecipesFromCSV("Vegetarian Dishes"));
			recipes.putAll(loadRecipesFromCSV("Desserts, Breads and Tarts"));
			recipes.putAll(loadRecipesFromCSV("Drinks"));
			recipes.putAll(loadRecipesFromCSV("Sorted Recipes"));
			// Products load after recipes, and attachments after products; both go into the same
			// map and category lists.
			products = loadProductsFromCSV("products.csv");
			products.putAll(loadProductsFromCSV("attachments.csv"));
			// Favourites are read after recipes so that matching Recipe objects can be flagged;
			// initGallery must run before initRandThumbs, which picks indexes from the gallery
			// size.
			loadFavourites();
			loadShoppingList();
			initGallery();
			initRandThumbs();
			initVideos();
			
		} catch (Exception e) {
			// Errors are only logged; the caller gets no signal that loading stopped part way.
			Log.e("ERROR","ERROR IN CODE: "+ e.toString());
			e.printStackTrace();
		}
		
    }
    
    /**
     * Reads one product CSV into a map of code to Product. A row with a name starts a new product,
     * and rows with an empty name continue the previous one, adding to its specs, images, recipes
     * and attachments. The column layout depends on whether the file is products.csv or
     * attachments.csv. categoryProducts and productCategories must already exist, because new
     * products are added to them here.
     */
    public static HashMap<String, Product> loadProductsFromCSV(String filename) throws IOException {
    	
        // "products.csv" becomes "products", the raw resource name; getIdentifier returns 0 for an
        // unknown name, and openRawResource then throws, ending loadData's remaining steps.
        String csvName = androidSafeFilename(filename);
        csvName = csvName.replace(".csv", "");

		int fileId = App.getContext().getResources().getIdentifier(csvName, "raw", App.getContext().getPackageName());
        InputStreamReader streamReader = new InputStreamReader(App.getContext().getResources().openRawResource(fileId));
        CSVReader reader = new CSVReader(streamReader);
        HashMap<String, Product> products = new HashMap<String, Product>();
                
		String[] nextLine;
		// Starts as a placeholder so continuation rows before the first named row have an object
		// to write into; that object never enters the map.
		Product product = new Product();
        String category = "";
		String productName = "";
        String productCode = "";
        String description = "";
        String featuresString = "";
        String colours = "";
        String imageIDs = "";
        String attachmentsString = "";
        String attachmentImageIDsString = "";
        String videoURL = "";
        String videoThumbnail = "";        
        String recipesString = "";
        int lineNumber = 0;
        
		while ((nextLine = reader.readNext()) != null) {

			lineNumber++;
			if (lineNumber == 1) {
				// skip header row
			} else {
				
				// nextLine[] is an array of values from the line
				if (filename.equals("products.csv")) {
					// A blank category cell means the row belongs to the last category given above
					// it.
					if (!nextLine[0].equals("")) {
						category = nextLine[0];
					}
					productName = nextLine[1];
					productCode = nextLine[1] + Integer.toString(lineNumber);
					description = nextLine[2];
					featuresString = nextLine[3];
					colours = nextLine[4];
					imageIDs = nextLine[5];
					attachmentsString = nextLine[6];
					attachmentImageIDsString = nextLine[7];
					videoURL = nextLine[8];
                    videoThumbnail = nextLine[9];
                    recipesString = nextLine[10];
				} else if (filename.equals("attachments.csv")) {
					if (!nextLine[0].equals("")) {
						category = nextLine[0];
					}
					// Attachment rows have no columns for attachments, attachment images or
					// recipes, so those three strings keep their starting empty value for this
					// file.
					productCode = nextLine[1];
					productName = nextLine[2];
					description = nextLine[3];
					featuresString = nextLine[4];
					colours = nextLine[5];
					imageIDs = nextLine[6];
					videoURL = nextLine[7];
                    videoThumbnail = nextLine[8];
				}
				
	            // When a new product is made, it is stored under its code and listed under its
	            // category; a new category also gets appended to productCategories.
	            if (productName != "") {
	            	product = new Product();
	            	product.category = category;
	            	product.name = productName;
	            	product.code = productCode;
	            	products.put(productCode,product);
					ArrayList<String> productsForCategory = categoryProducts.get(category);
				    if (productsForCategory == null) {
				    	productsForCategory = new ArrayList<String>();
						categoryProducts.put(product.category, productsForCategory);
						productCategories.add(product.category);
					}
				    productsForCategory.add(productCode);
	            }
	                        
	            // The following fields apply to the current product, whether it was just created
	            // or carried over from an earlier row.
	            if (description != "") {
	            	product.description = description;
	            }
	            
                if (videoURL != "") {
                    product.videoURL = videoURL.trim();
                }
                
                // Spaces in the thumbnail become hyphens; initVideos later turns hyphens into
                // underscores, so "Blend Demo" ends up as the thumb "blend_demo".
                if (videoThumbnail != "") {
                    videoThumbnail = videoThumbnail.trim();
                    product.videoThumb = videoThumbnail.replace(" ", "-");
                }
                
	            // Specs merge across rows: existing maps are reused so a continuation row adds to
	            // the same product's features.
	            if (featuresString != "") {
	            	
	            	HashMap<String,String> features = product.specs != null ? product.specs : new HashMap<String,String>();
	                ArrayList<String> orderedKeys = product.specKeys != null ? product.specKeys : new ArrayList<String>();
	            	if (featuresString.length() > 0) {
	            		
	            		final String compsSeparator = ":";

	            		// Each line of the cell is one feature, normally "Key: value".
	            		String[] lines = featuresString.split("\n");
	                    
	                    for (String line: lines) {
	                    	
	                        // split drops trailing empty parts, so a line "Power:" yields one part
	                        // and is stored under the empty key with value "Power".
	                        String[] components = line.split(compsSeparator);
	                        
	                        if (components.length > 0)  {
	                        	String key,val;
	                            // A line with no colon is stored under the empty key.
	                            if (components.length == 1) {
	                                key = "";
	                                val = components[0];
	                            } else {    // length > 1, there will normally be key: value pairs in features file
	                                // Parts after the first are joined back with colons, so
	                                // "Speed: 1:2" keeps key "Speed" and value "1:2".
	                                key = components[0];
	                                val = "";
	                                for (int j = 1; j < components.length; j++) {
	                                    val = val + components[j];
	                                    if (j + 1 < components.length) {
	                                        val = val + compsSeparator;    // colon separators
	                                    }
	                                }
	                            }
	                            // The replacements run from the longest pattern down so that
	                            // spaces after a semicolon are swallowed: "A; B;C" becomes three
	                            // lines "A", "B", "C".
	                            val = val.trim();
	                            val = val.replace(";  ", "\n");
	                            val = val.replace("; ", "\n");
	                            val = val.replace(";", "\n");
	                            // A repeated key adds a new line to its value instead of replacing
	                            // it, and specKeys keeps each key once, in first-seen order.
	                            String currentVal = features.get(key);
	                            if (currentVal != null) {	//key already found
	                                val = currentVal + "\n" + val;
	                            } else {		//new key, add to ordering list
	                                orderedKeys.add(key);
	                            }
	                            features.put(key, val);
	                        }
	                    }
	                }
	            	product.specs = features;
					product.specKeys = orderedKeys;
	            }
	            
	            // Colours use the same semicolon-to-newline rule as spec values.
	            if (colours != "" && colours.length() > 0) {
	            	colours = colours.trim();
	            	colours = colours.replace(";  ", "\n");
		            colours = colours.replace("; ", "\n");
		            colours = colours.replace(";", "\n");
	            	product.colours = colours;
	            }
	            
	            // Semicolons take priority as the separator; commas are used only when no
	            // semicolon appears, so "a, b" and "a;b" both give ["a", "b"].
	            if (imageIDs != "") {
	            	
	            	String[] imageIDsplit;
	            	if (imageIDs.contains(";")) {
		            	imageIDsplit = imageIDs.split(";");
		            } else {
		            	imageIDsplit = imageIDs.split(",");
		            }
		            for (String imageID: imageIDsplit) {
		            	product.imageIDs.add(imageID.trim());
		            }
	            }
			            
	            // Recipe names and attachment codes are semicolon-separated and trimmed; they are
	            // appended, so continuation rows extend the lists.
	            if (recipesString != "") {
	            	String[] recipeList = recipesString.split(";");
	            	for (String s: recipeList) {
	            		String recipeName = s.trim();
	            		product.recipes.add(recipeName);
	            	}
	            }
	            
	            if (attachmentsString != "") {
	            	String[] attachments = attachmentsString.split(";");
	            	for (String s: attachments) {
	            		String attachment = s.trim();
	            		product.attachments.add(attachment);
	            	}
	            }
	            
	            if (attachmentImageIDsString != "") {
	            	String[] attachmentImageIDs = attachmentImageIDsString.split(";");
	            	for (String s: attachmentImageIDs) {
	            		String attachmentImageID = s.trim();
	            		product.attachmentImageIDs.add(attachmentImageID);
	            	}
	            }
			}
		}

		// Closing the CSVReader also closes the raw resource stream under it; an exception while
		// reading skips this close.
		reader.close();
		
		return products;	
	}
	
	/**
	 * Reads one recipe file whose rows describe recipes spread over several lines: a row with a
	 * name starts a new recipe, and other rows add an ingredient, a method step, product notes or
	 * media to the most recent recipe. The resource name comes from the category via
	 * androidSafeFilename, e.g. "Soups, Starters and Salads" becomes "soups_starters_and_salads".
	 * categoryRecipes must already hold a list for the category, and USA must be set before the
	 * call.
	 */
	public static HashMap<String, Recipe> loadRecipesFromCSV(String cat) throws IOException {
		
        String csvName = androidSafeFilename(cat);

		int fileId = App.getContext().getResources().getIdentifier(csvName, "raw", App.getContext().getPackageName());
        InputStreamReader streamReader = new InputStreamReader(App.getContext().getResources().openRawResource(fileId));
        // A "_samsung" suffix is removed so a device-specific file name maps to the same category
        // key.
        String category = cat.replace("_samsung", "");
        CSVReader reader = new CSVReader(streamReader);
        HashMap<String, Recipe> recipes = new HashMap<String, Recipe>();
          
        
        // These are reassigned from each row in its layout; fields a layout does not read keep
        // their earlier value, e.g. version stays empty in the US layout, so the Samsung filters
        // never skip a US row.
        String version="", recipeName = "", intro = "", info = "", ingredientName = "",
        		quantity = "", maxQuantity = "", unit = "", method = "", requiredProducts = "", alternativeProducts = "", imageID = "", ingredientsURL = "",
        		videoURL = "", videoImageID = "";
        
		String[] nextLine;
		int lineNumber = 0;
		// Stays null until the first ingredient row, so quantity and unit cells before any
		// ingredient are ignored.
		ShoppingItem ingredient = null;
		// A placeholder that absorbs detail rows appearing before the first named recipe; it is
		// never stored.
		Recipe recipe = new Recipe();
		
		while ((nextLine = reader.readNext()) != null) {
			lineNumber++;
			if (lineNumber == 1) {
				// skip header row
			} else {
				
				// nextLine[] is an array of values from the line
				if(USA) {
					// The US files have no version column, so every index sits one lower than in
					// the other layout and there are no video columns.
					recipeName = nextLine[0];
					intro = nextLine[1];
					info = nextLine[2];
					// columns 3, 4 and 9 are not used
					ingredientName = nextLine[5];
					quantity = nextLine[6];
					maxQuantity = nextLine[7];
					unit = nextLine[8];
					method = nextLine[10];			
					requiredProducts = nextLine[11];
					alternativeProducts = nextLine[12];
					imageID = nextLine[13];
				} else if(category != "Sorted Recipes") {
					// The standard layout: version in column 0, video URL and video image in
					// columns 15 and 16.
					version = nextLine[0];
					recipeName = nextLine[1];
					intro = nextLine[2];
					info = nextLine[3];
					// columns 4, 5 and 10 are not used
					ingredientName = nextLine[6];
					quantity = nextLine[7];
					maxQuantity = nextLine[8];
					unit = nextLine[9];
					method = nextLine[11];			
					requiredProducts = nextLine[12];
					alternativeProducts = nextLine[13];
					imageID = nextLine[14];
					videoURL = nextLine[15];
	            	videoImageID = nextLine[16];
				} else {
					// sorted recipes have an extra column for the ingredients URL
					version = nextLine[0];
					// Like the standard layout but with the ingredients URL in column 7, which
					// shifts each later column up by one.
					recipeName = nextLine[1];
					intro = nextLine[2];
					info = nextLine[3];
					// columns 4, 5 and 11 are not used
					ingredientName = nextLine[6];
					ingredientsURL = nextLine[7];
					quantity = nextLine[8];
					maxQuantity = nextLine[9];
					unit = nextLine[10];
					method = nextLine[12];			
					requiredProducts = nextLine[13];
					alternativeProducts = nextLine[14];
					imageID = nextLine[15];
					videoURL = nextLine[16];
	            	videoImageID = nextLine[17];
				}

				// Version filtering happens before any field is applied, so a skipped row adds
				// nothing, not even a new recipe.
				if (version.equals("Samsung") && !SAMSUNG) continue;
				if (version.equals("Not Samsung") && SAMSUNG) continue;
	            	         	
	            // A new recipe is keyed by its name, so a later row with the same name in the same
	            // file replaces the earlier map entry while the name is added to the category list
	            // again.
	            if (recipeName != "") {
	                recipe = new Recipe();
	                recipe.name = recipeName;
	                recipe.code = recipeName;
	                recipe.category = category;
	                recipes.put(recipeName,recipe);
	                // Assumes the list exists; a category missing from categoryRecipes throws
	                // here.
	                ArrayList<String> recipesForCategory = categoryRecipes.get(category);
	                recipesForCategory.add(recipeName);
	            }
	            
	            // Intro rows containing the text "null" are skipped; others are joined with a
	            // blank line between them.
	            if ((intro != null) && intro != "" && !intro.contains("null")) {
	            	if (recipe.intro == "") {
	            		recipe.intro = intro;
	            	} else {
	            		recipe.intro = recipe.intro + "\n\n" + intro;
	            	}
	            	recipe.intro = recipe.intro.replace("null\n\n","");
	            }
	            
	            // The info cell is sorted by the first keyword it contains, in this order, and the
	            // label gets a colon: "Serves 4" becomes "Serves: 4" and "Use: bowl" becomes
	            // "Uses: bowl".
	            if (info != "") {
	            	if (info.contains("Serves")) {
	            		recipe.serves = info.replace("Serves ", "Serves: ");
	            	} else if (info.contains("Makes")) {
	            		recipe.serves = info;
	            	} else if (info.contains("Use:")) {
	            		recipe.usesInfo = info.replace("Use:", "Uses:");
	            	} else if (info.contains("Uses:")) {
	            		recipe.usesInfo = info;
	            	} else if (info.contains("Preparation")) {
	            		recipe.prepTime = info.replace("Preparation time ", "Preparation time: ");
	            	} else if (info.contains("Cooking")) {
	            		recipe.cookingTime = info.replace("Cooking time ", "Cooking time: ");
	            	} else if (info.contains("Difficulty")) {
	            		recipe.difficulty = info.replace("Difficulty ", "Difficulty: ");
	            	}
	            }
	            
	            // A cell of only spaces trims to empty and adds no ingredient, so later quantity
	            // rows still go to the previous ingredient.
	            if (ingredientName != "") {
	            	ingredientName = ingredientName.trim();
	            	if (ingredientName.length() > 0) {
	            		ingredient = new ShoppingItem();
	            		ingredient.name = ingredientName;
	            		recipe.ingredients.add(ingredient);
	            	}
	            	
	            }
	            
	            // Quantities go to the most recent ingredient, which may belong to an earlier
	            // recipe if no new ingredient has been added since.
	            if ((quantity != "" || maxQuantity != "") && (ingredient != null)) {
	            	if (quantity.length() > 0) {
	            		float qty_f = floatFromFormattedString(quantity.trim());
	            		// The max column acts as a flag: when it has content the parsed amount
	            		// goes to quantityMax instead of quantity, e.g. "1 1/2" gives 1.5.
	            		if (maxQuantity != "") {
	            			ingredient.quantityMax = qty_f;
	            		} else {
	            			ingredient.quantity = qty_f;
	            		}
	            	} else {
	            		// With no amount, -1 is stored in the chosen field, marking an ingredient
	            		// that has a max entry but no number.
	            		if (maxQuantity != "") {
	            			ingredient.quantityMax = -1;
	            		} else {
	            			ingredient.quantity = -1;
	            		}
	            	}
	            }
	            
	            // Units are trimmed; the unit is set only when the cell is non-empty, so an
	            // ingredient keeps its current unit when the cell is absent.
	            if (unit != "" && (ingredient != null)) {
	            	unit = unit.trim();
	            	if (unit.length() > 0) {
	            		ingredient.unit = unit;
	            	} else {
	            		ingredient.unit = "";
	            	}
	            }
	            
	            // Only the sorted layout sets this column; elsewhere it stays at its starting
	            // value.
	            if (ingredientsURL != "") {
	            	recipe.ingredientsURL = ingredientsURL.toLowerCase();
	            }
	            
	            // Each non-empty method cell becomes one step, in row order.
	            if (method != "" && method.length() > 0) {
	            	recipe.steps.add(method);
	            }
	            
	            // Required and alternative products from several rows are joined with newlines.
	            if (requiredProducts != "" && requiredProducts.length() > 0) {
	            	if (recipe.requiredProducts != "") {
	            		recipe.requiredProducts = recipe.requiredProducts + "\n" + requiredProducts;
	            	} else {
	            		recipe.requiredProducts = requiredProducts;
	            	}
	            }
	            
	            if (alternativeProducts != "" && alternativeProducts.length() > 0) {
	            	if (recipe.alternativeProducts != "") {
	            		recipe.alternativeProducts = recipe.alternativeProducts + "\n" + alternativeProducts;
	            	} else {
	            		recipe.alternativeProducts = alternativeProducts;
	            	}
	            }
	            
	            // A later image cell replaces the earlier one; IDs are lowercased to match
	            // resource naming.
	            if (imageID != "") {
	            	recipe.image = imageID.toLowerCase();
	            }
	            
	            if (videoURL != "") {
	            	recipe.videoURL = videoURL.trim();
	            }
	            
	            // The ID is lowercased, any "video_" is removed, and a leading underscore is
	            // ensured: "Video_Whisk" becomes "_whisk".
	            if (videoImageID != "") {
	            	recipe.videoImageID = videoImageID.toLowerCase();
	            	recipe.videoImageID = recipe.videoImageID.replace("video_", "");
	            	if (!recipe.videoImageID.startsWith("_")) recipe.videoImageID = "_" + recipe.videoImageID;
	            }
			}
		}

    	reader.close();
		
		return recipes;
	}
	

	/**
	 * Replaces favourites with the saved names and flags each matching loaded recipe; it needs
	 * recipes to be loaded, and names with no matching recipe stay in the list but flag nothing.
	 */
	public static void loadFavourites() {
				
		favourites.clear();
		
		try {
			// A missing file makes openFileInput throw FileNotFoundException, which the
			// IOException catch handles, leaving the list empty.
			FileInputStream fIn = App.getContext().openFileInput("favourites4.txt");
			if (fIn != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
				String line = reader.readLine();
				while (line != null) {
				    favourites.add(line);
				    line = reader.readLine();
				}
				reader.close();
				fIn.close();
			} else {
				Log.d("DEBUG","file not found");
			}
			
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
		
		// This runs even after a read error, so any lines read before the failure still mark their
		// recipes.
		for (String favourite: favourites) {	//mark the loaded recipes that are in the favourites list
			Recipe recipe = Data.recipes.get(favourite);
			if (recipe != null) {
				recipe.favourite = true;
			}
		}
	}
	
	/**
	 * Writes the whole list, one name per line, replacing the previous file, so it round-trips
	 * with loadFavourites.
	 */
	public static void saveFavourites() {
		
		try {
		
			FileOutputStream fOut = App.getContext().openFileOutput("favourites4.txt", Context.MODE_PRIVATE);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOut));
		
			for (String favourite: favourites) {
				writer.write(favourite + "\n");
			}
			
			writer.close();
			fOut.close();
					
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
	}
	
	/**
	 * Rebuilds shoppingItems from lines of the form name;quantity;unit;tick, e.g.
	 * "Flour;200.0;g;false".
	 */
	public static void loadShoppingList() {
		shoppingItems.clear();

		ArrayList<String> lines = new ArrayList<String>();
		
		try {		
			FileInputStream fIn = App.getContext().openFileInput("shopping_items.txt");
			if (fIn != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
				String line = reader.readLine();
				while (line != null) {
				    lines.add(line);
				    line = reader.readLine();
				}
				
				reader.close();
				fIn.close();
			} else {
				Log.d("DEBUG","file not found");
			}
			
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
		
		// Each line needs four semicolon-separated fields, so a name containing a semicolon shifts
		// the remaining fields.
		for (String s: lines) {
			String[] bits = s.split(";");
			
			ShoppingItem item = new ShoppingItem();
			item.name = bits[0];
			// A quantity that fails to parse becomes 0 rather than dropping the item.
			try {

				item.quantity = Float.parseFloat(bits[1]);
			} catch(Exception e) {
				
				item.quantity = 0;
			}
			item.unit = bits[2];
			// parseBoolean is true only for "true" in any case; anything else reads as false.
			item.tick = Boolean.parseBoolean(bits[3]);
			
			shoppingItems.add(item);
		}
	}
	
	/**
	 * Writes each item in the same four-field format that loadShoppingList reads, replacing the
	 * previous file.
	 */
	public static void saveShoppingList() {

		try {
		
			FileOutputStream fOut = App.getContext().openFileOutput("shopping_items.txt", Context.MODE_PRIVATE);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOut));
		
			for (ShoppingItem shoppingItem: shoppingItems) {
				// Float.toString writes 200 as "200.0", which parseFloat reads back unchanged.
				writer.write(shoppingItem.name + ";" + Float.toString(shoppingItem.quantity) + ";" + shoppingItem.unit +
						";" + Boolean.toString(shoppingItem.tick) + "\n");
			}
			
			writer.close();
			fOut.close();
					
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}



	/**
	 * readLine drops line breaks, so they are put back between the lines.
	 */
	public static String loadNotes(String recipeName) {

		// Returns an empty string when no notes file exists, because openFileInput throws and the
		// catch leaves notes as initialised.
		String notes = "";
		
		try {		
			// Notes are stored one file per recipe, named by the recipe name plus "_notes.txt".
			FileInputStream fIn = App.getContext().openFileInput(recipeName + "_notes.txt");
			if (fIn != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
				String line = reader.readLine();
				while (line != null) {
				    notes += line;
				    line = reader.readLine();
				    if (line != null) notes += "\n";
				}
				
				reader.close();
				fIn.close();
			} else {
				notes = "";
			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
		
		return notes;
		
	}
	
	/**
	 * Writes the text as-is, replacing any earlier notes for the recipe; loadNotes reads the same
	 * file name back.
	 */
	public static void saveNotes(String recipeName, String notes) {
		
		try {
		
			FileOutputStream fOut = App.getContext().openFileOutput(recipeName + "_notes.txt", Context.MODE_PRIVATE);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOut));
		
			writer.write(notes);
			
			writer.close();
			fOut.close();
					
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
	}
	
	/**
	 * Adds one gallery entry per recipe with an image; iteration follows HashMap key order, not
	 * CSV order, and each call appends more entries without clearing the list.
	 */
	public static void initGallery() {
		Iterator<String> i = recipes.keySet().iterator();
		String recipeName;
		Recipe recipe;
		while (i.hasNext()) {
			recipeName = i.next();
			recipe = recipes.get(recipeName);
			// Needs every recipe's image to be non-null, since equals is called on it directly.
			if (!recipe.image.equals("")) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("image", recipe.image);
				map.put("recipe", recipe);
				galleryImages.add(map);
			}
		}
	}
	
	/**
	 * Builds the three video lists, skipping repeated URLs. The seen-URL map is cleared between
	 * products and recipes, so one URL can appear once among products and again among recipes.
	 */
	public static void initVideos() {
		
		// Only the keys matter; the value just marks a URL as already added.
		HashMap<String, String> addedVids = new HashMap<String, String>();
		
		for (String productName: products.keySet()) {
         	Product product = products.get(productName);
         	if (product.videoURL != null && product.videoURL != "" && addedVids.get(product.videoURL) == null) {
         		HashMap<String, Object> map = new HashMap<String, Object>();
         		
         		// Thumb names are lowercased with hyphens turned into underscores; items with no
         		// thumbnail fall back to "play_video".
         		if (product.videoThumb != null && !product.videoThumb.equals("")) {
                    map.put("thumb", product.videoThumb.toLowerCase().replace("-", "_"));
	            } else {
	            	map.put("thumb", "play_video");
	            }
	            map.put("url", product.videoURL);
	            productVideos.add(map);
	            addedVids.put(product.videoURL, "added");
         	}
    	}
		
		// Reset so recipe videos are deduplicated only among themselves.
		addedVids.clear();
		for (String recipeName: recipes.keySet()) {	
         	Recipe recipe = recipes.get(recipeName);
         	if (recipe.videoURL != null && recipe.videoURL != "" && addedVids.get(recipe.videoURL) == null) {
         		HashMap<String, Object> map = new HashMap<String, Object>();
         		
         		if (recipe.videoImageID != null && !recipe.videoImageID.equals("")) {
                    map.put("thumb", recipe.videoImageID.toLowerCase().replace("-", "_"));
	            } else {
	            	map.put("thumb", "play_video");
	            }
	            map.put("url", recipe.videoURL);
	            
	            // Recipes from the "Sorted Recipes" file go to sortedVideos, matched
	            // case-insensitively; all others go to recipeVideos.
	            if (!(recipe.category.toLowerCase().equals("sorted recipes"))) {
	            	recipeVideos.add(map);
	            } else {
	            	sortedVideos.add(map);
	            }
	            addedVids.put(recipe.videoURL, "added");
         	}
    	}
		
	}
	
	/**
	 * Must run after initGallery: Random.nextInt throws IllegalArgumentException for a bound of 0,
	 * so an empty gallery ends loadData here.
	 */
	public static void initRandThumbs() {
		
		maxPhotos = galleryImages.size();
		Random generator = new Random();
		for (int ix = 0; ix < randCount; ix++) {
			// Photo picks are drawn independently, so the same gallery index can appear more than
			// once; video picks are simply 0 to randCount - 1.
			randNosPhotos[ix] = generator.nextInt(maxPhotos);
			randNosVideos[ix] = ix;
		}
	}

    /**
     * Walks back from the last character over zeros, then cuts just before the stopping point:
     * "1.0" gives "1", "10.0" gives "10", and "1.5" is left as "1.5".
     */
    public static String floatToString (float val) {

        // strip trailing zeroes and delimiter from float val, e.g. 1.0 -> 1
        String ret = Float.toString(val);
        int index = ret.length()-1;
        boolean trim = false;
        // The walk stops at the decimal point because "." is not "0", so zeros before the point
        // are never removed.
        while ((ret.substring(index,index+1).equals("0") || ret.substring(index,index+1).equals('.')) && (index > 0)) {
            index--;
            trim = true;
            if (ret.substring(index+1,index+2).equals('.')) break;
        }
        // substring(0, index) drops the character at index, which is the decimal point when only
        // zeros followed it.
        if (trim) return ret.substring(0,index);
        return ret;
    }
	
	/**
	 * Formats a quantity, optionally replacing common fractions with the same single-character
	 * fraction symbols that floatFromFormattedString accepts. With symbols on, 1.5 becomes "1"
	 * plus the half symbol, and 0.25 becomes just the quarter symbol, since a whole part of 0 is
	 * dropped.
	 */
	public static String formattedStringFromFloat(float value, boolean useFractionSymbols) {
		
		String str = Data.floatToString(value);
		// Splits the value into a whole part and the first two decimal digits, e.g. 2.75 gives 2
		// and 75.
		int decimal = (int)(Math.floor(value));
		// The cast truncates, so a thirds value stored slightly below its decimal form lands on 32
		// or 65 instead of 33 or 66.
		int fraction = (int)((value - decimal) * 100.0);
		
		if (useFractionSymbols) {
			String d = String.valueOf(decimal);
			if (d.equals("0")) {
				d = "";
			}
			// Only these fraction values get a symbol; any other fraction, like 0.2, keeps the
			// floatToString text.
			if (fraction == 75) {
				str = d + "\u00be";
			} else if (fraction == 50) {
				str = d + "\u00bd";
			} else if (fraction == 25) {
				str = d + "\u00bc";
			} else if (fraction == 32 || fraction == 33) {
				str = d + "\u2153";
			} else if (fraction == 66 || fraction == 67) {
				str = d + "\u2154";
			}
		}

		return str;
	}
	
	/**
	 * Parses quantities written as a whole number followed by a fraction, either as a
	 * three-character "n/d" or a single fraction symbol: "1 1/2" gives 1.5, and "2" followed by
	 * the three-quarter symbol gives 2.75. The string must not be empty, and one containing "/"
	 * needs at least three characters, or substring throws.
	 */
	public static float floatFromFormattedString(String str) {
		
		float qty;
		String first, last;
		
		// The fraction is taken as the last three characters when a slash is present, or the last
		// single character otherwise; the rest is the whole part.
		if (str.contains("/")) {
			first = str.substring(0, str.length()-3).trim();
			last = str.substring(str.length()-3);
		} else {
			first = str.substring(0, str.length()-1).trim();
			last = str.substring(str.length()-1);
		}
		// A missing or non-numeric whole part counts as 0, so "1/2" alone gives 0.5.
		int i = 0;
		try {
			i = Integer.parseInt(first);
		} catch (Exception e) { }
		// Thirds use two-decimal approximations, so "2/3" gives 0.66, which
		// formattedStringFromFloat maps back to its symbol.
		if (last.equals("\u00bc") || last.equals("1/4")) {
			qty = i + 0.25f;
		} else if (last.equals("\u00bd") || last.equals("1/2")) {
			qty = i + 0.5f;
		} else if (last.equals("\u00be") || last.equals("3/4")) {
			qty = i + 0.75f;
		} else if (last.equals("\u2154") || last.equals("2/3")) {
			qty = i + 0.66f;
		} else if (last.equals("\u2153") || last.equals("1/3")) {
			qty = i + 0.33f;
		} else {
			// Without a known fraction the whole string is parsed as a float, e.g. "200" gives
			// 200.0; anything unparseable gives 0.
			qty = 0;
			try {
				qty = Float.parseFloat(str);
			} catch (Exception e) { }
		}
		return qty;
		
	}
	
	/**
	 * Joins items in the collection's iteration order with the delimiter only between them: ["a",
	 * "b"] with ", " gives "a, b", and an empty collection gives "".
	 */
	public static String join (Collection<String> strCollection, String delimiter) {
		String joined = "";
	    int noOfItems = 0;
	    for (String item : strCollection) {
	        joined = joined + item;
	        noOfItems++;
	        // Comparing against the collection's size keeps a delimiter off the end; the
	        // collection should not change during the loop.
	        if (noOfItems < strCollection.size())
	            joined = joined + delimiter;
	    }
	    return joined;
	}
	
	/**
	 * Turns a display name into a raw resource name by lowercasing, replacing spaces with
	 * underscores and removing commas: "Desserts, Breads and Tarts" becomes
	 * "desserts_breads_and_tarts".
	 */
	public static String androidSafeFilename(String filename) {
		
		Log.d("DEBUG", "filename before: " + filename);
		// Other characters are left as they are, so names with other punctuation may not match any
		// resource.
		filename = filename.toLowerCase().replace(" ", "_").replace(",", "");
		Log.d("DEBUG", "filename after: " + filename);
		
		return filename;
	}
		
	
}
