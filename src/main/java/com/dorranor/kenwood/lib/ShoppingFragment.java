/*
 * Builds the shopping list screen in code from Data.shoppingItems: each item gets a row with a
 * tick or dash icon, its label, a transparent toggle button over both, and plus and minus buttons,
 * and a final row lets the user type and add a new item. The toggle, plus and minus buttons of an
 * item all carry its 1-based position as their view id, and its icon and label are tagged "icon"+n
 * and "text"+n, so a handler turns the id into the list index id-1 and finds the views to update.
 * Each change is saved with Data.saveShoppingList, and adding or removing an item calls addList
 * again so ids and tags stay in step with list positions. ingredientButtonPressed merges a recipe
 * ingredient into the same list.
 */
package com.dorranor.kenwood.lib;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class ShoppingFragment extends Fragment {
	View view;
	int itemIndex = 0;
	LinearLayout hiddenRow;
	EditText editText;
	EditText editText2;
	
	public ShoppingFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.shopping, container, false);
		
		// Set font on title
		Typeface faceBold = Typeface.createFromAsset(this.getActivity().getAssets(), "HelveticaNeue-Bold.otf");
		TextView titleLeft = (TextView) view.findViewById(R.id.titleLeft);
		titleLeft.setTypeface(faceBold);
		TextView titleRight = (TextView) view.findViewById(R.id.titleRight);
		titleRight.setTypeface(faceBold);
		
		addList();
		
		return view;
		
		
	}  	
	
	
	
	/**
	 * Needs view from onCreateView; it clears linearShopping and rebuilds every row, so it can be
	 * called again after the list changes.
	 */
	public void addList() {
		LinearLayout linearShopping = (LinearLayout) view.findViewById(R.id.linearShopping);
		if (linearShopping != null) linearShopping.removeAllViews();
		int itemNo = 0;
		for (ShoppingItem shoppingItem : Data.shoppingItems) {
			itemNo++;
			String itemNoStr = Integer.toString(itemNo);

			LinearLayout row = new LinearLayout(this.getActivity());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
			linearShopping.addView(row);
			linearShopping.setPadding(0, 0, 0, 0);

			// Frame to hold title and buttons
			FrameLayout framey = new FrameLayout(this.getActivity());
			// The frame has weight 10 while the button group wraps its content, so the frame takes
			// the width left over beside the plus and minus buttons.
			framey.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 10));
			row.addView(framey);
			
			// Linear layout for ingredient text and ticked box
			LinearLayout linearIcon = new LinearLayout(this.getActivity());
			linearIcon.setOrientation(LinearLayout.HORIZONTAL);
			linearIcon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
			framey.addView(linearIcon);				
			
			ImageView icon = new ImageView(this.getActivity());
			if (shoppingItem.tick) 
				icon.setImageResource(R.drawable.tick_gray);
			else
				icon.setImageResource(R.drawable.dash_gray);
			icon.setPadding(0, 0, 0, 0);
			// These tags are how the click handlers find this item's icon and label later without
			// keeping references.
			icon.setTag("icon" + itemNoStr);
			icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			linearIcon.addView(icon);
			
			Typeface face = Typeface.createFromAsset(this.getActivity().getAssets(), "HelveticaNeue3-Medium.otf");
			TextView text = new TextView(this.getActivity());
			text.setText(shoppingItem.formattedNameWithoutInfo());
			text.setTextColor(Color.parseColor("#6b6b6b"));
			text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


			text.setPadding(0, 0, 0, 0);
			text.setTypeface(face);
			text.setTag("text" + itemNoStr);
			text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			linearIcon.addView(text);
			
			Button btn = new Button(this.getActivity());
			// The button fills the frame on top of the icon and label, so a tap anywhere on the
			// item toggles it; the id is the 1-based position, so the third item gets id 3 and
			// maps to index 2.
			btn.setId(itemNo);
			btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v){
		        	// The tick is flipped and saved, then only this row's icon is swapped instead
		        	// of rebuilding the whole list.
		        	int index = v.getId()-1;
		        	int viewId = v.getId();
		    		ShoppingItem item = Data.shoppingItems.get(index);
		    		if (item.tick)
		    			item.tick = false;
		        	else
		        		item.tick = true;
		    		Data.saveShoppingList();
		    		
		    		// Update individual tick view
		    		ImageView tempIcon = (ImageView)view.findViewWithTag("icon"+Integer.toString(viewId));
		    		if (item.tick) 
		    			tempIcon.setImageResource(R.drawable.tick_gray);
		    		else
		    			tempIcon.setImageResource(R.drawable.dash_gray);
				}
			});
			framey.addView(btn);
			
			// Linear layout for + and - buttons on right hand side
			LinearLayout linearButtons = new LinearLayout(this.getActivity());
			linearButtons.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			buttonParams.gravity = Gravity.RIGHT;
			linearButtons.setLayoutParams(buttonParams);
			linearButtons.setGravity(Gravity.RIGHT);
			row.addView(linearButtons);
			
			
			// Plus button
			ImageButton plusButton = new ImageButton(this.getActivity());
			// Shares the item's 1-based id with its toggle button so plusButtonPressed can find
			// the same list entry.
			plusButton.setId(itemNo);
			int imageId = R.drawable.add_ingredient2;
			plusButton.setScaleType(ImageView.ScaleType.CENTER);					
			plusButton.setBackgroundColor(Color.TRANSPARENT);					
			plusButton.setImageResource(imageId);					
			plusButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v){
					plusButtonPressed(v);
				}
			});
			linearButtons.addView(plusButton);
											
			ImageButton minusButton = new ImageButton(this.getActivity());
			minusButton.setId(itemNo);
			imageId = R.drawable.added_ingredient2;
			minusButton.setScaleType(ImageView.ScaleType.CENTER);
			minusButton.setBackgroundColor(Color.TRANSPARENT);
			minusButton.setImageResource(imageId);
			minusButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v){
					minusButtonPressed(v);
				}
			});
			linearButtons.addView(minusButton);
			
		}

		// The add-item row comes after all item rows, so it is built even when the list is empty.
		LinearLayout row = new LinearLayout(this.getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearShopping.addView(row);
		linearShopping.setPadding(0, 0, 0, 0);
		linearShopping.setGravity(Gravity.CENTER_VERTICAL);

		// Frame to hold the hidden row and the add new button
		FrameLayout framey = new FrameLayout(this.getActivity());
		framey.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		row.addView(framey);
						
		// Hidden Row to hold editText and quantity and add buttons						
		hiddenRow = new LinearLayout(this.getActivity());
		hiddenRow.setOrientation(LinearLayout.HORIZONTAL);
		hiddenRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// INVISIBLE rather than GONE keeps the row's space in the frame, so revealing it does not
		// change the layout size.
		hiddenRow.setVisibility(View.INVISIBLE);
		hiddenRow.setGravity(Gravity.CENTER_VERTICAL);
		framey.addView(hiddenRow);
									
		// Edit text item
		editText = new EditText(getActivity());
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		editText.setText(Data.loadNotes(Data.selectedRecipe));
		editText.setHint("Name");
		editText.addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	        }
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }
	    });
		hiddenRow.addView(editText);
						
		// Quantity edit text item
		editText2 = new EditText(getActivity());
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setText(Data.loadNotes(Data.selectedRecipe));
		editText2.setHint("Qty");
		editText2.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		hiddenRow.addView(editText2);
						
		// Add item button
		ImageButton addItemButton = new ImageButton(this.getActivity());
		addItemButton.setId(itemNo);
		int imageId = R.drawable.add_icon;
		addItemButton.setScaleType(ImageView.ScaleType.CENTER);					
		addItemButton.setBackgroundColor(Color.TRANSPARENT);					
		addItemButton.setImageResource(imageId);					
		addItemButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
			
				// Add to shopping list
				ShoppingItem newItem = new ShoppingItem();
				newItem.name = editText.getText().toString();
				if (!newItem.name.equals("")) {
					String quantity = editText2.getText().toString();
					if (!quantity.equals("")) {
						try {newItem.quantity = Float.parseFloat(quantity);}
						catch (NumberFormatException e) {newItem.quantity = 0;}
					}
					newItem.tick = false;
					Data.shoppingItems.add(newItem);
					Data.saveShoppingList();
					// Rebuilding gives the new item its row and ids, and also recreates the add
					// row in its hidden state with the add-new button showing again.
					addList();
				}
				else {
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
					builder.setMessage("Please enter an ingredient name")
					   .setCancelable(true)
					   .setNegativeButton("OK", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int id) {
					            dialog.cancel();
					        }
					   });
					android.app.AlertDialog alert = builder.create();
					alert.show();
				}
				
			}
		});
		hiddenRow.addView(addItemButton);
						
		ImageButton addNewButton = new ImageButton(this.getActivity());
		addNewButton.setId(itemNo);
		imageId = R.drawable.add_new_ingredient;
		addNewButton.setScaleType(ImageView.ScaleType.CENTER);					
		addNewButton.setBackgroundColor(Color.TRANSPARENT);					
		addNewButton.setImageResource(imageId);					
		addNewButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// Hides the add-new button and reveals the input row that shares its place in the
				// frame.
				v.setVisibility(View.INVISIBLE);
				hiddenRow.setVisibility(View.VISIBLE);
			}
		});
		framey.addView(addNewButton);							
	
		
		
	}


	/**
	 * The view id is a 1-based index into the selected recipe's ingredients. An entry with the
	 * same name and unit gets the ingredient's quantity added, for example 200 added to an
	 * existing 100 gives 300; otherwise a copy is appended unticked. The list is saved but no rows
	 * are rebuilt here.
	 */
	void ingredientButtonPressed(View v) {

		Recipe recipe = Data.recipes.get(Data.selectedRecipe);
		
		int ingredientIndex = v.getId()-1;
		ShoppingItem ingredient = recipe.ingredients.get(ingredientIndex);
		boolean found = false;
		for (ShoppingItem shoppingItem : Data.shoppingItems) {
			if (ingredient.name.equals(shoppingItem.name) && ingredient.unit.equals(shoppingItem.unit)) {
				shoppingItem.quantity = shoppingItem.quantity + ingredient.quantity;
				found = true;
				break;
			}
		}
		if (!found) {
			ShoppingItem newItem = new ShoppingItem();
			newItem.name = ingredient.name;
			newItem.quantity = ingredient.quantity;
			newItem.unit = ingredient.unit;
			newItem.tick = false;
			Data.shoppingItems.add(newItem);
		}
	
		Data.saveShoppingList();

	}

	
    /**
     * The step grows with the amount: 0.25 below 1, 1 from 1 up to below 50, 10 from 50 up to
     * below 500, and 50 from 500 up. So 0.75 goes to 1, 49 goes to 50 and 50 goes to 60. Only this
     * item's label is updated through its tag before saving.
     */
    public void plusButtonPressed(View v) {
    	int itemIndex = v.getId()-1;
    	ShoppingItem ingredient = Data.shoppingItems.get(itemIndex);
    	float increment = 1f;
    	if (ingredient.quantity < 1d) increment = .25f;
    	if (ingredient.quantity >= 50 && ingredient.quantity < 500) increment = 10f;
    	if (ingredient.quantity >= 500) increment = 50f;
    	
    	ingredient.quantity = ingredient.quantity + increment; 
		String itemNoStr = Integer.toString(itemIndex+1);
		
    	TextView textView = (TextView) view.findViewWithTag("text" + itemNoStr);
    	textView.setText(ingredient.formattedNameWithoutInfo());
		Data.saveShoppingList();   

	}

    public void minusButtonPressed(View v) {
    	// Kept in the field rather than a local so the Clear callback below can still read it when
    	// the dialog is answered.
    	itemIndex = v.getId()-1;
    	ShoppingItem ingredient = Data.shoppingItems.get(itemIndex);
    	float increment = 1f;
    	// The limits are inclusive on the other side from plusButtonPressed so a step down undoes
    	// a step up: 60 goes to 50 by 10, 50 goes to 49 by 1, and 1 goes to 0.75.
    	if (ingredient.quantity <= 1) increment = .25f;
    	if (ingredient.quantity > 50 && ingredient.quantity <= 500) increment = 10f;
    	if (ingredient.quantity > 500) increment = 50f;
    	
    	ingredient.quantity = ingredient.quantity - increment;
    	// Stepping below zero stops at 0, so 0.1 minus 0.25 ends at 0 and opens the clear prompt.
    	if (ingredient.quantity < 0) ingredient.quantity = 0;
		String itemNoStr = Integer.toString(itemIndex+1);
    	TextView textView = (TextView) view.findViewWithTag("text" + itemNoStr);
    	textView.setText(ingredient.formattedNameWithoutInfo());

		Data.saveShoppingList();   
		

		// If 0 then prompt user to clear from list
		if (ingredient.quantity <= 0) {
	    	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
	    	builder.setMessage("Clear item from shopping list?")
	    	       .setCancelable(false)
	    	       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	           	dialog.cancel();
	    	           }
	    	       })
	    	       .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	Data.shoppingItems.remove(itemIndex);
	    	        	addList();
	    	    		Data.saveShoppingList();
	    	    		
	    	           	dialog.cancel();
	    	           }
	    	       });
	    	android.app.AlertDialog alert = builder.create();
	    	alert.show();

		}		
	}

	
}
