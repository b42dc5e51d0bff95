/*
 * Checks whether /proc/cmdline holds the standalone flag as a whole word; each call opens and
 * reads the file again, and nothing is cached.
 */
package jp.co.velralio.advop.legacy.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the kernel command line. A standalone start (no controller data to update) carries the
 * flag "standalone" there.
 */
public class KernelWrapper {

    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;
    private static final String CMDLINE_PATH = "/proc/cmdline";

    /**
     * False when the flag is missing or the command line cannot be read.
     */
    public boolean readStandAlone() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CMDLINE_PATH))) {
            String line = reader.readLine();
            if (line != null) {
                // Only the first line is read. Trimming before splitting on runs of whitespace
                // avoids an empty first token, and equals matches whole flags only, so
                // "nostandalone" or "standalone=1" do not count.
                for (String flag : line.trim().split("\\s+")) {
                    if (flag.equals("standalone")) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "can't read " + CMDLINE_PATH);
        }
        return false;
    }
}
