/*
 * Tests TurnBasedMultiplayerApi through the calls the engine makes and the activity results the
 * host delivers. TurnBasedServer plays the other players, and PlayServer and MatchmakingServer
 * provide the services. Each test starts connected as ME with a cleared log, so the handler
 * messages read by sent() are the test's own. Results come back as Base64 MatchState records whose
 * head is id, status and turn status, read with Fields. Most work completes on the main looper
 * after idle(), while random matchmaking runs on worker threads and is awaited with waitFor. Match
 * ids are match-1, match-2 and so on in creation order, which newMatch relies on.
 */
package com.valdevan.googleapi.gameapi;

import static org.junit.Assert.*;
import static com.valdevan.googleapi.gameapi.GamesApiTest.idle;
import static com.valdevan.googleapi.gameapi.GamesApiTest.sent;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.TurnBasedServer;
import com.google.android.gms.games.multiplayer.turnbased.MatchResults;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.googleapi.GamesService;
import com.valdevan.googleapi.GoogleApiConnection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pvp.MatchmakingServer;

/** TurnBasedMultiplayerApi as GamesService creates it and the engine calls it; the host's part (other players, screens) done here. */
@RunWith(RobolectricTestRunner.class)
public class TurnBasedMultiplayerApiTest
{
	static final String ME = "ann@example.com", BOB = "bob@example.com", CY = "cy@example.com";
	/**
	 * One byte of turn data, compared as bytes once a turn reaches the server.
	 */
	static final byte[] DATA = { 7 };
	CloudSaveActivity activity;
	TurnBasedMultiplayerApi api;

	@Before
	public void setUp()
	{
		PlayServer.reset();
		TurnBasedServer.reset();
		GoogleApiConnection.release();
		activity = Robolectric.setupActivity(CloudSaveActivity.class);
		shadowOf(AccountManager.get(activity)).addAccount(new Account(ME, "com.google"));
		api = GamesService.getTurnBasedMultiplayerApiControls();
		// Connecting here and then clearing the log keeps connection messages out of each test's
		// log.
		GoogleApiConnection.getInstance().connect();
		idle();
		ShadowLog.clear();
	}

	@After
	public void tearDown()
	{
		GamesService.releaseAll();
		GoogleApiConnection.release();
	}



	/** Waits (for worker threads) until the handler got count messages under this method. */
	static List<String> waitFor(String method, int count) throws InterruptedException
	{
		// Polls up to 200 times at 25 ms, about 5 s, running the main looper each time. On timeout
		// it returns whatever has arrived, so the caller's assert shows the shortfall.
		for (int i = 0; i < 200 && sent(method).size() < count; i++)
		{
			Thread.sleep(25);
			idle();
		}
		return sent(method);
	}

	/** An ArgsBuffer record read field by field (little-endian ints, length-prefixed strings). */
	static final class Fields
	{
		final ByteBuffer in;
		Fields(byte[] data) { in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN); }
		int i() { return in.getInt(); }
		String s()
		{
			// A negative length reads as null, as for a participant with no image.
			int n = in.getInt();
			if (n < 0) return null;
			byte[] bytes = new byte[n];
			in.get(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	/** A MatchState's id, status and turn status ("match-1 1 1": Active, My). */
	static String head(byte[] state)
	{
		// Reads only the first three fields: "match-1 1 3" is match-1 with status 1 and turn
		// status 3.
		Fields f = new Fields(state);
		return f.s() + " " + f.i() + " " + f.i();
	}

	static String head(String base64)
	{
		return head(Base64.decode(base64, Base64.DEFAULT));
	}

	static String last(String method)
	{
		List<String> list = sent(method);
		return head(list.get(list.size() - 1));
	}

	/** The version in the last MatchState sent under this method. */
	static int lastVersion(String method)
	{
		List<String> list = sent(method);
		Fields f = new Fields(Base64.decode(list.get(list.size() - 1), Base64.DEFAULT));
		// These three reads skip the head, so the next int is the version.
		f.s();
		f.i();
		f.i();
		return f.i();
	}

	/** The opponents screen's result: the host chose these players. */
	String newMatch(String... players)
	{
		// Result code 500 with a "players" list is the opponents screen choosing them. The
		// returned id is worked out from the number of NewMatchStarted messages, which assumes one
		// message per match, numbered from 1.
		api.onActivityResult(500, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(players))));
		idle();
		return "match-" + sent("OnTurnBasedMultiplayerNewMatchStarted").size();
	}

	@Test
	public void startNewMatchCreatesTheChosenPlayersMatch()
	{
		// startNewMatch opens the opponents screen with request code 500. A cancel reports
		// SelectPlayerFailed with no id and the result code.
		api.startNewMatch(0);
		assertEquals(500, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		api.onActivityResult(500, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(MessagePacket.serialize(null, Activity.RESULT_CANCELED, null)), sent("OnTurnBasedMultiplayerSelectPlayerFailed"));
		String id = newMatch(BOB);
		assertEquals(1, sent("OnTurnBasedMultiplayerSelectPlayerOk").size());
		assertEquals("match-1 1 1", last("OnTurnBasedMultiplayerNewMatchStarted"));
		TurnBasedMatch bobs = TurnBasedServer.match(BOB, id);
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_INVITED, bobs.f());
		assertEquals(-1, bobs.j_());
	}

	@Test
	public void startNewMatchRandomInvitesTheMatchmakingServersOpponent() throws Exception
	{
		// Random-match failures carry no id and result code 0.
		String failed = MessagePacket.serialize(null, 0, null);
		MatchmakingServer pvp = new MatchmakingServer();
		try
		{
			// With no PvP server URL set the random start fails, and with a URL but no opponents
			// queued it fails again.
			api.startNewMatchRandom(3);
			assertEquals(Arrays.asList(failed), waitFor("OnTurnBasedMultiplayerSelectPlayerFailed", 1));
			api.setPvPServerUrl(pvp.url());
			api.startNewMatchRandom(3);
			assertEquals(Arrays.asList(failed, failed), waitFor("OnTurnBasedMultiplayerSelectPlayerFailed", 2));
			// Two opponents at levels 9 and 4 are queued for a level-3 request, and BOB is the one
			// invited.
			pvp.add(CY, 9);
			pvp.add(BOB, 4);
			api.startNewMatchRandom(3);
			assertEquals("match-1 1 1", head(waitFor("OnTurnBasedMultiplayerNewMatchStarted", 1).get(0)));
			assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_INVITED, TurnBasedServer.match(BOB, "match-1").f());

			// Of the two level reports, the server ends up with 5 and counts a single set: the 8
			// sent between startConnect and stopConnect is not set.
			api.startConnect();
			api.sendSelfData(8);
			api.stopConnect();
			api.sendSelfData(5);
			// Polls until the worker has reported, then waits 100 ms more so that a late second
			// set would show in sets().
			for (int i = 0; i < 200 && pvp.level(ME) == null; i++) Thread.sleep(25);
			Thread.sleep(100);
			assertEquals(Integer.valueOf(5), pvp.level(ME));
			assertEquals(1, pvp.sets());

			// With the client disconnected, the random start fails at once. The third failure is
			// already there without waitFor or idle.
			GoogleApiConnection.getInstance().disconnectClient();
			api.startNewMatchRandom(3);
			assertEquals(3, sent("OnTurnBasedMultiplayerSelectPlayerFailed").size());
		}
		finally
		{
			pvp.stop();
		}
	}

	@Test
	public void turnsFinishLeaveAndCancelReachTheServer()
	{
		String id = newMatch(BOB);
		// storeTurn keeps turn status 1, takeTurn moves it to 3 and sends the data to BOB's copy,
		// and leaving gives status 2.
		assertTrue(api.storeTurn(id, new byte[] { 1 }));
		idle();
		assertEquals("match-1 1 1", last("OnTurnBasedMatchUpdateTurnOk"));
		assertTrue(api.takeTurn(id, DATA));
		idle();
		assertEquals("match-1 1 3", last("OnTurnBasedMatchUpdateTurnOk"));
		assertArrayEquals(DATA, TurnBasedServer.match(BOB, id).n());
		assertTrue(api.leaveMatch(id));
		idle();
		assertEquals("match-1 2 2", last("OnTurnBasedMatchLeaveOk"));

		String won = newMatch(BOB);
		TurnBasedServer.accept(BOB, won);
		// Finishing with true, false records a win for ME and a loss for BOB.
		assertTrue(api.finishMatchWithResult(won, DATA, true, false));
		idle();
		assertEquals("match-2 4 2", last("OnTurnBasedMatchFinishOk"));
		assertEquals(Integer.valueOf(ParticipantResult.MATCH_RESULT_WIN), TurnBasedServer.result(won, ME));
		assertEquals(Integer.valueOf(ParticipantResult.MATCH_RESULT_LOSS), TurnBasedServer.result(won, BOB));

		String lost = newMatch(BOB);
		TurnBasedServer.accept(BOB, lost);
		api.takeTurn(lost, DATA);
		idle();
		// BOB finishes the match first. finishMatch then completes it for ME with the same head as
		// the won match.
		TurnBasedServer.finish(BOB, lost, null, null);
		idle();
		assertTrue(api.finishMatch(lost));
		idle();
		assertEquals("match-3 4 2", last("OnTurnBasedMatchFinishOk"));

		// Leaving a three-player match keeps it active for CY, and the reported status stays 1.
		String quit = newMatch(BOB, CY);
		assertTrue(api.leaveMatch(quit));
		idle();
		assertEquals("match-4 1 2", last("OnTurnBasedMatchLeaveOk"));
		assertEquals(TurnBasedMatch.MATCH_STATUS_ACTIVE, TurnBasedServer.match(CY, quit).e());

		String gone = newMatch(BOB);
		assertTrue(api.cancelMatch(gone));
		idle();
		assertEquals("match-5 2 1", last("OnTurnBasedMultiplayerMatchCancelOk"));
		assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, TurnBasedServer.match(BOB, gone).e());
	}

	@Test
	public void cancelAndLeaveOfAMatchThatAReloadDroppedAreStillReported()
	{
		String gone = newMatch(BOB), left = newMatch(BOB);
		assertTrue(api.cancelMatch(gone));
		// A reload before the answer no longer lists the match.
		api.matches.remove(gone);
		idle();
		assertEquals("match-1 2 1", last("OnTurnBasedMultiplayerMatchCancelOk"));
		// A leave answered with no match, after such a reload.
		new LeaveMatchCallback(api, left, api.matches.remove(left)).a(new MatchResults.Match(null));
		assertEquals("match-2 2 1", last("OnTurnBasedMatchLeaveOk"));
	}

	@Test
	public void loadsMatchesAndInvitations()
	{
		// The match BOB made and ME accepted is loaded as a match. CY's untouched invite is only
		// an invitation, so getMatchInfo finds nothing for match-2.
		String theirs = TurnBasedServer.create(BOB, Arrays.asList(ME), 0, 2);
		TurnBasedServer.accept(ME, theirs);
		TurnBasedServer.create(CY, Arrays.asList(ME), 0, -1);
		api.loadMatches();
		api.loadInvites();
		idle();
		assertEquals(1, sent("OnTurnBasedMultiplayerMatchesLoaded").size());
		assertEquals(1, sent("OnTurnBasedMultiplayerInvitationLoaded").size());
		assertArrayEquals(new String[] { theirs }, api.getLoadedMatchesIds());
		assertTrue(api.hasMatches());
		assertEquals("match-1 1 3", head(api.getMatchInfo(theirs)));
		assertNull(api.getMatchInfo("match-2"));
		assertEquals(1, api.getInvitationsCount());
		Fields invitations = new Fields(api.getInvitations());
		assertEquals(1, invitations.i());
		// Invitation record: the count, then the match id, participant id, inviter, and a fourth
		// string that is null here.
		assertEquals(Arrays.asList("match-2", "p_1", CY, null), Arrays.asList(invitations.s(), invitations.s(), invitations.s(), invitations.s()));
		assertEquals(ME, api.getSelfPlayerId());
	}

	@Test
	public void othersInvitationsAndTurnsReachTheListeners()
	{
		String id = TurnBasedServer.create(BOB, Arrays.asList(ME), 0, -1);
		idle();
		assertEquals(1, sent("OnTurnBasedMultiplayerApiNewInvite").size());
		assertEquals(1, api.getInvitationsCount());
		// selectInvite opens the invitation screen with request code 501, and the accept comes
		// back as a result for that code.
		api.selectInvite();
		assertEquals(501, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		api.onActivityResult(501, Activity.RESULT_OK, TurnBasedServer.accept(ME, id));
		idle();
		assertEquals("match-1 1 3", last("OnTurnBasedMultiplayerAcceptInviteOk"));
		assertEquals(0, api.getInvitationsCount());

		// BOB takes his turn and passes it to the participant looked up for ME. ME's update then
		// shows turn status 1 and the same version as the server's copy.
		TurnBasedServer.takeTurn(BOB, id, DATA, TurnBasedServer.match(ME, id).a_(ME), null);
		idle();
		assertEquals("match-1 1 1", last("OnTurnBasedMultiplayerApiMatchUpdate"));
		assertEquals(TurnBasedServer.match(ME, id).o(), lastVersion("OnTurnBasedMultiplayerApiMatchUpdate"));
		TurnBasedServer.cancel(BOB, id);
		idle();
		assertEquals("match-1 2 1", last("OnTurnBasedMultiplayerApiMatchUpdate"));

		String other = TurnBasedServer.create(CY, Arrays.asList(ME), 0, -1);
		idle();
		// Declining removes the invitation, and the server marks the match canceled.
		assertTrue(api.declineInvitation(other));
		idle();
		assertEquals(0, api.getInvitationsCount());
		assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, TurnBasedServer.match(CY, other).e());
		api.onActivityResult(501, Activity.RESULT_CANCELED, null);
		assertEquals(1, sent("OnTurnBasedMultiplayerAcceptInviteFailed").size());
	}

	static TurnBasedMatch match(int status, int turnStatus, Participant... participants)
	{
		// Every built match has id m, 3 and 2 as the two ints after the statuses, and data {5, 6}.
		return new TurnBasedMatch("m", status, turnStatus, 3, 2, new byte[] { 5, 6 }, new ArrayList<>(Arrays.asList(participants)));
	}

	@Test
	public void matchStatusAndCategoryMapping()
	{
		MatchStatus[] statuses = { MatchStatus.Active, MatchStatus.Active, MatchStatus.Finished, MatchStatus.Expired, MatchStatus.Canceled, MatchStatus.None };
		MatchCategory[] categories = { MatchCategory.Others, MatchCategory.My, MatchCategory.Others, MatchCategory.Completed, MatchCategory.None };
		// Status is varied with turn status held at 0, and category with status held at 1, so each
		// loop changes only one field.
		for (int i = 0; i < statuses.length; i++) assertEquals(statuses[i], MatchStatus.fromMatch(match(i, 0)));
		for (int i = 0; i < categories.length; i++) assertEquals(categories[i], MatchCategory.fromMatch(match(1, i)));
		assertEquals(MatchStatus.None, MatchStatus.fromMatch(null));
		assertEquals(MatchCategory.None, MatchCategory.fromMatch(null));
	}

	@Test
	public void matchStateBytesReadBackAsWritten() throws Exception
	{
		byte[] bytes = new MatchState(match(1, 1, new Participant("p_1", ME, "Ann", null), new Participant("p_2", BOB, "Bob", "b.png")), ME).serializeToBytes();
		Fields f = new Fields(bytes);
		// Layout: id, status, turn status, the two ints given to the match, the participant count,
		// then each participant as four strings. After those come the data length and bytes, then
		// two more strings and an int.
		assertEquals("m 1 1 3 2 2", f.s() + " " + f.i() + " " + f.i() + " " + f.i() + " " + f.i() + " " + f.i());
		List<String> participants = new ArrayList<>();
		for (int i = 0; i < 2; i++) participants.add(f.s() + ":" + f.s() + "," + f.s() + "," + f.s());
		// Participants are sorted before the comparison, so their written order is not pinned. The
		// player id ME is not written.
		participants.sort(null);
		assertEquals(Arrays.asList("p_1:p_1,Ann,null", "p_2:p_2,Bob,b.png"), participants);
		assertEquals(2, f.i());
		assertEquals(5, f.in.get());
		assertEquals(6, f.in.get());
		assertEquals("p_1 p_2 0", f.s() + " " + f.s() + " " + f.i());
		assertFalse(f.in.hasRemaining());

		// Reading into a state built from another match replaces every field. It re-serializes to
		// the same bytes and reports p_2 as the opponent.
		MatchState back = new MatchState(match(4, 3, new Participant("p_9", ME, "", "")), ME);
		back.readFromBytes(bytes);
		assertArrayEquals(bytes, back.serializeToBytes());
		assertEquals("p_2", back.getOpponentId());
		assertEquals(MatchStatus.Active, back.getStatus());
	}

	@Test
	public void refusesUnknownInactiveAndOthersTurnMatchesAndFailsWithTheMatchId()
	{
		// BOB accepts mine and twice. theirs has had a turn taken, so it is BOB's turn, and gone
		// is canceled.
		String mine = newMatch(BOB), theirs = newMatch(BOB), gone = newMatch(BOB), twice = newMatch(BOB);
		TurnBasedServer.accept(BOB, mine);
		TurnBasedServer.accept(BOB, twice);
		api.takeTurn(theirs, DATA);
		api.cancelMatch(gone);
		idle();
		ShadowLog.clear();
		// Unknown ids, canceled matches and matches on the other player's turn are all refused
		// with false and no handler message. Leave is checked only for unknown and canceled, and
		// finishMatch is also refused for mine, which is still in play.
		for (String id : new String[] { "unknown", gone, theirs })
		{
			assertFalse(api.takeTurn(id, DATA));
			assertFalse(api.storeTurn(id, DATA));
			assertFalse(api.finishMatchWithResult(id, DATA, true, false));
			assertFalse(api.cancelMatch(id));
			assertFalse(api.finishMatch(id));
		}
		assertFalse(api.leaveMatch("unknown"));
		assertFalse(api.leaveMatch(gone));
		assertFalse(api.finishMatch(mine));
		idle();
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

		api.startConnect();
		TurnBasedServer.cancel(BOB, mine);
		// BOB has canceled on the server, but the api still accepts the call. The server's
		// inactive-match error then comes back with the match id.
		assertTrue(api.cancelMatch(mine));
		idle();
		assertEquals(Arrays.asList(MessagePacket.serialize(mine, TurnBasedServer.STATUS_MATCH_ERROR_INACTIVE_MATCH, null)),
			sent("OnTurnBasedMultiplayermatchCancelFailed"));

		// Finish tapped twice: the server refuses the second.
		assertTrue(api.finishMatchWithResult(twice, DATA, true, false));
		assertTrue(api.finishMatchWithResult(twice, DATA, true, false));
		idle();
		assertEquals(Arrays.asList(MessagePacket.serialize(twice, TurnBasedServer.STATUS_MATCH_ERROR_INVALID_MATCH_STATE, null)),
			sent("OnTurnBasedMatchFinishFailed"));
	}
}
