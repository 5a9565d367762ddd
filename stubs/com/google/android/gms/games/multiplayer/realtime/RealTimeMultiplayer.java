// Stand-in for Google Play services: real-time rooms and their messages.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface RealTimeMultiplayer {
	interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	void create(GoogleApiClient apiClient, RoomConfig config);

	void join(GoogleApiClient apiClient, RoomConfig config);

	void leave(GoogleApiClient apiClient, RoomUpdateListener listener, String roomId);

	/**
	 * The public interface also offers unreliable messages, which this stub lacks.
	 */
	int sendReliableMessage(GoogleApiClient apiClient, ReliableMessageSentCallback callback, byte[] messageData, String roomId,
			String recipientParticipantId);

	Intent getSelectOpponentsIntent(GoogleApiClient apiClient, int minPlayers, int maxPlayers);

	Intent getWaitingRoomIntent(GoogleApiClient apiClient, Room room, int minParticipantsToStart);
}
