/*
 * Builds the product detail screen from shared Data state. It shows the attachment named in
 * Data.selectedAttachment when that is non-blank, and Data.selectedProduct otherwise. It resolves
 * up to six drawables from the product's image ids for the main image and thumbnails, then fills
 * the video thumb, title and description. After that it adds one row per spec, an optional colours
 * row and a block of tappable attachment thumbnails. The image ids and the chosen product name are
 * kept in fields so that the thumbnail and video handlers, called later by the host activity, can
 * reuse them. Tapping an attachment stores its name in Data.selectedAttachment and opens
 * ProductAttachmentActivity, which builds a new instance of this fragment showing that attachment.
 */
package com.dorranor.kenwood.lib;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProductDetailFragment extends Fragment {

	/**
	 * Resource ids for image list entries 0 to 5. Any entry beyond the product's image count stays
	 * 0; the thumb handlers load these into the main image.
	 */
	int image1Id = 0;
	int image2Id = 0;
	int image3Id = 0;
	int image4Id = 0;
	int image5Id = 0;
	int image6Id = 0;
	
	/**
	 * Key into Data.products. videoThumbButtonOnClick looks it up again, so it must name the same
	 * product this view displayed.
	 */
	String selectedProduct = "";

	/**
	 * Assigned in onCreateView, so the thumb handlers must only run after the view exists.
	 */
	ImageView mainImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_detail, container, false);
        
        selectedProduct = Data.selectedProduct;
        // Each new view starts with the first image selected in the shared thumb index.
        Data.selectedThumb = 0;
        
        boolean hideThumbs = false;
        boolean attachment = false;
        
        // Because of the trim, a name made only of spaces counts as empty. Attachment mode hides
        // every thumbnail and relabels the spec keys further down.
        if (Data.selectedAttachment.trim().length() > 0) {
        	selectedProduct = Data.selectedAttachment;
        	attachment = true;
        	hideThumbs = true;
        }
        
        // The product must be in Data.products and have at least one image id, since both are used
        // below without a check.
        Product product = Data.products.get(selectedProduct);
        
		// Drawable names are "product_" plus the image id, so id "abc" resolves "product_abc".
		// getIdentifier returns 0 when no such drawable exists.
		image1Id = getResources().getIdentifier("product_" + product.imageIDs.get(0), "drawable", App.getContext().getPackageName()); 
        
        mainImageView = (ImageView) v.findViewById(R.id.imageView1);
        
        mainImageView.setImageResource(image1Id);
        
        ImageView thumb1ImageView = (ImageView) v.findViewById(R.id.imageViewThumb1);
        ImageView thumb2ImageView = (ImageView) v.findViewById(R.id.imageViewThumb2);
        ImageView thumb3ImageView = (ImageView) v.findViewById(R.id.imageViewThumb3);
        ImageView thumb4ImageView = (ImageView) v.findViewById(R.id.imageViewThumb4);
        ImageView thumb5ImageView = (ImageView) v.findViewById(R.id.imageViewThumb5);
        ImageView thumb6ImageView = (ImageView) v.findViewById(R.id.imageViewThumb6);
        
        // Thumbnail 1 always shows the same image as the main view.
        thumb1ImageView.setImageResource(image1Id);
        
        if (product.imageIDs.size() > 1) {
        	image2Id = getResources().getIdentifier("product_" + product.imageIDs.get(1), "drawable", App.getContext().getPackageName());
            thumb2ImageView.setImageResource(image2Id);
        } else {
        	// With a single image, every thumbnail ends up hidden through hideThumbs below.
        	hideThumbs = true;
        }
        
        // Each failed check hides its own thumb and all later ones, so the visible thumbs always
        // form a leading run. With 4 images, for example, thumbs 5 and 6 are hidden, and thumb 6
        // is hidden twice. Thumb 2 is hidden only through hideThumbs.
        if (product.imageIDs.size() > 2) {
        	image3Id = getResources().getIdentifier("product_" + product.imageIDs.get(2), "drawable", App.getContext().getPackageName());
            thumb3ImageView.setImageResource(image3Id);
        } else {
        	thumb3ImageView.setVisibility(View.INVISIBLE);
        	thumb4ImageView.setVisibility(View.INVISIBLE);
        	thumb5ImageView.setVisibility(View.INVISIBLE);
        	thumb6ImageView.setVisibility(View.INVISIBLE);
        }
        
        if (product.imageIDs.size() > 3) {
        	image4Id = getResources().getIdentifier("product_" + product.imageIDs.get(3), "drawable", App.getContext().getPackageName());
            thumb4ImageView.setImageResource(image4Id);
        } else {
        	thumb4ImageView.setVisibility(View.INVISIBLE);
        	thumb5ImageView.setVisibility(View.INVISIBLE);
        	thumb6ImageView.setVisibility(View.INVISIBLE);
        }
        
        if (product.imageIDs.size() > 4) {
        	image5Id = getResources().getIdentifier("product_" + product.imageIDs.get(4), "drawable", App.getContext().getPackageName());
            thumb5ImageView.setImageResource(image5Id);
        } else {
        	thumb5ImageView.setVisibility(View.INVISIBLE);
        	thumb6ImageView.setVisibility(View.INVISIBLE);
        }
        
        if (product.imageIDs.size() > 5) {
        	image6Id = getResources().getIdentifier("product_" + product.imageIDs.get(5), "drawable", App.getContext().getPackageName());
            thumb6ImageView.setImageResource(image6Id);
        } else {
        	thumb6ImageView.setVisibility(View.INVISIBLE);
        }
        
        // Applied after the per-count checks so it overrides them; it is true in attachment mode
        // and for single-image products.
        if (hideThumbs) {
	        thumb1ImageView.setVisibility(View.INVISIBLE);
	        thumb2ImageView.setVisibility(View.INVISIBLE);
	        thumb3ImageView.setVisibility(View.INVISIBLE);
	    	thumb4ImageView.setVisibility(View.INVISIBLE);
	    	thumb5ImageView.setVisibility(View.INVISIBLE);
	    	thumb6ImageView.setVisibility(View.INVISIBLE);
        }
        
        // get video thumb
        ImageView videoThumbImageView = (ImageView) v.findViewById(R.id.imageViewVideoThumb);
        
        // The video thumb appears only with a non-empty videoURL. Its drawable name is "video"
        // plus videoThumb lowercased with hyphens turned into underscores, so "Ab-Cd" becomes
        // "videoab_cd". With no such drawable (id 0), the layout's own image stays. Without a URL
        // the view is GONE and takes no space.
        if (product.videoURL != null && !product.videoURL.equals("")) {
            if (product.videoThumb != null && !product.videoThumb.equals("")) {
                String imageName = product.videoThumb.toLowerCase().replace("-", "_");
                int videoThumbImage = getResources().getIdentifier("video" + imageName, "drawable", App.getContext().getPackageName());
                
                if (videoThumbImage != 0) {
                	videoThumbImageView.setImageResource(videoThumbImage);
                }
            }
        } else {
            videoThumbImageView.setVisibility(View.GONE);
        }
        
        // Fonts are loaded from the app's assets each time the view is built.
        Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue2-MediumCond.otf");

        TextView tv = (TextView) v.findViewById(R.id.textView1);
        
        tv.setText(product.name);
        tv.setTypeface(titleFont);

        Typeface mainFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue-Light.otf");
        
        tv = (TextView) v.findViewById(R.id.textView2);
        
        tv.setText(product.description);
        tv.setTypeface(mainFont);
        
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearProduct);
        
        Typeface keyFont = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue3-Medium.otf");
        
        // Rows follow the order of specKeys, and each value is read from the specs map by that
        // key.
        for (String key: product.specKeys) {
        	String value = product.specs.get(key);
        	
            // Create LinearLayout
            LinearLayout row = new LinearLayout(getActivity());
            row.setPadding(5, 5, 5, 5);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            row.setLayoutParams(rowLayoutParams);
            linearLayout.addView(row);

            // The value was already read with the real key, so in attachment mode only the label
            // changes to "Features".
            if (attachment) key = "Features";
            
            // Create TextView
            TextView keyTextView = new TextView(getActivity());
            keyTextView.setText(key + ":");
            keyTextView.setTypeface(keyFont);
            keyTextView.setTextColor(Color.parseColor("#d6002c"));
            keyTextView.setGravity(Gravity.RIGHT);
            keyTextView.setPadding(0, 0, 5, 0);
            keyTextView.setId(4);
            // Key and value both use MATCH_PARENT width with weight 1, which splits the row into
            // equal halves, with the key right-aligned against the value.
            row.addView(keyTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            
            // Create TextView
            TextView valueTextView = new TextView(getActivity());
            valueTextView.setText(value);
            valueTextView.setTypeface(mainFont);
            valueTextView.setGravity(Gravity.LEFT);
            valueTextView.setPadding(5, 0, 0, 0);
            valueTextView.setId(5);
            row.addView(valueTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        
        // The colours row shows only for non-empty colours text and is laid out like a spec row,
        // with a fixed label.
        if (product.colours != null && product.colours != "" && product.colours.length() > 0) {
            // Create LinearLayout
            LinearLayout row = new LinearLayout(getActivity());
            row.setPadding(5, 5, 5, 5);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            row.setLayoutParams(rowLayoutParams);
            linearLayout.addView(row);

            // Create TextView
            TextView keyTextView = new TextView(getActivity());
            keyTextView.setText("Also available in:");
            keyTextView.setTypeface(keyFont);
            keyTextView.setTextColor(Color.parseColor("#d6002c"));
            keyTextView.setGravity(Gravity.RIGHT);
            keyTextView.setPadding(0, 0, 5, 0);
            row.addView(keyTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            
            // Create TextView
            TextView valueTextView = new TextView(getActivity());
            valueTextView.setText(product.colours);
            valueTextView.setTypeface(mainFont);
            valueTextView.setGravity(Gravity.LEFT);
            valueTextView.setPadding(5, 0, 0, 0);
            row.addView(valueTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }

        // add the attachments
        int i = 0;
        LinearLayout rowRight = null;
        
        for (String attachmentName : product.attachments) {
        	Product attachmentProduct = Data.products.get(attachmentName);
        	
        	// Names missing from Data.products are logged and skipped, so they neither create the
        	// header nor advance i.
        	if (attachmentProduct == null) {
        		Log.d("DEBUG", "Could not find attachment: " + attachmentName);
        		continue;
        	}
        	
        	if (i == 0) {
                // Create LinearLayout
                LinearLayout row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(rowLayoutParams);
                linearLayout.addView(row);

                // Create TextView
                TextView keyTextView = new TextView(getActivity());
                keyTextView.setText("Attachments available:");
                keyTextView.setTypeface(keyFont);
                keyTextView.setTextColor(Color.parseColor("#d6002c"));
                keyTextView.setGravity(Gravity.RIGHT);
                keyTextView.setPadding(0, 0, 5, 0);
                row.addView(keyTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                // Create LinearLayout
                rowRight = new LinearLayout(getActivity());
                rowRight.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams rowRightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                rowRight.setLayoutParams(rowRightLayoutParams);
                row.addView(rowRight);
        	}
            
            // Create LinearLayout
            LinearLayout rowInsideRight = new LinearLayout(getActivity());
            rowInsideRight.setPadding(5, 5, 5, 5);
            rowInsideRight.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowRightInsideLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowInsideRight.setLayoutParams(rowRightInsideLayoutParams);
            // Each attachment gets its own horizontal row inside the right-hand column, holding a
            // thumbnail and a name.
            rowRight.addView(rowInsideRight);
            
            // Attachment thumbnails use "product_<first image id>_thumb". When the drawable is
            // missing, the id is 0 and only the image id is logged.
            int imageId = getResources().getIdentifier("product_" + attachmentProduct.imageIDs.get(0) + "_thumb", "drawable", App.getContext().getPackageName()); 

            if (imageId == 0)
            	Log.d("DEBUG", attachmentProduct.imageIDs.get(0));
            
            // Create ImageView
            ImageView attImageView = new ImageView(getActivity());
            attImageView.setImageResource(imageId);  
            // The grey background shows through the 1px padding, drawing a border around the
            // image.
            attImageView.setBackgroundColor(0xFF939393);
            attImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            attImageView.setPadding(1, 1, 1, 1);
            attImageView.setClickable(true);
            
            LinearLayout.LayoutParams attImageViewLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            attImageView.setLayoutParams(attImageViewLayoutParams);

            // change size of image view
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            // 50dp in pixels: a density of 1.5 gives 75px.
            attImageView.getLayoutParams().width = (int) (metrics.density * 50);
            attImageView.getLayoutParams().height = (int) (metrics.density * 50);
            
            // The listener reads the attachment name back from the clicked view's tag.
            attImageView.setTag(attachmentName);
            attImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String attachmentName = (String) v.getTag();
					
					// Setting this before starting the activity is what makes the new detail
					// fragment show this attachment. ProductAttachmentActivity clears it again on
					// back.
					Data.selectedAttachment = attachmentName;
					
					Log.d("DEBUG", "clicked!");
			        
					Intent intent = new Intent(getActivity(), ProductAttachmentActivity.class);
			        startActivity(intent);
				}
            	
            });
            
            rowInsideRight.addView(attImageView);  
            
            // Create TextView
            TextView attNameTextView = new TextView(getActivity());
            
            if (attachmentProduct != null) {
	            attNameTextView.setText(attachmentProduct.name);
	            Log.d("DEBUG", attachmentProduct.name);
            } else {
	            attNameTextView.setText(attachmentName);
	            Log.d("DEBUG", "Product not found: " + attachmentName);
            }
            attNameTextView.setTypeface(mainFont);
            attNameTextView.setGravity(Gravity.LEFT);
            attNameTextView.setPadding(5, 0, 0, 0);
            
            LinearLayout.LayoutParams attNameTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            attNameTextView.setLayoutParams(attNameTextViewLayoutParams);
            
            rowInsideRight.addView(attNameTextView);
            
            // Only reached for found attachments, so the i == 0 header branch runs once.
            i++;
        }
        
        return v;
    }
    
    /**
     * Does nothing; ProductAttachmentActivity starts the zoom screen itself.
     */
    public void zoomButtonOnClick(View v) {
	}

	/**
	 * Each thumb handler puts its stored id into the main image and records a zero-based index in
	 * Data.selectedThumb, from thumb1 as 0 to thumb6 as 5.
	 */
	public void thumb1ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb1");
		mainImageView.setImageResource(image1Id);
		Data.selectedThumb = 0;
	}

	public void thumb2ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb2");
		mainImageView.setImageResource(image2Id);
		Data.selectedThumb = 1;
	}

	public void thumb3ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb3");
		mainImageView.setImageResource(image3Id);
		Data.selectedThumb = 2;
	}

	public void thumb4ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb4");
		mainImageView.setImageResource(image4Id);
		Data.selectedThumb = 3;
	}

	public void thumb5ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb5");
		mainImageView.setImageResource(image5Id);
		Data.selectedThumb = 4;
	}

	public void thumb6ButtonOnClick(View v) {
		Log.d("DEBUG", "Thumb6");
		mainImageView.setImageResource(image6Id);
		Data.selectedThumb = 5;
	}

	public void videoThumbButtonOnClick(View v) {
		Log.d("DEBUG", "selectedProduct: " + selectedProduct);
		
		// Looks the product up again by selectedProduct, which is the attachment's name in
		// attachment mode.
		Product product = Data.products.get(selectedProduct);
		
		// Every "v/" in the URL becomes "watch?v=", so a path ending "v/abc" ends "watch?v=abc".
		// ACTION_VIEW then hands the URL to whichever app handles it.
		String url = product.videoURL.replace("v/", "watch?v=");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
