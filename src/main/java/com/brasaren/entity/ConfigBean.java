/*
 * Holds five string settings, each read and written through an upper-case getter and setter pair
 * whose names do not follow the private field names.
 */
package com.brasaren.entity;

public class ConfigBean {
    private String papaGameId;
    private String papaAccountNumber;
    private String papaApiKey;
    private String papaDeaconId;
    private String papaVersionId;

    /**
     * Tools that derive property names from accessors will see names such as PAPA_ACCOUN_TNUMBER,
     * not papaAccountNumber, so renaming an accessor changes that visible name.
     */
    public String getPAPA_ACCOUN_TNUMBER() {
        return papaAccountNumber;
    }

    public String getPAPA_API_KEY() {
        return papaApiKey;
    }

    public String getPAPA_DEACON_ID() {
        return papaDeaconId;
    }

    public String getPAPA_GAME_ID() {
        return papaGameId;
    }

    public String getPAPA_VERSION_ID() {
        return papaVersionId;
    }

    public void setPAPA_ACCOUN_TNUMBER(String papaAccountNumber) {
        this.papaAccountNumber = papaAccountNumber;
    }

    public void setPAPA_API_KEY(String papaApiKey) {
        this.papaApiKey = papaApiKey;
    }

    public void setPAPA_DEACON_ID(String papaDeaconId) {
        this.papaDeaconId = papaDeaconId;
    }

    public void setPAPA_GAME_ID(String papaGameId) {
        this.papaGameId = papaGameId;
    }

    public void setPAPA_VERSION_ID(String papaVersionId) {
        this.papaVersionId = papaVersionId;
    }
}
