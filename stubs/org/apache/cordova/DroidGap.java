/* Stand-in for Cordova's DroidGap (a host framework): only the members the app calls. */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;

public class DroidGap extends Activity {
	public WebView appView;
	private final Bundle properties = new Bundle();

	/**
	 * Unlike Cordova, builds a plain WebView with only JavaScript and database enabled, no bridge.
	 */
	public void init() {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setDatabaseEnabled(true);
		setContentView(appView);
	}

	public void setIntegerProperty(String name, int value) {
		properties.putInt(name, value);
	}

	public void loadUrl(String url, int time) {
		ImageView splash = new ImageView(this);
		splash.setImageResource(properties.getInt("splashscreen"));
		setContentView(splash);
		new Handler().postDelayed(() -> {
			setContentView(appView);
			appView.loadUrl(url);
		}, time);
	}
}
