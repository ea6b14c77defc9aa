/*
 * List row for one browser tab. The title and icon are fixed at construction, and the view type, a
 * tab id, decides which count the row shows. resolveCount reads that tab's cached count from
 * AppSettings. When the cached value is negative, it starts a background task for that tab, whose
 * binder gets the settings, the count view and a fresh tag. Meanwhile the negative value goes back
 * to AbstractListItem.getView, which shows "--". resolveIcon picks the large or small indicator
 * from the large flag, and bindIcon ignores the fallback bitmap.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

final class BrowserTabItem extends AbstractListItem {
    private final Drawable icon;

    public BrowserTabItem( int id, int viewType, String title, Drawable icon, boolean selected, boolean large ) {
        super( id, viewType, title, selected, large );
        this.icon = icon;
    }

    @Override
    public final int resolveCount(
        Context context, AppSettings settings, ItemViewHolder holder ) {
        // Stays -1 for any view type not listed below; those rows start no task and always show
        // "--".
        int count = -1;
        // Stays null unless a case finds the library filter enabled, so an unfiltered task gets a
        // null query.
        String query = null;
        switch ( viewType ) {
            default:
            break;
            // Each case follows the same steps: read the cached count, and only if it is negative
            // start a new task. That means a cached count of zero or more never triggers a
            // background query.
            case R.id.artisttab: {
                count = settings.getArtistTabCount();
                if ( count < 0 ) {
                    // cancel(false) does not interrupt a task that is already running, but
                    // AsyncTask then calls onCancelled instead of onPostExecute, so the old task's
                    // result is not delivered.
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    // A new tag object is put on the count view and handed to the binder, so each
                    // started task carries a tag different from every earlier task on the same
                    // view.
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountFilteredTask( context, settings, query, new SecondaryIntSettingTextBinder(settings, holder.countView, obj) );
                    // From API 11 plain execute runs tasks one after another, so the thread pool
                    // executor lets the counts of several tabs load at the same time.
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Same steps as the artist tab, using CountSelectionTask and the primary binder.
            case R.id.albumtab: {
                count = settings.getAlbumTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountSelectionTask( context, settings, query, new PrimaryIntSettingTextBinder(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Same steps, but CountAudioInFolderTask receives only the context and query; the
            // settings go to the binder alone.
            case R.id.songtab: {
                count = settings.getSongTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountAudioInFolderTask( context, query, new IntSettingTextBinderJ(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Same steps with CountPlaylistTask and the quinary binder.
            case R.id.genretab: {
                count = settings.getGenreTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountPlaylistTask( context, settings, query, new QuinaryIntSettingTextBinder(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Same steps with CountMatchingTask and the tertiary binder.
            case R.id.composertab: {
                count = settings.getComposerTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountMatchingTask( context, settings, query, new TertiaryIntSettingTextBinder(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Like the song tab, CountVideosInFolderTask gets no settings, only the context and
            // query.
            case R.id.videotab: {
                count = settings.getVideoTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountVideosInFolderTask( context, query, new IntSettingTextBinderK(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // The library filter is never read here, so CountAllTracksTask gets the settings but
            // no query.
            case R.id.playlisttab: {
                count = settings.getPlaylistTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountAllTracksTask( context, settings, new SenaryIntSettingTextBinder(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Same steps with CountFoldersTask, which gets the context and query but no settings.
            case R.id.foldertab: {
                count = settings.getFolderTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    if ( settings.isLibraryFilterEnabled() )
                        query = settings.getLibraryFilter();
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountFoldersTask( context, query, new QuaternaryIntSettingTextBinder(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
            // Neither the filter nor the settings reach CountSearchResultsTask; only the binder
            // holds the settings.
            case R.id.searchtab: {
                count = settings.getSearchTabCount();
                if ( count < 0 ) {
                    if ( holder.countTask != null )
                        holder.countTask.cancel( false );
                    Object obj = new Object();
                    holder.countView.setTag( obj );
                    holder.countTask = new CountSearchResultsTask( context, new IntSettingTextBinderD(settings, holder.countView, obj) );
                    if ( android.os.Build.VERSION.SDK_INT >= 11 )
                        holder.countTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    else
                        holder.countTask.execute( new Void[0] );
                }
            }
            break;
        }
        // Returns the cached count, or the negative cached value or -1 while a task is loading,
        // which AbstractListItem turns into "--".
        return count;
    }

    @Override
    protected final Drawable resolveIcon( IconProvider iconprovider ) {
        // For example, a row built with large true, or set so later through setLarge, gets
        // getLargeIndicator.
        boolean drawable = large;
        Drawable obj = null;
        if ( drawable )
            obj = iconprovider.getLargeIndicator();
        else
            obj = iconprovider.getSmallIndicator();
        return obj;
    }

    @Override
    public final ItemType getItemType() {
        return ItemType.BROWSER_ITEM;
    }

    @Override
    protected final String resolveTitle( Context context ) {
        return title;
    }

    @Override
    protected final void bindIcon(
        Context context, ItemViewHolder holder, Bitmap bitmap ) {
        // The fallback bitmap from getView is ignored; the row always shows the drawable it was
        // built with.
        Drawable dra = icon;
        holder.iconView.setImageDrawable( dra );
    }
}
