/*
 * Tests the library's image helpers under Robolectric with native graphics, against a loopback
 * HTTP server. It covers naming local copies after the full URL, loading local, remote and cached
 * images into views with an error drawable as fallback, circle-cropping rounded images, and
 * downsampling a resource to the screen. Each test gets a fresh server serving two solid red PNGs
 * (300x200 and 200x300) and a fresh temporary folder, and the server is stopped afterwards. Loads
 * finish asynchronously, so tests poll with idleUntil, which runs the main looper. A result is
 * judged by the shown drawable's intrinsic size, which differs from the 160x96 error image.
 */
package com.pelbedor.android.cgutillib;

import static com.pelbedor.android.cgutillib.LoopbackServer.idleUntil;
import static com.pelbedor.android.cgutillib.LoopbackServer.png;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CgImageUtilsTest {
	// help_bowling is 160x96, unlike every image served here.
	private static final int ERROR = com.cg.android.flicket.R.drawable.help_bowling;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private LoopbackServer server;
	private String dir;
	private byte[] wide;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
		// Kept so a stored offline copy can be compared byte for byte with what the server sent.
		wide = png(300, 200);
		server.files.put("/wide.png", wide);
		server.files.put("/tall.png", png(200, 300));
		// The folder is new for each test, so counting its entries shows exactly what a test
		// stored.
		dir = folder.getRoot().getAbsolutePath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ImageView newView() {
		return new ImageView(RuntimeEnvironment.getApplication());
	}

	/** Ion starts loading when its drawable is first drawn; a 1x1 canvas leaves the size to the image. */
	private static void awaitShown(ImageView view, int width, int height) throws InterruptedException {
		Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		idleUntil(() -> {
			Drawable d = view.getDrawable();
			if (d == null)
				return false;
			// Drawing is what makes Ion start the load, so it is repeated on each poll; a drawable
			// of any other size, such as one still loading, keeps the loop polling.
			d.draw(screen);
			return d.getIntrinsicWidth() == width && d.getIntrinsicHeight() == height;
		});
	}

	@Test
	public void localPathIsNamedAfterWholeUrl() throws Exception {
		String url = server.url("/wide.png");
		File file = CgImageUtils.getImageLocalPath(url, dir);
		assertEquals(new File(dir, url.replace('/', '_')), file);
		assertFalse(CgImageUtils.doesImageExistLocally(url, dir));
		assertTrue(file.createNewFile());
		assertTrue(CgImageUtils.doesImageExistLocally(url, dir));
		// A null folder, or a URL without a scheme, gives no path, and then no local copy is ever
		// reported.
		assertNull(CgImageUtils.getImageLocalPath(url, null));
		assertNull(CgImageUtils.getImageLocalPath("wide.png", dir));
		assertFalse(CgImageUtils.doesImageExistLocally("wide.png", dir));
	}

	@Test
	public void loadAsyncLocalImageShowsFileOrError() throws Exception {
		File file = new File(dir, "small.png");
		Files.write(file.toPath(), png(40, 20));
		ImageView view = newView();
		CgImageUtils.loadAsyncLocalImage(view, file.getAbsolutePath(), ERROR);
		awaitShown(view, 40, 20);

		ImageView missing = newView();
		// A missing file falls back to the error drawable, recognised by its 160x96 size.
		CgImageUtils.loadAsyncLocalImage(missing, dir + "/missing.png", ERROR);
		awaitShown(missing, 160, 96);
	}

	@Test
	public void loadAsyncCloudImageShowsAndStoresOfflineOnlyWithFolder() throws Exception {
		String url = server.url("/wide.png");
		ImageView view = newView();
		CgImageUtils.loadAsyncCloudImage(view, url, dir, ERROR);
		awaitShown(view, 300, 200);
		File stored = CgImageUtils.getImageLocalPath(url, dir);
		// The offline copy may be written after the image shows, so the test waits until its
		// length equals the served PNG's.
		idleUntil(() -> stored.length() == wide.length);
		assertArrayEquals(wide, Files.readAllBytes(stored.toPath()));

		ImageView noFolder = newView();
		// The overload without a folder still shows the image but has nowhere to store it.
		CgImageUtils.loadAsyncCloudImage(noFolder, server.url("/tall.png"), ERROR);
		awaitShown(noFolder, 200, 300);

		ImageView noServer = newView();
		CgImageUtils.loadAsyncCloudImage(noServer, LoopbackServer.missingServerUrl("/wide.png"), dir, ERROR);
		awaitShown(noServer, 160, 96);
		// Only wide.png's copy is present: the folder-less load stored nothing and the refused
		// request left no file behind.
		assertEquals(1, folder.getRoot().list().length);
	}

	@Test
	public void loadAsyncImageUsesLocalCopyElseCloud() throws Exception {
		String url = server.url("/wide.png");
		ImageView cloud = newView();
		CgImageUtils.loadAsyncImage(cloud, url, dir, ERROR);
		awaitShown(cloud, 300, 200);
		// There is no local copy yet, so the first load makes exactly one request.
		assertEquals(1, server.hits("/wide.png"));

		// Replacing the stored copy with a 20x30 image shows whether the next load reads the file,
		// and the unchanged hit count confirms no request was made.
		Files.write(CgImageUtils.getImageLocalPath(url, dir).toPath(), png(20, 30));
		ImageView local = newView();
		CgImageUtils.loadAsyncImage(local, url, dir, ERROR);
		awaitShown(local, 20, 30);
		assertEquals(1, server.hits("/wide.png"));
	}

	@Test
	public void downloadAndLoadInImageViewStoresThenShows() throws Exception {
		String url = server.url("/wide.png");
		ImageView view = newView();
		CgImageUtils.downloadAndLoadInImageView(view, url, dir, ERROR);
		awaitShown(view, 300, 200);
		assertArrayEquals(wide, Files.readAllBytes(CgImageUtils.getImageLocalPath(url, dir).toPath()));

		ImageView again = newView();
		CgImageUtils.downloadAndLoadInImageView(again, url, dir, ERROR);
		awaitShown(again, 300, 200);
		// The second call finds the stored copy, so the server still counts a single request.
		assertEquals(1, server.hits("/wide.png"));

		ImageView noServer = newView();
		CgImageUtils.downloadAndLoadInImageView(noServer, LoopbackServer.missingServerUrl("/x.png"), dir, ERROR);
		awaitShown(noServer, 160, 96);

		// A url that names no local file is loaded without storing it.
		ImageView noFileName = newView();
		CgImageUtils.downloadAndLoadInImageView(noFileName, "wide.png", dir, ERROR);
		awaitShown(noFileName, 160, 96);
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Loads the rounded image, which is fetched off the main thread and shown once the main looper runs. */
	private static ImageView rounded(String url, String dir, int cropType) throws InterruptedException {
		ImageView view = newView();
		CgImageUtils.loadAsyncRoundedImage(view, url, dir, cropType);
		// Nothing is shown synchronously; the drawable appears only after the main looper runs the
		// delivery.
		assertNull(view.getDrawable());
		idleUntil(() -> view.getDrawable() != null);
		return view;
	}

	/** 'o' for each opaque point (x, y) of the shown bitmap, '.' for each transparent one. */
	private static String alphaAt(ImageView view, int... xy) {
		StringBuilder points = new StringBuilder();
		for (int i = 0; i < xy.length; i += 2)
			points.append(Color.alpha(shown(view).getPixel(xy[i], xy[i + 1])) == 255 ? 'o' : '.');
		return points.toString();
	}

	@Test
	public void loadAsyncRoundedImageCropsCircleForEachCropType() throws Exception {
		// In a 300x200 image the circle of radius 100 is centred at x 100, 150 or 200; 0 draws none.
		int[] types = { CgImageUtils.TOP_LEFT, CgImageUtils.CENTRE, CgImageUtils.BOTTOM_RIGHT, 0 };
		// Points sampled are (5,100), (150,100) and (295,100); e.g. a circle centred at x 100
		// covers x 5 (95 away) and 150 (50 away) but not 295 (195 away), giving "oo.".
		String[] row = { "oo.", ".o.", ".oo", "..." };
		for (int i = 0; i < types.length; i++)
			assertEquals(row[i], alphaAt(rounded(server.url("/wide.png"), null, types[i]), 5, 100, 150, 100, 295, 100));
		// In the 200x300 image the bottom-right circle is centred at y 200, so (100,5) is 195 away
		// and outside, while (100,295) is 95 away and inside.
		assertEquals(".o", alphaAt(rounded(server.url("/tall.png"), null, CgImageUtils.BOTTOM_RIGHT), 100, 5, 100, 295));

		// A copy stored in the folder is used without a request.
		int hits = server.hits("/wide.png");
		Files.write(CgImageUtils.getImageLocalPath(server.url("/wide.png"), dir).toPath(), png(20, 30));
		// The 20x30 copy gives a bitmap 20 wide, showing the stored file was used instead of the
		// 300-wide download.
		assertEquals(20, shown(rounded(server.url("/wide.png"), dir, CgImageUtils.CENTRE)).getWidth());
		assertEquals(hits, server.hits("/wide.png"));

		ImageView none = newView();
		CgImageUtils.loadAsyncRoundedImage(none, server.url("/gone.png"), dir, CgImageUtils.CENTRE);
		// A 404 and a null URL both leave the view with no drawable at all, since this loader
		// takes no error image.
		CgImageUtils.loadAsyncRoundedImage(none, null, dir, CgImageUtils.CENTRE);
		idleUntil(() -> server.hits("/gone.png") == 1);
		// The sleep and a final looper run give any late delivery a chance to arrive before the
		// view is checked to be still empty.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(none.getDrawable());
	}

	@Test
	public void loadScaledDrawableResourceScalesDownToScreen() {
		ImageView view = newView();
		CgImageUtils.loadScaledDrawableResource(view, R.drawable.loading);
		// At the default screen size the 48-pixel resource is kept at full width.
		assertEquals(48, shown(view).getWidth());
		RuntimeEnvironment.setQualifiers("w40dp-h40dp");
		ImageView small = newView();
		CgImageUtils.loadScaledDrawableResource(small, R.drawable.loading);
		// With a 40dp screen the 48-pixel image is sampled by 2, giving 24.
		assertEquals(24, shown(small).getWidth());
		// Three times the screen is sampled by 4, not 8.
		RuntimeEnvironment.setQualifiers("w16dp-h16dp");
		ImageView smaller = newView();
		CgImageUtils.loadScaledDrawableResource(smaller, R.drawable.loading);
		assertEquals(12, shown(smaller).getWidth());
	}
}
