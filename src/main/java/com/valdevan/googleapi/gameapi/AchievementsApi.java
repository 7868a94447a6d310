/*
 * Passes achievement calls to the Games API client and reconciles a list handed in from Unity as a
 * Base64 string. Each public method checks isClientConnected first and otherwise does nothing.
 * syncAchievements decodes the list and starts an asynchronous request. The request's callback
 * walks the returned buffer and calls incrementAchievement or unlockAchievement where the local
 * entry calls for it. Local entries it changes are sent back to Unity as one AchievementsSyncEvent
 * message.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;
import android.util.Log;

import com.valdevan.googleapi.GoogleApiConnection;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Iterator;

public class AchievementsApi extends BaseApi {

	public AchievementsApi(Activity activity, GoogleApiConnection connection) {
		super(activity, connection);
	}

	public void incrementAchievement(String achievementId, int steps) {
		if (isClientConnected()) {
			com.google.android.gms.games.Games.g.a(getGoogleApiClient(), achievementId, steps);
		}
	}

	public void unlockAchievement(String achievementId) {
		if (isClientConnected()) {
			com.google.android.gms.games.Games.g.a(getGoogleApiClient(), achievementId);
		}
	}

	public void showAchievementsView() {
		if (isClientConnected()) {
			activity.startActivityForResult(com.google.android.gms.games.Games.g.a(getGoogleApiClient()), 300);
		}
	}

	public void syncAchievements(String serializedList) {
		if (isClientConnected()) {
			final AchievementList list = new AchievementList();
			try {
				// A decode failure throws IOException before any request starts, so nothing is
				// sent and only a log line remains.
				list.readFromBase64(serializedList);
				com.google.android.gms.games.Games.g.a(getGoogleApiClient(), true).a(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.games.a.e>() {
					@Override
					public void a(com.google.android.gms.games.a.e result) {
						// Only a result whose status check passes is walked, but result.d() runs
						// on both paths.
						if (result.o_().e()) {
							AchievementList reportList = new AchievementList();
							com.google.android.gms.games.a.b buffer = result.b();
							Iterator iterator = buffer.iterator();
							while (iterator.hasNext()) {
								com.google.android.gms.games.a.a_2 achievement = (com.google.android.gms.games.a.a_2) iterator.next();
								String id = achievement.a();
								// Remote items absent from the local list are skipped, and local
								// entries with no remote match are never touched.
								if (list.achievements.containsKey(id)) {
									AchievementEntry entry = (AchievementEntry) list.achievements.get(id);
									int state = achievement.d();
									int type = achievement.b();
									// newValue stays 0 unless type is 1, so other types are
									// handled only through state and the reported flag.
									int newValue = 0;
									if (type == 1) {
										newValue = achievement.e();
									}
									// When state is 0 and the entry is not yet reported, the local
									// entry is flagged and queued in reportList for Unity.
									if (state == 0) {
										if (!entry.reported) {
											entry.reported = true;
											reportList.achievements.put(entry.id, entry);
										}
									} else {
										// For any other state, an entry already reported locally
										// is pushed to the service: type 1 sends c() minus
										// newValue steps (c()=10 and newValue=4 send 6), and any
										// other type calls unlockAchievement.
										if (entry.reported) {
											if (type == 1) {
												incrementAchievement(id, achievement.c() - newValue);
											} else {
												unlockAchievement(id);
											}
										} else {
											// Unreported incremental entries sync steps both ways.
											// A higher remote value overwrites the local count and
											// is reported to Unity. A lower one sends the
											// difference, so local 7 against remote 3 sends 4.
											// Equal values do nothing.
											if (type == 1 && entry.incremental) {
												if (newValue > entry.currentSteps) {
													entry.currentSteps = newValue;
													reportList.achievements.put(entry.id, entry);
												} else if (newValue < entry.currentSteps) {
													incrementAchievement(id, entry.currentSteps - newValue);
												}
											}
										}
									}
								}
							}
							buffer.b();
							// Unity gets no message when no local entry changed.
							if (reportList.achievements.size() > 0) {
								sendAchievementsList(reportList);
							}
						}
						result.d();
					}
				});
			} catch (IOException e) {
				Log.e("GoogleApi.Api.AchievementsApi", "Can't unserialize achievements list: " + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Static and package-visible; an IOException while encoding is logged and the message is
	 * dropped.
	 */
	static void sendAchievementsList(AchievementList list) {
		try {
			UnityPlayer.UnitySendMessage("Tools.GoogleApi.ApiCallbackHandler", "AchievementsSyncEvent", list.serializeToBase64());
		} catch (IOException e) {
			Log.e("GoogleApi.Api.AchievementsApi", "Can't send achievements list: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
