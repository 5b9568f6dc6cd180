/*
 * Stand-in for the Facebook SDK 3 user: the JSON the graph answered with.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
	JSONObject getInnerJSONObject();
}
