/*
 * Common base for these dialogs. The factories put the player color into the arguments, and on API
 * 14 and up onStart uses it to paint the platform alert title text and the title divider.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.music.playerpro.mp3players.widget2.IconProvider;

public class BaseDialogFragment extends DialogFragment {
	
	/**
	 * Calls provider.getPlayerColor() once, at creation; after that the value stays fixed in the
	 * arguments.
	 */
	protected static void putPlayerColor(final Bundle args, final IconProvider provider) {
		args.putInt("playercolor", provider.getPlayerColor());
	}
	
    @Override
    public void onStart() {
         super.onStart();
         
         // This runs after super.onStart(), which shows the dialog, so its views exist by then.
         // getArguments() must be non-null, which the subclass factories ensure.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			 final int playerColor = getArguments().getInt("playercolor");
        	 final Resources res = getResources();
        	 final int tv = res.getIdentifier("alertTitle", "id", "android");
        	 final View titleBar = getDialog().findViewById(tv);
        	 // Both ids are looked up by name in the android package, and either view may be
        	 // absent from the dialog, so each is null-checked before use.
        	 if (null != titleBar) {
        		((TextView)titleBar).setTextColor(playerColor);
        	 }
        	 final int titleDivider = res.getIdentifier("titleDivider", "id", "android");
        	 final View titleDividerView = getDialog().findViewById(titleDivider);
        	 if (titleDividerView != null) {
        		  titleDividerView.setBackgroundColor(playerColor);
        	 }
         } 
    }
}
