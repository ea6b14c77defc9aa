/*
 * Loads artwork for a list header off the main thread and paints it into header, background and
 * image views held by weak references. Callers use one of three constructors: a source type with
 * an id and a name, a ContentItem, or an id alone with sourceType 1. For a ContentItem,
 * doInBackground first reads a cursor to get the same type, id and name. It then produces one
 * large bitmap and a copy scaled to the header dimension, falls back to default art, and returns
 * both as a BitmapPair. onPostExecute sets the large bitmap as a darkened background, the small
 * one as a blurred image, and refreshes a parallax list's header.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.FileArtworkLoader;
import com.music.playerpro.mp3players.drawable.ScaledBackgroundDrawable;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.parallax.ParallaxDragSortListView;
import com.music.playerpro.mp3players.parallax.ParallaxListView;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widgets.BlurDrawable;

import java.lang.ref.WeakReference;

final class HeaderArtTask extends AsyncTask {
    private final ContentItem source;
    private final String text;
    private final Long itemId;
    private final int sourceType;
    private final Context context;
    private final IconProvider defaultArtProvider;
    private final String sourceKey;
    
    /**
     * Weak references let the views be collected if the screen goes away while the task runs;
     * onPostExecute skips each view whose reference has been cleared.
     */
    private final WeakReference listViewRef;
    private final WeakReference headerViewRef;
    private final WeakReference backgroundViewRef;
    private final WeakReference imageViewRef;

    /**
     * Used when the caller already knows the source type, id and name; source stays null, so
     * doInBackground skips the cursor step.
     */
    public HeaderArtTask(Context context, IconProvider defaultArtProvider, View listView, View headerView, View backgroundView, ImageView imageView, int sourceType, Long itemId, String text, String sourceKey) {
        this.context = context;
        this.defaultArtProvider = defaultArtProvider;
        this.sourceType = sourceType;
        this.itemId = itemId;
        source = null;
        this.text = text;
        this.sourceKey = sourceKey;

        listViewRef = new WeakReference(listView);
        headerViewRef = new WeakReference(headerView);
        imageViewRef = new WeakReference(imageView);
        backgroundViewRef = new WeakReference(backgroundView);
    }

    /**
     * sourceType starts at -1, which matches no lookup branch, so unless the ContentItem query
     * maps it to a known type the result falls back to default artwork.
     */
    public HeaderArtTask(Context context, IconProvider defaultArtProvider, View listView, View headerView, View backgroundView, ImageView imageView, ContentItem source, String sourceKey) {
        this.context = context;
        this.defaultArtProvider = defaultArtProvider;
        sourceType = -1;
        itemId = null;
        this.source = source;
        text = null;
        this.sourceKey = sourceKey;

        listViewRef = new WeakReference(listView);
        headerViewRef = new WeakReference(headerView);
        imageViewRef = new WeakReference(imageView);
        backgroundViewRef = new WeakReference(backgroundView);
    }

    /**
     * Fixes sourceType at 1, the branch that loads album art by itemId through
     * ArtworkUtils.loadAlbumArt.
     */
    public HeaderArtTask(Context context, IconProvider defaultArtProvider, View listView, View headerView, View backgroundView, ImageView imageView, Long itemId, String sourceKey) {
        this.context = context;
        this.defaultArtProvider = defaultArtProvider;
        sourceType = 1;
        this.itemId = itemId;
        source = null;
        text = null;
        this.sourceKey = sourceKey;

        listViewRef = new WeakReference(listView);
        headerViewRef = new WeakReference(headerView);
        imageViewRef = new WeakReference(imageView);
        backgroundViewRef = new WeakReference(backgroundView);
    }

    @Override
	protected final Object doInBackground(Object[] params) {
        Bitmap backgroundArt = null;
        // Local copies, because the ContentItem branch may overwrite type, id and name while the
        // final fields keep their constructed values.
        Long itemId = this.itemId;
        String text = this.text;
        int sourceType = this.sourceType;
        
        Resources res = context.getResources();
        // artSize is both the decode bound for cursor artwork and the square size of the header
        // bitmap.
        int artSize = res.getDimensionPixelSize(R.dimen.list_header_art_dimen);
        
        if (source != null) {
            // Type -5 decodes artwork straight from the item's cursor. sourceType stays at -1, so
            // none of the lookups below runs, and a null decode ends at createDefaultArtwork.
            if (source.getType() == -5) {
                Cursor cursor = source.query(context, sourceKey, null, null);
                if (cursor != null) {
                    // Options request full ARGB_8888 colour and give the decoder its own scratch
                    // buffer.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[32768];
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;                    
                    backgroundArt = MusicUtils.decodeCursorArtwork(context, cursor, artSize, options);
                    cursor.close();
                }
            } else {
                // Resolve the item to the id and name used for the artwork lookup below
                Cursor cursor = source.query(context, sourceKey);    
                // Only the first row is read. A null or empty cursor, or a type the switch does
                // not list, leaves sourceType at -1, so default artwork is used.
                if (cursor != null && cursor.moveToFirst()) {
                    // Each listed type maps to a sourceType the chain below understands: -1 gives
                    // 1 (album art by _ID), -2 gives 0 (artist art by id and name), -8 gives 4
                    // (artist art by composer name, no id) and -3 gives 2 (genre art by name).
                    switch (source.getType()) {
                        case -1:
                            sourceType = 1;
                            itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                            text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
                            break;
                        case -2:
                            sourceType = 0;
                            itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                            text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
                            break;
                        case -8:
                            sourceType = 4;
                            text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER));
                            break;
                        case -3:
                            sourceType = 2;
                            itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                            text = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));
                            break;
                    }
                }
                // Closed whether or not moveToFirst succeeded.
                if (cursor != null) {
                    cursor.close();
                }                
            }
        }
        
        // Each branch checks the inputs it needs; a missing id or name skips it and leaves
        // backgroundArt null for the fallback. For example, a sourceType 0 item whose name
        // MusicUtils.isUnknown accepts skips the artist lookup and gets getDefaultArtistArt.
        if (sourceType == 1 && itemId != null) {
            backgroundArt = ArtworkUtils.loadAlbumArt(context, null, itemId);
        } else if (sourceType == 0 && itemId != null && text != null) {
            if (!MusicUtils.isUnknown(text)) {
                  backgroundArt = AlbumArtLoader.loadArtistArt(itemId, text, ArtworkSize.LARGE);
            }
        } else if (sourceType == 4 && text != null) {
            if (!MusicUtils.isUnknown(text)) {
                backgroundArt = AlbumArtLoader.loadArtistArt(null, text, ArtworkSize.LARGE);
            }
        } else if (sourceType == 2 && text != null) {
            backgroundArt = FileArtworkLoader.getGenreArtwork(text);
        } else if (sourceType == 3 && itemId != null && text != null) {
            // sourceType 3 is reachable only through the first constructor, since the ContentItem
            // switch never produces it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[32768];
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            backgroundArt = MusicUtils.loadArtwork(context, text, itemId.longValue(), sourceKey, 600, options);
        }
        
        // Types 0 and 4 both use artist lookups, so they share the artist placeholder; every other
        // type, including -1, gets the generic one.
        if (backgroundArt == null) {
            if (sourceType == 0 || sourceType == 4) {
                backgroundArt = defaultArtProvider.getDefaultArtistArt();
            } else {
                backgroundArt = defaultArtProvider.createDefaultArtwork();
            }
        }
              
        // The header copy is scaled to an artSize square without filtering, while the background
        // keeps the size it was loaded at.
        if (backgroundArt != null) {
            Bitmap backgroundBitmap = backgroundArt;
            Bitmap headerBitmap = Bitmap.createScaledBitmap(backgroundBitmap, artSize, artSize, false);
            return new BitmapPair(backgroundBitmap, headerBitmap);
        } else if (sourceType == 0 || sourceType == 4) {
            Bitmap defaultArt = defaultArtProvider.createDefaultArtistArt(artSize);
            return new BitmapPair(defaultArt, defaultArt);
        } else {
            Bitmap defaultArt = defaultArtProvider.createDefaultArtwork(artSize);
            return new BitmapPair(defaultArt, defaultArt);
        }
    }

    @Override
	protected final void onPostExecute(Object pair) {
        final BitmapPair result = (BitmapPair) pair;
        super.onPostExecute(result);

        if (result != null) {
            Resources res = context.getResources();
            
            // The header and background views each get their own drawable wrapping the same large
            // bitmap, darkened by the same colour filter.
            View headerView = (View) headerViewRef.get();
            if (headerView != null) {
                ScaledBackgroundDrawable drawable = new ScaledBackgroundDrawable(new BitmapDrawable(res, result.first));
                drawable.setColorFilter(0x96000000, PorterDuff.Mode.DARKEN);
                headerView.setBackgroundDrawable(drawable);
            }
            
            View backgroundView = (View) backgroundViewRef.get();
            if (backgroundView != null) {
                ScaledBackgroundDrawable drawable = new ScaledBackgroundDrawable(new BitmapDrawable(res, result.first));
                drawable.setColorFilter(0x96000000, PorterDuff.Mode.DARKEN);
                backgroundView.setBackgroundDrawable(drawable);
            }
            
            // The small bitmap goes into a BlurDrawable with blur and darkening enabled and a
            // radius taken from a dimension resource.
            if (result.second != null) {
                ImageView imageView = (ImageView) imageViewRef.get();
                if (imageView != null) {
                    BlurDrawable imageDrawable = new BlurDrawable(result.second);
                    imageDrawable.enableBlur();
                    imageDrawable.enableDarken();
                    imageDrawable.setBlurRadius(res.getDimensionPixelSize(R.dimen.list_header_art_radius));
                    imageView.setImageDrawable(imageDrawable);
                }
            }

            // The list view updates its header after the new drawables are set; only the two
            // parallax list types are handled, and any other view is left alone.
            View listView = (View) listViewRef.get();
            if (listView instanceof ParallaxListView) {
                ((ParallaxListView) listView).updateHeader();
            } else if (listView instanceof ParallaxDragSortListView) {
                ((ParallaxDragSortListView) listView).updateHeader();
            }
        }
    }
}
