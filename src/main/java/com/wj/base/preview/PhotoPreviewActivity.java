package com.wj.base.preview;

import android.view.View;

/**
 * Full-screen preview of the photos of a PhotoPreviewIntent; a tap closes it.
 */
public class PhotoPreviewActivity extends CustomPhotoPreviewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void onPhotoTapListener(View view, float x, float y) {
        finish();
    }
}
