/*
 * Robolectric test that starts the app the way a launcher would. It resolves the launch intent
 * from the package manager, builds that activity, checks that it is the guide screen, saves a
 * rendering to a PNG and prints the visible texts. It then jumps to the third guide page and
 * clicks its button to check that login opens and the guide finishes. The custom runner provides
 * the server the app talks to, and native graphics mode lets the decor view draw into a real
 * bitmap.
 */
package com.solvorio.fight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvorio.fight.base.BaseApplication;
import com.solvorio.fight.guide.GuideActivity;
import com.solvorio.fight.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the real BaseApplication, the launcher activity taken from the manifest. Saves
 * the first screen as target/start.png and prints its visible texts (README: "Start the app").
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheGuideWhoseLastButtonOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // Comes from the manifest's launcher entry, so the test follows whatever activity the
        // manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        // An always-true condition idles the main looper once, so posted startup work runs before
        // the class is checked.
        AppTests.waitFor(() -> true);
        assertEquals(GuideActivity.class, first.getClass());
        saveScreen(first, new File("target/start.png"));
        printTexts(first.getWindow().getDecorView());

        ViewPager pager = first.findViewById(R.id.guide_pager);
        // Index 2 is the third page; false skips the smooth scroll so the page appears without
        // animation frames.
        pager.setCurrentItem(2, false);
        AppTests.waitFor(() -> first.findViewById(R.id.guide_3_get_tv) != null);
        first.findViewById(R.id.guide_3_get_tv).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The click must both start login and finish the guide.
        assertTrue(first.isFinishing());
    }

    private static void saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view after setup, so layout must already have run; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + activity.getClass().getName() + " saved as " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Invisible or gone subtrees are skipped whole, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
