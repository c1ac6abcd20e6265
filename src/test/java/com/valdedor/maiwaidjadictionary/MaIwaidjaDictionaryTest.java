/*
 * Robolectric tests of the dictionary activity. install runs before each test and deletes two
 * database files, so every test begins as a first start. Each test then builds a fresh activity
 * and answers the licence dialog where it needs to. The tests check the splash-then-page load, the
 * keyboard bridge registered as KeyBoard, remembered acceptance, decline, first-run data install
 * and zip unpacking.
 */
package com.valdedor.maiwaidjadictionary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import java.io.*;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.zip.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MaIwaidjaDictionaryTest {
	/**
	 * Folder under the package's data directory where the WebView database files checked below are
	 * kept.
	 */
	static final String DATA = "/data/data/com.valdedor.maiwaidjadictionary/app_database/";

	@Before
	public void install() {
		new File(DATA + "Databases.db").delete();
		new File(DATA + "file__0/0000000000000001.db").delete();
		new File(DATA).getParentFile().mkdirs();
	}

	MaIwaidjaDictionary start() {
		return Robolectric.buildActivity(MaIwaidjaDictionary.class).setup().get();
	}

	void answerEula(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the button click posted before the test reads any
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsSplashThenPage() {
		MaIwaidjaDictionary app = start();
		answerEula(AlertDialog.BUTTON_POSITIVE);
		ViewGroup content = app.findViewById(android.R.id.content);
		ImageView splash = (ImageView) content.getChildAt(0);
		assertEquals(R.drawable.splashbitmap, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// Before the delayed switch runs, only the splash is on screen and no page has been
		// loaded.
		assertNull(shadowOf(app.appView).getLastLoadedUrl());
		// Five seconds of fake time lets the posted switch to the WebView run, so the delay the
		// activity passes must not exceed this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertSame(app.appView, content.getChildAt(0));
		assertEquals("file:///android_asset/www/index.html", shadowOf(app.appView).getLastLoadedUrl());
	}

	@Test
	public void keyBoardShowsAndHides() {
		MaIwaidjaDictionary app = start();
		KeyBoard keyboard = (KeyBoard) shadowOf(app.appView).getJavascriptInterface("KeyBoard");
		InputMethodManager imm = app.getSystemService(InputMethodManager.class);
		keyboard.show();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		keyboard.hide();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void eulaAcceptIsRemembered() {
		start();
		answerEula(AlertDialog.BUTTON_POSITIVE);
		// Clearing the recorded dialogs means a null result below shows the second start opened
		// none.
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eulaDeclineClosesApp() {
		MaIwaidjaDictionary app = start();
		answerEula(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(app.isFinishing());
	}

	@Test
	public void firstStartInstallsDataAndLaterStartKeepsIt() throws Exception {
		File assets = new File(start().getExternalFilesDir(null), "assets");
		for (String f : new String[] {"words", "sounds", "images"}) {
			assertEquals(f, 2, new File(assets, f).list().length);
		}
		assertEquals(3, assets.list().length);
		// The product of the two lengths is above zero only if both database files are non-empty.
		assertTrue(new File(DATA + "file__0/0000000000000001.db").length() * new File(DATA + "Databases.db").length() > 0);
		// Truncating Databases.db to zero bytes and starting again shows that a later start does
		// not copy the database over it.
		new FileOutputStream(DATA + "Databases.db").close();
		start();
		assertEquals(0, new File(DATA + "Databases.db").length());
	}

	@Test
	public void unpackZipTakesSubfolderBeforeParent() throws Exception {
		MaIwaidjaDictionary app = start();
		String path = app.getExternalFilesDir(null) + "/assets/";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path + "t.zip"))) {
			// The subfolder entry t/a/ comes before its parent t/, so unpacking has to accept that
			// order.
			for (String e : new String[] {"t/a/", "t/", "t/b"}) {
				zip.putNextEntry(new ZipEntry(e));
			}
		}
		// unpackZip is looked up by reflection and made accessible, then called with a folder path
		// and a zip file name in that folder.
		Method unpack = app.getClass().getDeclaredMethod("unpackZip", String.class, String.class);
		unpack.setAccessible(true);
		// A true result together with the extracted file t/b shows the unpack succeeded.
		assertEquals(true, unpack.invoke(app, path, "t.zip"));
		assertTrue(new File(path + "t/b").exists());
	}
}
