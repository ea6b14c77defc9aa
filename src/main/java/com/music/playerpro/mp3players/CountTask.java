/*
 * Background task that counts the rows returned by a favorite ContentItem's query. It stores that
 * count in AppSettings under the item's key and writes it into a TextView. The view is held
 * through a WeakReference, and its text is set only if its tag is still the object given at
 * construction, so a recycled row that has started a newer task keeps its own value.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.TextView;

import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.lang.ref.WeakReference;

final class CountTask extends AsyncTask {
    private final Context context;
    private final AppSettings settings;
    private final String query;
    private final ContentItem item;
    private final WeakReference viewRef;
    private final Object tag;

    public CountTask( Context context, AppSettings settings, String query, ContentItem item, TextView view, Object tag ) {
        this.context = context;
        this.settings = settings;
        this.query = query;
        this.item = item;
        viewRef = new WeakReference( view );
        this.tag = tag;
    }

    @Override
    protected final Object doInBackground( Object aobj[] ) {
        // A null cursor gives a null result, and onPostExecute then neither stores nor shows
        // anything.
        Cursor cursor = item.query( context, query, null, null );
        if ( cursor == null )
            return null;
        try {
            return Integer.valueOf( cursor.getCount() );
        } finally {
            cursor.close();
        }
    }

    @Override
    protected final void onPostExecute( Object obj ) {
        if ( obj != null ) {
            int j = ( ( Integer ) obj ).intValue();
            // The count is stored even when the view is gone or reused, so the next bind can read
            // it from settings without a new query.
            settings.setFavoriteCount( item.getKey(), j );
            TextView textview = (TextView)viewRef.get();
            if ( textview != null && textview.getTag() == tag )
                textview.setText( String.valueOf( j ) );
        }
        super.onPostExecute( obj );
    }
}
