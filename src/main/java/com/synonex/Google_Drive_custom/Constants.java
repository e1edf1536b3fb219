package com.synonex.Google_Drive_custom;

import java.util.ArrayList;

/**
 * Drive browsing state shared by the Drive screens: the folder ids opened (arrayList by
 * Array_Adapter, arrayList1 as Google_Drive_Activity1's back stack) and the pending-delete flag.
 */
public class Constants {
    public static ArrayList<String> arrayList = new ArrayList<>();
    public static ArrayList<String> arrayList1 = new ArrayList<>();
    public static boolean boolendelete1;
}
