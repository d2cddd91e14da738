package com.dorranor.kenwood.lib;

/**
 * The app as a new process starts it: Data's static state, which lives on between tests in one
 * JVM, is put back as the class first had it before App loads the catalogue.
 */
public class TestApp extends App {

	@Override
	public void onCreate() {
		// Every static field of Data must be reset here. A field left out keeps the previous
		// test's value, because the JVM is shared between tests.
		Data.USA = false;
		Data.galleryImages.clear();
		Data.productVideos.clear();
		Data.recipeVideos.clear();
		Data.sortedVideos.clear();
		Data.selectedProductCategory = "";
		Data.selectedProduct = "";
		Data.selectedAttachment = "";
		Data.selectedRecipeCategory = "";
		Data.selectedRecipe = "";
		Data.selectedVideoURL = "";
		Data.searchString = "";
		Data.selectedThumb = 0;
		super.onCreate();
	}
}
