/*
 * Lists recipes to choose from and opens the chosen one in RecipeActivity. The list field holds
 * one map per visible row and backs a SimpleAdapter. populateList rebuilds it from the selected
 * category's names, or from every recipe when the category is empty, and filters it by
 * Data.searchString. Typing in the search box stores the text in Data.searchString and repopulates
 * the list. A tap stores the row's recipe name in Data.selectedRecipe before starting
 * RecipeActivity.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

//
// Recipe select
//

public class RecipeSelectActivity extends SherlockFragmentActivity {

    /**
     * Row data for the adapter: "category" holds the recipe name, "no_recipes" the serves text and
     * "image_id" a drawable id as a string; populateList clears and refills it in place, so the
     * adapter keeps the same list.
     */
    public ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    public SimpleAdapter adapter;
    public EditText editText;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The three keys map in order onto text1, text2 and imageView1 in custom_row_view.
            adapter = new SimpleAdapter(this, list, R.layout.custom_row_view,
                    new String[] { "category", "no_recipes", "image_id"},
                    new int[] { R.id.text1, R.id.text2, R.id.imageView1});

            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.activity_recipe_select, null);
            setContentView(v);

            // hide action bar
            ActionBar bar = getSupportActionBar();
            bar.hide();

            Typeface faceBold = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Bold.otf");

            // setup title in title bar
            TextView titleLeft = (TextView) v.findViewById(R.id.titleLeft);
            titleLeft.setTypeface(faceBold);
            titleLeft.setText(Data.selectedRecipeCategory.toUpperCase());

            // An empty category means the screen searches across all recipes, so the title becomes
            // SEARCH instead of an empty name.
            if (Data.selectedRecipeCategory.equals("")) {
                titleLeft.setText("SEARCH");
            }

        // build the list view

            editText = (EditText) v.findViewById(R.id.editText1);

            // set was text entered in Data
            if (!Data.searchString.equals("")) {
                // The saved text is restored before the watcher is added, so this setText does not
                // trigger a refresh while listView is still unassigned.
                editText.setText(Data.searchString);
            }

            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    android.util.Log.d("TEST", "In afterTextChanged");
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    android.util.Log.d("TEST", "In beforeTextChanged");
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    android.util.Log.d("TEST", "In onTextChanged");

                    // save what was entered in Data
                    Data.searchString = editText.getText().toString();

                    // The adapter is reset, and told once populateList has changed its rows, so
                    // the list redraws them.
                    listView.setAdapter(null);
                    listView.setAdapter(adapter);
                    populateList();
                    adapter.notifyDataSetChanged();
                }
            });

            editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean ret = false;
                    // Only the search key hides the keyboard and consumes the action; any other
                    // action returns false and gets default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        ret = true;
                    }
                    return ret;
                }
            });

            // populate with data
            listView = (ListView) v.findViewById(R.id.listView1);
            listView.setAdapter(adapter);

            // The first fill runs after the adapter is attached and already applies any restored
            // search text.
            populateList();

            listView.setOnItemClickListener(mMessageClickedHandler);

        } catch(Exception e) {
            // Any exception during setup is logged, and the activity stays open with whatever was
            // set up before it.
            Log.e("ERROR", "ERROR IN CODE: " + e.toString());
            e.printStackTrace();
        }
    }

    private void populateList() {
        list.clear();

        // get array of recipe names
        ArrayList<String> recipesList;
        // Names come from Data.categoryRecipes for a category; with no category, every key of
        // Data.recipes is copied into a new list.
        if (!Data.selectedRecipeCategory.equals("")) {
            recipesList = Data.categoryRecipes.get(Data.selectedRecipeCategory);
        } else {
            recipesList = new ArrayList<String>(Data.recipes.keySet());
        }
            // Sorting happens in place, so for a category it reorders the list stored in
            // Data.categoryRecipes itself.
            Collections.sort(recipesList);

        for(String recipeName : recipesList) {

            Recipe recipe = Data.recipes.get(recipeName);

            // filter using search
            if (!Data.searchString.equals("")) {
                // Matching is a case-insensitive substring test on the recipe name or on any
                // ingredient name, so "egg" keeps a recipe with an ingredient "Eggs".
                boolean nameMatch = false;
                if (recipe.name.toLowerCase().contains(Data.searchString.toLowerCase())) {
                    nameMatch = true;
                }

                // check in ingredients
                boolean ingredientMatch = false;
                for(ShoppingItem ingredient : recipe.ingredients) {
                    if (ingredient.name.toLowerCase().contains(Data.searchString.toLowerCase())) {
                        ingredientMatch = true;
                    }
                }

                // filter out
                if (!(nameMatch || ingredientMatch)) {
                    continue;
                }
            }

            HashMap<String, String> temp = new HashMap<String, String>();
            temp.put("category", recipe.name);
            temp.put("no_recipes", recipe.serves);
            // The thumbnail is looked up as "recipe_" + image + "_thumb"; getIdentifier yields 0
            // when it is missing.
            temp.put("image_id", Integer.toString(getResources().getIdentifier("recipe_" + recipe.image + "_thumb", "drawable", App.getContext().getPackageName())));
            list.add(temp);
        }

    }

    private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            // position indexes the filtered list, so the name read here belongs to the row that
            // was tapped.
            Data.selectedRecipe = list.get(position).get("category");
            Intent intent = new Intent(RecipeSelectActivity.this, RecipeActivity.class);
            startActivity(intent);
        }
    };

}
