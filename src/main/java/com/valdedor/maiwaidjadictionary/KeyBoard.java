/*
 * Lets JavaScript in the WebView open and close the soft keyboard: each @JavascriptInterface
 * method calls the InputMethodManager fetched once in the constructor, aimed at that WebView or
 * its window.
 */
package com.valdedor.maiwaidjadictionary;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class KeyBoard {
	private final WebView view;
	private final InputMethodManager imm;

	public KeyBoard(Activity activity, WebView view) {
		this.view = view;
		this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@JavascriptInterface
	public void show() {
		imm.showSoftInput(view, 0);
	}

	@JavascriptInterface
	public void hide() {
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
