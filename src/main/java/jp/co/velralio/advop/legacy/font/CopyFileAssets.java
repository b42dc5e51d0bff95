/*
 * Extracts three font table asset directories into matching directories under a caller-given base
 * directory, then flushes them to storage. copyLocalFiles copies when skipCopy is false and either
 * the bitmap font directory is missing or empty, or the stored version in SharedPreferences
 * differs from the installed package. Before copying, it clears both version key pairs. After
 * copying, it sets two static flags. syncFontFiles fsyncs only the directories whose flags are
 * set, so within a process it has work only after a copy.
 */
package jp.co.velralio.advop.legacy.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.velralio.advop.legacy.util.Constant;

public class CopyFileAssets {

	private static final String remote_package_name = "jp.co.velralio.advop.legacydata";
	private static final String local_package_name = "jp.co.velralio.advop.legacy";
	

	/**
	 * Each asset path under resourcedir is reused unchanged as the relative path under the base
	 * directory.
	 */
	private static final String resourcedir = "resource/";
	private static final String font_tbl_com_dir = "font_tbl_com";
	private static final String pro_info_tbl_dir = "pro_info_tbl";
	private static final String bitmap_fonts_dir = "bitmap-fonts";


	/**
	 * Static, so they outlive instances for the life of the process; only copyLocalFiles sets
	 * them, both at once.
	 */
	private static boolean isCopyBitmapfont = false;
	private static boolean isCopyOCSfont = false;
	
	private enum TargetVersion{
		LEGACYUI,
		LEGACYUIDATA
	}

	private Context context = null;

	private final String LOG_TAG = "LegacyUI";


	public CopyFileAssets(Context context) {
		this.context = context;
	}

	/**
	 * True once any instance has run the copy in this process.
	 */
	public boolean isFontExtracted() {
		if (isCopyBitmapfont || isCopyOCSfont) {
			return true;
		}
		return false;
	}

	public void copyLocalFiles(String basedirectory, boolean skipCopy) {

		boolean isFontExtracted = checkFilesBitmap(basedirectory);

		// Example: prefs match the installed version and the bitmap directory has files, so both
		// tests fail and nothing is copied; skipCopy true suppresses the copy in every case.
		if ((checkInstallFile() || !isFontExtracted) && !skipCopy) {

			removeVersionOfSharedPref(TargetVersion.LEGACYUI);
			removeVersionOfSharedPref(TargetVersion.LEGACYUIDATA);

			copyFixedFont(basedirectory);
			copyProportionalFont(basedirectory);
			copyBitmapFont(basedirectory);
			// Set whatever the copy outcome, because copyFiles only logs its IOExceptions.
			isCopyBitmapfont = true;
			isCopyOCSfont = true;

		}
	}

	private void copyFixedFont(String basedirectory) {

		Log.i(LOG_TAG, "[start]copyFixedFont.");

		// Elapsed time is logged in milliseconds by dividing nanoseconds by 1e6.
		long nano = System.nanoTime();

		// Asset directory resource/font_tbl_com is written to base + "/resource/font_tbl_com".
		String srcDir = resourcedir + font_tbl_com_dir;
		String targetDirectory = basedirectory + "/" + srcDir;

		Log.i(LOG_TAG, targetDirectory);

		copyFiles(srcDir, targetDirectory);

		Log.i(LOG_TAG, "[end]copyFixedFont. time:"+ ( System.nanoTime() - nano ) / 1e6 +"ms");
	}

	private void copyProportionalFont(String basedirectory) {

		Log.i(LOG_TAG, "[start]copyProportionalFont.");

		long nano = System.nanoTime();

		String srcDir = resourcedir + pro_info_tbl_dir;
		String targetDirectory = basedirectory + "/" + srcDir;

		Log.i(LOG_TAG, targetDirectory);

		copyFiles(srcDir, targetDirectory);

		Log.i(LOG_TAG, "[end]copyProportionalFont. time:"+ ( System.nanoTime() - nano ) / 1e6 +"ms");
	}

	private void copyBitmapFont(String basedirectory) {

		Log.i(LOG_TAG, "[start]copyBitmapFont.");

		long nano = System.nanoTime();

		String srcDir = resourcedir + bitmap_fonts_dir;
		String targetDirectory = basedirectory + "/" + srcDir;

		Log.i(LOG_TAG, targetDirectory);

		copyFiles(srcDir, targetDirectory);

		Log.i(LOG_TAG, "[end]copyBitmapFont. time:"+ ( System.nanoTime() - nano ) / 1e6 +"ms");
	}

	public void syncFontFiles(String basedirectory){

		long nano_sync = System.nanoTime();

		Log.i(LOG_TAG, "SYNC FontFile.");

		// The two flags are checked separately, though copyLocalFiles always sets them together.
		if (isCopyBitmapfont) {
			syncBitmapFont(basedirectory);
		}

		if (isCopyOCSfont) {
			syncFixedFont(basedirectory);
			syncProportionalFont(basedirectory);
		}

		Log.i(LOG_TAG, "SYNC FontFile Done. time:" + (System.nanoTime() - nano_sync) / 1e6 + "ms");

	}

	private void syncFixedFont(String basedirectory) {

		String targetDirectory = basedirectory + "/" + resourcedir + font_tbl_com_dir;

		Log.i(LOG_TAG, targetDirectory);

		syncFiles(targetDirectory);
	}

	private void syncProportionalFont(String basedirectory) {

		String targetDirectory = basedirectory + "/" + resourcedir + pro_info_tbl_dir;

		Log.i(LOG_TAG, targetDirectory);

		syncFiles(targetDirectory);
	}

	private void syncBitmapFont(String basedirectory) {

		String targetDirectory = basedirectory + "/" + resourcedir + bitmap_fonts_dir;

		Log.i(LOG_TAG, targetDirectory);

		syncFiles(targetDirectory);
	}

	private void syncFiles(String targetDirectory) {
		try {
			File dir = new File(targetDirectory);
			// list returns null when the path is missing or is not a directory.
			String[] fileList = dir.list();
			if (fileList == null) {
				Log.e(LOG_TAG,"syncFiles() fileList is null.");
				return;
			}
			for (String filename : fileList) {

				// open in append mode only to flush the file to storage
				try (FileOutputStream output = new FileOutputStream(targetDirectory + "/" + filename, true)) {
					// Forces the file's data onto the device; an IOException here ends the loop,
					// and the remaining files are not synced.
					output.getFD().sync();
				}
			}

		} catch (IOException e) {
			Log.e(LOG_TAG, "syncFiles catch exception!!");
		}
	}

	private void copyFiles(String srcDir, String targetDirectory) {

		// The target is emptied or created first, so files from an earlier copy do not linger.
		searchDirectory(targetDirectory);

		try {
			// An empty or missing asset directory leaves the target created but empty.
			String[] fileList = this.context.getResources().getAssets().list(srcDir);
			if ((fileList == null) || (fileList.length == 0 )) {
				Log.e(LOG_TAG, "No File!!");
				return;
			}

			AssetManager as = context.getResources().getAssets();

			for (String filename : fileList) {
				// try-with-resources closes both streams per file; an IOException on one file
				// abandons the rest.
				try (InputStream input = as.open(srcDir + "/" + filename);
						FileOutputStream output = new FileOutputStream(new File(targetDirectory + "/" + filename))) {

					final int DEFAULT_BUFFER_SIZE = 1024 * 4;
					byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
					int n = 0;

					// Copies in 4 KB chunks until read returns -1 at end of stream.
					while (-1 != (n = input.read(buffer))) {
						output.write(buffer, 0, n);
					}
					output.flush();
				}

			}
		}catch (IOException e) {
			Log.e(LOG_TAG, "copyFiles catch exception!!");
		}
	}

	// empties the directory if it exists, otherwise creates it
	private void searchDirectory(String directoryname) {

		File dir = new File(directoryname);

	    if( dir.isDirectory() ){

	        File[] files = dir.listFiles();

	        if (files == null) {
		    	Log.e(LOG_TAG,"searchDirectory() files is null.");
		    	return;
	        }
	        for( File file:files ){
	        	// delete results are ignored; a non-empty subdirectory is not removed.
	        	file.delete();
	        }
	    }else{
	    	// mkdirs also creates any missing parent directories.
	    	dir.mkdirs();
	    }
	}

	private boolean checkFilesBitmap(String basedirectory) {

		long nano = System.nanoTime();

		String srcDirData = basedirectory + "/" + resourcedir + bitmap_fonts_dir;


		String[] fileListData = new File(srcDirData).list();

		// True only when the directory exists and holds at least one entry.
		boolean result = ((fileListData != null) && (fileListData.length != 0 )) ?
				true : false ;

		Log.i(LOG_TAG,"checkFile bmp " + result + " " + (System.nanoTime() - nano) / 1e6 +"ms");
		return result;
	}

	private boolean checkInstallFile() {

		// Defaults to true, so a NameNotFoundException leads to a copy.
		boolean fileoperation = true;

		try {
			PackageManager mPackageManager = context.getPackageManager();
			PackageInfo mPackageInfo =
					mPackageManager.getPackageInfo(local_package_name, PackageManager.GET_META_DATA);

			// get current Version
			int versionCode = mPackageInfo.versionCode;
			String versionName = mPackageInfo.versionName;

			SharedPreferences mSharedPreferences =
					context.getSharedPreferences(local_package_name, Context.MODE_PRIVATE);

			// When the keys are absent, these defaults make the comparison fail unless the package
			// reports the same values.
			int prefVersionCode = mSharedPreferences.getInt(Constant.FONT_PREFS_VERSION_CODE, -1);
			String prefVersionName = mSharedPreferences.getString(Constant.FONT_PREFS_VERSION_NAME, "NOVersion");


			// Both the code and the name must match to skip copying.
			if ((prefVersionCode == versionCode) && prefVersionName.equals(versionName)) {
				fileoperation = false;
				Log.i(LOG_TAG, "checkInstallFile is false.");
			} else {
				Log.i(LOG_TAG, "checkInstallFile is true . new file copy!!");
			}


		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return fileoperation;
	}

	private void removeVersionOfSharedPref(TargetVersion version) {

		long nano = System.nanoTime();

		SharedPreferences mSharedPreferences =
				context.getSharedPreferences(local_package_name, Context.MODE_PRIVATE);

		SharedPreferences.Editor mEditor = mSharedPreferences.edit();

		// LEGACYUI clears the FONT_PREFS_VERSION keys and LEGACYUIDATA clears the OCS keys.
		if (version == TargetVersion.LEGACYUI) {

			mEditor.remove(Constant.FONT_PREFS_VERSION_CODE);
			mEditor.remove(Constant.FONT_PREFS_VERSION_NAME);

			Log.i(LOG_TAG, "remove LUI Version of SharedPref");

		} else if ( version == TargetVersion.LEGACYUIDATA) {

			mEditor.remove(Constant.FONT_PREFS_OCS_VERSION_CODE);
			mEditor.remove(Constant.FONT_PREFS_OCS_VERSION_NAME);

			Log.i(LOG_TAG, "remove LUIData Version of SharedPref");

		} else {
			Log.i(LOG_TAG,"unknown Version of SharedPreferences");
		}

		// commit writes synchronously; its result is not checked.
		mEditor.commit();

		Log.i(LOG_TAG,"remove Version of SharedPref. time: " + (System.nanoTime() - nano) / 1e6 +"ms");
	}

}
