/*
 * Robolectric test of the photo preview opened through PhotoPreviewIntent. It loads three images
 * from the test server's files/ path, checks that the one-based index follows the current page,
 * and checks that tapping a photo finishes the activity.
 */
package com.wj.base.preview;

import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.wj.base.intent.PhotoPreviewIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photo preview as PhotoPreviewIntent opens it: the index follows the page, a tap closes it. */
@RunWith(AppTestRunner.class)
public class PhotoPreviewActivityTest {

    @Test
    public void showsThePickedPhotoAndClosesOnATap() throws Exception {
        String files = AppTestRunner.SERVER.baseUrl() + "files/";
        PhotoPreviewIntent intent = new PhotoPreviewIntent(RuntimeEnvironment.getApplication());
        intent.setPhotoPaths(Arrays.asList(files + "a.png", files + "b.png", files + "c.png"));
        // Index 1 is the second photo, so the counter reads "2/3".
        intent.setCurrentItem(1);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        ViewPagerFixed pager = preview.findViewById(R.id.vp_photos);
        // The pager creates its pages asynchronously; all three must exist before the counter and
        // the taps are checked.
        AppTests.waitFor(() -> pager.getChildCount() == 3);
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.preview_content)).getText().toString());


        TextView index = preview.findViewById(R.id.preview_content);
        // false jumps straight to the last page without a scroll animation.
        pager.setCurrentItem(2, false);
        AppTests.waitFor(() -> "3/3".equals(index.getText().toString()));
        // The tapped page is child 0, not the current one, so any page's image closes the preview.
        pager.getChildAt(0).findViewById(R.id.iv_pager).performClick();
        assertTrue(preview.isFinishing());
    }
}
