package com.synonex.Google_Drive_custom;

/**
 * The Drive screen Array_Adapter drives: the same operations (subfolder, Filedelete, Rename) as
 * Google_Drive_Activity1.
 */
public class Google_Drive_Activity extends Google_Drive_Activity1 {
}
