/*
 * Holds the shared-preferences file name and the broadcast action strings used for registration
 * and push notices.
 */
package com.synonex.Fcm.app;

public class Config {
    public static final String 	SHARED_PREF	=	"ah_firebase";

    // broadcast receiver intent filters
    public static final String 	REGISTRATION_COMPLETE	=	"registrationComplete";
    public static final String 	PUSH_NOTIFICATION	=	"pushNotification";
}
