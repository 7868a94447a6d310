/*
 * One scheduled notification held by NotifyService: time is an absolute epoch-millisecond
 * deadline, compared with System.currentTimeMillis to pick the earliest.
 */
package com.valdevan.notify;

public class NotifyRequest {

	public long time;

    public String text;
    public String title;
    public int notificationId;
    final NotifyService service;
    
    public NotifyRequest(NotifyService service, int notificationId, String title, String text, long time) {
    	super();
   		this.service = service;
    	this.notificationId = notificationId;
    	this.title = title;
    	this.text = text;
    	this.time = time;
	}
}
