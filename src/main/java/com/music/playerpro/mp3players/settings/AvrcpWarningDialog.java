/*
 * Shows a cancelable alert whose title, message and single positive button text all come from
 * string resources, with the title tinted by its parent class; pressing the button cancels the
 * dialog through AvrcpWarningOkListener.
 */
package com.music.playerpro.mp3players.settings;

import android.content.Context;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class AvrcpWarningDialog extends ColoredTitleDialog {
    final PlayerProSettingsActivity settingsActivity;

    protected AvrcpWarningDialog(PlayerProSettingsActivity activity, Context context, IconProvider iconProvider) {
        super(context, iconProvider);
        this.settingsActivity = activity;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        Context context = this.getContext();
        this.setMessage(context.getString(R.string.avrcp_support_warning));
        this.setTitle(context.getString(R.string.avrcp_support_title));
        this.setCancelable(true);
        // -1 is the positive button slot of DialogInterface.
        this.setButton(-1, context.getString(R.string.avrcp_support_ok), new AvrcpWarningOkListener(this));
        // Message, title and button are set before the super call, which builds the dialog's views
        // from them.
        super.onCreate(bundle);
    }
}
