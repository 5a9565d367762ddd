// Stand-in for Google Play services: what a room is created or joined with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {
	public static final class Builder {
		private final RoomUpdateListener mRoomUpdateListener;
		private RoomStatusUpdateListener mRoomStatusUpdateListener;
		private RealTimeMessageReceivedListener mMessageReceivedListener;
		private final ArrayList<String> mInvitedPlayerIds = new ArrayList<String>();
		private Bundle mAutoMatchCriteria;
		private String mInvitationId;

		private Builder(RoomUpdateListener listener) {
			mRoomUpdateListener = listener;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mInvitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			mAutoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mInvitationId = invitationId;
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			mMessageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mRoomStatusUpdateListener = listener;
			return this;
		}

		/**
		 * The public builder also offers setVariant, which this stub lacks.
		 */
		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}

	private final Builder mBuilder;

	private RoomConfig(Builder builder) {
		mBuilder = builder;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return mBuilder.mRoomUpdateListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return mBuilder.mRoomStatusUpdateListener;
	}

	public RealTimeMessageReceivedListener getMessageReceivedListener() {
		return mBuilder.mMessageReceivedListener;
	}

	public String[] getInvitedPlayerIds() {
		return mBuilder.mInvitedPlayerIds.toArray(new String[0]);
	}

	public Bundle getAutoMatchCriteria() {
		return mBuilder.mAutoMatchCriteria;
	}

	public String getInvitationId() {
		return mBuilder.mInvitationId;
	}
}
