/*
 * A Robolectric test of one cold start. The stored app version is preset, WelcomeActivity is
 * built, and the test polls until it starts another activity, which must be MainTabActivity.
 * Robolectric does not launch that activity, so the test builds it from the captured intent and
 * waits until the expected tab and content texts are shown. It then prints every shown text and
 * draws the decor view into a PNG; native graphics mode makes the drawing produce real pixels.
 */
package com.zenbefen.android.factory.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README's start command): WelcomeActivity loads the config and the app data from the
 * stand-in server and opens the main tab screen, whose texts are printed and whose picture is saved
 * to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest extends AppTest {

    @Test
    public void coldStartReachesTheMainTabScreen() throws Exception {
        // Stored before WelcomeActivity is built, so the value is already in preferences when the
        // activity first starts.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // peek leaves the intent in place so the poll can repeat; getNextStartedActivity on the
        // next line takes it.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records started activities without running them, so the main screen is built
        // here from the captured intent.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        // containsAll means the order and any extra texts do not matter; the last entry is a
        // content title that only appears once data has loaded.
        assertTrue(waitFor(() -> texts(root).containsAll(List.of("新闻", "视频", "现场", "我的", "推荐", "秀屿区：莆仙戏展演最新进展（4）"))));
        System.out.println("Main screen: " + texts(root));

        // createBitmap throws on a width or height of 0, so this relies on setup() having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails to open if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so a TextView inside a hidden group is left out even
        // though the groups are still visited.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so the list follows the depth-first layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
