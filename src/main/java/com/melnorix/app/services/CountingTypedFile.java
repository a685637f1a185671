/*
 * Streams a file on disk as a Retrofit upload body while reporting byte counts to a
 * ProgressListener. The MIME type comes from the file's extension, falling back to image/png when
 * the extension maps to none, and writeTo copies the file in 4096-byte reads.
 */
package com.melnorix.app.services;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;
import retrofit.mime.TypedFile;

public class CountingTypedFile extends TypedFile {
    private final ProgressListener listener;

    private static final int BUFFER_SIZE = 4096;

    public CountingTypedFile(File file, ProgressListener listener) {
        super(getMimeType(file, "image/png"), file);
        this.listener = listener;
    }

    private static String getMimeType(File file, String defaultMime) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file)
                .toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null
            ? mime
            : defaultMime;
    }

    @Override
    @SneakyThrows
    public void writeTo(OutputStream out) {
        long total = 0;
        long len = super.file().length();

        // The first report is 0 of the file length; each later report gives the bytes read so far,
        // counted before that chunk is written to the output.
        listener.onTransfer(0, len);

        byte[] buffer = new byte[BUFFER_SIZE];

        FileInputStream in = new FileInputStream(super.file());

        try {

            for (int r; (r = in.read(buffer)) != -1; ) {

                total += r;
                listener.onTransfer(total, len);

                out.write(buffer, 0, r);
            }

        } finally {
            in.close();
        }
    }

    public interface ProgressListener {

        void onTransfer(long total, long length);
    }
}
