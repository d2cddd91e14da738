/*
 * Builds the method tab for the recipe named by Data.selectedRecipe inside the linearMethod
 * container of the recipe_method layout. For the "sorted recipes" category it shows only a video
 * thumbnail button that opens the recipe's video link. For any other category it lays out
 * recipe.steps as rows, telling numbered steps from headings by whether the text contains the
 * U+FFFD character. Numbering restarts at 1 after each heading, and a divider image row follows
 * every step and heading.
 */
package com.dorranor.kenwood.lib;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

//
// Methods View
//

public class RecipeMethodFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.recipe_method, container, false);

        // Declared final because the video button's click listener below reads it.
        final Recipe recipe = Data.recipes.get(Data.selectedRecipe);

        RecipeActivity recipeActivity = ((RecipeActivity)getActivity());
        recipeActivity.setFavouriteButton(v);

        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearMethod);

        if (Data.selectedRecipeCategory.toLowerCase().equals("sorted recipes")) {

            ImageButton btn = new ImageButton(getActivity());
            // The drawable is found by name, "video" followed by recipe.videoImageID;
            // getIdentifier returns 0 when no such drawable exists.
            int btnImg = v.getContext().getResources().getIdentifier("video" + recipe.videoImageID, "drawable", App.getContext().getPackageName());
            btn.setImageResource(btnImg);
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty videoURL, tapping the button does nothing.
                    if (!recipe.videoURL.equals("")) {
                        // Every "v/" is turned into "watch?v=", so ".../v/abc" becomes
                        // ".../watch?v=abc"; a URL without "v/" is opened unchanged.
                        String url = recipe.videoURL.replace( "v/", "watch?v=");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
            linearLayout.addView(btn);
        } else {

            // Both typefaces are created once and reused for all rows.
            Typeface faceLight = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Light.otf");
            Typeface faceBold = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue3-Medium.otf");

            // loop through each step and add row
            int i = 0;
            // i counts steps since the last heading; it is raised before the check, so a heading
            // resets it to 0 and the next step shows 1.
            for (String step : recipe.steps) {
                i++;

                // Only steps containing U+FFFD are numbered; the sequence heading, step, step,
                // heading, step is shown as heading, 1, 2, heading, 1.
                if (step.contains("\ufffd")) {
                    String no = Integer.toString(i);

                    LinearLayout row = new LinearLayout(getActivity());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    linearLayout.addView(row);

                    // add number
                    TextView leftText = new TextView(getActivity());
                    leftText.setText(no + ".");
                    // Step numbers are red, in a column that wraps its content.
                    leftText.setTextColor(Color.parseColor("#d6002c"));
                    leftText.setGravity(Gravity.RIGHT);
                    leftText.setPadding(10, 10, 10, 10);
                    leftText.setTypeface(faceLight);
                    leftText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    row.addView(leftText);

                    // add text
                    step = step.replace( "\ufffd ", "");
                    step = step.replace( "\ufffd", "");
                    TextView rightText = new TextView(getActivity());
                    rightText.setText(step);
                    rightText.setTextColor(Color.parseColor("#6b6b6b"));
                    rightText.setGravity(Gravity.LEFT);
                    rightText.setPadding(10, 10, 10, 10);
                    rightText.setTypeface(faceLight);
                    rightText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    row.addView(rightText);
                } else {
                    // heading: numbering restarts after it
                    i = 0;

                    LinearLayout row = new LinearLayout(getActivity());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    linearLayout.addView(row);

                    // white placeholder number keeps the heading aligned with the steps
                    TextView leftText = new TextView(getActivity());
                    leftText.setText("0.");
                    leftText.setTextColor(Color.parseColor("#ffffff"));
                    leftText.setGravity(Gravity.RIGHT);
                    leftText.setPadding(10, 10, 10, 10);
                    leftText.setTypeface(faceLight);
                    leftText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    row.addView(leftText);

                    // add text
                    step = step.replace( ".", "");
                    TextView rightText = new TextView(getActivity());
                    rightText.setText(step);
                    rightText.setTextColor(Color.parseColor("#000000"));
                    rightText.setGravity(Gravity.LEFT);
                    rightText.setPadding(10, 10, 10, 10);
                    // Headings use the medium face in black, while steps use the light face in
                    // grey.
                    rightText.setTypeface(faceBold);
                    rightText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    row.addView(rightText);
                }

                // The divider row is added after every step and heading alike.
                LinearLayout row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                linearLayout.addView(row);

                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.table_row_divider);
                // FIT_XY stretches the divider image across the full row width.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(5, 5, 0, 5);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.1f));
                row.addView(imageView);
            }

        }

        return v;
    }
}
