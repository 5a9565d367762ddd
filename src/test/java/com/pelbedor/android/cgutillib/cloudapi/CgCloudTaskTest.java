/*
 * Tests the cloud task's POST calls and its download-to-folder helper against a loopback server.
 * Result records the one callback a call makes, and await polls the main looper until it arrives,
 * so each test can check the exception and value together. Requests go to /echo to see exactly
 * what was sent, or to a registered file to see what is read back.
 */
package com.pelbedor.android.cgutillib.cloudapi;

import static com.pelbedor.android.cgutillib.LoopbackServer.idleUntil;
import static org.junit.Assert.*;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.pelbedor.android.cgutillib.CgImageUtils;
import com.pelbedor.android.cgutillib.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CgCloudTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	private LoopbackServer server;

	static class Result<T> implements FutureCallback<T> {
		volatile boolean done;
		volatile Exception exception;
		volatile T value;

		@Override
		public void onCompleted(Exception e, T result) {
			exception = e;
			value = result;
			// done is written last, so a thread that sees it true also sees the exception and
			// value.
			done = true;
		}

		Result<T> await() throws InterruptedException {
			idleUntil(() -> done);
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void executePostApiSendsMapAsFormBodyAndHandsBackResponse() throws Exception {
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("team", "blue");
		// The space in "4 runs" is form-encoded as a plus, and /echo returns the sent body as the
		// response; pairs are compared as a set since the map's order is not fixed.
		body.put("score", "4 runs");
		Result<String> result = new Result<String>();
		CgCloudTask.executePostApi(context, server.url("/echo"), body, result);
		result.await();
		assertNull(result.exception);
		assertEquals("POST", server.lastMethod);
		assertTrue(server.lastContentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals(new HashSet<String>(Arrays.asList("team=blue", "score=4+runs")),
				new HashSet<String>(Arrays.asList(result.value.split("&"))));

		// An empty map and a null map both still send a POST and get an empty response body.
		for (HashMap<String, String> none : Arrays.asList(new HashMap<String, String>(), null)) {
			Result<String> empty = new Result<String>();
			CgCloudTask.executePostApi(context, server.url("/echo"), none, empty);
			assertEquals("", empty.await().value);
			assertEquals("POST", server.lastMethod);
		}
	}

	@Test
	public void executePostApiReportsMalformedUrlAndMissingServer() throws Exception {
		// A URL that cannot be parsed and a refused connection both reach the callback as an
		// exception with no value.
		for (String url : Arrays.asList("not a url", LoopbackServer.missingServerUrl("/echo"))) {
			Result<String> result = new Result<String>();
			CgCloudTask.executePostApi(context, url, null, result);
			assertNotNull(url, result.await().exception);
			assertNull(result.value);
		}
	}

	@Test
	public void executePostStreamingApiHandsStreamThatConvertStreamToStringReads() throws Exception {
		// CRLF line ends show how convertStreamToString rebuilds lines: each, the last included,
		// ends with a single newline.
		server.files.put("/lines", "first\r\nsecond".getBytes("UTF-8"));
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("id", "7");
		Result<InputStream> result = new Result<InputStream>();
		CgCloudTask.executePostStreamingApi(context, server.url("/lines"), body, result);
		result.await();
		assertEquals("id=7", server.lastBody);
		assertEquals("first\nsecond\n", CgCloudTask.convertStreamToString(result.value, 0));
	}

	@Test
	public void downloadAndStoreLocallyWritesOnceAndLeavesExistingFile() throws Exception {
		byte[] content = "scores".getBytes("UTF-8");
		server.files.put("/data.txt", content);
		String url = server.url("/data.txt");
		String dir = folder.getRoot().getAbsolutePath();
		// The download is named the same way as image copies, so the image helper gives the file's
		// path.
		File file = CgImageUtils.getImageLocalPath(url, dir);
		CgCloudTask.downloadAndStoreLocally(context, url, dir);
		// The file is written asynchronously, so the test waits for its full length.
		idleUntil(() -> file.length() == content.length);
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));

		Files.write(file.toPath(), "old".getBytes("UTF-8"));
		// With a file already present neither the folder nor the File overload makes a request,
		// and the old content stays.
		CgCloudTask.downloadAndStoreLocally(context, url, dir);
		CgCloudTask.downloadAndStoreLocally(context, url, file);
		assertEquals(1, server.hits("/data.txt"));
		assertEquals("old", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		// A malformed URL writes no file, leaving only data.txt in the folder.
		CgCloudTask.downloadAndStoreLocally(context, "not a url", dir);
		assertEquals(1, folder.getRoot().list().length);
	}
}
