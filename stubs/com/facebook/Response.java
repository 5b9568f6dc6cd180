/*
 * Stand-in for the Facebook SDK 3 response: the app reads nothing from it.
 */
package com.facebook;

public class Response {
}
