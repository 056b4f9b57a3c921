/*
 * Tests Func's helpers under Robolectric. A POST whose JSON body holds non-ASCII text goes to a
 * local JDK HttpServer, which records the raw body and answers "{}". The other tests cover opening
 * a PDF and an APK through content URIs, turning a time string with hour 12 into epoch seconds,
 * and a text height written into the view's layout params.
 */
package com.lorsarix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;

/** Helpers of the earlier screens (Func). */
@RunWith(RobolectricTestRunner.class)
public class FuncTest {

    @Test
    public void postSendsNonAsciiJsonAsUtf8() throws Exception {
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) received.write(buf, 0, n);
            byte[] reply = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        http.start();
        try {
            // The Chinese characters take three UTF-8 bytes each and "ü" takes two, so a body sent
            // in any other encoding would not match the expected bytes.
            String json = "{\"question\":\"你好, Grüße\"}";
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/feedback";
            assertEquals("{}", Func.GetHttpURLConnectData("POST", url, json));
            assertArrayEquals(json.getBytes("UTF-8"), received.toByteArray());
        } finally {
            // Stopping in finally frees the port and the server thread even when an assertion
            // fails.
            http.stop(0);
        }
    }

    @Test
    public void pdfAndApkOpenThroughContentUris() {
        Application app = RuntimeEnvironment.getApplication();
        String dir = Environment.getExternalStorageDirectory() + "/";
        Func.openFilePdf(app, dir + "guide.pdf");
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals("content", pdf.getData().getScheme());
        assertEquals("application/pdf", pdf.getType());
        // Without this grant flag the app that receives the intent could not read the content URI.
        assertTrue((pdf.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Func.installApk(dir + "update.apk", app);
        assertEquals("content", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void timeWithHour12IsNoon() {
        Calendar noon = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so dividing by 1000 gives whole
        // seconds in the JVM's default time zone; the six-argument set fills the 24-hour field, so
        // 12 here is noon.
        noon.clear();
        noon.set(2020, Calendar.MAY, 6, 12, 30, 0);
        assertEquals((int) (noon.getTimeInMillis() / 1000), Func.timeStrToStamp("2020-05-06 12:30:00"));
    }

    /**
     * At xhdpi one dp is two pixels, so a height in dp would not equal the pixel height read back
     * from the layout params.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void autoTextHeightIsSetInPixels() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setLayoutParams(new ViewGroup.LayoutParams(200, 10));
        text.setText("Hello");
        text.layout(0, 0, 200, 10);
        int height = Func.autoSetTextHeight(text);
        assertTrue(height > 0);
        assertEquals(height, text.getLayoutParams().height);
    }
}
