/*
 * Walks the three fixed subdirectories in array order and, within each, the file names in sorted
 * order. The fonts therefore reach the library in the same order on every run.
 */
package jp.co.velralio.advop.legacy.font;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

import jp.co.velralio.advop.legacy.jni.JNIWrapper;

/**
 * Hands every font file that CopyFileAssets placed under basedirectory/resource/ to the controller
 * library, one call a file.
 */
public class LoadFonts {

	private static final String resourcedir = "resource/";
	private static final String[] font_dirs = {"font_tbl_com", "pro_info_tbl", "bitmap-fonts"};

	private final String LOG_TAG = "LegacyUI";

	public void loadfontdata(String basedirectory) {
		for (String dir : font_dirs) {
			// Example: basedirectory "/data/app" with "bitmap-fonts" gives
			// "/data/app/resource/bitmap-fonts". A trailing slash on basedirectory yields a
			// doubled separator.
			String targetDirectory = basedirectory + "/" + resourcedir + dir;
			// list returns null when the path is not a directory or cannot be read. An empty
			// directory gives an empty array and loads nothing.
			String[] fileList = new File(targetDirectory).list();
			if (fileList == null) {
				Log.e(LOG_TAG, "loadfontdata() no directory: " + targetDirectory);
				continue;
			}
			// File.list promises no order. Sorting by String comparison is case-sensitive, so
			// upper-case names come before lower-case ones.
			Arrays.sort(fileList);
			for (String filename : fileList) {
				JNIWrapper.getInstance().loadFont(targetDirectory + "/" + filename);
			}
		}
	}
}
