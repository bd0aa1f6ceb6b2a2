/*
 * Holds one application as parsed by Gson from the app_key_list JSON, plus key, QR key and raw
 * JSON fields that the list fragment fills in afterwards.
 */
package com.welnetix.list.model;

import com.google.gson.annotations.SerializedName;

public class ApplicationItem{
	/**
	 * Every field starts as an empty string, so Gson, building the object through its no-argument
	 * constructor, leaves "" for any key missing from the JSON.
	 */
	@SerializedName("status")
	public String status = "";

	@SerializedName("package")
	public String packageName = "";

	@SerializedName("app")
	public String appName = "";

	@SerializedName("package_expire")
	public String packageExpire = "";

	@SerializedName("latest_update")
	public String latestUpdate = "";

	@SerializedName("version")
	public String version = "";

	@SerializedName("version_submited")
	public String versionSubmitted = "";

	@SerializedName("date_created")
	public String dateCreated = "";

	@SerializedName("id")
	public String appId = "";

	@SerializedName("icon")
	public String iconUrl = "";

	public String name = "";
	public String key = "";
	public String qrKey = "";

	public String json = "";

	public String getJson() {
		return json;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setQrKey(String qrKey) {
		this.qrKey = qrKey;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
