/*
 * Holds one user status update — company and user ids, date, status, time zone offset, comment,
 * device type and a latitude and longitude — all set once through the constructor.
 */
package com.synonex.util;

public class CommonDataForUpdateUsersts {

    private String company_id ;
    private String user_id ;
    private String presentdate ;
    private String status ;
    private String localoffsetTimeZone ;
    private String statusComment ;
    private String device_type ;
    /**
     * Unlike the private strings, the two coordinates are package-visible.
     */
    double lat_position, long_position ;

    /**
     * Each argument is stored exactly as given, with no checks, so null strings stay null.
     */
    public CommonDataForUpdateUsersts(String company_id, String user_id, String presentdate,String status, String localoffsetTimeZone, String statusComment,
                                      String device_type, double lat_position, double long_position ) {

        this.company_id                        = company_id;
        this.user_id                           = user_id;
        this.presentdate                       = presentdate;
        this.status                            = status;
        this.localoffsetTimeZone               = localoffsetTimeZone;
        this.statusComment                     = statusComment;
        this.device_type                       = device_type;
        this.lat_position                      = lat_position;
        this.long_position                     = long_position;
    }
}
