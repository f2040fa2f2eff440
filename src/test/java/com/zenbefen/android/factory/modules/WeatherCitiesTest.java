/*
 * Drives the weather module end to end in Robolectric: each test empties the stored cities,
 * reaches WeatherActivity through the card home page, opens its cities screen, and checks both the
 * grid's texts and the FinalDb rows after each step. The helpers must run in order: openWeather
 * clears the city table and waits for the default city, openCities expects exactly that city plus
 * the "+" cell, and addCity appends one city through the dialog. The expected names and
 * temperatures follow the server's weather.json.
 */
package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.WeatherActivity;
import com.zenbefen.android.factory.WeatherAddCityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weather screen, opened from the weather card of the card home page (an app of the apps
 * grid), and its cities screen: cities added, one deleted and two swapped in edit mode; the first
 * city becomes the weather screen's city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WeatherCitiesTest extends AppTest {

    @Test
    public void citiesAreAddedDeletedAndReorderedAndTheFirstBecomesCurrent() throws Exception {
        WeatherActivity weather = openWeather();
        View page = weather.getWindow().getDecorView();
        WeatherAddCityActivity screen = openCities(weather);
        View root = screen.getWindow().getDecorView();
        FinalDb fdb = Util.getFinalDb();
        addCity(root, "福州");
        addCity(root, "厦门");
        // openWeather emptied the table, so 莆田 here is a row the app wrote itself; names() keeps
        // findAll's order, so this also checks the order the cities were stored in.
        assertEquals(Arrays.asList("莆田", "福州", "厦门"), names(fdb));

        GridView grid = (GridView) screen.findViewById(R.id.weather_add_gridview);
        // Calls the grid's long-click listener directly with 厦门's cell and position (index 2 of
        // 莆田, 福州, 厦门), which puts the grid into edit mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        // isShown is true only when the delete button and all its parents are visible, so this
        // waits for edit mode to reach that cell before it is clicked.
        assertTrue(waitFor(() -> grid.getChildAt(2).findViewById(R.id.weather_add_item_delete).isShown()));
        grid.getChildAt(2).findViewById(R.id.weather_add_item_delete).performClick();
        assertTrue(waitFor(() -> !AppStart.texts(root).contains("厦门")));
        // The deletion removes the database row as well as the cell.
        assertEquals(Arrays.asList("莆田", "福州"), names(fdb));

        // in edit mode a tap chooses nothing; a long press and a move over another city swap the two
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Outside edit mode a tap chooses the city and finishes the screen (as the second test
        // shows), so a screen that is still open proves the tap chose nothing.
        assertFalse(screen.isFinishing());
        // The long press on 福州 (index 1) picks up that cell for dragging.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        View first = grid.getChildAt(0);
        // The move is placed at the centre of the first cell, its left and top plus half its width
        // and height, so the grid's hit test lands on 莆田.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, first.getLeft() + first.getWidth() / 2f,
                first.getTop() + first.getHeight() / 2f, 0));
        // The up event ends the drag; its coordinates play no part in the checks that follow.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Only the first two texts are compared, because the grid's texts also include the "+"
        // cell.
        assertTrue(waitFor(() -> AppStart.texts(root).subList(0, 2).equals(Arrays.asList("福州", "莆田"))));
        assertEquals(Arrays.asList("福州", "莆田"), names(fdb));

        // leaving the changed list makes its first city the weather screen's city
        AppStart.tap(root, "完成");
        // 完成 leaves edit mode first; the back button then closes the screen and hands the list's
        // first city back to the weather screen.
        screen.findViewById(R.id.weather_add_back).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(waitFor(() -> AppStart.texts(page).containsAll(Arrays.asList("福州", "24℃"))));
    }

    @Test
    public void aCityTheServerHasNoWeatherForKeepsTheShownWeatherAndSaysSo() throws Exception {
        WeatherActivity weather = openWeather();
        View page = weather.getWindow().getDecorView();
        WeatherAddCityActivity screen = openCities(weather);
        View root = screen.getWindow().getDecorView();
        addCity(root, "厦门");
        GridView grid = (GridView) screen.findViewById(R.id.weather_add_gridview);
        // Outside edit mode a tap on 厦门 chooses it and closes the cities screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(screen.isFinishing());
        // weather.json has no 厦门: the server answers an error
        assertTrue(waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppStart.texts(page).containsAll(Arrays.asList("莆田", "22℃")));
    }

    /** The weather screen as a user opens it: the weather card of the card home page, an app of the apps grid. */
    private static WeatherActivity openWeather() throws Exception {
        // the app's database outlasts a test: no cities kept from another
        Util.getFinalDb().deleteByWhere(WeatherCityBean.class, null);
        // openApp starts the app named 首页卡片 from the main screen's apps grid.
        Activity cards = AppsTest.openApp(AppStart.main(), "首页卡片");
        // modules.json: card 43 is the weather card
        assertTrue(waitFor(() -> cards.findViewById(com.zenbefen.android.factory.modcard.R.id.card_12_city) != null));
        ((View) cards.findViewById(com.zenbefen.android.factory.modcard.R.id.card_12_city).getParent()).performClick();
        // The click goes to the parent of the card's city view; the cast fails the test if any
        // screen other than the weather screen starts.
        WeatherActivity weather = (WeatherActivity) AppStart.next(cards);
        View page = weather.getWindow().getDecorView();
        // weather.json: the default city first
        assertTrue(waitFor(() -> AppStart.texts(page).containsAll(Arrays.asList("莆田", "22℃"))));
        // Returned only once the default city and its temperature show, so later steps never race
        // the first weather answer.
        return weather;
    }

    /** The cities screen from the weather screen's 城市管理: the shown city is already listed. */
    private static WeatherAddCityActivity openCities(WeatherActivity weather) throws Exception {
        AppStart.tap(weather.getWindow().getDecorView(), "城市管理");
        WeatherAddCityActivity screen = (WeatherAddCityActivity) AppStart.next(weather);
        View root = screen.getWindow().getDecorView();
        // The list must be exactly the shown city and the "+" cell; a city left from an earlier
        // test would break this, which is why openWeather clears the table.
        assertTrue(waitFor(() -> AppStart.texts(root).equals(Arrays.asList("莆田", "+"))));
        return screen;
    }

    /** Adds a city through the "+" cell's dialog. */
    private static void addCity(View root, String city) throws Exception {
        AppStart.tap(root, "+");
        // The dialog opened by the "+" tap is the latest one Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input is found by searching its views rather than by id.
        edit(dialog.getWindow().getDecorView()).setText(city);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the new city's cell shows, so the next add or check sees it.
        assertTrue(waitFor(() -> AppStart.texts(root).contains(city)));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none;
     * the loop condition rechecks the ViewGroup type, so a leaf view ends the loop without a cast.
     */
    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Stored city names in the order findAll returns them; an empty table gives an empty list.
     */
    private static List<String> names(FinalDb fdb) {
        List<String> names = new ArrayList<>();
        for (WeatherCityBean bean : fdb.findAll(WeatherCityBean.class)) {
            names.add(bean.getCity_name());
        }
        return names;
    }
}
