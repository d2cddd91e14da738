package com.dorranor.kenwood.lib;

/**
 * A quantity of -1 means no quantity is given, and a quantityMax of 0 or less means no range. An
 * empty unit means no unit.
 */
public class ShoppingItem {
	String name = "";
	float quantity = -1;
	float quantityMax = -1;
	String unit = "";
	String info = "";
	boolean tick = false;
	boolean clear = false;

    /**
     * Builds text such as "Flour 200g" or "Eggs 2 to 3 eggs". Short metric units are attached with
     * no space, and other units are written with a space and have a trailing "s" dropped when the
     * amount (the top of a range) is 1 or less.
     */
    public String formattedNameWithInfo(boolean showInfo) {
    	
    	 boolean shortUnit = false;
if (unit.equals("g") || unit.equals("kg") || unit.equals("ml") || unit.equals("g tin")) shortUnit = true;
    	
    	// Construct formatted quantity unless -1 which means no quantity specified
    	String quantityString = "";
    	// The second argument depends on shortUnit. For g, kg, ml and "g tin" it is false, and for
    	// every other unit it is true.
    	if (quantity != -1) quantityString = Data.formattedStringFromFloat(quantity, !shortUnit);
    	    	String quantityMaxString = "";
    if (quantityMax > 0) quantityMaxString = " to " + Data.formattedStringFromFloat(quantityMax, !shortUnit);
    	
    	// Construct unit string    	   
    	String unitString = "";
    	// The literal text "null" is treated as having no unit.
    	if (unit != null && !unit.equals("null")) {
        	if (shortUnit || unit.length() <= 0)  
        		unitString = unit;
        	else
        		unitString = " " + unit;
    	}
    	
        // If shortUnit set then leave unit alone, otherwise remove s if the amount (a range's top) is 1 or less
if (!shortUnit && unitString.length() > 0) {
  if ((quantityMax > 0 ? quantityMax : quantity) <= 1 && unitString.substring(unitString.length()-1).equals("s"))
    unitString = unitString.substring(0, unitString.length()-1);
}
    	    	
    	// Append unit to quantity and quantity max if quantity max empty
    	if (quantityString.length() > 0 && unitString.length() > 0 && (quantityMaxString.length() == 0 || shortUnit))
    		quantityString = quantityString + unitString;
    	if (quantityMaxString.length() > 0 && unitString.length() > 0) 
    		quantityMaxString = quantityMaxString + unitString;

		// Construct info string
    	String infoString = "";
    	// This compares references with !=, not text content, so it checks whether info is the
    	// same object as the literal "".
    	if (showInfo && info != "") {
    			
    		// Info that starts with a comma is attached with no space, for example ", chopped";
    		// other info gets a leading space.
    		if (info.length() > 1 && info.substring(0, 1).equals(","))
    			infoString = info;
        	else if (info.length() > 0)
        		infoString = " " + info;
    		else 
    			infoString = info;
    	}
    	
    	// Construct final string
    	String string = name + " " + quantityString + quantityMaxString + infoString;
    	
    	return string;
    }
    
    public String formattedNameWithoutInfo() {
    	return formattedNameWithInfo(false);
    }
    
    public String formattedName() {
    	return formattedNameWithInfo(true);
    }    
}
