package com.lantalio.android.pizzahut.activity;

/**
 * Projection order matters: index 0 is data1, index 1 is is_primary.
 */
interface ContactsDataProjection {
	// Contact e-mail columns
	String[] columns = { "data1", "is_primary" };
}
