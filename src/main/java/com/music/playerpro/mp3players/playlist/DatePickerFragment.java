package com.music.playerpro.mp3players.playlist;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/** Fragment for the date picker dialog */
public final class DatePickerFragment extends BaseDialogFragment {
	/**
	 * Get a new instance of the fragment with the given initial date
	 * @param colorProvider Stored in the fragment's arguments
	 * @param yr The initial year
	 * @param moy The initial month
	 * @param dom The initial day of the month
	 * @return The instance
	 */
    public static DatePickerFragment newInstance(IconProvider colorProvider, int yr, int moy, int dom) {
        // The date is kept in the arguments so it survives the fragment being recreated.
        DatePickerFragment date = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("year", yr);
        args.putInt("month", moy);
        args.putInt("day", dom);
        // Stores the player color from colorProvider alongside the date.
        putPlayerColor(args, colorProvider);
        date.setArguments(args);
        return date;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
    	// The host activity must be SPLEditActivity or this cast throws.
    	SPLEditActivity parent = (SPLEditActivity)getActivity();
        // Missing keys read as 0.
        int yr = getArguments().getInt("year");
        int moy = getArguments().getInt("month");
        int dom = getArguments().getInt("day");
        
        DatePickerDateSetListener callback = new DatePickerDateSetListener(this, parent);

        // DatePickerDialog takes the month as 0 to 11, so moy must already be in that range.
        return new DatePickerDialog(parent, callback, yr, moy, dom);
    }
}
