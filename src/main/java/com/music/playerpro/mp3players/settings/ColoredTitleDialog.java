/*
 * Alert dialog base class that colours its title text and title divider with the player colour
 * taken from an IconProvider when the dialog is built. The colouring happens in show(), after the
 * platform has built the view tree, by looking up the platform's own view ids by name.
 */
package com.music.playerpro.mp3players.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.music.playerpro.mp3players.widget2.IconProvider;

public class ColoredTitleDialog extends AlertDialog {

    private int titleColor;

    public ColoredTitleDialog(Context context, IconProvider iconProvider) {
        super(context);
        // Read once here, so a later colour change does not reach a dialog that already exists.
        titleColor = iconProvider.getPlayerColor();
    }

    // Tints the platform title and its divider with the accent colour
    @Override
    public void show() {
        super.show();
        // The platform views are only looked up on API level 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            Resources resources = getContext().getResources();
            // getIdentifier returns 0 when the name is absent, and the null checks skip any view
            // that is not found.
            View titleView = findViewById(resources.getIdentifier("alertTitle", "id", "android"));
            if (titleView != null) {
                ((TextView) titleView).setTextColor(titleColor);
            }
            View dividerView = findViewById(resources.getIdentifier("titleDivider", "id", "android"));
            if (dividerView != null) {
                dividerView.setBackgroundColor(titleColor);
            }
        }
    }
}
