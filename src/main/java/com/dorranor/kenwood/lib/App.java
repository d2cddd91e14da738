/*
 * Keeps the running application as a static context and loads the shared data once at startup.
 */
package com.dorranor.kenwood.lib;

import android.app.Application;
import android.content.Context;

public class App extends Application {

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		
		mContext = this;
		
		Data.loadData();
	}

	public static Context getContext() {
		return mContext;
	}

}
