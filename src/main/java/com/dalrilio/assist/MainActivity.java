/*
 * Builds the start screen in code: the activity is first handed to the GoogleInApp singleton, and
 * then one button is added for each CATALOG entry, labelled with that entry's SKU. A tap on a
 * button buys that entry by its index.
 */
package com.dalrilio.assist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalrilio.purchase.GoogleInApp;

/**
 * The app's start: one button for each catalogue item, and a tap buys that item.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This comes before any button exists, so the billing side is set up before a tap can
        // reach StartPurchase.
        GoogleInApp.GetInstance().onCreate(this);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < D.CATALOG.length; i++) {
            // The lambda can capture only an effectively final local, not the changing loop
            // variable i.
            final int iIndex = i;
            Button button = new Button(this);
            button.setText(D.GetInAppSku(i));
            button.setOnClickListener(v -> GoogleInApp.GetInstance().StartPurchase(iIndex));
            list.addView(button);
        }
        setContentView(list);
    }
}
