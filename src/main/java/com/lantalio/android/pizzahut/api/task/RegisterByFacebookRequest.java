package com.lantalio.android.pizzahut.api.task;

/**
 * Request parameters for RegisterByFacebookTask, holding a reference to the owning task.
 */
public class RegisterByFacebookRequest {
   /**
    * Owning task, fixed at construction. The other fields are filled by
    * RegisterByFacebookTask.registerByFacebook before execute.
    */
   final RegisterByFacebookTask task;
   public String facebookId;
   public String email;
   public String birthday;
   public String platform;
   public String deviceId;
   public String hash;

   public RegisterByFacebookRequest(RegisterByFacebookTask task) {
      this.task = task;
   }
}
