// Stand-in for Google Play services: a person's profile; fields that the account does not share keep their unset values.
package com.google.android.gms.plus.model.people;

public final class Person {
	public static final class Name {
		private final String mGivenName;
		private final String mFamilyName;

		Name(String givenName, String familyName) {
			mGivenName = givenName;
			mFamilyName = familyName;
		}

		public String getGivenName() {
			return mGivenName;
		}

		public String getFamilyName() {
			return mFamilyName;
		}

		@Override
		public String toString() {
			return (mGivenName + " " + mFamilyName).trim();
		}
	}

	private final String mId;
	private final Name mName;

	public Person(String id, String givenName, String familyName) {
		mId = id;
		mName = new Name(givenName, familyName);
	}

	public String getId() {
		return mId;
	}

	public Name getName() {
		return mName;
	}

	/**
	 * Always 0 in this stub, while the Google Play services Person reports the gender from the
	 * profile.
	 */
	public int getGender() {
		return 0;
	}

	public String getCurrentLocation() {
		return null;
	}

	public int getRelationshipStatus() {
		return 0;
	}

	public String getUrl() {
		return "https://plus.google.com/" + mId;
	}
}
