/*
 * Builds the ingredients tab of the selected recipe at runtime and lets the user copy ingredients
 * into the shared shopping list. onCreateView reads the recipe named by Data.selectedRecipe and
 * adds one row per ingredient to the linearMethod container. Each row has an add button whose view
 * id is the ingredient's 1-based position. ingredientButtonPressed turns that id back into a list
 * index, while addAllIngredientsButtonPressed walks every ingredient; both merge into
 * Data.shoppingItems by name and unit, save the list and show an alert. When the selected category
 * lowercases to "sorted recipes", the bottom button opens the recipe's ingredients URL instead of
 * adding everything.
 */
package com.dorranor.kenwood.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

//
// Ingredients View
//

public class RecipeIngredientsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recipe_method layout is reused here only for its linearMethod container, which the
        // loop below fills.
        View v = inflater.inflate(R.layout.recipe_method, container, false);

        Recipe recipe = Data.recipes.get(Data.selectedRecipe);

        // The cast assumes this fragment is hosted by RecipeActivity; setFavouriteButton is handed
        // this fragment's root view.
        RecipeActivity recipeActivity = ((RecipeActivity)getActivity());
        recipeActivity.setFavouriteButton(v);

        // generate dynamic UI
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearMethod);

        // Loaded once and shared by every ingredient row rather than created per row.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue3-Medium.otf");

        // loop through each ingredient and add row
        int i = 0;
        // i is raised before it is used, so the first ingredient gets 1; ingredientButtonPressed
        // later reads it back as index i - 1.
        for (ShoppingItem ingredient : recipe.ingredients) {
            // A name ending in ":" marks a section heading, such as "For the sauce:"; headings get
            // black text and no usable add button.
            boolean isHeading = false;
            if (ingredient.name.endsWith(":")) isHeading = true;

            i++;

            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            linearLayout.addView(row);

            TextView leftText = new TextView(getActivity());
            // A quantity of -1 is treated like a heading here: the raw name is shown, and the add
            // button is hidden below.
            if (!isHeading && ingredient.quantity != -1) {
                leftText.setText(ingredient.formattedName());
            } else {
                leftText.setText(ingredient.name);
            }

            if (isHeading == false) {
                leftText.setTextColor(Color.parseColor("#6b6b6b"));
            } else {
                leftText.setTextColor(Color.parseColor("#000000"));
            }
            leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            leftText.setPadding(15, 0, 0, 0);
            leftText.setTypeface(face);
            leftText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.1f));
            row.addView(leftText);

            ImageButton btn = new ImageButton(getActivity());
            // The id carries the ingredient's position to ingredientButtonPressed: the third row's
            // button gets id 3 and maps to recipe.ingredients.get(2).
            btn.setId(i);
            int btnImg = R.drawable.add_ingredient2;
            btn.setImageResource(btnImg);
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ingredientButtonPressed(v);
                }
            });
            row.addView(btn);

            // INVISIBLE rather than GONE keeps the button's space, so the text column stays the
            // same width in every row; these are the same entries that
            // addAllIngredientsButtonPressed skips.
            if (isHeading == true || ingredient.quantity == -1) {
                btn.setVisibility(View.INVISIBLE);
            }

        }

        // A vertical, centred footer row below the ingredients holds the optional notice text and
        // the add-all or link button.
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER);
        linearLayout.addView(row);

        linearLayout.setPadding(5, 5, 5, 5);

        // Category names are compared after lowercasing, so any capitalisation of "sorted recipes"
        // selects the link variant.
        if (Data.selectedRecipeCategory.toLowerCase().equals("sorted recipes")) {
            TextView text = new TextView(getActivity());
            text.setText("You can find all ingredients on the\nSORTED website");
            text.setTextColor(Color.parseColor("#000000"));
            text.setTextSize(20);
            text.setGravity(Gravity.CENTER);
            text.setPadding(20, 20, 20, 20);
            Typeface mainFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Light.otf");
            text.setTypeface(mainFont);
            row.addView(text);
        }

        ImageButton btn = new ImageButton(getActivity());
        btn.setId(i);
        int btnImg = R.drawable.add_all_to_shopping_list;
        if (Data.selectedRecipeCategory.toLowerCase().equals("sorted recipes")) {
            btnImg = R.drawable.sorted_food;
        }
        btn.setImageResource(btnImg);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read again at click time, so the action follows
                // Data.selectedRecipeCategory as it is when the button is tapped.
                if (!Data.selectedRecipeCategory.toLowerCase().equals("sorted recipes")) {
                    addAllIngredientsButtonPressed();
                } else {
                    String url = recipe.ingredientsURL;
                    // ACTION_VIEW with the parsed URL hands the page to whichever installed app
                    // handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        row.addView(btn);

        return v;
    }

    /**
     * Adds the single ingredient behind the tapped button to the shopping list; it relies on the
     * button id set in onCreateView and on Data.selectedRecipe still naming the same recipe.
     */
    void ingredientButtonPressed(View v) {

        Recipe recipe = Data.recipes.get(Data.selectedRecipe);

        // get ID of button
        int i = v.getId();
        boolean match = false;

        // Ids start at 1, so one is subtracted to index the list.
        ShoppingItem ingredient = recipe.ingredients.get(i - 1);

        // check ingredient is in shoppingItems
        for (ShoppingItem shoppingItem : Data.shoppingItems) {
            // Items merge only when both name and unit match exactly; the first match gets the
            // quantity and the search stops. For example, 200 g of flour already listed plus a 100
            // g flour ingredient becomes 300 g, while 2 cups of flour would be added as a new
            // item.
            if (ingredient.name.equals(shoppingItem.name) && ingredient.unit.equals(shoppingItem.unit)) {
                shoppingItem.quantity += ingredient.quantity;
                match = true;
                break;
            }
        }

        if (!match) {
            ShoppingItem item = new ShoppingItem();
            item.name = ingredient.name;
            item.quantity = ingredient.quantity;
            item.unit = ingredient.unit;
            // New items start unticked.
            item.tick = false;
            Data.shoppingItems.add(item);
        }

        // save shopping list
        Data.saveShoppingList();

        // show confirmation alert
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The confirmation quotes the ingredient through formattedNameWithInfo(true), not through
        // its raw name.
        builder.setMessage("'" + ingredient.formattedNameWithInfo(true) + "' was added to the shopping list")
                .setCancelable(true)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Adds every real ingredient of the selected recipe with the same name-and-unit merge as
     * ingredientButtonPressed, then saves once after the loop.
     */
    void addAllIngredientsButtonPressed() {

        Recipe recipe = Data.recipes.get(Data.selectedRecipe);

        // Counts from 1 to mirror the button ids, so each index is i - 1; an empty ingredient list
        // skips the loop but still saves and shows the alert.
        for (int i = 1; i <= recipe.ingredients.size(); i++) {

            boolean match = false;

            ShoppingItem ingredient = recipe.ingredients.get(i - 1);

            boolean isHeading = false;
            if (ingredient.name.endsWith(":")) isHeading = true;

            // Headings and entries with quantity -1 are skipped, matching the rows whose add
            // buttons are hidden.
            if (isHeading == false && ingredient.quantity != -1) {

                // check ingredient is in shoppingItems
                for (ShoppingItem shoppingItem : Data.shoppingItems) {
                    if (ingredient.name.equals(shoppingItem.name) && ingredient.unit.equals(shoppingItem.unit)) {
                        shoppingItem.quantity += ingredient.quantity;
                        match = true;
                        break;
                    }
                }

                if (!match) {
                    ShoppingItem item = new ShoppingItem();
                    item.name = ingredient.name;
                    item.quantity = ingredient.quantity;
                    item.unit = ingredient.unit;
                    item.tick = false;
                    Data.shoppingItems.add(item);
                }
            }
        }

        // save shopping list
        Data.saveShoppingList();

        // show confirmation alert
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("All ingredients were added to the shopping list")
                .setCancelable(true)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
}
