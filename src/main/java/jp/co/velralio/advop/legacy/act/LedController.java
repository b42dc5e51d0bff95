/*
 * Turns an LED off by writing "0" to a sysfs brightness file. The write goes through the inner
 * FileOperation helper, which also reads whole text files. Both helper methods catch IOException,
 * log the file path under TAG and report failure through their return value instead of throwing.
 */
package jp.co.velralio.advop.legacy.act;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LedController {

    final static String TAG = "LegacyUI";

    final static String OFF = "0";
    final static String ON = "1";
    
    private static final String ledPath = "/sys/class/leds/led5/brightness";
    
	FileOperation fo = new FileOperation();

    
    public boolean offBMLed() {
    	// Returns false if opening, writing or closing the file fails.
    	return fo.writeFile(new File(ledPath), OFF);
    }

    public class FileOperation {
		public String readFromFile(File file) {
			// Read the file line by line
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;

			String line = null;
			StringBuffer returnString = new StringBuffer();

			try {
				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);

				// readLine drops line terminators, so a file holding "1\n0\n" comes back as "10".
				while ((line = br.readLine()) != null) {
					returnString.append(line);
				}

			} catch (IOException e) {
				Log.e(TAG, "[led]read fail:" + file.getAbsolutePath());
			} finally {
				try {

					if (fis != null) {
						fis.close();
					}
					if (isr != null) {
						isr.close();
					}
					if (br != null) {
						br.close();
					}
				} catch (IOException e) {
					Log.e(TAG, "[led]read fail: close:"
							+ file.getAbsolutePath());
				}
			}
			// After a read error this returns whatever was collected before the failure, possibly
			// an empty string.
			return returnString.toString();
		}

		public Boolean writeFile(File file, String content) {
			FileOutputStream fos = null;
			OutputStreamWriter osw = null;
			BufferedWriter bw = null;

			try {
				// The stream is opened without append, so earlier file contents are replaced
				// rather than extended.
				fos = new FileOutputStream(file);
				osw = new OutputStreamWriter(fos);
				bw = new BufferedWriter(osw);

				bw.write(content);
			} catch (IOException e) {
				Log.e(TAG, "[led]write fail:" + file.getAbsolutePath());
				return false;
			} finally {
				try {
					// close the outermost writer first so buffered content is flushed
					if (bw != null) {
						bw.close();
					}
					if (osw != null) {
						osw.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e(TAG, "[led]write fail: close:"
							+ file.getAbsolutePath());
					// A close failure makes the result false even if the write itself succeeded.
					return false;
				}
			}
			return true;
		}
    }
        
}
