// Stand-in for Google Play services: the Plus APIs; the person is derived from the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final class People {
		public Person getCurrentPerson(GoogleApiClient apiClient) {
			// Splits at the first dot: "a.b.c@d" gives "a" and "b.c", and no dot an empty second
			// name.
			String[] names = apiClient.getAccountName().split("@")[0].split("\\.", 2);
			return new Person(Games.Players.getCurrentPlayerId(apiClient), names[0], names.length > 1 ? names[1] : "");
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient apiClient) {
			return apiClient.getAccountName();
		}
	}

	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();
}
