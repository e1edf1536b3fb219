package com.synonex;

/**
 * Set by RegisterTab after a successful sign-up: Login then signs in once with
 * appBean.registerUserid and Login.password, and clears it.
 */
public class Registerconfirmation {
    public static boolean from;
}
