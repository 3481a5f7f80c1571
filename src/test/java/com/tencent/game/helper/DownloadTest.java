/*
 * Serves a blank 200x100 ARGB PNG from a loopback HTTP server and checks three cases. Downloads
 * must be saved at the sizes asked for. A path the server lacks must end in nativeDownloadError
 * with no file written. A non-numeric size must throw before anything starts.
 */
package com.tencent.game.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.gunzdash.Engine;
import com.tencent.gunzdash.GameTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadTest extends GameTest {
	private HttpServer server;
	private String base;
	private File dir;

	@Before
	public void serveImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", png);
		final byte[] image = png.toByteArray();
		// Port 0 lets the system choose a free port, so the real one is read back when building
		// base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Only this path has a handler, so a request for any other path, such as /gone.png, gets
		// the server's 404 answer.
		server.createContext("/img.png", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Each test gets a fresh temporary directory, so no file left by another run can satisfy
		// the checks.
		dir = Files.createTempDirectory("download").toFile();
		launch();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void imagesAreSavedAtTheAskedSizes() throws Exception {
		m3eHttpDownload.beginDown(dir.getPath(), "icon.png", base + "/img.png", "48", "48", "1");
		m3eHttpDownload.beginDown(dir.getPath(), "banner.jpg", base + "/img.png", "120", "60", "0");
		// Downloads finish on background threads, so the test waits for both finish calls before
		// reading the files.
		Engine.await("nativeDownloadFinish", 2);

		// The 200x100 source was scaled to 48x48 and to 120x60, without keeping its aspect ratio.
		BufferedImage icon = ImageIO.read(new File(dir, "icon.png"));
		assertEquals(48, icon.getWidth());
		assertEquals(48, icon.getHeight());
		BufferedImage banner = ImageIO.read(new File(dir, "banner.jpg"));
		assertEquals(120, banner.getWidth());
		assertEquals(60, banner.getHeight());
		assertFalse(Engine.calls.contains("nativeDownloadError"));
	}

	@Test
	public void failedLinkReportsErrorAndBadNumbersThrowBeforeAnything() {
		m3eHttpDownload.beginDown(dir.getPath(), "gone.png", base + "/gone.png", "48", "48", "1");
		Engine.await("nativeDownloadError");
		assertFalse(new File(dir, "gone.png").exists());

		try {
			m3eHttpDownload.beginDown(dir.getPath(), "x.png", base + "/img.png", "wide", "48", "1");
			throw new AssertionError("a bad width was taken");
		} catch (NumberFormatException expected) {
			assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // nothing was posted
		}
	}
}
