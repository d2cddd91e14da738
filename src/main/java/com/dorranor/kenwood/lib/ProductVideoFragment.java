/*
 * Shows the selected product's video in the layout's WebView. The product is looked up by
 * Data.selectedProduct, and its videoURL is loaded when it is not empty; otherwise a fixed channel
 * page is loaded instead.
 */
package com.dorranor.kenwood.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ProductVideoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_video, container, false);
		
		Product product = Data.products.get(Data.selectedProduct);
		if (!"".equals(product.videoURL)){
			WebView webView = (WebView) v.findViewById(R.id.webView1);
			webView.loadUrl(product.videoURL);
			
		}
		else {
			WebView webView = (WebView) v.findViewById(R.id.webView1);
			webView.loadUrl("http://www.youtube.com/user/examplechannel?feature=results_main");
		}

		return v;
	}
	


}
