/*
 * Owns one process-wide Google API client, built with the games and plus APIs and the other APIs
 * and scopes added in createClient, and tracks whether a connect attempt or a suspension is in
 * progress. initialize creates the single instance. connect starts an attempt, and the inner
 * callback objects, the failure listener and onActivityResult then update the connecting and
 * suspended flags and notify every registered ConnectionListener. Failures that offer a resolution
 * start it with request code 211, whose result must come back through onActivityResult. disconnect
 * drops the client and builds a fresh one, so connect can be called again.
 */
package com.valdevan.googleapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.a_2;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.h;
import com.google.android.gms.plus.e;

import java.util.HashSet;

public class GoogleApiConnection {
    /** Connection. */
    private k client;
    /** Current instance */
    private static GoogleApiConnection instance = null;
	/** Current activity */
    Activity activity;
    /** Connecting state */
    boolean connecting;
    /** Suspended state */
    boolean suspended;
    /** Listeners for connections */
    private HashSet listeners;
	
    /**
     * Private, so the only instance comes from initialize; the client is built here at once but
     * not connected.
     */
    private GoogleApiConnection(Activity activity) {
    	this.activity = activity;
    	this.connecting = false;
    	this.client = null;
    	this.suspended = false;
    	this.listeners = new HashSet();
    	
    	// Create api client
    	this.createClient();
    }
    
    /**
     * Returns null before initialize and after release, and callers such as GamesService hand the
     * result straight to their controls.
     */
    public static GoogleApiConnection getInstance() {
    	return GoogleApiConnection.instance;
   	}
    
    /**
     * Only ApiError looks at the code table; the other types ignore the code or just echo it.
     * Examples: (7, ApiError) gives "A network error occurred.", (42, ApiError) gives "Unknown API
     * error: 42", and (0, ResolveError) gives "Resolution failed with code: 0".
     */
    private static final String getErrorMessage(int errorCode, ConnectionErrorType type) {
    	String result = "";
    	
    	switch (type) {
    	case ApiError:
    		switch (errorCode) {
    		case 0:
    			result = "The connection was successful.";
    			break;
    		case 1:
    			result = "Google Play services is missing on this device.";
    			break;
    		case 2:
    			result = "The installed version of Google Play services is out of date.";
    			break;
    		case 3:
    			result = "The installed version of Google Play services has been disabled on this device.";
    			break;
    		case 4:
    			result = "The client attempted to connect to the service but the user is not signed in.";
    			break;
    		case 5:
    			result = "The client attempted to connect to the service with an invalid account name specified.";
    			break;
    		case 6:
    			result = "Completing the connection requires some form of resolution.";
    			break;
    		case 7:
    			result = "A network error occurred.";
    			break;
    		case 8:
    			result = "An internal error occurred.";
    			break;
    		case 9:
    			result = "The version of the Google Play services installed on this device is not authentic.";
    			break;
    		case 10:
    			result = "The application is misconfigured.";
    			break;
    		case 11:
    			result = "The application is not licensed to the user.";
    			break;
    		case 12:
    			result = "The device date is likely set incorrectly.";
    			break;
    		case 13:
    			result = "The client canceled the connection by calling disconnect().";
    			break;
    		case 14:
    			result = "The timeout was exceeded while waiting for the connection to complete.";
    			break;
    		case 15:
    			result = "An interrupt occurred while waiting for the connection complete.";
    			break;
    		case 1500:
    			result = "The Drive API requires external storage (such as an SD card), but no external storage is mounted.";
    			break;
    		default:
    			result = "Unknown API error: " + errorCode;
    		}
    		break;
    	case ResolveError:
    		result = "Resolution failed with code: " + errorCode;
    		break;
    	case StartResolveError:
    		result = "Start resolution exception";
    		break;
    	default:
    		result = "Unknown error type: " + type;
    	}
    	
    	return result;
    }
    
    /**
     * Maps suspension causes 1 and 2 to text; any other value, including 0, gives "Unknown
     * reason".
     */
    static final String getSuspendReason(int reason) {
    	String result = "";
    	// Service has been killed
    	if (reason == 0x00000001) {
    		result = "Service has been killed";
    	}
    	// The connection was lost for some other reason.
    	else if (reason == 0x00000002) {
    		result = "Connection was lost";
    	}
    	else {
    		result = "Unknown reason";
    	}
    	return result;
    }
    
    /** Show error dialog.
     * @param errorCode Connection error code
     * @return true if the dialog was shown
     */
    private boolean showErrorDialog(int errorCode) {
    	// Only codes 1, 2 and 3 can produce a dialog. For them, h.a gets the same request code 211
    	// that is used when a resolution starts, and a null dialog falls through to false. The
    	// result reaches listeners as the cancelAvailable flag.
    	Log.d("GoogleAPI.Connection", "Check is need dialog...");
		// Services disabled, missing or out of date
		if ((errorCode == 3) ||
		    (errorCode == 1) ||
			(errorCode == 2)) {
			Log.d("GoogleAPI.Connection", "Try create dialog...");
			Dialog dialog = h.a(errorCode, activity, 211);
			if (dialog != null) {
				Log.d("GoogleAPI.Connection", "Try show dialog...");
				dialog.show();								
				Log.d("GoogleAPI.Connection", "return shown");
				return true;
			}
		}
		Log.d("GoogleAPI.Connection", "dialog not shown");
		return false;
    }

    private void notifyDisconnected() {
    	// listeners is a HashSet iterated directly, so notification order is unspecified, and a
    	// callback must not add or remove listeners or the fail-fast iterator throws
    	// ConcurrentModificationException.
    	for (ConnectionListener cl : (HashSet<ConnectionListener>)this.listeners) {
    		cl.onDisconnected();
    	}
    }

    private void notifyConnected(Bundle bundle) {
    	for (ConnectionListener cl : (HashSet<ConnectionListener>)this.listeners) {
    		cl.onConnected(bundle);
    	}
    }
    
    private void notifyConnectionFailed(int code, boolean resolutionAvailable, ConnectionErrorType type) {
    	// The message is built once, and the same text goes to the log and to every listener.
    	String message = getErrorMessage(code, type);
    	Log.e("GoogleAPI.Connection", "Connection failed: " + message);
    	for (ConnectionListener cl : (HashSet<ConnectionListener>)this.listeners) {
    		cl.onConnectionFailed(code, message, resolutionAvailable, type);
    	}
    }

    private void notifySuspended(int cause, String message) {
    	for (ConnectionListener cl : (HashSet<ConnectionListener>)this.listeners) {
    		cl.onConnectionError(cause, message);
    	}    	
    }
    
    /** Connection callbacks. */
    private m connectionCallbacks = new m() {

        // Suspension clears connecting so a later connect is not blocked, marks suspended, and
        // passes the raw cause with its text to onConnectionError.
        @Override
        public void a(int cause) {
        	String reason = getSuspendReason(cause);
        	Log.d("GoogleAPI.Connection", "Suspended by " + reason);
        	GoogleApiConnection.this.connecting = false;
        	GoogleApiConnection.this.suspended = true;
            notifySuspended(cause, reason);
        }

        // A successful connection clears both flags before listeners run, so they see isConnecting
        // as false.
        @Override
        public void a(Bundle bundle) {
            Log.d("GoogleAPI.Connection", "Connected");
            GoogleApiConnection.this.connecting = false;
            GoogleApiConnection.this.suspended = false;
            notifyConnected(bundle);
        }
    	
    };
    
    /** Connection failed listener. */
    private n connectionFailedListener = new n() {
    	
        @Override
        public void a(a_2 result) {
        	Log.d("GoogleAPI.Connection", "Connection error...");
            // In the branch that starts a resolution, connecting stays true while the resolution
            // runs, so connect does nothing until onActivityResult or a callback clears the flag.
            if (result.a()) {
            	Log.d("GoogleAPI.Connection", "try resolve error...");
                try {
                	Log.d("GoogleAPI.Connection", "send resolution ident...");
                	result.a(GoogleApiConnection.this.activity, 211);
                } catch (IntentSender.SendIntentException e) {
                	Log.e("GoogleAPI.Connection", "Connection error resolution failed: " + result.toString());
                	// Failing to start the resolution ends the attempt here, and listeners get
                	// StartResolveError with no resolution available.
                	GoogleApiConnection.this.connecting = false;
                	notifyConnectionFailed(result.b(), false, ConnectionErrorType.StartResolveError);
                }
            } else {            	
            	// Error can't be resolved
            	Log.d("GoogleAPI.Connection", "Unresolving error");
            	GoogleApiConnection.this.connecting = false;
            	// Whether the dialog appeared is forwarded as the flag that listeners receive as
            	// cancelAvailable.
            	boolean showed = GoogleApiConnection.this.showErrorDialog(result.b());
            	notifyConnectionFailed(result.b(), showed, ConnectionErrorType.ApiError);
            }
        }
    	
    };
    
    /**
     * Does nothing while a client exists; disconnect clears it first so that a new one is built.
     */
    private void createClient() {
        if (this.client == null) {
        	Log.d("GoogleAPI.Connection", "Create new API connection...");

        	// Both callback objects are handed to the builder, so every client built here reports
        	// into this instance's flags and listeners.
        	l builder = new l(this.activity, this.connectionCallbacks, this.connectionFailedListener);

        	// Add api and its scope
        	builder.a(com.google.android.gms.b.c.c);
        	builder.a(com.google.android.gms.b.c.b);
            // Add games api
        	builder.a(com.google.android.gms.games.Games.c);
        	// Add games scope
        	builder.a(com.google.android.gms.games.Games.b);
        	// Add plus api
        	builder.a(e.c);
        	// Add plus scope
        	builder.a(e.d);
        	
        	// Add plus scopes
        	builder.a(e.e);
        	
        	builder.a();
        	this.client = builder.c();
        }
    }
    
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    	// Only request code 211 is handled. connecting is cleared first because the resolution
    	// branch left it true. RESULT_OK then retries connect, and any other code, such as
    	// RESULT_CANCELED (0), is reported as ResolveError with "Resolution failed with code: 0".
    	if (requestCode == 211) {
    		this.connecting = false;
    		if (responseCode == Activity.RESULT_OK) {
    			this.connect();
    		}
    		else {
	    		Log.e("GoogleAPI.Connection", "Connect resolution failed with code: " + responseCode);
	    		this.notifyConnectionFailed(responseCode, false, ConnectionErrorType.ResolveError);
    		}
    	}
    }
    
    public static void release() {
        if (GoogleApiConnection.instance != null) {
        	// disconnect only acts on a connected client, so an unconnected one is simply dropped
        	// with the instance and no listener is told.
        	GoogleApiConnection.instance.disconnect();
        	GoogleApiConnection.instance = null;
        }
    }
    
    public static void initialize(Activity activity) {
    	// The first call wins; a later call with another activity keeps the old instance and its
    	// activity.
    	if (GoogleApiConnection.instance == null) {
    		GoogleApiConnection.instance = new GoogleApiConnection(activity);
    	}
    }
    
    public void addListener(ConnectionListener cl) {
    	// Null listeners and listeners already present are ignored.
    	if (cl != null) {
    		if (!this.listeners.contains(cl)) {
    			this.listeners.add(cl);
    		}
    	}
    }
    
    public void removeListener(ConnectionListener cl) {
    	if (cl != null) {
    		if (this.listeners.contains(cl)) {
    			this.listeners.remove(cl);
    		}
    	}    	
    }

    /** Return connection client */
    public k getClient() {
    	return this.client;
    }
    
    /** Is connecting to service? */
    public boolean isConnecting() {
    	return this.connecting;
    }
    
    /** Is connected to service? */
    public boolean isConnected() {
    	// Also false during onDisconnected callbacks, while disconnect has set client to null.
    	return ((this.client != null) && (this.client.d()));
    }
    
    public void connect() {
    	if (this.client == null) {
    		this.createClient();
    	}
        // No attempt starts when the client already passes the isConnected check or an attempt is
        // under way. connecting stays true until a connect or suspend callback, a failure, or
        // onActivityResult clears it.
        if (!this.client.d() && !this.connecting) {
            Log.d("GoogleAPI.Connection", "Try to connect api...");
            this.connecting = true;
            this.client.a();
        }    	
    }
    
    public void disconnect() {
		// Only acts on a connected client: it signs out of games, disconnects it, notifies listeners
		// and builds a fresh unconnected client.
		if ((this.client != null) && (this.client.d())) {
			Log.d("GoogleAPI.Connection", "Disconnected buy user");
			com.google.android.gms.games.Games.c(this.client);
			this.client.c();
			// client is set to null before listeners run, so isConnected reports false and
			// getClient returns null inside onDisconnected; a new client exists only after
			// createClient.
			this.client = null;
        	this.connecting = false;
        	this.suspended = false;
        	this.notifyDisconnected();
        	this.createClient();
		}
    }
    
    public void disconnectClient() {
    	// Unlike disconnect, this keeps the client object and both flags and tells no listener;
    	// GamesService uses it after a SecurityException.
    	if ((this.client != null) && (this.client.d())) {
    		this.client.c();
    	}
    }
    
}
