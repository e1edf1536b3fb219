package com.synonex;

/**
 * Read by Login: when set, Login signs in once with appBean.registerUserid and Login.password, and
 * clears it. RegisterTab does not set it: it stores the new login for StartUpLogo instead, because
 * Login stores the text of its own boxes, which that path leaves empty.
 */
public class Registerconfirmation {
    public static boolean from;
}
