/*
 * Shows one full-size product image with the action bar hidden. The product is
 * Data.selectedAttachment when that is not empty, and Data.selectedProduct otherwise.
 */
package com.dorranor.kenwood.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ProductZoomActivity extends SherlockFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.activity_product_zoom, null);
		setContentView(v);
		
		ActionBar bar = getSupportActionBar();
		bar.hide();
		
		
		
		Product product;
		
		if (Data.selectedAttachment.equals("") == false) {
			product = Data.products.get(Data.selectedAttachment);
			
		}
		else {
			product = Data.products.get(Data.selectedProduct);
		}
		// The drawable name is "product_" plus the entry at index Data.selectedThumb, with no
		// "_thumb" suffix. For example, an entry of 13 gives "product_13".
		int resourceId = getResources().getIdentifier("product_" + product.imageIDs.get(Data.selectedThumb) , "drawable", App.getContext().getPackageName());
		ImageView iv = (ImageView) v.findViewById(R.id.imageViewProduct);
		iv.setImageResource(resourceId);
	}
}
