/*
 * Starts the app under Robolectric from its launcher intent and checks that the screen shows one
 * button for each catalogue item, labelled with its SKU. It then taps the second button. Because
 * the billing client here takes no payment, that tap must leave G.m_iPurchaseResult at -104 and
 * show a toast that carries the client's message.
 */
package com.dalrilio.assist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsFromTheLauncherAndBuysATappedItem() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalrilio.assist");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // android.R.id.content holds the view given to setContentView, so its first child is the
        // LinearLayout of buttons.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(D.CATALOG.length, list.getChildCount());
        // Child 1 is the second CATALOG entry, remove_ads.
        Button button = (Button) list.getChildAt(1);
        assertEquals(D.GetInAppSku(1), button.getText().toString());

        button.performClick();
        assertEquals(-104, G.m_iPurchaseResult);
        assertEquals("Error No store is here to take payment", ShadowToast.getTextOfLatestToast());
    }
}
