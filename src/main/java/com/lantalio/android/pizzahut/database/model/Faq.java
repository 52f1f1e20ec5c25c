/*
 * A question and answer row; its order is held as a string.
 */
package com.lantalio.android.pizzahut.database.model;

public class Faq {
    public int id;
    public String lastChanged;
    public int active;
    public String question;
    public String answer;
    public String order;
}
