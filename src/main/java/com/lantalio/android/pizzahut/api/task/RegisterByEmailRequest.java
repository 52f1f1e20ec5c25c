package com.lantalio.android.pizzahut.api.task;

/**
 * Request parameters for RegisterByEmailTask, holding a reference to the owning task.
 */
public class RegisterByEmailRequest {
    /**
     * Owning task, fixed at construction. The other fields are filled by
     * RegisterByEmailTask.registerByEmail before execute.
     */
    final RegisterByEmailTask task;
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public String platform;
    public String deviceId;
    public String hash;

    public RegisterByEmailRequest(RegisterByEmailTask task) {
        this.task = task;
    }
}
