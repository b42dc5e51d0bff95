/*
 * Holds the string and number constants the legacy UI code shares: log tags, package and class
 * names, broadcast action names, extra and bundle keys, preference keys and key codes. Many action
 * names are built by appending a suffix to LEGACY_UI_PACKAGE_NAME or to another package constant,
 * so they change together with it. The receivers here read them to match extras. For example,
 * StateInfoReceiver reads kind and show, StringIdReceiver writes result, lang_id and code_id, and
 * MachineDestinationReceiver sends RESOURCE_ACTION_NAME. Several keys share the same string, so
 * one intent or bundle must never carry two of them.
 */
package jp.co.velralio.advop.legacy.util;

public class Constant {
    /**
     * Log tag used by every receiver shown here; LEGACY_UI_CLIENT_LOG_TAG is derived from it.
     */
    public static final String LEGACY_UI_SERVICE_LOG_TAG = "LegacyUI";
    public static final String LEGACY_UI_SERVICE_LIBRARY_NAME = "ocsxproxy";
    public static final String SYSTEMLEGACY_UI_PACKAGE_NAME = "jp.co.velralio.advop.systemlegacy";
    public static final String LEGACY_UI_PACKAGE_NAME = "jp.co.velralio.advop.legacy";
    public static final String LEGACY_UI_ACTIVITY_NAME = "jp.co.velralio.advop.legacy.act.LCDActivity";
    /**
     * The concatenation gives LegacyUIAct, so renaming the service tag renames this one too.
     */
    public static final String LEGACY_UI_CLIENT_LOG_TAG = LEGACY_UI_SERVICE_LOG_TAG + "Act";
    /**
     * This and the other suffixed actions resolve to LEGACY_UI_PACKAGE_NAME plus a suffix, here
     * .SUPPRESS_INFO. Changing the package constant changes every such action, and the sender and
     * the registered receiver must still agree.
     */
    public static final String LEGACY_UI_SUPPRESS_INFO_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".SUPPRESS_INFO";
    public static final String SUPPRESS_SC_FLAG = "suppress";
    public static final String LEGACY_UI_SP_ACT_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".CHANGE_SP_MODE_ACTION";
    /**
     * The action SpModeChangedReceiver sends as an ordered broadcast; it is written out in full
     * rather than built from a package constant.
     */
    public static final String LEGACY_UI_SP_INFO_ACTION_NAME = "jp.co.velralio.advop.auth.GET_SP_MODE_INFO";
    public static final String LEGACY_UI_LED_WRITE_ACTION_NAME = "jp.co.velralio.advop.monitorservice.LED_WRITE";
    public static final String LEGACY_UI_WAKEUP_INFO_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".PANEL_WAKEUP_INFO";
    /**
     * The same string, STATE, as FAKE_KEY_EXTRA_KEY_STATE.
     */
    public static final String PANELWAKEUP_INFO_STATE = "STATE";
    public static final String LEGACY_UI_SEND_KEYCODE_SETTING_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".SEND_KEYCODE_SETTING";
    public static final String LEGACY_UI_HARD_KEY_INFO_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".HARD_KEY_INFO";
    public static final String LEGACY_UI_STATE_LED_ACTION_NAME = "jp.co.velralio.advop.monitorservice.TWIN_LED_WRITE";
    /**
     * Equal to LEGACY_UI_PACKAGE_NAME plus .OWNER_APL_CHANGED but written as a literal, so it
     * won't follow a change to the package constant.
     */
    public static final String LEGACY_UI_OWNER_APL_CHANGED_ACTION_NAME = "jp.co.velralio.advop.legacy.OWNER_APL_CHANGED";
    public static final String LEGACY_UI_FAX_LED_ACTION_NAME = "jp.co.velralio.advop.legacy.fax.STATE_CHANGED";
    public static final String LEGACY_UI_SEND_OCSREADY_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".NOTIFY_SEND_OCSREADY";
    public static final String KEY_NOTIFY_CONTROLLER = "notify_controller";
    public static final String LEGACY_UI_UNIT_BOOT_SHUT_DOWN_ACTION_NAME = "jp.co.velralio.advop.monitorservice.UNIT_BOOT_SHUTDOWN_REQUEST";
    public static final String LEGACY_UI_UNIT_BOOT_SHUT_DOWN_APP_NAME = "APP_NAME";
    public static final String LEGACY_UI_SENDKEYCODE_STATE_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".SENDKEYCODE_STATE";
    public static final String LEGACY_UI_LCD_STATE_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".LCD_STATE";
    public static final String LEGACY_UI_GO_TO_SLEEP_READY_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".NOTIFY_GOTOSLEEP_READY";
    public static final String LEGACY_UI_EMERGENCY_WINDOW_PAINT_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".NOTIFY_EMERGENCY_WINDOW_PAINT";
    public static final String LEGACY_UI_DRAWING_SHUTDOWN_WINDOW_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".DRAWING_SHUTDOWN_WINDOW";
    public static final String LEGACY_UI_PONOPE_N_CHANGED_ACTION_NAME = "jp.co.velralio.advop.monitorservice.PONOPE_N_CHANGED";
    public static final String PONOPE_N_CHANGED_VAL = "ponope_value";
    /**
     * Declared as short with the value 0x12 (18), while the other hard key codes below are int.
     */
    public static final short HARDKEY_CODE_UP = 0x12;
    
    /**
     * Paired actions, one sent on resume and one on pause.
     */
    public static final String LEGACY_UI_ONRESUME_CALLED_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".LUI_ONRESUME_CALLED";
    public static final String LEGACY_UI_ONPAUSE_CALLED_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".LUI_ONPAUSE_CALLED";
    
    
    //外部認証関連
    public static final String USER_TOOL_EXTRA_KEY_RESULT = "result";
    /**
     * Two auth actions used to query a setting and a login state; their reply keys are
     * EXTERNAL_CERT_EXTRA_KEY_SETTING and EXTERNAL_LOGIN_EXTRA_KEY_STATE below.
     */
    public static final String GET_EXTERNAL_CERT_SETTING = "jp.co.velralio.advop.auth.CER_SETTING_ASK";
    public static final String GET_EXTERNAL_LOGIN_STATE = "jp.co.velralio.advop.auth.GET_CTL_EXTERNAL_AUTH_LOGIN_STATUS";
    /**
     * Same string, result, as USER_TOOL_EXTRA_KEY_RESULT and STRING_ID_EXTRA_KEY_STRING.
     */
    public static final String USB0_CONNECT_RESULT = "result";
    /**
     * Two message texts for connecting and disconnecting USB.
     */
    public static final String MESSAGE_CONNECTED_USB = "connect usb";
    public static final String MESSAGE_DISCONNECTED_USB = "disconnect usb";
    
    /**
     * A separate package name; no action in this class is built from it.
     */
    public static final String LEGACY_UI_DATA_PACKAGE_NAME = "jp.co.velralio.advop.legacydata";
    public static final String LEGACY_UI_DISP_USER_TOOL_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".DISP_USER_TOOL_INFO";
    public static final String LEGACY_UI_DISP_HOME_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".DISP_HOME_INFO";
    public static final String LEGACY_UI_DISP_SP_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".DISP_SP_INFO";
    public static final String LEGACY_UI_DISP_STOP_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".DISP_STOP_INFO";
    /**
     * Same string, state, as STATE_INFO_BUTTON_KEY_STATE.
     */
    public static final String STOP_BUTTON_KEY_STATE = "state";
    public static final String DRAW_SC_STATE = "MESSAGE";
    public static final String SHUTDOWN_INFO_STATE = "MODE";
    
    /**
     * MachineDestinationReceiver sends this action with RESOURCE_NAME set to MACHINE_DESTINATION
     * and reads the destination as an int under RESOURCE_OBJECT in the reply extras.
     */
    public static final String RESOURCE_ACTION_NAME = "jp.co.velralio.advop.monitorservice.GET_RESOURCE_DETAIL";
    public static final String RESOURCE_EXTRA_KEY_RESOURCE_NAME = "RESOURCE_NAME";
    public static final String RESOURCE_EXTRA_KEY_RESOURCE_DESTINATION_VALUE = "MACHINE_DESTINATION";
    public static final String RESOURCE_EXTRA_KEY_RESOURCE_OBJECT = "RESOURCE_OBJECT";
    
    public static final String LEGACY_UI_HOME_KEY_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".KEY_HOME_INFO";
    public static final String LEGACY_UI_SYSTEM_POWERMODE_STATE_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".SYSTEM_POWERMODE_STATE";
    public static final String LEGACY_UI_STOP_ACCEPT_ASK_ACTION_NAME = LEGACY_UI_PACKAGE_NAME + ".PRE_TOUCH_STOP_BUTTON";
    public static final String LEGACY_UI_BOOT_MODE_ACTION_NAME = "jp.co.velralio.advop.settings2.GET_BOOT_MODE";
    /**
     * Paired actions that enable and cancel a forced transition, written as full literals.
     */
    public static final String LEGACY_UI_FORCE_TRANSITION_ACTION_NAME = "jp.co.velralio.advop.legacy.ADVOP_OWNER_FORCE_TRANSITION";
    public static final String LEGACY_UI_CANCEL_FORCE_TRANSITION_ACTION_NAME = "jp.co.velralio.advop.legacy.ADVOP_CANCEL_OWNER_FORCE_TRANSITION";
    
    /**
     * Two actions under the same app manager prefix; the three extras after START_APP_INTENT carry
     * a display mode and a tap position as x and y.
     */
    public static final String START_APP_INTENT = "jp.co.velralio.advop.legacyappmanager.START_APP_INTENT";
    public static final String ACTIVITY_EXTRA_DISPLAY_MODE = "display_mode";
    public static final String ACTIVITY_EXTRA_KEY_TAP_X = "tap_x";
    public static final String ACTIVITY_EXTRA_KEY_TAP_Y = "tap_y";
    public static final String ACTION_START_ACTIVITY = "jp.co.velralio.advop.legacyappmanager.ACTION_START_ACTIVITY";

    /**
     * Preference key.
     */
    public static final String PREF_REBOOT_FOR_QBOOT = "qboot";
    
    /**
     * Action queried for the priority app; the reply key is PRIORITY_APL_EXTRA_KEY.
     */
    public static final String GET_PRIORITY_APL = "com.android.launcher.action.GET_PRIORITY_APP";
    
    /**
     * Both keys are the string enabled, used by two different broadcasts.
     */
    public static final String FORCE_TRANSITION_EXTRA_KEY_ENABLED = "enabled";
    public static final String KEY_REJECT_EXTRA_KEY_ENABLED = "enabled";
    
    //WEEKLY_CLEAR関連
    public static final String ANNOUNCE_APL_PACKAGE_NAME = "jp.co.rioch.advop.announce";
    /**
     * The display action is built from ANNOUNCE_APL_PACKAGE_NAME. Its kind and show keys are the
     * same strings as the state-info keys below.
     */
    public static final String ANNOUNCE_APL_PACKAGE_BROADCAST_ACTION = ANNOUNCE_APL_PACKAGE_NAME + ".DISP_ANNOUNCE";
    public static final String ANNOUNCE_APL_EXTRA_KEY_KIND = "kind";
    public static final String ANNOUNCE_APL_EXTRA_KEY_SHOW = "show";
    /**
     * The two values the kind extra takes.
     */
    public static final String ANNOUNCE_APL_EXTRA_KIND_WEEKLY_CLEAR = "weekly_clear";
    public static final String ANNOUNCE_APL_EXTRA_KIND_ECO = "eco";
    
    //USER_STATE関連
    public static final String STATE_INFO_APL_PACKAGE_NAME = "jp.co.rioch.advop.stateinfo";
    /**
     * Both actions are built from STATE_INFO_APL_PACKAGE_NAME.
     */
    public static final String STATE_INFO_APL_PACKAGE_BROADCAST_ACTION = STATE_INFO_APL_PACKAGE_NAME + ".DISP_STATE_INFO";
    public static final String STATE_INFO_MOVE_HOME_AVAILABLE_ACTION_NAME = STATE_INFO_APL_PACKAGE_NAME + ".MOVE_HOME_AVAILABLE";
    /**
     * Read by StateInfoReceiver from every state-info broadcast.
     */
    public static final String STATE_INFO_APL_EXTRA_KEY_KIND = "kind";
    public static final String STATE_INFO_APL_EXTRA_KEY_SHOW = "show";
    public static final String STATE_INFO_BUTTON_KEY_STATE = "state";
    public static final String STATE_INFO_MOVE_HOME_AVAIL = "move_home";
    
    /**
     * Values of the kind extra. StateInfoReceiver drops any kind it can't map to a key id, so a
     * new kind here also needs a case in its convValue2Keyid.
     */
    public static final String STATE_INFO_APL_KIND_NOP = "nop";
    public static final String STATE_INFO_APL_KIND_SYS_STATE = "sys_state";
    public static final String STATE_INFO_APL_KIND_JOB_STATE = "job_state";
    public static final String STATE_INFO_APL_KIND_JOB_HISTORY = "job_history";
    public static final String STATE_INFO_APL_KIND_SUPPLY_INFO = "supply_info";
    public static final String STATE_INFO_APL_KIND_SYS_ERROR = "sys_error";
    public static final String STATE_INFO_APL_KIND_PLOTTER_ERROR = "plotter_error";
    public static final String STATE_INFO_APL_KIND_SCANNER_ERROR = "scanner_error";
    public static final String STATE_INFO_APL_KIND_TONER_SUPPLY = "toner_supply";
    public static final String STATE_INFO_APL_KIND_STAPLE_SUPPLY = "staple_supply";
    public static final String STATE_INFO_APL_KIND_PUNCH_WASTE = "punch_waste";
    public static final String STATE_INFO_APL_KIND_PAPER_WASTE = "paper_waste";
    public static final String STATE_INFO_APL_KIND_DOOR_OPEN = "door_open";
    public static final String STATE_INFO_APL_KIND_DOC_CLEAR = "doc_clear";
    public static final String STATE_INFO_APL_KIND_STAPLE_WATSE = "staple_waste";
    public static final String STATE_INFO_APL_KIND_RING_WATSE = "ring_waste";
    public static final String STATE_INFO_APL_KIND_RING_PUNCH = "ring_punch";
    public static final String STATE_INFO_APL_KIND_PASTE_WASTE = "paste_waste";
    public static final String STATE_INFO_APL_KIND_CUT_WASTE = "cut_waste";
    public static final String STATE_INFO_APL_KIND_USED_TONER = "used_toner";
    
    public static final String MONITOR_APL_PACKAGE_NAME = "jp.co.velralio.monitorservice";
    /**
     * Action built from MONITOR_APL_PACKAGE_NAME; modified is its extra key.
     */
    public static final String MONITOR_APL_PACKAGE_BROADCAST_ACTION = MONITOR_APL_PACKAGE_NAME + ".OCS_STATE_ASK";
    public static final String MONITOR_APL_EXTRA_KEY = "modified";
    
    //SendCode
    public static final String SEND_KEYCODE_SETTING_VAL = "SETTING";
    
    //StringId
    public static final String STRING_ID_EXTRA_KEY_STRING_ID = "string_id";
    
    
    /**
     * StringIdReceiver writes the string bytes under result and the two ids under lang_id and
     * code_id, and the sender's result receiver must read the same keys.
     */
    public static final String STRING_ID_EXTRA_KEY_STRING = "result";
    public static final String STRING_ID_EXTRA_KEY_LANG_ID = "lang_id";
    public static final String STRING_ID_EXTRA_KEY_CODE_ID = "code_id";
    
    /**
     * Two pairs of version name and version code preference keys, one pair for the OCS font.
     */
    public static final String FONT_PREFS_OCS_VERSION_NAME = "versionNameOcsFont";
    public static final String FONT_PREFS_OCS_VERSION_CODE = "versionCodeOcsFont";
    public static final String FONT_PREFS_VERSION_NAME = "versionName";
    public static final String FONT_PREFS_VERSION_CODE = "versionCode";
    
    //Key broadcasts: the hard key codes they send, and the extras of SEND_FAKE_KEY
    public static final int HARDKEY_CODE_STOP = 0x0C;
    /**
     * Written in decimal (93 and 94), unlike the hex 0x0C above.
     */
    public static final int HARDKEY_CODE_ENERGY_SAVE = 93;
    public static final int HARDKEY_CODE_STATE_INFO = 94;
    /**
     * Keys for the code and the state of a fake key event.
     */
    public static final String FAKE_KEY_EXTRA_KEY_CODE = "KEY_CODE";
    public static final String FAKE_KEY_EXTRA_KEY_STATE = "STATE";
    
    //User tool key conditions: in the change broadcasts and in the replies to the queries alike
    public static final String PRIORITY_APL_EXTRA_KEY = "priority_apl";
    /**
     * Reply keys for the certificate setting query and the external login state.
     */
    public static final String EXTERNAL_CERT_EXTRA_KEY_SETTING = "setting";
    public static final String EXTERNAL_LOGIN_EXTRA_KEY_STATE = "login";
    /**
     * Notification action for external auth login, written as a full literal.
     */
    public static final String EXTERNAL_LOGIN_ACTION_NAME = "jp.co.velralio.advop.auth.NOTIFY_CTL_EXTERNAL_AUTH_LOGIN";
    
    //Signature permission a sender needs for the broadcasts that ServiceMain registers for
    public static final String LEGACY_UI_BROADCAST_PERMISSION = SYSTEMLEGACY_UI_PACKAGE_NAME + ".permission.LEGACY_UI_BROADCAST";
    
    //SP mode codes in the reply to LEGACY_UI_SP_INFO_ACTION_NAME
    public static final String SP_MODE_EXTRA_KEY_DESIGNER_CODE = "designer_code";
    /**
     * Paired with SP_MODE_EXTRA_KEY_DESIGNER_CODE in the same reply.
     */
    public static final String SP_MODE_EXTRA_KEY_SERVICE_CODE = "service_code";
    
}
