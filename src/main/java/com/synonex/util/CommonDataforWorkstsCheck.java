/*
 * Holds the ids, date, local time offset and coordinates for a work status check, all set once in
 * the constructor.
 */
package com.synonex.util;

public class CommonDataforWorkstsCheck {

    private String company_id;
    private String user_id;
    private String presentdate;
    private String localOffsetTime;
    double lat_position, long_position;


    /**
     * Arguments are stored as given, with no validation or defaults.
     */
    public CommonDataforWorkstsCheck(String company_id, String user_id, String presentdate,String localOffsetTime,
                                  double lat_position, double long_position ) {

        this.company_id                        = company_id;
        this.user_id                           = user_id;
        this.presentdate                       = presentdate;
        this.localOffsetTime                   = localOffsetTime;
        this.lat_position                      = lat_position;
        this.long_position                     = long_position;
    }
}
