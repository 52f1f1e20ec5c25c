package com.lantalio.android.pizzahut.activity;

/**
 * Same two columns in the same order as ContactsDataProjection: data1, then is_primary.
 */
interface ContactsPrimaryProjection {
	// Contact e-mail columns
	String[] columns = { "data1", "is_primary" };
	}
