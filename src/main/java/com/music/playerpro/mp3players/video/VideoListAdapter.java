/*
 * Binds a cursor of folders and videos into icon list rows, and tracks which rows are checked in a
 * selection mode. swapCursor resolves the column indices that bindView reads, so a cursor must
 * arrive through swapCursor; changeCursor is refused. newView builds a VideoViewHolder with its
 * own menu listener, and bindView fills it each time a row is shown, picking the folder,
 * parent-folder or video layout from the FILE_TYPE column. Checked rows are kept as position/id
 * keys in two lists, one for folders and one for videos. The toggle methods flip these keys, and
 * the getters turn them into arrays for the owning fragment.
 */
package com.music.playerpro.mp3players.video;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;

final class VideoListAdapter extends SimpleCursorAdapter {

	final VideoListFragment owner;
    private final ListStyle itemStyle;
    /**
     * These column indices are set in swapCursor and stay zero until a non-null cursor has been
     * swapped in.
     */
    private int videoIdColumn;
    private int fileTypeColumn;
    private int sizeColumn;
    private int dataColumn;
    private int fileNameColumn;
    private int durationColumn;
    private int mimeTypeColumn;
    private int numberVideosColumn;
    /**
     * Scratch field holding the last dot in a video path; each bound video row overwrites it.
     */
    private int extensionDotIndex;
    private int resolutionColumn;
    private boolean checkMode;
	private int idColumn;
    /**
     * A one-slot argument array and a builder, reused across bindView calls so rows don't allocate
     * new ones.
     */
    private final Object formatArgs[] = new Object[1];
    private final StringBuilder textBuilder = new StringBuilder();
    /**
     * Each list holds TrackKey entries built from a cursor position and the _id column. Rows whose
     * FILE_TYPE is VIDEO_FILE go in checkedVideos; every other type goes in checkedFolders.
     */
    private final ArrayList checkedFolders;
    private final ArrayList checkedVideos;


    /**
     * Starts with no cursor, so the list stays empty until swapCursor supplies one.
     */
    public VideoListAdapter(VideoListFragment videoListFragment, String as[], int ai[]) {
        super(videoListFragment.activity, R.layout.list_item_icon, null, as, ai);
        owner = videoListFragment;
        itemStyle = videoListFragment.iconSet.getListStyle();
        checkedFolders = new ArrayList();
        checkedVideos = new ArrayList();
    }
    
    /**
     * The extra byte only selects this overload. It passes flags 0, so the support adapter neither
     * requeries nor registers a content observer.
     */
    public VideoListAdapter(VideoListFragment videoListFragment, String as[], int ai[], byte byte0) {
        super(videoListFragment.activity, R.layout.list_item_icon, null, as, ai, 0);
        owner = videoListFragment;
        itemStyle = videoListFragment.iconSet.getListStyle();
        checkedFolders = new ArrayList();
        checkedVideos = new ArrayList();
    }

    /**
     * Reads the row type at the given position to pick the list. A key that remove finds is
     * dropped, otherwise it is added. Nothing happens when no cursor is set.
     */
    public final void toggleChecked(int position, long l) {
        Cursor cursor = getCursor();
        if (cursor != null) {
            // The result of moveToPosition is not checked, so the caller must pass a position that
            // lies inside the cursor.
            cursor.moveToPosition(position);
            String s = cursor.getString(fileTypeColumn);
            TrackKey trackKey = new TrackKey(position, l);
            if (!"VIDEO_FILE".equals(s)) {
                ArrayList arraylist = checkedFolders;
                if (!arraylist.remove(trackKey))
                    arraylist.add(trackKey);
            } else {
                ArrayList arraylist1 = checkedVideos;
                if (!arraylist1.remove(trackKey))
                    arraylist1.add(trackKey);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Leaving check mode drops every checked key, so entering it again starts with nothing
     * selected. Both branches redraw, so rows switch backgrounds at once.
     */
    public final void setCheckMode(boolean flag) {
        if (flag) {
            checkMode = true;
            notifyDataSetChanged();
        } else {
            checkMode = false;
            checkedFolders.clear();
            checkedVideos.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * ai and al are parallel: entry i pairs a position with an id. al must be at least as long as
     * ai, or the loop throws ArrayIndexOutOfBoundsException. All pairs are toggled, then the rows
     * redraw once.
     */
    public final void toggleFolders(int ai[], long al[]) {
        int i = 0;
        while (i < ai.length) {
            TrackKey trackKey = new TrackKey(ai[i], al[i]);
            ArrayList arraylist = checkedFolders;
            if (!arraylist.remove(trackKey))
                arraylist.add(trackKey);
            i++;
        }
        notifyDataSetChanged();
    }

    public final boolean isCheckMode() {
        return checkMode;
    }

    /**
     * Folder and video keys are counted together, so parent-folder rows toggled through
     * toggleChecked count as folders.
     */
    public final int getCheckedCount() {
        return checkedVideos.size() + checkedFolders.size();
    }

    /**
     * Toggles like toggleFolders but into the video list. The caller decides the type; no cursor
     * is consulted.
     */
    public final void toggleVideos(int ai[], long al[]) {
        int i = 0;
        while (i < ai.length) {
            TrackKey trackKey = new TrackKey(ai[i], al[i]);
            ArrayList arraylist = checkedVideos;
            if (!arraylist.remove(trackKey))
                arraylist.add(trackKey);
            i++;
        }
        notifyDataSetChanged();
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        VideoViewHolder viewHolder = (VideoViewHolder) view.getTag();
        // The cursor position plus _id form the key, the same pair that toggleChecked and the
        // toggle arrays store.
        int position = cursor.getPosition();

        long id;
        boolean checked;
        id = cursor.getLong(idColumn);
        TrackKey trackKey = new TrackKey(position, id);
        // Stored keys only mark a row while check mode is on.
        if (checkMode && (checkedFolders.contains(trackKey) || checkedVideos.contains(trackKey)))
            checked = true;
        else
            checked = false;
        if (checkMode && checked) {
            // A checked row drops the play icon's background so the selected background shows
            // through. Unchecked rows get both defaults back, which recycled views need.
            view.setBackgroundDrawable(viewHolder.checkedBackground);
            viewHolder.playIcon.setBackgroundDrawable(null);
        } else {
            view.setBackgroundDrawable(viewHolder.normalBackground);
            viewHolder.playIcon.setBackgroundDrawable(viewHolder.defaultIconBackground);
        }
        String fileName = cursor.getString(fileNameColumn);
        viewHolder.titleView.setText(fileName);
        String fileType = cursor.getString(fileTypeColumn);
        // Reset because views are recycled, so a folder row never keeps the id of a video row
        // bound earlier; -1 marks no video.
        viewHolder.videoId = -1L;
        String mimeType = cursor.getString(mimeTypeColumn);
        viewHolder.clickInfo.position = position;
        viewHolder.clickInfo.itemId = -1L;
        viewHolder.clickInfo.title = fileName;
        viewHolder.clickInfo.mimeType = mimeType;
        if (!"PARENT_FOLDER".equals(fileType)) {
            long seconds;
            // Duration is in milliseconds: 90500 ms gives 90 s. Anything under 1000 ms rounds down
            // to 0 and leaves the duration blank.
            seconds = cursor.getLong(durationColumn) / 1000L;
            if (seconds == 0L)
                viewHolder.durationView.setText("");
            else
                viewHolder.durationView.setText(MusicUtils.makeTimeString(context, seconds));
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.durationView.setText("");
            // INVISIBLE hides the icon but keeps its space, so parent-folder rows stay aligned
            // with the others. The GONE used below removes the view from layout.
            viewHolder.playIcon.setVisibility(View.INVISIBLE);
        }
        // Both folder kinds show the folder art with the spinner hidden. Only real folders get the
        // pluralized count; for example, NUMBER_VIDEOS 3 picks the Nvideos plural with 3 as its
        // argument.
        if (!"VIDEO_FILE".equals(fileType)) {
            if (!"PARENT_FOLDER".equals(fileType)) {
                int videoCount = cursor.getInt(numberVideosColumn);
                textBuilder.delete(0, textBuilder.length());
                formatArgs[0] = Integer.valueOf(videoCount);
                textBuilder.append(owner.resources.getQuantityString(R.plurals.Nvideos, videoCount, formatArgs));
                viewHolder.subtitleView.setText(textBuilder.toString());
            } else {
                viewHolder.subtitleView.setText("");
            }
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.iconView.setAlpha(1.0F);
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setBackgroundDrawable(owner.folderArt);
            viewHolder.iconView.setImageDrawable(null);
        } else {
            long size;
            long videoId;
            // The subtitle joins extension, size and resolution with " | ". For example,
            // "/sdcard/clip.mp4" with resolution "1280x720" gives "mp4 | <size> | 1280x720". A
            // path with no dot gets no extension part, and a null resolution gets no trailing
            // part.
            textBuilder.delete(0, textBuilder.length());
            String path = cursor.getString(dataColumn);
            extensionDotIndex = path.lastIndexOf('.');
            if (extensionDotIndex != -1) {
                textBuilder.append(path.substring(extensionDotIndex + 1));
                textBuilder.append(" | ");
            }
            size = cursor.getLong(sizeColumn);
            textBuilder.append(MusicUtils.formatFileSize(size));
            String resolution = cursor.getString(resolutionColumn);
            if (resolution != null) {
                textBuilder.append(" | ");
                textBuilder.append(resolution);
            }
            viewHolder.subtitleView.setText(textBuilder);
            // VIDEO_ID comes from its own column, not _id. The artwork lookup, the row menu and
            // the art update request all use it.
            videoId = cursor.getLong(videoIdColumn);
            viewHolder.videoId = videoId;
            viewHolder.clickInfo.itemId = videoId;
            ArtworkDrawable artworkdrawable = ArtworkCache.getVideoArtwork(Long.valueOf(videoId));
            // No drawable yet, but a fetch is needed or under way, so a spinner shows in
            // place of the icon.
            if (artworkdrawable.drawable == null && (artworkdrawable.fetchNeeded || artworkdrawable.placeholder)) {
                // Artwork not ready yet: show the progress bar instead of the icon
                viewHolder.progressBar.setAlpha(1.0F);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.iconView.setAlpha(0.0F);
                viewHolder.iconView.setVisibility(View.GONE);
                // Only entries that need a fetch send a videoartupdate broadcast carrying this video id.
                if (artworkdrawable.fetchNeeded) {
                    // The intent is handed to the owner's parentCallbacks rather than sent from
                    // here.
                    Intent intent = new Intent();
                    intent.setAction("com.music.playerpro.mp3players.videoartupdate");
                    intent.putExtra("videoid", videoId);
                    owner.parentCallbacks.handleIntent(intent);
                }
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.iconView.setAlpha(1.0F);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                // A null drawable that needs no fetch and is no placeholder falls back to the
                // shared default art.
                if (artworkdrawable.drawable == null)
                    viewHolder.iconView.setBackgroundDrawable(owner.defaultArt);
                else
                    viewHolder.iconView.setBackgroundDrawable(new InsetDrawable(artworkdrawable.drawable, owner.thumbInset));
            }
        }
    }

    /**
     * Ids come out in the order the keys were added. The matching positions getter walks the same
     * list, so index j in both arrays refers to the same row.
     */
    public final long[] getCheckedFolderIds() {
        int i = checkedFolders.size();
        long al[] = new long[i];
        for (int j = 0; j < i; j++)
            al[j] = ((TrackKey) checkedFolders.get(j)).id;

        return al;
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        // Only swapCursor is supported, since that is where the column indices are resolved.
        // swapCursor returns the old cursor without closing it, leaving that to the caller.
        throw new RuntimeException("Not allowed to change cursor");
    }

    public final int[] getCheckedFolderPositions() {
        int i = checkedFolders.size();
        int ai[] = new int[i];
        for (int j = 0; j < i; j++)
            ai[j] = ((TrackKey) checkedFolders.get(j)).index;

        return ai;
    }

    public final long[] getCheckedVideoIds() {
        int i = checkedVideos.size();
        long al[] = new long[i];
        for (int j = 0; j < i; j++)
            al[j] = ((TrackKey) checkedVideos.get(j)).id;

        return al;
    }


    /**
     * Parallel to getCheckedVideoIds: index j here is the position for id j there.
     */
    public final int[] getCheckedVideoPositions() {
        int i = checkedVideos.size();
        int ai[] = new int[i];
        for (int j = 0; j < i; j++)
            ai[j] = ((TrackKey) checkedVideos.get(j)).index;

        return ai;
    }
    
    /**
     * Folders take priority: if any folder is checked, the position of the first folder key added
     * is returned. Callers should check getCheckedCount first, because an empty selection throws.
     */
    public final int getFirstCheckedPosition() {
        int i;
        if (checkedFolders.size() > 0)
            i = ((TrackKey) checkedFolders.get(0)).index;
        else
        if (checkedVideos.size() > 0)
            i = ((TrackKey) checkedVideos.get(0)).index;
        else
            throw new IllegalStateException("No item is checked");
        return i;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Each row gets its own ContextMenuItemListener, shared by its popup menu and its
        // play-icon click listener. bindView later writes the row's position, id, title and MIME
        // type into it.
        View view = owner.iconSet.inflateListItem(viewGroup);
        VideoViewHolder viewHolder = new VideoViewHolder((byte) 0);
        viewHolder.checkedBackground = owner.iconSet.getSelectedBackground();
        viewHolder.normalBackground = owner.iconSet.getNormalBackground();
        viewHolder.titleView = (TextView) view.findViewById(itemStyle.titleId);
        viewHolder.subtitleView = (TextView) view.findViewById(itemStyle.subtitleId);
        viewHolder.durationView = (TextView) view.findViewById(itemStyle.durationId);
        viewHolder.iconView = (ImageView) view.findViewById(itemStyle.iconId);
        viewHolder.playIcon = (ImageView) view.findViewById(itemStyle.playIconId);
        viewHolder.defaultIconBackground = owner.iconSet.getMenuButtonBackground();
        ContextMenuItemListener contextMenuItemListener = new ContextMenuItemListener(owner, (byte) 0);
        viewHolder.clickInfo = contextMenuItemListener;
        PopupMenuHelper popupMenuHelper = PopupMenuHelper.create(context, viewHolder.playIcon);
        popupMenuHelper.setOnMenuItemClickListener(contextMenuItemListener);
        viewHolder.playIcon.setOnClickListener(new VideoCheckClickListener(this, popupMenuHelper, contextMenuItemListener));
        // setHotspot exists only from API 21 on, so older devices get no touch listener.
        if (Build.VERSION.SDK_INT >= 21)
            view.setOnTouchListener(new TouchHotspotListener(this));
        viewHolder.progressBar = (ProgressBar) view.findViewById(itemStyle.progressId);
        // bindView reads this holder back through getTag, so every row view must come from
        // newView.
        view.setTag(viewHolder);
        return view;
    }


    @Override
    public final Cursor swapCursor(Cursor cursor) {
        if (cursor != null) {
            // The indices are resolved before super.swapCursor, so they already match the new
            // cursor when rows bind from it. getColumnIndexOrThrow throws IllegalArgumentException
            // if any listed column is missing. A null cursor keeps the previous indices.
            idColumn = cursor.getColumnIndexOrThrow("_id");
            videoIdColumn = cursor.getColumnIndexOrThrow("VIDEO_ID");
            dataColumn = cursor.getColumnIndexOrThrow("_data");
            fileNameColumn = cursor.getColumnIndexOrThrow("FILE_NAME");
            durationColumn = cursor.getColumnIndexOrThrow("duration");
            mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
            numberVideosColumn = cursor.getColumnIndexOrThrow("NUMBER_VIDEOS");
            sizeColumn = cursor.getColumnIndexOrThrow("_size");
            fileTypeColumn = cursor.getColumnIndexOrThrow("FILE_TYPE");
            resolutionColumn = cursor.getColumnIndexOrThrow("resolution");
        }
        return super.swapCursor(cursor);
    }

}
