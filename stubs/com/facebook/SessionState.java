/*
 * Stand-in for the Facebook SDK 3 session states that the session stand-in passes through.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
