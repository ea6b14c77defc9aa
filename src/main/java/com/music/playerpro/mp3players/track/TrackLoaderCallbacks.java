/*
 * Loader callbacks for the track list, serving two loader ids on the fragment. Id 0 loads the
 * tracks through one of three sources: a playlist loader for negative playlist ids, a favorites
 * ContentItemLoader, or a MediaStore query whose selection and bound arguments are built from the
 * fragment's folder, search text, album, artist, genre and composer fields. Id 1 loads the header
 * row for whichever of album, artist, genre, playlist, composer or favorite is set. Results go to
 * onCursorLoaded or bindHeader, and a reset empties the track adapter.
 */
package com.music.playerpro.mp3players.track;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.ContentItemLoader;
import com.music.playerpro.mp3players.playlist.PlaylistCursorLoader;

import java.text.Collator;

final class TrackLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final TrackListFragment fragment;

    TrackLoaderCallbacks(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final Loader onCreateLoader(int i, Bundle bundle) {
        StringBuilder stringBuilder;
        Loader playlistCursorLoader;
        if (i == 0) {
            // Negative playlist ids are resolved through playlistManager, which receives the id
            // narrowed to int; this path builds no MediaStore selection at all.
            if (this.fragment.playlistId < 0) {
                playlistCursorLoader = new PlaylistCursorLoader(this.fragment.activity, this.fragment.playlistManager.getPlaylistOrFirstOfType(this.fragment.playlistName, (int) this.fragment.playlistId), this.fragment.listFilter, this.fragment.filterText);
            } else {
                ContentItem contentItem = null;
                // A favoriteId of -1 means no favorite; the item is fetched once and used both for
                // the sort order and for the loader.
                if (this.fragment.favoriteId != -1) {
                    contentItem = this.fragment.favoritesStore.getItem(this.fragment.favoriteId);
                }
                // The sort order is computed for every MediaStore branch, but the playlist and
                // now-playing branches below do not use it.
                String str = MusicUtils.getSortOrder(this.fragment.settings, this.fragment.artistId, this.fragment.albumId, this.fragment.genreId, null, this.fragment.playlistName, contentItem);
                if (this.fragment.favoriteId != -1) {
                    return new ContentItemLoader(this.fragment.activity, contentItem, this.fragment.listFilter, this.fragment.filterText, str);
                }
                stringBuilder = new StringBuilder();
                String[] strArr;
                // The folder filter applies only outside playlists: there, _data LIKE ? takes the
                // first bound argument, given as listFilter + "/%" so that files under that folder
                // match.
                if (this.fragment.listFilter == null || this.fragment.playlistName != null) {
                    stringBuilder.append("title != ''");
                } else {
                    stringBuilder.append("_data LIKE ? AND title != ''");
                }
                if (this.fragment.filterText != null) {
                    String keyFor;
                    String[] split = this.fragment.filterText.split(" ");
                    // Argument layout is the optional folder pattern first, then one pattern per
                    // search word, then the composer last. For listFilter "/music", no playlist,
                    // composer "X" and search "a b", the array is {"/music/%", "%keyA%", "%keyB%",
                    // "X"}, where keyA is the key for "a".
                    if (this.fragment.listFilter == null || this.fragment.playlistName != null) {
                        if (this.fragment.composerName == null) {
                            strArr = new String[split.length];
                        } else {
                            strArr = new String[(split.length + 1)];
                            strArr[split.length] = this.fragment.composerName;
                        }
                    } else if (this.fragment.composerName == null) {
                        strArr = new String[(split.length + 1)];
                        strArr[0] = this.fragment.listFilter + "/%";
                    } else {
                        strArr = new String[(split.length + 2)];
                        strArr[0] = this.fragment.listFilter + "/%";
                        strArr[split.length + 1] = this.fragment.composerName;
                    }
                    Collator instance = Collator.getInstance();
                    instance.setStrength(0);
                    // Escape LIKE wildcards in each search word
                    for (int index = 0; index < split.length; index++) {
                        // Backslashes are doubled first so the escapes added for % and _ are not
                        // doubled again; the result is wrapped in % for a contains match under the
                        // ESCAPE '\' clause below.
                        keyFor = MediaStore.Audio.keyFor(split[index]).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
                        // Words fill from slot 1 when slot 0 holds the folder pattern.
                        if (this.fragment.listFilter == null || this.fragment.playlistName != null) {
                            strArr[index] = "%" + keyFor + "%";
                        } else {
                            strArr[index + 1] = "%" + keyFor + "%";
                        }
                    }
                    // The condition reduces to genreId or artistId being null: only a genre list
                    // narrowed to one artist matches words against album_key||title_key, and every
                    // other list uses artist_key||title_key. Each word adds one placeholder, in
                    // the same order as the array.
                    if (this.fragment.genreId == null || (this.fragment.genreId != null && this.fragment.artistId == null)) {
                        for (int index = 0; index < split.length; index++) {
                            stringBuilder.append(" AND ").append("artist_key||").append("title_key LIKE ? ESCAPE '\\'");
                        }
                    } else {
                        for (int index = 0; index < split.length; index++) {
                            stringBuilder.append(" AND ").append("album_key||").append("title_key LIKE ? ESCAPE '\\'");
                        }
                    }
                } else if (this.fragment.listFilter == null || this.fragment.playlistName != null) {
                    if (this.fragment.composerName != null) {
                        strArr = new String[]{this.fragment.composerName};
                    } else {
                        strArr = null;
                    }
                } else if (this.fragment.composerName != null) {
                    strArr = new String[]{this.fragment.listFilter + "/%", this.fragment.composerName};
                } else {
                    strArr = new String[]{this.fragment.listFilter + "/%"};
                }
                // Album and artist ids are appended into the SQL text rather than bound, so they
                // do not shift the argument slots.
                if (this.fragment.genreId != null) {
                    if (this.fragment.albumId != null) {
                        stringBuilder.append(" AND album_id=" + this.fragment.albumId);
                    }
                    if (this.fragment.artistId != null) {
                        stringBuilder.append(" AND artist_id=" + this.fragment.artistId);
                    }
                    stringBuilder.append(" AND is_music=1");
                    // Genre members are queried through the genre's members URI, with genreId
                    // parsed from its string form.
                    playlistCursorLoader = new CursorLoader(this.fragment.activity, MediaStore.Audio.Genres.Members.getContentUri("external", Long.valueOf(this.fragment.genreId)), TrackListFragment.trackColumns, stringBuilder.toString(), strArr, str);
                } else if (this.fragment.nowPlayingMode) {
                    playlistCursorLoader = new TrackCursorLoader2(this.fragment.activity);
                } else if (this.fragment.isPlaylist) {
                    // Playlist members are ordered by play_order then title_key, so reorder writes
                    // show up on the next load.
                    playlistCursorLoader = new CursorLoader(this.fragment.activity, MediaStore.Audio.Playlists.Members.getContentUri("external", this.fragment.playlistId), TrackListFragment.playlistTrackColumns, stringBuilder.toString(), strArr, "play_order,title_key");
                } else {
                    if (this.fragment.albumId != null) {
                        stringBuilder.append(" AND album_id=" + this.fragment.albumId);
                    }
                    if (this.fragment.artistId != null) {
                        stringBuilder.append(" AND artist_id=" + this.fragment.artistId);
                    }
                    if (this.fragment.composerName != null) {
                        // This placeholder binds to the last argument, the slot the layout above
                        // reserves for composerName.
                        stringBuilder.append(" AND composer=?");
                    }
                    stringBuilder.append(" AND is_music=1");
                    playlistCursorLoader = new CursorLoader(this.fragment.activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TrackListFragment.trackColumns, stringBuilder.toString(), strArr, str);
                }
            }
        } else if (i == 1) {
            // Header loader: the first non-null of album, artist, genre, playlist name, composer
            // or favorite decides which header is queried, and none set throws.
            if (this.fragment.albumId != null) {
                playlistCursorLoader = new CursorLoader(this.fragment.activity, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, TrackListFragment.albumColumns, "_id=?", new String[]{this.fragment.albumId}, null);
            } else if (this.fragment.artistId != null) {
                playlistCursorLoader = new CursorLoader(this.fragment.activity, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, TrackListFragment.artistColumns, "_id=?", new String[]{this.fragment.artistId}, null);
            } else if (this.fragment.genreId != null) {
                playlistCursorLoader = MusicUtils.createGenreLoader(this.fragment.activity, this.fragment.genreName, this.fragment.listFilter);
            } else if (this.fragment.playlistName != null) {
                playlistCursorLoader = MusicUtils.createPlaylistLoader(this.fragment.activity, this.fragment.playlistName, this.fragment.playlistId, this.fragment.listFilter);
            } else if (this.fragment.composerName != null) {
                playlistCursorLoader = MusicUtils.createComposerLoader(this.fragment.activity, this.fragment.composerName, this.fragment.listFilter);
            } else if (this.fragment.favoriteId != -1) {
                playlistCursorLoader = this.fragment.favoritesStore.getItem(this.fragment.favoriteId).createHeaderLoader(this.fragment.activity, this.fragment.listFilter);
            } else {
                throw new IllegalArgumentException("Unknown state");
            }
        } else {
            // Any loader id other than 0 or 1 is rejected.
            throw new IllegalArgumentException("Id is unknown: " + i);
        }
        return playlistCursorLoader;
    }

    @Override
    public final void onLoadFinished(Loader lVar, Object obj) {
        Cursor cursor = (Cursor) obj;
        int j = lVar.getId();
        // The loader id chooses the target: 0 feeds the track list, 1 the header.
        if (j == 0) {
            this.fragment.onCursorLoaded(cursor);
        } else if (j == 1) {
            this.fragment.bindHeader(cursor);
        } else {
            throw new IllegalArgumentException("id unknown: " + j);
        }
    }

    @Override
    public final void onLoaderReset(Loader lVar) {
        // Only the track adapter releases its cursor; nothing is done for the header loader here.
        this.fragment.adapter.swapCursor(null);
    }
}
