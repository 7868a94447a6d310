/*
 * Keeps static, one-per-process controls for connection, achievements, leaderboards, plus,
 * turn-based matches and gifts, all built on the shared GoogleApiConnection, and fans lifecycle
 * calls out to them through one list. initialize fills the fields and the list. connectAll,
 * disconnectAll, onActivityResult and releaseAll then walk that list, and the getters return the
 * individual controls. The list order is fixed by initialize: connectAll and releaseAll walk it
 * backwards, while the other two walk it forwards.
 */
package com.valdevan.googleapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.valdevan.googleapi.gameapi.AchievementsApi;
import com.valdevan.googleapi.gameapi.BaseApi;
import com.valdevan.googleapi.gameapi.ConnectionApi;
import com.valdevan.googleapi.gameapi.GiftsApi;
import com.valdevan.googleapi.gameapi.LeaderboardsApi;
import com.valdevan.googleapi.gameapi.PlusApi;
import com.valdevan.googleapi.gameapi.TurnBasedMultiplayerApi;

import java.util.ArrayList;

/** Games service. */
public class GamesService {
	/** Current activity */
	private static Activity activity;

    /** Connection controls. */
	private static ConnectionApi connectionControls;
	/** Achievements controls. */
	private static AchievementsApi achievementsControls;
	/** Leaderboards controls */
	private static LeaderboardsApi leaderboardsControls;
	/** Plus controls */
	private static PlusApi plusControls;
	/** Match controls */
	private static TurnBasedMultiplayerApi turnBasedControls;
	/** Gifts controls */
	private static GiftsApi giftsControls;
	/** All controls in array */
	private static ArrayList apiControls;	
	
	
    /**
     * Unregisters from the last control added (gifts) back to the first (connection), then empties
     * the list. Later connectAll or disconnectAll calls therefore do nothing until initialize runs
     * again. The getters still return the old controls, because their fields are not cleared.
     */
    public static void releaseAll() {
        for (int i = apiControls.size() - 1; i >= 0; --i) {
            ((BaseApi) apiControls.get(i)).unregister();
        }
        apiControls.clear();
        Log.d("GoogleApi.GameService", "GameService released");
    }
	
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast holds because initialize only adds BaseApi subclasses; every control receives
        // every result, in the order the controls were added.
        for (BaseApi api : (ArrayList<BaseApi>) apiControls) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	/**
	 * GoogleApiConnection.initialize must run first: getInstance returns null until then, and each
	 * control would be built with null.
	 */
	public static void initialize(Activity activity) {
		// Set params
		GamesService.activity = activity;
		
	    // Create all api controls		
	    apiControls = new ArrayList();
	    
	    // Connection control
	    connectionControls = new ConnectionApi(activity, GoogleApiConnection.getInstance());
	    apiControls.add(connectionControls);
	    // Achievements control
	    achievementsControls = new AchievementsApi(activity, GoogleApiConnection.getInstance());
	    apiControls.add(achievementsControls);
	    // Leaderboards control
	    leaderboardsControls = new LeaderboardsApi(activity, GoogleApiConnection.getInstance());
	    apiControls.add(leaderboardsControls);
	    // Plus control
	    plusControls = new PlusApi(activity, GoogleApiConnection.getInstance());
	    apiControls.add(plusControls);
	    // Match control
	    turnBasedControls = new TurnBasedMultiplayerApi(activity, GoogleApiConnection.getInstance());
	    apiControls.add(turnBasedControls);
	    // Gifts control
	    giftsControls = new GiftsApi(activity, GoogleApiConnection.getInstance());
	    apiControls.add(giftsControls);
		
	    Log.d("GoogleApi.GameService", "GameService initialized");
	}
	

    public static void connectAll() {
        // Connection starts with gifts and works back to the connection control, the reverse of
        // the order in which initialize added them.
        for (int i = apiControls.size() - 1; i >= 0; --i) {
            ((BaseApi) apiControls.get(i)).startConnect();
        }
    }

    public static void disconnectAll() {
    	// A SecurityException from any stopConnect ends the loop, so the controls after it are not
    	// stopped, and the shared client is disconnected directly instead.
    	try {
	        for (BaseApi api : (ArrayList<BaseApi>) apiControls) {
	            api.stopConnect();
	        }
    	}
    	catch (SecurityException ex) {
    		Log.d("GoogleApi.GameService", "Try reconnect");
    		GoogleApiConnection.getInstance().disconnectClient();
    	}
    }
    
    /** Get achievements controls.
     * @return Achievements controls
     */
    public static AchievementsApi getAchievementsApiControls() {
    	return achievementsControls;
    }
    
    /** Get connection controls.
     * @return Connection controls
     */
    public static ConnectionApi getConnectionApiControls() {
    	return connectionControls;
    }

    /** Get gift controls.
     * @return Gift controls
     */
    public static GiftsApi getGiftsApiControls() {
    	return giftsControls;
    }
    
    /** Get leaderboards controls.
     * @return Leaderboards controls
     */
    public static LeaderboardsApi getLeadersboardsApiControls() {
    	return leaderboardsControls;
    }

    /** Get plus controls.
     * @return Plus controls
     */
    public static PlusApi getPlusApiControls() {
    	return plusControls;
    }
    
    /** Get turn based controls 
     * @return Turn-based controls
     */
    public static TurnBasedMultiplayerApi getTurnBasedMultiplayerApiControls() {
    	return turnBasedControls;
    }

    
    public static void launchMarket() {
    	Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
    	Intent itemPage = new Intent(Intent.ACTION_VIEW, uri);
    	try {
    	    activity.startActivity(itemPage);
    	}
    	catch (ActivityNotFoundException ex) {
    	    Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
    	}	
    }    	
    	
}
