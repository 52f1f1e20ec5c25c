package com.lantalio.android.pizzahut.api.task;

/**
 * Request parameters for AutoLoginTask, holding a reference to the owning task.
 */
public class AutoLoginRequest {
    /**
     * Owning task, fixed at construction and never reassigned here.
     */
    final AutoLoginTask task;
    public String userHash;
    public String checksum;

    public AutoLoginRequest(AutoLoginTask task) {
        this.task = task;
    }
}
