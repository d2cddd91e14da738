/*
 * Holds one product's data in package-visible fields. The constructor creates empty lists for
 * images, attachments, attachment images and recipes, while the strings, specs and specKeys stay
 * null until something else sets them.
 */
package com.dorranor.kenwood.lib;

import java.util.ArrayList;
import java.util.HashMap;

public class Product {
	
	String category;
	String name;
	String code;
	String description;
	HashMap<String, String> specs;

	ArrayList<String> specKeys;
	ArrayList<String> imageIDs;
	
	String videoURL;
	String videoThumb;
	String colours;
	
	ArrayList<String> attachments;
	ArrayList<String> attachmentImageIDs;
	ArrayList <String> recipes;
	
	public Product(){
		imageIDs = new ArrayList<String>();

		attachments = new ArrayList<String>();
		attachmentImageIDs = new ArrayList<String>();
		recipes = new ArrayList<String>();
	}

}
