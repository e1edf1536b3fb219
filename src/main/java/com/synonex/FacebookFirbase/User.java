package com.synonex.FacebookFirbase;

/** The signed-in social user that Login keeps a field for. */
public class User {
}
