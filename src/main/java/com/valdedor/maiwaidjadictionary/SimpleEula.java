/*
 * Shows a licence dialog that cannot be cancelled until the user accepts it once. Acceptance is
 * kept as a boolean in the default shared preferences, and declining finishes the activity given
 * to the constructor.
 */
package com.valdedor.maiwaidjadictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SimpleEula {
	private final Activity activity;

	public SimpleEula(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// An absent key reads as false, so the dialog appears on a first run and on every later
		// start until accepted.
		if (!prefs.getBoolean("eulaAccepted", false)) {
			new AlertDialog.Builder(activity).setTitle(R.string.eula_title)
					.setMessage(R.string.eula_text).setCancelable(false)
					.setPositiveButton(R.string.eula_accept, (dialog, which) -> prefs.edit().putBoolean("eulaAccepted", true).commit())
					.setNegativeButton(R.string.eula_decline, (dialog, which) -> activity.finish()).show();
		}
	}
}
