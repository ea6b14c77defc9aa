/*
 * List row for one favorite ContentItem, always built with view type -1 and the large flag set.
 * The count comes from AppSettings under the item's key, except that item types -4 and -6 always
 * count 1. When the cached count is negative, a CountTask is started to fill it in. Titles of
 * types -1 and -2 go through the album and artist display-name helpers. bindIcon uses
 * FavoritesStore's cached icon or starts an ArtworkLoadTask, and shows the chosen bitmap as a
 * blurred, darkened BlurDrawable.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widgets.BlurDrawable;

final class FavoritesItem extends AbstractListItem {
    private final ContentItem item;

    public FavoritesItem( int id, ContentItem item, boolean selected ) {
        // The item's name becomes the title, so later renames of the ContentItem are not picked up
        // by this row.
        super( id, -1, item.getName(), selected, true );
        this.item = item;
    }

    @Override
    public final int resolveCount(
        Context context, AppSettings settings, ItemViewHolder holder ) {
        int itemType = item.getType();
        int count;
        // Types -4 and -6 always show 1 and never start a count task.
        if ( itemType == -4 || itemType == -6 )
            count = 1;
        else
            count = settings.getFavoriteCount( item.getKey() );
        if ( count < 0 ) {
            if ( holder.countTask != null )
                holder.countTask.cancel( false );

            String s2 = null;
            if ( settings.isLibraryFilterEnabled() )
                s2 = settings.getLibraryFilter();

            Object myTag = new Object();
            holder.countView.setTag( myTag );
            holder.countTask = new CountTask( context, settings, s2, item,
                holder.countView, myTag );
            // If starting the task throws, the error is logged and the count stays negative, so
            // the row keeps showing "--".
            try {
                if ( android.os.Build.VERSION.SDK_INT >= 11 )
                    holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                else
                    holder.countTask.execute( new Void[0] );
            }
            catch ( Exception exception ) {
                Log.e( (new StringBuilder( "SM" )).append( "Adapter" ).toString(), "Failed to execute GetNumFavoriteTask: ", exception );
            }
        }
        return count;
    }

    @Override
    protected final Drawable resolveIcon( IconProvider iconprovider ) {
        return iconprovider.getFavoriteIndicator();
    }

    @Override
    public final ItemType getItemType() {
        return ItemType.FAVORITES_ITEM;
    }

    @Override
    protected final String resolveTitle( Context context ) {
        String s = null;
        if ( item.getType() == -1 )
            s = MusicUtils.getAlbumDisplayName( context, title );
        else
        if ( item.getType() == -2 )
            s = MusicUtils.getArtistDisplayName( context, title );
        else
            s = title;
        return s;
    }

    @Override
    protected final void bindIcon(
        Context context, ItemViewHolder holder, Bitmap defaultBitmap ) {
        // FavoritesStore is initialised before the lookup, on every bind.
        FavoritesStore.init( context );
        Bitmap bitmap = FavoritesStore.getCachedIcon( item );
        Bitmap myBitmap = bitmap;
        // On a cache miss, ArtworkLoadTask loads the icon in the background and receives a new tag
        // object, the same pattern CountTask uses, while the fallback bitmap is shown for now.
        if ( bitmap == null ) {
            if ( holder.iconTask != null )
                holder.iconTask.cancel( false );
            Object myTag = new Object();
            holder.iconView.setTag( myTag );
            holder.iconTask = new ArtworkLoadTask( context, item, holder.iconView, myTag );
            try {
                if ( android.os.Build.VERSION.SDK_INT >= 11 ) {
                    holder.iconTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                else {
                    holder.iconTask.execute( new Void[0] );
                }
                // Whether the task started or failed, the caller's fallback bitmap is used on this
                // bind.
                myBitmap = defaultBitmap;
            }
            catch ( Exception exception ) {
                Log.e( (new StringBuilder( "SM" )).append( "Adapter" ).toString(), "Failed to execute LoadIconTask: ", exception );
                myBitmap = defaultBitmap;
            }
        }

        // the empty placeholder artwork keeps the default bitmap
        if ( myBitmap != ArtworkDefaults.DEFAULT_ART )
            defaultBitmap = myBitmap;
        // If the chosen bitmap was the placeholder, defaultBitmap keeps the caller's value. If
        // that value is null, nothing is set and the view keeps the image it already had.
        if ( defaultBitmap != null )
        {
            BlurDrawable blurDrawable = new BlurDrawable(defaultBitmap);
            blurDrawable.enableBlur();
            blurDrawable.enableDarken();
            blurDrawable.setBlurRadius(10F);
            holder.iconView.setImageDrawable(blurDrawable);
        }
    }

    public final ContentItem getItem() {
        return item;
    }
}
