/*
 * Checks under Robolectric that the application runs with the putian package name and that string
 * resources share one id across R classes.
 */
package com.zenbefen.android.app.putian;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resource APK is the one Robolectric loads, with one set of ids for every R package. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {

    @Test
    public void resourcesOfTheManifestPackageLoadUnderEveryRPackage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.zenbefen.android.app.putian", app.getPackageName());
        // Equal ids in this package's R and the compbase R show that both match one resource
        // table.
        assertEquals(R.string.app_name, com.zenbefen.android.factory.compbase.R.string.app_name);
        // Looked up through the app4x R id, app_name must still resolve to this app's value.
        assertEquals("Putian", app.getString(com.zenbefen.android.app4x.R.string.app_name));
    }
}
