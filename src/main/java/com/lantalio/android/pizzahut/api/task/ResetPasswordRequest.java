package com.lantalio.android.pizzahut.api.task;

/**
 * Request parameters for ResetPasswordTask, holding a reference to the owning task.
 */
public class ResetPasswordRequest {
    /**
     * Owning task, fixed at construction and never reassigned here.
     */
    final ResetPasswordTask task;
    public String email;
    public String hash;

    public ResetPasswordRequest(ResetPasswordTask task) {
        this.task = task;
    }
}
