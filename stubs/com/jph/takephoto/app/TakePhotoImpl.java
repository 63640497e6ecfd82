// Stand-in for the TakePhoto library's implementation, com.jph.takephoto.app.TakePhotoImpl.
// Cameras and galleries are devices: capture and picking go through the system's intents
// (MediaStore.ACTION_IMAGE_CAPTURE writing to a FileProvider uri of authority
// <package>.fileprovider, which the manifest declares; ACTION_PICK for one image, ACTION_GET_CONTENT
// for several). onActivityResult copies each image to a file, turns it upright (correctImage),
// center-crops it (CropOptions), compresses it (CompressConfig) with android.graphics.Bitmap, and
// hands the paths to takeSuccess through TResult / TImage.getCompressPath.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CAPTURE = 1001;
    private static final int RC_PICK = 1002;
    /** Images are decoded at most this long on their longest side. */
    private static final int MAX_DECODE = 4096;
    private static final String KEY_STATE = "takephoto_state";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    // What the pending take asked for; kept across a recreated activity.
    private Uri outPutUri;
    private String capturePath;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(TContextWrap.of(activity), listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(TContextWrap.of(fragment), listener);
    }

    private TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle state = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_STATE);
        if (state == null) {
            return;
        }
        outPutUri = state.getParcelable("outPutUri");
        capturePath = state.getString("capturePath");
        cropOptions = (CropOptions) state.getSerializable("cropOptions");
        compressConfig = (CompressConfig) state.getSerializable("compressConfig");
        takePhotoOptions = (TakePhotoOptions) state.getSerializable("takePhotoOptions");
        limit = state.getInt("limit", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        state.putParcelable("outPutUri", outPutUri);
        state.putString("capturePath", capturePath);
        state.putSerializable("cropOptions", cropOptions);
        state.putSerializable("compressConfig", compressConfig);
        state.putSerializable("takePhotoOptions", takePhotoOptions);
        state.putInt("limit", limit);
        outState.putBundle(KEY_STATE, state);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.limit = 1;
        Context context = contextWrap.getActivity();
        File capture;
        try {
            capture = newWorkFile(context);
        } catch (IOException e) {
            fail(new ArrayList<TImage>(), e.toString());
            return;
        }
        capturePath = capture.getPath();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", capture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null, 1);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, 1);
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(null, null, limit);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        pick(null, options, limit);
    }

    private void pick(Uri outPutUri, CropOptions options, int limit) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.limit = Math.max(1, limit);
        Intent intent;
        if (this.limit > 1) {
            // Several images are picked through the system's ACTION_GET_CONTENT chooser in this
            // stub, whereas the TakePhoto library opens its own album screen for multiple
            // selection; here the limit is applied only afterwards, in onActivityResult, which
            // keeps just the first limit items of the returned ClipData.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        start(intent, RC_PICK);
    }

    private void start(Intent intent, int requestCode) {
        try {
            contextWrap.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail(new ArrayList<TImage>(), "没有可用的相机或相册");
        }
    }

    /** Compression runs at once, so there is no progress dialog to show. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<Uri> sources = new ArrayList<>();
        if (requestCode == RC_CAPTURE) {
            sources.add(Uri.fromFile(new File(capturePath)));
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && sources.size() < limit; i++) {
                    sources.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                sources.add(data.getData());
            }
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (Uri source : sources) {
                images.add(process(source, sources.size() == 1 ? outPutUri : null));
            }
        } catch (IOException | SecurityException e) {
            fail(images, e.toString());
            return;
        } finally {
            if (requestCode == RC_CAPTURE) {
                new File(capturePath).delete();
            }
        }
        if (images.isEmpty()) {
            fail(images, "没有选择图片");
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    private void fail(ArrayList<TImage> images, String msg) {
        listener.takeFail(TResult.of(images), msg);
    }

    private TImage process(Uri source, Uri out) throws IOException {
        Context context = contextWrap.getActivity();
        File raw = targetFile(context, out);
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot open " + source);
        }
        copy(in, new FileOutputStream(raw));
        Bitmap bitmap = decode(raw);
        boolean changed = false;
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
            int degrees = exifDegrees(raw);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                changed = true;
            }
        }
        if (cropOptions != null) {
            // This stub crops in place to a fixed centered rectangle, unlike the TakePhoto
            // library, which opens a crop screen where the user chooses the area to keep.
            bitmap = crop(bitmap, cropOptions);
            changed = true;
        }
        if (changed) {
            write(jpeg(bitmap, 100), raw);
        }
        if (compressConfig == null) {
            return TImage.of(raw.getPath());
        }
        File compressed = new File(workDir(context), "compress_" + raw.getName());
        write(compress(bitmap, compressConfig), compressed);
        if (!compressConfig.isEnableReserveRaw()) {
            raw.delete();
        }
        return TImage.of(compressed.getPath());
    }

    private static File workDir(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private static File newWorkFile(Context context) throws IOException {
        return File.createTempFile("img", ".jpg", workDir(context));
    }

    /** The caller's file when it asked for one that can be written, else a new work file. */
    private static File targetFile(Context context, Uri out) throws IOException {
        if (out != null && "file".equals(out.getScheme())) {
            File file = new File(out.getPath());
            File dir = file.getParentFile();
            if (dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return file;
            }
        }
        return newWorkFile(context);
    }

    private static Bitmap decode(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        return bitmap;
    }

    private static int exifDegrees(File file) throws IOException {
        switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Center-crops to outputX:outputY and scales to that size when both are set, else to aspectX:aspectY. */
    private static Bitmap crop(Bitmap bitmap, CropOptions options) {
        boolean output = options.getOutputX() > 0 && options.getOutputY() > 0;
        int ax = output ? options.getOutputX() : options.getAspectX();
        int ay = output ? options.getOutputY() : options.getAspectY();
        if (ax <= 0 || ay <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = (int) ((long) w * ay / ax);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ax / ay);
        }
        cw = Math.max(1, cw);
        ch = Math.max(1, ch);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return output ? Bitmap.createScaledBitmap(cropped, options.getOutputX(), options.getOutputY(), true) : cropped;
    }

    /** JPEG with the longest side at most maxPixel, lowering the quality until it fits maxSize bytes. */
    private static byte[] compress(Bitmap bitmap, CompressConfig config) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longest > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        byte[] bytes = jpeg(bitmap, quality);
        while (config.getMaxSize() > 0 && bytes.length > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes = jpeg(bitmap, quality);
        }
        return bytes;
    }

    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void write(byte[] bytes, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = i.read(buffer)) != -1) {
                o.write(buffer, 0, n);
            }
        }
    }
}
