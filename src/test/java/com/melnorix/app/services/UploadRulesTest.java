/*
 * Exercises the upload layer without the keyboard: a real round trip through the cloud clipboard
 * service to a local server, plus the two typed files that stream upload bodies while reporting
 * progress. Request stands in for the source of image bytes and records every fetch and progress
 * call in order. From that log a test can check both how a body is split into chunks and how often
 * its bytes are produced.
 */
package com.melnorix.app.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.melnorix.app.services.BitmapTypedFile.ImageType;
import com.melnorix.app.services.CloudClipboardService.UploadedImage;
import com.melnorix.stubs.CloudClipboardServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The cloud clipboard service and the typed files the uploads rest on. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    /** A request that serves the given bytes and notes each fetch and progress report. */
    static class Request implements BitmapTypedFile.BitmapTypedFileRequest {
        final byte[] data;
        final List<String> log = new ArrayList<>();

        Request(byte[] data) { this.data = data; }

        @Override public void requestBitmapData(ImageType type, ByteArrayOutputStream baos) {
            // Writes the whole array on every call; an entry such as "fetch JPEG_LOW" shows each
            // time the file asked for data and which type it asked for.
            log.add("fetch " + type);
            baos.write(data, 0, data.length);
        }

        /**
         * Logged as total/len, meaning bytes sent so far over the full length, for example
         * "16384/40000".
         */
        @Override public void onTransfer(int total, int len) { log.add(total + "/" + len); }
    }

    @Test
    public void uploadedImageIsServedBackAtTheReturnedUrl() throws Exception {
        CloudClipboardServer server = CloudClipboardServer.start(0);
        System.setProperty("melnorix.url", server.url());
        try {
            Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A JPEG of a solid red 8 × 6 image; the server must give back exactly these bytes.
            red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            BitmapTypedFile file = new BitmapTypedFile(ImageType.JPEG_HIGH);
            file.prepare(new Request(jpeg.toByteArray()));
            Object[] result = new Object[1];
            Melnorix.getCloudClipboardService().uploadImage(file, new Callback<UploadedImage>() {
                @Override public void success(UploadedImage img, Response response) { result[0] = img; }
                @Override public void failure(RetrofitError error) { result[0] = error; }
            });
            // The same 5 s poll as the keyboard tests, because the Retrofit callback is posted to
            // the main looper, which only runs when idled.
            for (int i = 0; i < 500 && result[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A failure leaves a RetrofitError in this slot, and the cast then fails the test.
            UploadedImage img = (UploadedImage) result[0];
            // The returned url is the server's base URL, then "i/", then the key it returned.
            assertEquals(server.url() + "i/" + img.getKey(), img.getUrl());
            HttpURLConnection c = (HttpURLConnection) new URL(img.getUrl()).openConnection();
            assertEquals("image/jpeg", c.getContentType());
            try (InputStream in = c.getInputStream()) {
                assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
            }
        } finally {
            System.clearProperty("melnorix.url");
            server.stop();
        }
    }

    @Test
    public void bitmapTypedFileWritesChunksWithProgressAndFetchesOncePerPrepare() {
        // 40000 zero bytes written in 16384-byte pieces make two full chunks plus 7232 left over
        // (40000 − 32768).
        Request request = new Request(new byte[40000]);
        BitmapTypedFile file = new BitmapTypedFile(ImageType.PNG);
        assertEquals("image/png", file.mimeType());
        assertEquals("image/jpeg", new BitmapTypedFile(ImageType.JPEG_LOW).mimeType());
        // Changing the type after construction makes the fetch ask for JPEG_LOW, as the log shows.
        file.setImageType(ImageType.JPEG_LOW);
        file.prepare(request);
        List<Integer> chunks = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override public void write(byte[] b, int off, int len) {
                chunks.add(len);
                super.write(b, off, len);
            }
        };
        // The log holds a single fetch ahead of the four progress entries, so length() and
        // writeTo() both work from one fetch of the data.
        assertEquals(40000, file.length());
        file.writeTo(out);
        assertEquals(List.of(16384, 16384, 7232), chunks);
        // Progress is reported before each chunk and once at the end: 0, 16384, 32768, then 40000.
        assertEquals(List.of("fetch JPEG_LOW", "0/40000", "16384/40000", "32768/40000", "40000/40000"), request.log);
        // A second prepare fetches once more, and in() and length() after it reuse that data: the
        // 5 earlier entries plus one fetch make 6.
        file.prepare(request);
        file.in();
        file.length();
        assertEquals(6, request.log.size());
    }

    @Test
    public void countingTypedFileReportsProgressAndTakesItsTypeFromTheExtension() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File jpg = new File(dir, "doodle.jpg");
        byte[] data = new byte[10000];
        // A non-zero last byte means a dropped or zeroed tail would show in the array comparison.
        data[9999] = 7;
        Files.write(jpg.toPath(), data);
        List<String> log = new ArrayList<>();
        CountingTypedFile file = new CountingTypedFile(jpg, (total, len) -> log.add(total + "/" + len));
        assertEquals("image/jpeg", file.mimeType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.writeTo(out);
        assertArrayEquals(data, out.toByteArray());
        // Progress moves in 4096-byte steps: 0, 4096, 8192, then 10000 at the end.
        assertEquals(List.of("0/10000", "4096/10000", "8192/10000", "10000/10000"), log);
        // Any extension other than jpg, or none at all, gives image/png, and a null listener is
        // accepted when only the type is read.
        assertEquals("image/png", new CountingTypedFile(new File(dir, "doodle.dlv"), null).mimeType());
        assertEquals("image/png", new CountingTypedFile(new File(dir, "doodle"), null).mimeType());
    }
}
