// Stand-in for Google Play services: one in-process games server shared by every GoogleApiClient of the process; players have no picture.
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Players, rooms, invitations and leaderboards; every answer reaches its listener on the main thread. */
public final class GamesServer implements Players, RealTimeMultiplayer, Invitations, Leaderboards {
	static final GamesServer SERVER = new GamesServer();
	private static final String SCREEN = "com.google.android.gms.games.";
	private static final long BOOT = System.currentTimeMillis() - SystemClock.elapsedRealtime();

	private final Map<String, String> mNames = new HashMap<String, String>();
	private final Map<GoogleApiClient, OnInvitationReceivedListener> mInvitationListeners = new HashMap<GoogleApiClient, OnInvitationReceivedListener>();
	private final List<GameRoom> mRooms = new ArrayList<GameRoom>();
	private final List<Invite> mInvitations = new ArrayList<Invite>();
	private final List<Submission> mSubmissions = new ArrayList<Submission>();
	private int mLastId;

	/** Forgets every player, room, invitation and score (for tests). */
	public static void reset() {
		synchronized (SERVER) {
			SERVER.mNames.clear();
			SERVER.mInvitationListeners.clear();
			SERVER.mRooms.clear();
			SERVER.mInvitations.clear();
			SERVER.mSubmissions.clear();
			SERVER.mLastId = 0;
		}
	}

	private static void post(Runnable event) {
		new Handler(Looper.getMainLooper()).post(event);
	}

	/** Wall time that follows SystemClock, so that a test can move it on. */
	private static long now() {
		return BOOT + SystemClock.elapsedRealtime();
	}

	@Override
	public synchronized String getCurrentPlayerId(GoogleApiClient apiClient) {
		String account = apiClient.getAccountName();
		// The id is the account name's hash code with the sign bit cleared, and the call also
		// records a display name from the account's local part with dots turned to spaces; the
		// public call returns the player id that the service assigned and stores nothing.
		String id = String.valueOf(account.hashCode() & 0x7fffffff);
		mNames.put(id, account.split("@")[0].replace('.', ' '));
		return id;
	}

	synchronized PendingResult<Status> signOut(GoogleApiClient apiClient) {
		mInvitationListeners.remove(apiClient);
		return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
	}

	// Rooms

	private final class Part implements Participant {
		final String mId;
		final String mPlayerId;
		final String mName;
		int mStatus;
		boolean mConnected;
		RoomConfig mConfig;

		Part(String id, String playerId, int status, RoomConfig config) {
			mId = id;
			mPlayerId = playerId;
			mName = mNames.get(playerId);
			mStatus = status;
			mConfig = config;
		}

		@Override
		public String getParticipantId() {
			return mId;
		}

		@Override
		public int getStatus() {
			return mStatus;
		}

		@Override
		public String getDisplayName() {
			return mName;
		}

		@Override
		public Uri getHiResImageUri() {
			return null;
		}

		void status(Consumer<RoomStatusUpdateListener> event) {
			final RoomStatusUpdateListener listener = mConfig.getRoomStatusUpdateListener();
			if (listener != null)
				post(() -> event.accept(listener));
		}
	}

	private final class GameRoom implements Room {
		final String mId = "room" + (++mLastId);
		final List<Part> mParts = new ArrayList<Part>();
		int mAutoMatchSlots;

		@Override
		public String getRoomId() {
			return mId;
		}

		@Override
		public ArrayList<Participant> getParticipants() {
			return new ArrayList<Participant>(mParts);
		}

		@Override
		public String getParticipantId(String playerId) {
			Part part = byPlayer(playerId);
			return part == null ? null : part.mId;
		}

		Part byPlayer(String playerId) {
			for (Part part : mParts)
				if (part.mPlayerId.equals(playerId))
					return part;
			return null;
		}

		Part add(String playerId, int status, RoomConfig config) {
			Part part = new Part("p_" + (mParts.size() + 1), playerId, status, config);
			mParts.add(part);
			return part;
		}

		int count(boolean connected) {
			int count = 0;
			for (Part part : mParts)
				if (connected ? part.mConnected : part.mStatus == Participant.STATUS_JOINED)
					count++;
			return count;
		}
	}

	private GameRoom room(String roomId) {
		for (GameRoom room : mRooms)
			if (room.mId.equals(roomId))
				return room;
		return null;
	}

	/** Auto-match joins another player's waiting room, else opens one; invitees get an invitation. */
	@Override
	public synchronized void create(GoogleApiClient apiClient, final RoomConfig config) {
		String me = getCurrentPlayerId(apiClient);
		Bundle criteria = config.getAutoMatchCriteria();
		String[] invitees = config.getInvitedPlayerIds();
		GameRoom room = null;
		// Matching reads only the maximum from the criteria, ignoring the minimum and the
		// exclusive bit mask, and fills waiting rooms first come; the public service matches by
		// all of these criteria across devices.
		if (criteria != null && invitees.length == 0)
			for (GameRoom waiting : mRooms)
				if (waiting.mAutoMatchSlots > 0 && waiting.byPlayer(me) == null) {
					room = waiting;
					room.mAutoMatchSlots--;
					break;
				}
		if (room == null) {
			// Only players this process has seen through getCurrentPlayerId can be invited; any
			// other id fails the whole call, which the public service does not require.
			for (String invitee : invitees)
				if (!mNames.containsKey(invitee)) {
					post(() -> config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_INTERNAL_ERROR, null));
					return;
				}
			room = new GameRoom();
			room.mAutoMatchSlots = criteria == null ? 0 : criteria.getInt("max_automatch_players");
			mRooms.add(room);
		}
		Part inviter = room.add(me, Participant.STATUS_JOINED, config);
		for (String invitee : invitees)
			invite(room, inviter, room.add(invitee, Participant.STATUS_INVITED, null));
		final GameRoom created = room;
		post(() -> config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, created));
		connectIfFull(room);
	}

	/** Joins the room of the invitation that the config names, which withdraws that invitation. */
	@Override
	public synchronized void join(GoogleApiClient apiClient, final RoomConfig config) {
		final Invite invitation = invitation(config.getInvitationId());
		if (invitation == null) {
			post(() -> config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null));
			return;
		}
		withdraw(invitation);
		invitation.mInvitee.mStatus = Participant.STATUS_JOINED;
		invitation.mInvitee.mConfig = config;
		post(() -> config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, invitation.mRoom));
		connectIfFull(invitation.mRoom);
	}

	private void connectIfFull(final GameRoom room) {
		if (room.mAutoMatchSlots > 0)
			return;
		for (Part part : room.mParts)
			if (part.mStatus == Participant.STATUS_INVITED)
				return;
		for (Part part : room.mParts)
			if (part.mStatus == Participant.STATUS_JOINED) {
				part.mConnected = true;
				part.status(listener -> listener.onConnectedToRoom(room));
				final RoomConfig config = part.mConfig;
				post(() -> config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room));
			}
	}

	/** Leaving withdraws this player's invitations; the others hear it, and are disconnected once fewer than two remain connected. */
	@Override
	public synchronized void leave(GoogleApiClient apiClient, final RoomUpdateListener listener, final String roomId) {
		final GameRoom room = room(roomId);
		final Part me = room == null ? null : room.byPlayer(getCurrentPlayerId(apiClient));
		final boolean in = me != null && me.mStatus == Participant.STATUS_JOINED;
		post(() -> listener.onLeftRoom(in ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, roomId));
		if (!in)
			return;
		boolean wasConnected = me.mConnected;
		me.mStatus = Participant.STATUS_LEFT;
		me.mConnected = false;
		for (Invite invitation : new ArrayList<Invite>(mInvitations))
			if (invitation.mInviter == me)
				withdraw(invitation);
		final List<String> gone = Collections.singletonList(me.mId);
		for (Part part : room.mParts)
			if (part.mStatus == Participant.STATUS_JOINED) {
				part.status(peer -> peer.onPeerLeft(room, gone));
				if (wasConnected && part.mConnected)
					part.status(peer -> peer.onPeersDisconnected(room, gone));
			}
		if (room.count(true) < 2)
			for (Part part : room.mParts)
				if (part.mConnected) {
					part.mConnected = false;
					part.status(peer -> peer.onDisconnectedFromRoom(room));
				}
		if (room.count(false) == 0)
			mRooms.remove(room);
	}

	/** Hands the bytes to the recipient's listener; the callback hears the token, with an error status when the recipient is gone. */
	@Override
	public synchronized int sendReliableMessage(GoogleApiClient apiClient, final ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, final String recipientParticipantId) {
		final int token = ++mLastId;
		GameRoom room = room(roomId);
		Part from = room == null ? null : room.byPlayer(getCurrentPlayerId(apiClient));
		Part to = null;
		if (room != null)
			for (Part part : room.mParts)
				if (part.mId.equals(recipientParticipantId))
					to = part;
		final boolean sent = from != null && from.mConnected && to != null && to.mConnected;
		if (sent) {
			final RealTimeMessageReceivedListener listener = to.mConfig.getMessageReceivedListener();
			final RealTimeMessage message = new RealTimeMessage(from.mId, messageData.clone());
			if (listener != null)
				post(() -> listener.onRealTimeMessageReceived(message));
		}
		if (callback != null)
			post(() -> callback.onRealTimeMessageSent(sent ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED,
					token, recipientParticipantId));
		return token;
	}

	@Override
	public Intent getSelectOpponentsIntent(GoogleApiClient apiClient, int minPlayers, int maxPlayers) {
		return new Intent(SCREEN + "SELECT_OPPONENTS").putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
	}

	@Override
	public Intent getWaitingRoomIntent(GoogleApiClient apiClient, Room room, int minParticipantsToStart) {
		return new Intent(SCREEN + "WAITING_ROOM").putExtra("room_id", room.getRoomId()).putExtra("min_participants_to_start",
				minParticipantsToStart);
	}

	// Invitations

	public static final class Invite implements Invitation {
		/**
		 * Only the invitation id is parcelled. Reading it back looks the id up in this process's
		 * server, so an invitation withdrawn meanwhile, or one from another process, comes back
		 * null; a public invitation carries its own data.
		 */
		public static final Parcelable.Creator<Invite> CREATOR = new Parcelable.Creator<Invite>() {
			@Override
			public Invite createFromParcel(Parcel source) {
				synchronized (SERVER) {
					return SERVER.invitation(source.readString());
				}
			}

			@Override
			public Invite[] newArray(int size) {
				return new Invite[size];
			}
		};
		final String mId;
		final GameRoom mRoom;
		final Part mInviter;
		final Part mInvitee;

		Invite(String id, GameRoom room, Part inviter, Part invitee) {
			mId = id;
			mRoom = room;
			mInviter = inviter;
			mInvitee = invitee;
		}

		@Override
		public String getInvitationId() {
			return mId;
		}

		@Override
		public Participant getInviter() {
			return mInviter;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mId);
		}
	}

	private Invite invitation(String invitationId) {
		for (Invite invitation : mInvitations)
			if (invitation.mId.equals(invitationId))
				return invitation;
		return null;
	}

	private List<OnInvitationReceivedListener> invitationListeners(String playerId) {
		List<OnInvitationReceivedListener> listeners = new ArrayList<OnInvitationReceivedListener>();
		for (Map.Entry<GoogleApiClient, OnInvitationReceivedListener> entry : mInvitationListeners.entrySet())
			if (entry.getKey().isConnected() && getCurrentPlayerId(entry.getKey()).equals(playerId))
				listeners.add(entry.getValue());
		return listeners;
	}

	private void invite(GameRoom room, Part inviter, Part invitee) {
		final Invite invitation = new Invite("inv" + (++mLastId), room, inviter, invitee);
		mInvitations.add(invitation);
		for (final OnInvitationReceivedListener listener : invitationListeners(invitee.mPlayerId))
			post(() -> listener.onInvitationReceived(invitation));
	}

	private void withdraw(final Invite invitation) {
		mInvitations.remove(invitation);
		for (final OnInvitationReceivedListener listener : invitationListeners(invitation.mInvitee.mPlayerId))
			post(() -> listener.onInvitationRemoved(invitation.mId));
	}

	@Override
	public Intent getInvitationInboxIntent(GoogleApiClient apiClient) {
		return new Intent(SCREEN + "SHOW_INVITATIONS");
	}

	@Override
	public synchronized void registerInvitationListener(GoogleApiClient apiClient, OnInvitationReceivedListener listener) {
		mInvitationListeners.put(apiClient, listener);
	}

	@Override
	public synchronized PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient apiClient, int sortOrder) {
		String me = getCurrentPlayerId(apiClient);
		List<Invitation> mine = new ArrayList<Invitation>();
		// sortOrder is not applied: invitations come in the order they were sent, while the public
		// call sorts them as asked.
		for (Invite invitation : mInvitations)
			if (invitation.mInvitee.mPlayerId.equals(me))
				mine.add(invitation);
		return new PendingResult<LoadInvitationsResult>(new Answer(new InvitationBuffer(mine)));
	}

	// Leaderboards

	private static final class Submission {
		final String mBoard;
		final String mPlayerId;
		final String mName;
		final long mScore;
		final String mTag;
		final long mTime = now();

		Submission(String board, String playerId, String name, long score, String tag) {
			mBoard = board;
			mPlayerId = playerId;
			mName = name;
			mScore = score;
			mTag = tag;
		}
	}

	private static final class Score implements LeaderboardScore {
		final int mRank;
		final Submission mBest;

		Score(int rank, Submission best) {
			mRank = rank;
			mBest = best;
		}

		@Override
		public String getDisplayRank() {
			return String.valueOf(mRank);
		}

		@Override
		public long getRawScore() {
			return mBest.mScore;
		}

		@Override
		public String getScoreHolderDisplayName() {
			return mBest.mName;
		}

		@Override
		public Uri getScoreHolderIconImageUri() {
			return null;
		}

		@Override
		public String getScoreTag() {
			return mBest.mTag;
		}
	}

	private static final class Answer implements SubmitScoreResult, LoadPlayerScoreResult, LoadScoresResult, LoadInvitationsResult {
		private final Object mData;

		Answer(Object data) {
			mData = data;
		}

		@Override
		public Status getStatus() {
			// Every result reports success here, whereas public calls can report failures.
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		@Override
		public LeaderboardScore getScore() {
			return (LeaderboardScore) mData;
		}

		@Override
		public LeaderboardScoreBuffer getScores() {
			return (LeaderboardScoreBuffer) mData;
		}

		@Override
		public InvitationBuffer getInvitations() {
			return (InvitationBuffer) mData;
		}
	}

	/** Each player's best score on the board since the span began, ranked high to low. */
	private List<Score> ranking(String board, int span) {
		long since = Long.MIN_VALUE;
		if (span != LeaderboardVariant.TIME_SPAN_ALL_TIME) {
			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(now());
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			if (span == LeaderboardVariant.TIME_SPAN_WEEKLY)
				start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
			since = start.getTimeInMillis();
		}
		Map<String, Submission> best = new HashMap<String, Submission>();
		for (Submission submission : mSubmissions) {
			Submission held = best.get(submission.mPlayerId);
			if (submission.mBoard.equals(board) && submission.mTime >= since && (held == null || submission.mScore > held.mScore))
				best.put(submission.mPlayerId, submission);
		}
		List<Submission> order = new ArrayList<Submission>(best.values());
		// Higher always ranks first, and ties go to the earlier submission; a public leaderboard
		// can instead be set so that lower scores rank first.
		order.sort((a, b) -> a.mScore != b.mScore ? Long.compare(b.mScore, a.mScore) : Long.compare(a.mTime, b.mTime));
		List<Score> ranked = new ArrayList<Score>();
		for (Submission submission : order)
			ranked.add(new Score(ranked.size() + 1, submission));
		return ranked;
	}

	@Override
	public synchronized PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score,
			String scoreTag) {
		String me = getCurrentPlayerId(apiClient);
		mSubmissions.add(new Submission(leaderboardId, me, mNames.get(me), score, scoreTag));
		return new PendingResult<SubmitScoreResult>(new Answer(null));
	}

	@Override
	public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
			String leaderboardId, int span, int leaderboardCollection) {
		String me = getCurrentPlayerId(apiClient);
		Score mine = null;
		// leaderboardCollection is not read, so all players are ranked whatever collection is
		// asked for, unlike the public call.
		for (Score score : ranking(leaderboardId, span))
			if (score.mBest.mPlayerId.equals(me))
				mine = score;
		return new PendingResult<LoadPlayerScoreResult>(new Answer(mine));
	}

	/** At most maxResults entries, as a window around the player's own rank (the top when the player has none). */
	@Override
	public synchronized PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient, String leaderboardId, int span,
			int leaderboardCollection, int maxResults, boolean forceReload) {
		String me = getCurrentPlayerId(apiClient);
		List<Score> ranked = ranking(leaderboardId, span);
		int mine = 0;
		for (Score score : ranked)
			if (score.mBest.mPlayerId.equals(me))
				mine = score.mRank - 1;
		int from = Math.max(0, Math.min(mine - maxResults / 2, ranked.size() - maxResults));
		List<LeaderboardScore> page = new ArrayList<LeaderboardScore>(ranked.subList(from, Math.min(ranked.size(), from + maxResults)));
		return new PendingResult<LoadScoresResult>(new Answer(new LeaderboardScoreBuffer(page)));
	}
}
