/*
 * Fills the summary tab for the recipe named by Data.selectedRecipe with a header image, a title,
 * an intro, a run of key/value rows and the video button. onCreateView sets the fixed views from
 * the recipe_summary layout, then passes each non-empty info field to infoLine. infoLine splits a
 * "Key: value" string and hands both halves to infoText, while the product fields go to infoText
 * directly with a fixed key. infoText appends a two-column row to the linearRecipe container, so
 * rows appear in the order the calls are made.
 */
package com.dorranor.kenwood.lib;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

//
// Summary View
//

public class RecipeSummaryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recipe_summary, container, false);

        Recipe recipe = Data.recipes.get(Data.selectedRecipe);

        RecipeActivity recipeActivity = ((RecipeActivity)getActivity());
        recipeActivity.setFavouriteButton(v);

        // setup image
        int resourceId = getResources().getIdentifier("recipe_" + recipe.image, "drawable", App.getContext().getPackageName());
        ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
        iv.setImageResource(resourceId);

        // setup title
        Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue2-MediumCond.otf");
        TextView tv = (TextView) v.findViewById(R.id.textTitle);
        tv.setText(recipe.name);
        tv.setTypeface(titleFont);
        tv.setTextSize(30f);

        // setup subtitle
        Typeface mainFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Light.otf");
        TextView tv1 = (TextView) v.findViewById(R.id.textSubtitle);
        tv1.setText(recipe.intro);
        tv1.setTypeface(mainFont);

        // An absent or empty intro hides the subtitle with GONE, so it takes no space.
        if (recipe.intro == null || recipe.intro.equals("")) {
            tv1.setVisibility(View.GONE);
        }

        // Rows are added in this fixed order, each only when its field is non-null and non-empty.
        if (recipe.serves != null && !recipe.serves.equals("")) {
            infoLine(v, recipe.serves);
        }
        if (recipe.usesInfo != null && !recipe.usesInfo.equals("")) {
            infoLine(v, recipe.usesInfo);
        }
        if (recipe.prepTime != null && !recipe.prepTime.equals("")) {
            infoLine(v, recipe.prepTime);
        }
        if (recipe.cookingTime != null && !recipe.cookingTime.equals("")) {
            infoLine(v, recipe.cookingTime);
        }
        if (recipe.difficulty != null && !recipe.difficulty.equals("")) {
            infoLine(v, recipe.difficulty);
        }
        if (recipe.requiredProducts != null && !recipe.requiredProducts.equals("")) {
            infoText(v, "Required products", recipe.requiredProducts);
        }
        if (recipe.alternativeProducts != null && !recipe.alternativeProducts.equals("")) {
            infoText(v, "Alternative products", recipe.alternativeProducts);
        }

        ImageButton button = (ImageButton) v.findViewById(R.id.recipeVideoButton);

        // The button is only ever made visible here; without a video URL it keeps the visibility
        // set in the layout.
        if (recipe.videoURL != null && !recipe.videoURL.equals("")) {
            button.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Splits line at colons: the first piece is the key, and the rest is rejoined with ":" and
     * trimmed, so "Prep time: 10:30 mins" gives key "Prep time" and value "10:30 mins".
     */
    public void infoLine(View v, String line){
        String[] components = line.split(":");
        String key;
        String val;
        // With no colon, or only a trailing one (split drops trailing empty pieces), there is one
        // piece, and it becomes the value under an empty key.
        if (components.length != 1) {
            key = components[0];
            String valCombined = "";
            for (int j = 1; j < components.length; j++) {
                valCombined += components[j];
                if (j + 1 < components.length) {
                    valCombined += ":";
                }
            }
            val = valCombined;
        } else {
            key = "";
            val = components[0];
        }
        val = val.trim();
        this.infoText(v, key, val);
    }

    public void infoText(View v, String key, String val) {
        // Both typefaces are created afresh on every call.
        Typeface keyFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue3-Medium.otf");
        Typeface mainFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Light.otf");
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearRecipe);
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.addView(row);
        linearLayout.setPadding(5, 5, 5, 5);

        TextView leftText = new TextView(getActivity());
        // The colon is always appended, so an empty key still shows ":".
        leftText.setText(key + ":");
        leftText.setTypeface(keyFont);
        leftText.setTextColor(Color.parseColor("#d6002c"));
        leftText.setGravity(Gravity.RIGHT);
        leftText.setPadding(0, 0, 5, 0);
        // Both columns get weight 1, so the row's width is shared between key and value.
        leftText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        row.addView(leftText);

        // clean up content text
        String s = val.replace("null\n", "");

        // The value shown has every "null" followed by a newline removed first.
        TextView rightText = new TextView(getActivity());
        rightText.setText(s);
        rightText.setTypeface(mainFont);
        rightText.setGravity(Gravity.LEFT);
        rightText.setPadding(5, 0, 0, 0);
        rightText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        row.addView(rightText);
    }
}
