/*
 * Builds the Intent that opens PhotoPreviewActivity, storing the photo list, starting index and
 * guide flag as extras under keys defined on CustomPhotoPreviewActivity. Call the setters before
 * starting the activity.
 */
package com.wj.base.intent;

import android.content.Context;
import android.content.Intent;

import com.wj.base.preview.CustomPhotoPreviewActivity;
import com.wj.base.preview.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class PhotoPreviewIntent extends Intent {
    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(List<String> photoPaths) {
        // putStringArrayListExtra needs an ArrayList, so any List is copied into one, and a null
        // list throws here.
        putStringArrayListExtra(CustomPhotoPreviewActivity.EXTRA_PHOTOS, new ArrayList<>(photoPaths));
    }

    public void setPhotoPath(String path) {
        // Wraps one path in a one-element list under the same key, so whichever photo setter runs
        // last wins.
        ArrayList<String> photoPaths = new ArrayList<>();
        photoPaths.add(path);
        putStringArrayListExtra(CustomPhotoPreviewActivity.EXTRA_PHOTOS, photoPaths);
    }

    public void setCurrentItem(int currentItem) {
        // The index should point into the photo list stored above.
        putExtra(CustomPhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setShowGuide(boolean showGuide) {
        putExtra(CustomPhotoPreviewActivity.SHOW_GUIDE, showGuide);
    }
}
