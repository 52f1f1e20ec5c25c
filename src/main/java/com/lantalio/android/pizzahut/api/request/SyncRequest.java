package com.lantalio.android.pizzahut.api.request;

/**
 * Parameters of one catalogue sync: the last sync date sent to the server and its checksum.
 */
public class SyncRequest {
    /**
     * The last sync date as stored. An empty date asks for every row.
     */
    public String lastChanged;
    public String checksum;
}
