// Stand-in for the signed-in user's profile.
package com.facebook.c;

public class j {

    private final String id;
    private final String name;
    private final String email;
    private final String birthday;

    public j(String id, String name, String email, String birthday) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.birthday = birthday;
    }

    public String a() {
        return id;
    }

    public String d() {
        return name;
    }

    public String e() {
        return email;
    }

    public String f() {
        return birthday;
    }
}
