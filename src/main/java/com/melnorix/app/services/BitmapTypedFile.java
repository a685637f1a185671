/*
 * Uploads an encoded bitmap as a Retrofit request body, taking the bytes from memory rather than
 * from disk; the File given to the superclass is never read here. The bytes come lazily from a
 * BitmapTypedFileRequest callback, are cached, and are streamed in chunks with progress reports.
 * Call prepare() first, since in(), length() and writeTo() all go through getData(), which asks
 * mRequest to encode into the reused buffer. The MIME type and file name are fixed at
 * construction, while mImageType is what the callback is asked to encode.
 */
package com.melnorix.app.services;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;
import retrofit.mime.TypedFile;

public class BitmapTypedFile extends TypedFile {
    private BitmapTypedFileRequest mRequest;
    private ByteArrayOutputStream mBaos = new ByteArrayOutputStream(100000);
    private byte[] mData;
    private ImageType mImageType;

    private static final int BUFFER_SIZE = 0x4000;

    public BitmapTypedFile(ImageType imageType) {
        this(imageType, "photo." + imageType.ext());
    }

    public BitmapTypedFile(ImageType imageType, String fileName) {
        super(imageType.mime(), new File(fileName));
        mImageType = imageType;
    }


    /**
     * Encodes at most once per prepare(): the first call has the callback fill mBaos, and later
     * calls (for example length() followed by writeTo()) reuse the cached array.
     */
    private byte[] getData() {
        if (mData == null) {
            mRequest.requestBitmapData(mImageType, mBaos);
            mData = mBaos.toByteArray();
        }
        return mData;
    }

    @Override
    public InputStream in() {
        return new ByteArrayInputStream(getData());
    }

    @Override
    public long length() {
        return getData().length;
    }

    public void prepare(
            BitmapTypedFileRequest request
    ) {
        mRequest = request;
        mBaos.reset();
        // Clearing both the buffer and the cache makes the next access encode again through the
        // new request.
        mData = null;
    }

    /**
     * Does not clear cached data, so a new type takes effect only after the next prepare(); the
     * MIME type set at construction stays the same.
     */
    public void setImageType(ImageType imageType) {
        mImageType = imageType;
    }

    @Override
    @SneakyThrows
    public void writeTo(OutputStream os) {
        byte[] data = getData();
        int len = data.length;

        int total = 0;

        // Reports 0 of len before any bytes, then once after each chunk. Example: len 40000 gives
        // chunks of 16384, 16384 and 7232 bytes, reporting 16384, 32768 and 40000.
        mRequest.onTransfer(total, len);

        while (total < len) {

            int sz = total + BUFFER_SIZE > len ?
                    (len - total) : BUFFER_SIZE;
            os.write(data, total, sz);

            total += sz;
            mRequest.onTransfer(total, len);
        }
    }

    public interface BitmapTypedFileRequest {

        public void requestBitmapData(ImageType imageType, ByteArrayOutputStream baos);

        public void onTransfer(int total, int len);

    }

    public enum ImageType
    {
        PNG(Bitmap.CompressFormat.PNG, 100),
        JPEG_FULL(Bitmap.CompressFormat.JPEG, 100),
        JPEG_HIGH(Bitmap.CompressFormat.JPEG, 90),
        JPEG_LOW(Bitmap.CompressFormat.JPEG, 10),
        JPEG_MEDIUM(Bitmap.CompressFormat.JPEG, 80);

        private int mQuality = 100;
        private Bitmap.CompressFormat mFormat;

        private ImageType(Bitmap.CompressFormat format, int quality) {
            mFormat = format;
            mQuality = quality;
        }

        /**
         * Every JPEG level shares the jpg extension and so the same MIME type; only the quality
         * differs.
         */
        public String ext() {
            return (this == PNG)
                ? "png"
                : "jpg";
        }

        public Bitmap.CompressFormat format() {
            return mFormat;
        }

        public String mime() {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext());
        }

        public int quality() {
            return mQuality;
        }
    }
}
