// Stand-in for the TakePhoto library's interface, com.jph.takephoto.app.TakePhoto: take a photo or
// pick images, optionally cropped and compressed; the result goes to a TakeResultListener.
// The members are those base.photo.* and PhotoUtils call. TakePhotoImpl is the implementation.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Camera; the photo ends at outPutUri when that is a writable file uri. */
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGallery();

    /** One image from the gallery; the cropped image ends at outPutUri when that is a writable file uri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Up to limit images. */
    void onPickMultiple(int limit);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
