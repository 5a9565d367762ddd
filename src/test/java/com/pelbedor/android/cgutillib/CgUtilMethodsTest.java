/*
 * Tests the library's static helpers under Robolectric: toasts, the application label, a progress
 * dialog, storage folders, URL-to-file-name conversion, random numbers, analytics hits,
 * connectivity and SMS. Each effect is read back through Robolectric shadows or through the
 * analytics Tracker classes, which keep their hits in lists that tests can inspect. The analytics
 * test writes the shared static tracker field, so it first sets it to null to start from a known
 * state.
 */
package com.pelbedor.android.cgutillib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CgUtilMethodsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showToastShowsTextOrStringResourceForLong() {
		CgUtilMethods.showToast(app, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		CgUtilMethods.showToast(app, R.string.cloud_communication_wait);
		assertEquals(app.getString(R.string.cloud_communication_wait), ShadowToast.getTextOfLatestToast());
		// Only the latest toast, the one from the string resource, is checked for the long
		// duration.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void applicationNameAndProgressDialog() {
		assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()),
				CgUtilMethods.getApplicationName(app));
		ProgressDialog dialog = CgUtilMethods.getProgressDialog(app, "Loading");
		// Indeterminate and not cancellable, so the back key cannot dismiss it.
		assertTrue(dialog.isIndeterminate());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.show();
		assertEquals("Loading", shadowOf(dialog).getMessage());
	}

	@Test
	public void storageFoldersAreCreatedOrNull() throws Exception {
		String external = CgUtilMethods.getExternalStorageDirectory("flicket");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "flicket").getAbsolutePath(), external);
		assertTrue(new File(external).isDirectory());
		assertTrue(new File(external, "file").createNewFile());
		// A path that runs through an existing regular file cannot be made a folder, so null is
		// returned.
		assertNull(CgUtilMethods.getExternalStorageDirectory("flicket/file/sub"));

		assertEquals(app.getFilesDir().getAbsolutePath(), CgUtilMethods.getAppStorageDirectory(app));
		// A null context gives null rather than throwing.
		assertNull(CgUtilMethods.getAppStorageDirectory(null));
	}

	@Test
	public void urlsGiveFileNamesAndMalformedOnesNull() {
		assertEquals("b.png", CgUtilMethods.getFileNameFromUrl("http://host/a/b.png"));
		// Every slash in the whole URL becomes an underscore; a string without a scheme, as on the
		// next lines, is treated as malformed and gives null.
		assertEquals("http:__host_a_b.png", CgUtilMethods.convertUrlToPath("http://host/a/b.png"));
		assertNull(CgUtilMethods.getFileNameFromUrl("host/a/b.png"));
		assertNull(CgUtilMethods.convertUrlToPath("host/a/b.png"));
	}

	@Test
	public void randomNumberReachesBothEnds() {
		Set<Integer> seen = new HashSet<Integer>();
		// Three hundred draws make missing any of three values very unlikely, so the set shows
		// both bounds are inclusive.
		for (int i = 0; i < 300; i++)
			seen.add(CgUtilMethods.getRandomNumber(3, 5));
		assertEquals(new HashSet<Integer>(Arrays.asList(3, 4, 5)), seen);
	}

	@Test
	public void analyticsHitsReachTrackers() {
		// With no tracker set, the call before setTracker must not throw.
		CgUtilMethods.tracker = null;
		CgUtilMethods.addGoogleAnalytics("Screen", "noTrackerYet");

		// getTracker returns the tracker kept for that id, so assertSame checks the library stored
		// that very object.
		CgUtilMethods.setTracker(app, "UA-CGUTIL-1");
		Tracker tracker = GoogleAnalytics.getInstance(app).getTracker("UA-CGUTIL-1");
		assertSame(tracker, CgUtilMethods.tracker);
		assertTrue(tracker.sent.isEmpty());
		// The context overload sends one screen hit named by the string, with the context's class
		// name as the screen.
		CgUtilMethods.addGoogleAnalytics(app, "appLaunched");
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "appLaunched");
		hit.put("&cd", app.getClass().getName());
		assertEquals(Arrays.asList(hit), tracker.sent);

		// Events go through EasyTracker, not the set tracker; only its last hit is checked because
		// its instance is shared and other tests may have added hits.
		CgUtilMethods.trackEvent(app, "help");
		List<Map<String, String>> events = EasyTracker.getInstance(app).sent;
		Map<String, String> event = events.get(events.size() - 1);
		assertEquals("ui_action", event.get("&ec"));
		assertEquals("button_press", event.get("&ea"));
		assertEquals("help", event.get("&el"));
	}

	@Test
	public void isOnlineFollowsActiveNetwork() {
		assertTrue(CgUtilMethods.isOnline(app));
		// With no active network, isOnline reports false.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(CgUtilMethods.isOnline(app));
	}

	@Test
	public void sendSmsSendsTextAndOnlyLogsEmptyNumber() {
		CgUtilMethods.sendSMS("5551234", "Match at 6");
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("5551234", sent.getDestinationAddress());
		assertEquals("Match at 6", sent.getText());
		// An empty number sends nothing, so the last params object is still the one from the first
		// send.
		CgUtilMethods.sendSMS("", "Match at 7");
		assertSame(sent, sms.getLastSentTextMessageParams());
	}
}
