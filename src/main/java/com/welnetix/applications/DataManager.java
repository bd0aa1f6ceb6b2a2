/*
 * Holds one Gson instance, created with the manager, which parsing code reuses through getGson.
 */
package com.welnetix.applications;

import com.google.gson.Gson;

/**
 * Shared data helpers of the application: one Gson for parsing server replies.
 */
public class DataManager {

	private final Gson gson = new Gson();

	public Gson getGson() {
		return gson;
	}
}
