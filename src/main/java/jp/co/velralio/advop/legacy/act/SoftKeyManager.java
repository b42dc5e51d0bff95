/*
 * Holds process-wide state that picks the soft-key button layout resource for the current screen
 * kind, LCD size class and factory mode. initialize runs detection once: if the assets of the data
 * package list lcd_size/lcd_uwvga.txt, the size is uWVGA, otherwise WVGA. convertSoftKeyLayoutId
 * records the kind, chooses one of four lookup tables from factoryMode and lcdSize, and stores the
 * matching layout id. A kind with no match keeps the previous layout. setFactoryMode reruns the
 * conversion for the last recorded kind, so mode changes take effect without the caller passing
 * the kind again.
 */
package jp.co.velralio.advop.legacy.act;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

import jp.co.velralio.advop.legacy.data.Destination;
import jp.co.velralio.advop.legacy.data.SoftKeyBoardKind;
import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.systemlegacy.R;

public class SoftKeyManager {
	/**
	 * Created eagerly, starting with the DOM destination and layout variablekey_5, the same layout
	 * that HOME, ERROR and STATE get in the normal WVGA table.
	 */
	private static SoftKeyManager instance = new SoftKeyManager(Destination.DOM, R.layout.button_layout_variablekey_5);
	private final String LOG_TAG = "LegacyUIAct";

    Destination destination;
    int softKeyLayoutId;
    /**
     * Last kind passed to convertSoftKeyLayoutId, even one with no match; it stays null until the
     * first conversion.
     */
    SoftKeyBoardKind softKeyKind = null;
    /**
     * UNKNOWN only until the first initialize call; SVGA is never assigned in this class.
     */
    LCD_SIZE lcdSize = LCD_SIZE.UNKNOWN;

    boolean factoryMode = false;
    final String LCD_SIZE_DIR         = "lcd_size";
    final String LCD_SIZE_uWVGA_FILE  = "lcd_uwvga.txt";

    private SoftKeyManager(Destination defaultDestination, int softKeyLayoutId) {
        this.softKeyLayoutId = softKeyLayoutId;
        this.destination = defaultDestination;
    }

    public static SoftKeyManager getInstance() {
        return instance;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public int getSoftKeyId() {
        return softKeyLayoutId;
    }

    public boolean isFactoryMode() {
        return factoryMode;
    }

    /**
     * The flag is stored before the conversion so the lookup uses the new mode's tables; before
     * any conversion only the flag changes.
     */
    public void setFactoryMode(boolean factoryMode) {
        this.factoryMode = factoryMode;
        // The kind shown takes its layout from the tables of the new mode.
        if (softKeyKind != null) {
            convertSoftKeyLayoutId(softKeyKind);
        }
    }

    public void initialize(Context context) {

        Log.i(LOG_TAG, "initialize SoftKeyManager" );

        // Only the first call runs detection, because the next line makes lcdSize non-UNKNOWN
        // before any step can fail.
        if ( lcdSize != LCD_SIZE.UNKNOWN ) {
            Log.i(LOG_TAG, "lcdSize has already been set:" + lcdSize );
            return;
        }

        // Set up front so that a null context, a missing data package or an asset IOException all
        // leave WVGA in place and block retries.
        lcdSize = LCD_SIZE.WVGA;

        if ( context == null ) {
            Log.w(LOG_TAG, "setLcdSize context is null" );
            return;
        }

        String dataPackageName = Constant.LEGACY_UI_DATA_PACKAGE_NAME;
        Context LUIDataContext = null;
        try {
        	// Opens the data package's context to reach its assets; if that package is not
        	// installed, NameNotFoundException ends detection.
        	LUIDataContext = context.createPackageContext(dataPackageName, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(LOG_TAG, "setLcdSize getContext failed " + e.getMessage() );
            return;
        }

        AssetManager mgr = LUIDataContext.getResources().getAssets();

        try {
            String[] lcdsizeFileList = mgr.list(LCD_SIZE_DIR);
            // AssetManager.list gives an empty array for a directory that does not exist, so the
            // empty case also covers a missing lcd_size folder.
            if ( lcdsizeFileList == null || lcdsizeFileList.length == 0 ) {
                Log.i(LOG_TAG, "[SoftKey]no file:" + LCD_SIZE_DIR );

            } else if ( Arrays.asList(lcdsizeFileList).contains( LCD_SIZE_uWVGA_FILE ) ) {
                Log.i(LOG_TAG, "EXIST lcdsizeFile:" + LCD_SIZE_DIR + "/" + LCD_SIZE_uWVGA_FILE );
                lcdSize = LCD_SIZE.uWVGA;

            } else {
                Log.i(LOG_TAG, "Not Found lcdsizeFile:" + LCD_SIZE_DIR + "/" + LCD_SIZE_uWVGA_FILE );
                lcdSize = LCD_SIZE.WVGA;
            }
        } catch (IOException e) {
            Log.i(LOG_TAG, "setLcdSize IOException " + e.getMessage() );
        }
    }

    /**
     * Example: with factoryMode false, lcdSize uWVGA and key BROWSER, this stores and returns
     * button_layout_variablekey_3_uwvga. A key missing from every table, including null (compared
     * with ==, so no exception), gives -1, and the previous layout id is returned unchanged.
     */
    public int convertSoftKeyLayoutId(SoftKeyBoardKind key) {

        int retId = -1;
        softKeyKind = key;

        if ( factoryMode ) {
            if ( lcdSize == LCD_SIZE.uWVGA )
                retId = convertSoftKeyboardEnum2IdFactoryuWVGA(key);
            else
                retId = convertSoftKeyboardEnum2IdFactory(key);
        } else {
            if ( lcdSize == LCD_SIZE.uWVGA )
                retId = convertSoftKeyboardEnum2IduWVGA(key);
            else
                retId = convertSoftKeyboardEnum2Id(key);
        }

        // The -1 no-match value fails this test, so softKeyLayoutId only ever holds a layout
        // chosen from a table or the initial one.
        if (retId > 0)
            softKeyLayoutId = retId;

        return softKeyLayoutId;
    }

    /**
     * Normal-mode WVGA table, mapping groups of kinds to layouts 1 to 5, 7 and 8; ERROR, STATE and
     * HOME share layout 5.
     */
    private int convertSoftKeyboardEnum2Id(SoftKeyBoardKind key) {
        int retId = -1;
        if ( key == SoftKeyBoardKind.COPY || key == SoftKeyBoardKind.SDK ) {
            retId = R.layout.button_layout_variablekey_7;
        } else if ( key == SoftKeyBoardKind.SP ) {
            retId = R.layout.button_layout_variablekey_8;
        } else if ( key == SoftKeyBoardKind.ALL_JOB_STOP ) {
            retId = R.layout.button_layout_variablekey_1;
        } else if ( key == SoftKeyBoardKind.PRINTER   || key == SoftKeyBoardKind.SCANNER
                 || key == SoftKeyBoardKind.FAX       || key == SoftKeyBoardKind.DOCUMENTBOX ) {
            retId = R.layout.button_layout_variablekey_2;
        } else if ( key == SoftKeyBoardKind.BROWSER ) {
            retId = R.layout.button_layout_variablekey_3;
        } else if ( key == SoftKeyBoardKind.USER_TOOL ) {
            retId = R.layout.button_layout_variablekey_4;
        } else if ( key == SoftKeyBoardKind.ERROR     || key == SoftKeyBoardKind.STATE ) {
            retId = R.layout.button_layout_variablekey_5;
        } else if ( key == SoftKeyBoardKind.HOME ) {
            retId = R.layout.button_layout_variablekey_5;
        }
        return retId;
    }

    /**
     * Factory-mode WVGA table with the same grouping as the normal one, using the factory layouts.
     */
    private int convertSoftKeyboardEnum2IdFactory(SoftKeyBoardKind key) {
        int retId = -1;
        if ( key == SoftKeyBoardKind.COPY || key == SoftKeyBoardKind.SDK ) {
            retId = R.layout.button_layout_variablekey_factory_7;
        } else if ( key == SoftKeyBoardKind.SP ) {
            retId = R.layout.button_layout_variablekey_factory_8;
        } else if ( key == SoftKeyBoardKind.ALL_JOB_STOP ) {
            retId = R.layout.button_layout_variablekey_factory_1;
        } else if ( key == SoftKeyBoardKind.PRINTER   || key == SoftKeyBoardKind.SCANNER
                 || key == SoftKeyBoardKind.FAX       || key == SoftKeyBoardKind.DOCUMENTBOX ) {
            retId = R.layout.button_layout_variablekey_factory_2;
        } else if ( key == SoftKeyBoardKind.BROWSER ) {
            retId = R.layout.button_layout_variablekey_factory_3;
        } else if ( key == SoftKeyBoardKind.USER_TOOL ) {
            retId = R.layout.button_layout_variablekey_factory_4;
        } else if ( key == SoftKeyBoardKind.ERROR     || key == SoftKeyBoardKind.STATE ) {
            retId = R.layout.button_layout_variablekey_factory_5;
        } else if ( key == SoftKeyBoardKind.HOME ) {
            retId = R.layout.button_layout_variablekey_factory_5;
        }
        return retId;
    }

    /**
     * Normal-mode uWVGA table with the same grouping, using the uwvga layouts.
     */
    private int convertSoftKeyboardEnum2IduWVGA(SoftKeyBoardKind key) {
        int retId = -1;
        if ( key == SoftKeyBoardKind.COPY || key == SoftKeyBoardKind.SDK ) {
            retId = R.layout.button_layout_variablekey_7_uwvga;
        } else if ( key == SoftKeyBoardKind.SP ) {
            retId = R.layout.button_layout_variablekey_8_uwvga;
        } else if ( key == SoftKeyBoardKind.ALL_JOB_STOP ) {
            retId = R.layout.button_layout_variablekey_1_uwvga;
        } else if ( key == SoftKeyBoardKind.PRINTER   || key == SoftKeyBoardKind.SCANNER
                 || key == SoftKeyBoardKind.FAX       || key == SoftKeyBoardKind.DOCUMENTBOX ) {
            retId = R.layout.button_layout_variablekey_2_uwvga;
        } else if ( key == SoftKeyBoardKind.BROWSER ) {
            retId = R.layout.button_layout_variablekey_3_uwvga;
        } else if ( key == SoftKeyBoardKind.USER_TOOL ) {
            retId = R.layout.button_layout_variablekey_4_uwvga;
        } else if ( key == SoftKeyBoardKind.ERROR     || key == SoftKeyBoardKind.STATE ) {
            retId = R.layout.button_layout_variablekey_5_uwvga;
        } else if ( key == SoftKeyBoardKind.HOME ) {
            retId = R.layout.button_layout_variablekey_5_uwvga;
        }
        return retId;
    }

    /**
     * Factory-mode uWVGA table with the same grouping, using the factory uwvga layouts.
     */
    private int convertSoftKeyboardEnum2IdFactoryuWVGA(SoftKeyBoardKind key) {
        int retId = -1;
        if ( key == SoftKeyBoardKind.COPY || key == SoftKeyBoardKind.SDK ) {
            retId = R.layout.button_layout_variablekey_factory_7_uwvga;
        } else if ( key == SoftKeyBoardKind.SP ) {
            retId = R.layout.button_layout_variablekey_factory_8_uwvga;
        } else if ( key == SoftKeyBoardKind.ALL_JOB_STOP ) {
            retId = R.layout.button_layout_variablekey_factory_1_uwvga;
        } else if ( key == SoftKeyBoardKind.PRINTER   || key == SoftKeyBoardKind.SCANNER
                 || key == SoftKeyBoardKind.FAX       || key == SoftKeyBoardKind.DOCUMENTBOX ) {
            retId = R.layout.button_layout_variablekey_factory_2_uwvga;
        } else if ( key == SoftKeyBoardKind.BROWSER ) {
            retId = R.layout.button_layout_variablekey_factory_3_uwvga;
        } else if ( key == SoftKeyBoardKind.USER_TOOL ) {
            retId = R.layout.button_layout_variablekey_factory_4_uwvga;
        } else if ( key == SoftKeyBoardKind.ERROR     || key == SoftKeyBoardKind.STATE ) {
            retId = R.layout.button_layout_variablekey_factory_5_uwvga;
        } else if ( key == SoftKeyBoardKind.HOME ) {
            retId = R.layout.button_layout_variablekey_factory_5_uwvga;
        }
        return retId;
    }

    /**
     * Kinds SP, ALL_JOB_STOP, STATE and HOME force false, USER_TOOL forces true, and any other
     * kind returns b as passed: (true, HOME) gives false, (false, USER_TOOL) gives true, (true,
     * COPY) gives true.
     */
    public boolean isUserToolButtonVisible(boolean b, SoftKeyBoardKind viewmode) {

        if (viewmode == SoftKeyBoardKind.SP || viewmode == SoftKeyBoardKind.ALL_JOB_STOP
         || viewmode == SoftKeyBoardKind.STATE || viewmode == SoftKeyBoardKind.HOME){
            b = false;

        } else if (viewmode == SoftKeyBoardKind.USER_TOOL){
            b = true;
        }

        return b;
    }

    enum LCD_SIZE {
        UNKNOWN, WVGA, uWVGA, SVGA
    }
}
