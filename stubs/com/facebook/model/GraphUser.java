// Stand-in for the signed-in user's profile.
package com.facebook.model;

/**
 * The SDK's GraphUser is an interface.
 */
public class GraphUser {

    private final String id;
    private final String name;
    private final String email;
    private final String birthday;

    public GraphUser(String id, String name, String email, String birthday) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The profile's other fields by name; this stand-in holds only "email". */
    public Object getProperty(String propertyName) {
        return "email".equals(propertyName) ? email : null;
    }

    public String getBirthday() {
        return birthday;
    }
}
