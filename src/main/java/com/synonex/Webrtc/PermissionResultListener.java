package com.synonex.Webrtc;

/**
 * Receiver of a permission request's outcome; CallFragment keeps a slot for one.
 */
public interface PermissionResultListener {
}
