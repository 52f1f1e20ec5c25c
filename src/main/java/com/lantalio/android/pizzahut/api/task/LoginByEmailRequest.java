package com.lantalio.android.pizzahut.api.task;

/**
 * Request parameters for LoginByEmailTask, holding a reference to the owning task.
 */
public class LoginByEmailRequest {
    /**
     * Owning task, fixed at construction. The other fields are filled by LoginByEmailTask.login.
     */
    final LoginByEmailTask task;
    public String email;
    public String password;
    public String platform;
    public String deviceId;
    public String hash;

    public LoginByEmailRequest(LoginByEmailTask task) {
        this.task = task;
    }
}
