package com.dorranor.kenwood.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The Notes tab: the selected recipe's own notes, read when the tab opens and saved when it
 * closes.
 */
public class RecipeNotesFragment extends Fragment {

	EditText notesText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		notesText = new EditText(getActivity());
		notesText.setGravity(Gravity.TOP);
		notesText.setHint("Notes");
		// The notes are read each time the view is made, so coming back to the tab shows the last
		// saved text.
		notesText.setText(Data.loadNotes(Data.selectedRecipe));
		return notesText;
	}

	@Override
	public void onPause() {
		super.onPause();
		// They are saved under whatever recipe is selected at pause time. Data.selectedRecipe must
		// still name the same recipe then.
		Data.saveNotes(Data.selectedRecipe, notesText.getText().toString());
	}

}
