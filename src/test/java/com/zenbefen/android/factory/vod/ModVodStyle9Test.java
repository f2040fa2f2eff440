package com.zenbefen.android.factory.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModVodStyle9Detail1Activity;
import com.zenbefen.android.factory.ModVodStyle9Detail2Activity;
import com.zenbefen.android.factory.ModVodStyle9Fragment;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The vod tab (native_ui ModVodStyle9) from the app's start: programmes, channels, a programme, an episode. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle9Test extends AppTest {

    /** J52: the vod tab shows the programmes; a programme tap opens Detail1 with its id, name and Is_audio */
    @Test
    public void browseProgrammesAndOpenOne() throws Exception {
        MainTabActivity main = startToVodTab();
        ListView programmes = lists(main).get(0);
        assertTrue(waitFor(() -> texts(programmes).contains("莆田新闻联播")));
        assertTrue(texts(programmes).contains("莆田之声"));

        // rows 0 and 1 are the list's header and top margin
        programmes.performItemClick(programmes.getChildAt(2), 2, 0);
        Intent next = nextStarted(main);
        assertEquals(ModVodStyle9Detail1Activity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("11", extra.getString("id"));
        assertEquals("0", extra.getString("Is_audio"));
    }

    /** J53: a programme's info heads its episodes, 20 a page; scrolling to the end loads the rest; an episode tap opens Detail2 */
    @Test
    public void openProgrammeAndPageItsEpisodes() throws Exception {
        MainTabActivity main = startToVodTab();
        ListView programmes = lists(main).get(0);
        assertTrue(waitFor(() -> programmes.getCount() > 4));
        programmes.performItemClick(programmes.getChildAt(2), 2, 0);
        ModVodStyle9Detail1Activity detail = Robolectric.buildActivity(ModVodStyle9Detail1Activity.class, nextStarted(main)).setup().get();
        View root = detail.getWindow().getDecorView();
        RecyclerView episodes = all(root, RecyclerView.class).get(0);
        assertTrue(waitFor(() -> episodes.getAdapter() != null && texts(root).contains("莆田新闻联播 12月22日")));
        assertTrue(waitFor(() -> texts(root).stream().anyMatch(t -> t.contains("每晚七点半"))));
        BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) episodes.getAdapter();
        assertEquals(20, adapter.getAdapterItemCount());

        episodes.scrollBy(0, 100000);
        assertTrue(waitFor(() -> adapter.getAdapterItemCount() == 22));

        episodes.scrollToPosition(0);
        assertTrue(waitFor(() -> find(root, "莆田新闻联播 12月22日") != null));
        tap(find(root, "莆田新闻联播 12月22日"));
        Intent next = nextStarted(detail);
        assertEquals(ModVodStyle9Detail2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getBundleExtra("extra").getString("id"));
    }

    // ---- the app's start to the vod tab ----

    static MainTabActivity startToVodTab() throws Exception {
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "视频") != null));
        tap(find(root, "视频"));
        assertTrue(waitFor(() -> fragment(main, ModVodStyle9Fragment.class) != null && !lists(main).isEmpty()));
        return main;
    }

    static Intent nextStarted(Activity activity) throws Exception {
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the lists of the vod fragment: programmes, then channels */
    static List<ListView> lists(FragmentActivity main) {
        Fragment f = fragment(main, ModVodStyle9Fragment.class);
        return f == null || f.getView() == null ? new ArrayList<>() : all(f.getView(), ListView.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = fragment(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** taps the view or its nearest clickable parent */
    static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static TextView find(View view, String text) {
        for (TextView t : all(view, TextView.class)) {
            if (t.isShown() && text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView t : all(view, TextView.class)) {
            if (t.isShown() && t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
