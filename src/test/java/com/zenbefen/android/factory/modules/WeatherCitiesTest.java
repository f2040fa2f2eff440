package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.WeatherAddCityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J93: the weather cities screen (the weather screen that opens it is not in the commit, so it is
 * started on its own): add a city, delete one in edit mode, choose one.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCitiesTest extends AppTest {

    @Test
    public void aCityIsAddedDeletedInEditModeAndChosen() throws Exception {
        AppStart.main();
        FinalDb fdb = Util.getFinalDb();
        for (String name : new String[]{"莆田", "福州"}) {
            WeatherCityBean city = new WeatherCityBean();
            city.setCity_name(name);
            fdb.save(city);
        }
        WeatherAddCityActivity screen = Robolectric.buildActivity(WeatherAddCityActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).containsAll(Arrays.asList("莆田", "福州", "+"))));

        AppStart.tap(root, "+");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog.getWindow().getDecorView()).setText("厦门");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("厦门")));
        assertEquals(Arrays.asList("莆田", "福州", "厦门"), names(fdb));

        GridView grid = (GridView) screen.findViewById(R.id.weather_add_gridview);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> grid.getChildAt(1).findViewById(R.id.weather_add_item_delete).isShown()));
        grid.getChildAt(1).findViewById(R.id.weather_add_item_delete).performClick();
        assertTrue(waitFor(() -> !AppStart.texts(root).contains("福州")));
        assertEquals(Arrays.asList("莆田", "厦门"), names(fdb));

        // a tap chooses a city only once edit mode is left
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.weather_add_finish).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(screen.isFinishing());
    }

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

    private static List<String> names(FinalDb fdb) {
        List<String> names = new ArrayList<>();
        for (WeatherCityBean bean : fdb.findAll(WeatherCityBean.class)) {
            names.add(bean.getCity_name());
        }
        return names;
    }
}
