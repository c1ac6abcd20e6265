/*
 * Cordova activity that, on start-up, copies bundled assets out of the APK, unpacks the media
 * archives once, then loads the web interface and shows the EULA. The two database files go to the
 * app's private database folder, and the three zip archives go to the external files folder. Each
 * archive is only handled when its target folder is missing. A failed unpack removes the partial
 * folder, so the next launch tries again.
 */
package com.valdedor.maiwaidjadictionary;

import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.cordova.DroidGap;

public class MaIwaidjaDictionary extends DroidGap {
	public KeyBoard keyboard;

	/** Builds the required folders/subfolders on the device */
	private boolean dirMaker(String dir) {
		boolean ret = true;
		File f = new File(dir);

		// An existing directory counts as success; otherwise the result is whether mkdirs created
		// the whole chain.
		if (!f.isDirectory()) {
			ret = f.mkdirs();
		}
		return ret;
	}

	private boolean dirAlreadyExists(String dir){
		File checkDirectory = new File(dir);
		return checkDirectory.exists();
	}

	private boolean deleteFile(String dir, String filename) {
		File f = new File(dir, filename);
		return f.delete();
	}

	private void deleteDir(File f) {
		File[] files = f.listFiles();
		// For a plain file, listFiles gives null, so the loop is skipped and only the file itself
		// is deleted.
		for (int i = 0; files != null && i < files.length; i++)
			deleteDir(files[i]);
		f.delete();
	}

	/** Extracts the zip file into the same folder; returns true only if every entry was handled */
	private boolean unpackZip(String path, String zipname) {
		InputStream zipFileIn;
		ZipInputStream zis;
		String filename;
		boolean ret = false;
		try {
			zipFileIn = new FileInputStream(path + zipname);
			zis = new ZipInputStream(new BufferedInputStream(zipFileIn));

			ZipEntry ze;
			int count;
			byte[] buffer = new byte[1024];
			while ((ze = zis.getNextEntry()) != null) {
				if (!ze.isDirectory()) {
					filename = ze.getName();
					// Entry names are appended to path as they are, so a file's parent folder must
					// already exist. Otherwise the FileOutputStream throws, and the catch makes
					// the method return false.
					FileOutputStream fout = new FileOutputStream(path
							+ filename);

					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}

					fout.close();
				} else {
					// Directory entries are created under the external assets folder, the same
					// folder onCreate passes as path.
					if (dirMaker(this.getExternalFilesDir(null) +"/assets/"+ze.getName()) == false) {
						zis.close();
						return ret;
					}
				}

				zis.closeEntry();
			}

			zis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** Copies an asset into the folder unless it is already there; returns true if it was copied */
	private boolean copy(String file, String folder) throws IOException {
		boolean ret = false;
		InputStream in;
		OutputStream out;
		try {
			File checkDirectory = new File(folder);
			// mkdir creates only the last folder level, so a nested folder needs its parent made
			// first. That is why the app_database copy runs before the one for
			// app_database/file__0/.
			if (!checkDirectory.exists())
				checkDirectory.mkdir();
			File chkFile = new File(folder, file);
			if (!chkFile.exists()) {
				in = this.getApplicationContext().getAssets().open(file);
				// The output path is plain concatenation, so folder must end with a separator.
				out = new FileOutputStream(folder + file);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed, so the exists check does not skip it on the next
			// launch.
			new File(folder, file).delete();
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init sets up appView, which the keyboard bridge below needs.
		super.init();

		this.keyboard = new KeyBoard(this, appView);

		// JavaScript in the page reaches the keyboard object under the name KeyBoard.
		appView.addJavascriptInterface(keyboard, "KeyBoard");

		super.setIntegerProperty("splashscreen", R.drawable.splashbitmap);

		try {

			String pName = getClass().getPackage().getName();
			this.copy("Databases.db", "/data/data/" + pName
					+ "/app_database/");
			this.copy("0000000000000001.db", "/data/data/" + pName
					+ "/app_database/file__0/");

			String sdCardDir = this.getExternalFilesDir(null) + "/";

			// copy writes "assets/words.zip" to sdCardDir + "assets/words.zip", so this folder
			// must exist before the copies below. The unpack then reads the archive from that same
			// folder.
			dirMaker(sdCardDir + "/assets/");
			
			if(!dirAlreadyExists(sdCardDir + "/assets/words/")){
				if (copy("assets/words.zip", sdCardDir)) {
					if (!unpackZip(sdCardDir + "/assets/", "words.zip"))
						deleteDir(new File(sdCardDir + "/assets/words/"));
					deleteFile(sdCardDir + "/assets/", "words.zip");
				}
			}
			
			if(!dirAlreadyExists(sdCardDir + "/assets/sounds/")){
				if (copy("assets/sounds.zip", sdCardDir)) {
					if (!unpackZip(sdCardDir + "/assets/", "sounds.zip"))
						deleteDir(new File(sdCardDir + "/assets/sounds/"));
					deleteFile(sdCardDir + "/assets/", "sounds.zip");
				}
			}
			
			if(!dirAlreadyExists(sdCardDir + "/assets/images/")){
				if (copy("assets/images.zip", sdCardDir)) {
					if (!unpackZip(sdCardDir + "/assets/", "images.zip"))
						deleteDir(new File(sdCardDir + "/assets/images/"));
					deleteFile(sdCardDir + "/assets/", "images.zip");
				}
			}
			

		} catch (IOException e) {
			e.printStackTrace();
		}
		super.loadUrl("file:///android_asset/www/index.html", 5000);

		new SimpleEula(this).show();
	}

}
