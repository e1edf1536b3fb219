package com.synonex.Google_Drive_custom;

/**
 * One Drive entry in the lists of Google_Drive_Activity1: the shared Json fields (id, name,
 * image = file extension) plus its mime type and link.
 */
public class Json extends com.synonex.AI.Json {

    private String mimetype, driveid;

    public String getId() {
        return getID();
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getDriveid() {
        return driveid;
    }

    public void setDriveid(String driveid) {
        this.driveid = driveid;
    }
}
