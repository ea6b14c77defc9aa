/*
 * Binds the rows of a folder listing cursor, with FILE_NAME and FILE_TYPE columns, to list items
 * that show a name and an optional folder icon. It owns a FolderQueryHandler that runs listing
 * queries for its MusicFolderPreference, and changeCursor keeps the preference's cursor field in
 * step with the adapter's own. Column indexes are resolved only in changeCursor, so a cursor must
 * pass through it before bindView reads rows.
 */
package com.music.playerpro.mp3players.settings;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ViewHolder;

final class FolderCursorAdapter extends SimpleCursorAdapter {
    private final Drawable folderIcon;
    /**
     * Cached by changeCursor for the current cursor; both stay 0 until a non-null cursor is set.
     */
    private int fileNameColumn;
    private int fileTypeColumn;
    private AsyncQueryHandler queryHandler;
    MusicFolderPreference preference;

    public AsyncQueryHandler getQueryHandler() {
        return queryHandler;
    }

    public FolderCursorAdapter(Context context, MusicFolderPreference preference,
            Cursor cursor, 
            String[] from,
            int[] to) 
    {
        super(
                context, 
                R.layout.music_folder_selector_list_item, 
                cursor, 
                from, 
                to);
        queryHandler = new FolderQueryHandler(this,
                context.getContentResolver());
        this.preference = preference;
        Resources r = context.getResources();
        folderIcon = r.getDrawable(R.drawable.list_folder_pref);
    }
    
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // The tag is the ViewHolder attached in newView, so every bound view must have been
        // created there.
        ViewHolder vh = (ViewHolder) view.getTag();
        
        // Set title to be file name
        String name = cursor.getString(fileNameColumn);
        vh.titleView.setText(name);
        
        String displayName = cursor.getString(fileTypeColumn);
        // Parent and ordinary folder rows both show the folder icon; any other type, such as an
        // AUDIO_FILE row, hides the icon and clears its drawable so a recycled view keeps no stale
        // image.
        if ("PARENT_FOLDER".equals(displayName)) {
            vh.iconView.setVisibility(View.VISIBLE);
            vh.iconView.setImageDrawable(folderIcon);
        } else if ("FOLDER".equals(displayName)) {
            vh.iconView.setVisibility(View.VISIBLE);
            vh.iconView.setImageDrawable(folderIcon);
        } else {
            vh.iconView.setVisibility(View.GONE);
            vh.iconView.setImageDrawable(null);
        }
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        // Passing the cursor the preference already holds does nothing. A new cursor is stored on
        // the preference first, a null one keeps the old column indexes, and super.changeCursor
        // closes the previous cursor.
        if (cursor != preference.cursor) {
            preference.cursor = cursor;
            if (cursor != null) {
                fileNameColumn = cursor
                        .getColumnIndexOrThrow("FILE_NAME");
                fileTypeColumn = cursor
                        .getColumnIndexOrThrow("FILE_TYPE");
            }
            super.changeCursor(cursor);
        }
    }
    
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        ViewHolder vh = new ViewHolder();
        vh.titleView = (TextView) v.findViewById(R.id.line1);
        vh.iconView = (ImageView) v.findViewById(R.id.icon);
        vh.iconView.setScaleType(ImageView.ScaleType.CENTER);
        v.setTag(vh);
        return v;
    }
}
