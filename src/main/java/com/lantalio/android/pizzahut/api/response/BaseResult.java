package com.lantalio.android.pizzahut.api.response;

/**
 * Outcome of a task: whether the server answered with the ok code, and the ecoin balance read.
 */
public class BaseResult {
    /**
     * Starts false. It becomes true only when the server answers with the ok code.
     */
    public boolean success = false;
    public int ecoins;
}
