/*
 * Holds shared settings for the Dropbox, Google Drive and Box integrations: the Dropbox access
 * type and app credentials, Box client credentials, and the names of preference stores and the
 * keys kept in them.
 */
package com.synonex;

import com.dropbox.client2.session.Session;

public class Constants {
    

    //DROPBOK GLOBAL VARIABLES

    public static Session.AccessType drp_bx_ACCESS_TYPE = Session.AccessType.DROPBOX;

    /**
     * The Dropbox fields are not final, unlike the Google and Box ones, so any code can reassign
     * them at runtime.
     */
    public static String drp_bx_APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public static String drp_bx_APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    public static String drp_bx_ACCOUNT_PREFS_NAME = "drp_bx_enterprise_prefs";
    public static String drp_bx_ACCESS_KEY_NAME = "drp_bx_enterprise_ACCESS_KEY";
    public static String drp_bx_ACCESS_SECRET_NAME = "drp_bx_enterprise_ACCESS_SECRET";
    public static String drp_bx_USER_NAME = "drp_bx_USER_NAME";

    public static String synonex_user_pref = "synonex_enterprise_user_pref";

    // google
    public static final String PREFS_FILE_NAME_gDrive = "synonex_enterprise_gDrive_prefs";
    public static final String PREFS_KEY_AUTH_TOKEN_GOOGLE = "synonex_enterprise_gDrive_AUTH_TOKEN";

    // BOX

    public static final String BOX_CLIENT_ID = "YOUR_BOX_CLIENT_ID";
    public static final String BOX_CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";
    /**
     * Holds the same string as BOX_CLIENT_ID.
     */
    public static final String BOX_API_KEY = "YOUR_BOX_CLIENT_ID";
    public static final String BOX_PREFS_KEY_EMAIL = "";
    public static final String BOX_PREFS_FILE_NAME = "synonex_enterprise_box_prefs";

}
