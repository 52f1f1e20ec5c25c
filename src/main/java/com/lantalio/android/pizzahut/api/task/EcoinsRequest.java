/*
 * Carries the user id and signature for one EcoinsSync run.
 */
package com.lantalio.android.pizzahut.api.task;

public class EcoinsRequest {

	final EcoinsSync owner;

	public EcoinsRequest(EcoinsSync owner) {
		this.owner = owner;
	}

	public String userId;
	public String signature;
}
