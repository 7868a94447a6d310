/*
 * Notification service action codes; each code must equal its position, because NotifyService
 * indexes values() by it.
 */
package com.valdevan.notify;

public enum NotifyAction {

	ClearAll (0), MakeNotify (1), CancelNotify (2);

	private final int code;
	private NotifyAction (int code) {
		this.code = code;
	}

	public int getCode(){
		return this.code;
	}
}
