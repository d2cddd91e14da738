/*
 * Inflates the buy-now layout and, when Data.USA is false, loads a fixed web page into its web
 * view. When Data.USA is true, the layout is returned as inflated.
 */
package com.dorranor.kenwood.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ProductBuyNowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_buy_now, container, false);

        // In the US case the web view keeps whatever content the layout gives it.
        if (!Data.USA) {
        	WebView webView = (WebView) v.findViewById(R.id.webView1);
        	
        	webView.loadUrl("http://www.appliancebrand.example/en-int/language-selector/");
        }
        
        return v;
    }
}
