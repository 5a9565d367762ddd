// Stand-in for Google Play services: a player in a room.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public interface Participant {
	int STATUS_INVITED = 1;
	int STATUS_JOINED = 2;
	int STATUS_LEFT = 4;

	String getParticipantId();

	int getStatus();

	String getDisplayName();

	Uri getHiResImageUri();
}
