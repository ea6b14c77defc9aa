package com.music.playerpro.mp3players.widget2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.io.InputStream;

/**
 * The skin: its theme, layouts, view ids, icons, colours, backgrounds and default art. This is
 * the built-in skin; a skin chosen from another package is an app of its own, which is not loaded
 * here, so the built-in one is shown and isSkinSupported reports the choice as unsupported.
 * Drawables are made anew on each call, so every view gets its own state.
 */
public final class IconProvider {

	private final Context mContext;
	private final Resources mResources;
	private final AppSettings mSettings;
	/** The skin package chosen when this provider was made. */
	private final String mSkin;
	/** The screen that took the skin's theme; headers and the sliding menu are inflated with it. */
	private Context mScreen;
	private LayoutInflater mInflater;

	public IconProvider(Context context, AppSettings settings) {
		mContext = context;
		mResources = context.getResources();
		mSettings = settings;
		mSkin = settings.getSkin();
		mScreen = context;
	}

	// ---- skin and screens

	/**
	 * The built-in skin is always supported. An installed skin of another package is not, since
	 * only the built-in one is loaded; a chosen skin that is no longer installed leaves the
	 * built-in one in its place.
	 */
	public boolean isSkinSupported() {
		if (mSkin.equals(mContext.getPackageName()))
			return true;
		try {
			mContext.getPackageManager().getPackageInfo(mSkin, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	/** True once another skin was chosen than the one this provider was made with. */
	public boolean needsRestart() {
		return !mSkin.equals(mSettings.getSkin());
	}

	public void applyTheme(Activity activity) {
		activity.setTheme(R.style.Theme_Sherlock);
		mScreen = activity;
	}

	/**
	 * Gives a library screen the skin's layout: the content frame above the now-playing bar, and
	 * the search view in the action bar.
	 */
	public LayoutInfo setupLayout(SherlockFragmentActivity activity) {
		applyTheme(activity);
		activity.setContentView(R.layout.skin_browsing);
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setCustomView(R.layout.skin_actionbar_search);
		actionBar.setDisplayShowCustomEnabled(true);
		return new LayoutInfo((byte) 0);
	}

	/** Gives the player screen the skin's layout, inflated with the skin's custom views. */
	public PlayerViewIds setupPlayerLayout(SherlockFragmentActivity activity) {
		applyTheme(activity);
		activity.setContentView(inflater(activity).inflate(R.layout.skin_player, null));
		return new PlayerViewIds((byte) 0);
	}

	/** The built-in skin has one equalizer layout, with or without the sound pack. */
	public SkinLayout loadSkin(Activity activity, boolean soundPack) {
		applyTheme(activity);
		activity.setContentView(inflater(activity).inflate(R.layout.skin_equalizer, null));
		return new SkinLayout((byte) 0);
	}

	/** Gives the lock screen its layout for the orientation it is shown in. */
	public WidgetResourceIds getResourceIds(Activity activity, int orientation) {
		applyTheme(activity);
		activity.setContentView(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.skin_lockscreen_land
				: R.layout.skin_lockscreen);
		return new WidgetResourceIds((byte) 0);
	}

	public View getSlidingMenuLayout() {
		return inflater(mScreen).inflate(R.layout.skin_sliding_menu, null);
	}

	// ---- view ids

	public ListStyle getListStyle() {
		return new ListStyle((byte) 0);
	}

	public DisplayOptions getDisplayOptions() {
		return new DisplayOptions((byte) 0);
	}

	public LayoutIds getListViewIds() {
		return new LayoutIds((byte) 0);
	}

	public HeaderViewIds getHeaderViewIds() {
		return new HeaderViewIds((byte) 0);
	}

	// ---- inflating

	/** Inflates with the custom views of the skin's layouts known to the inflater. */
	private LayoutInflater inflater(Context context) {
		if (mInflater == null || mInflater.getContext() != context) {
			mInflater = LayoutInflater.from(context).cloneInContext(context);
			mInflater.setFactory(new CustomViewInflater(this));
		}
		return mInflater;
	}

	private View inflate(int layout, ViewGroup parent) {
		return inflater(parent.getContext()).inflate(layout, parent, false);
	}

	public View inflateListItem(ViewGroup parent) {
		return inflate(R.layout.skin_list_item, parent);
	}

	/** In edit mode the row ends with a drag handle. */
	public View inflateTrackRow(ViewGroup parent, boolean editMode) {
		return inflate(editMode ? R.layout.skin_list_item_edit : R.layout.skin_list_item, parent);
	}

	public View inflateGridItem(ViewGroup parent) {
		return inflate(R.layout.skin_grid_item, parent);
	}

	/** A row of the sliding menu. */
	public View inflateItemView(ViewGroup parent) {
		return inflate(R.layout.skin_menu_item, parent);
	}

	/** A section header of a list or of the sliding menu. */
	public View inflateHeaderView(ViewGroup parent) {
		return inflate(R.layout.skin_list_header, parent);
	}

	public View getTitleHeaderView() {
		return inflater(mScreen).inflate(R.layout.skin_header_titles, null);
	}

	public View getShortcutsHeaderView() {
		return inflater(mScreen).inflate(R.layout.skin_header_shortcuts, null);
	}

	// ---- drawables

	@SuppressWarnings("deprecation")
	private Drawable drawable(int id) {
		return mResources.getDrawable(id);
	}

	public Drawable getPlayIcon() {
		return drawable(R.drawable.skin_ic_play);
	}

	public Drawable getEnqueueIcon() {
		return drawable(R.drawable.skin_ic_enqueue);
	}

	public Drawable getPlayNextIcon() {
		return drawable(R.drawable.skin_ic_play_next);
	}

	public Drawable getShuffleIcon() {
		return drawable(R.drawable.skin_ic_shuffle);
	}

	public Drawable getAddToPlaylistIcon() {
		return drawable(R.drawable.skin_ic_add_to_playlist);
	}

	public Drawable getDeleteIcon() {
		return drawable(R.drawable.skin_ic_delete);
	}

	public Drawable getEditIcon() {
		return drawable(R.drawable.skin_ic_edit);
	}

	public Drawable getSearchIcon() {
		return drawable(R.drawable.skin_ic_search);
	}

	public Drawable getPlayAllIcon() {
		return drawable(R.drawable.skin_ic_play_all);
	}

	public Drawable getShuffleAllIcon() {
		return drawable(R.drawable.skin_ic_shuffle_all);
	}

	public Drawable getSortIcon() {
		return drawable(R.drawable.skin_ic_sort);
	}

	public Drawable getBrowseIcon() {
		return drawable(R.drawable.skin_ic_browse);
	}

	public Drawable getDetailsIcon() {
		return drawable(R.drawable.skin_ic_details);
	}

	public Drawable getManageArtIcon() {
		return drawable(R.drawable.skin_ic_manage_art);
	}

	public Drawable getAddToFavoritesIcon() {
		return drawable(R.drawable.skin_ic_add_to_favorites);
	}

	public Drawable getInfoIcon() {
		return drawable(R.drawable.skin_ic_info);
	}

	public Drawable getLyricsIcon() {
		return drawable(R.drawable.skin_ic_lyrics);
	}

	public Drawable getShareIcon() {
		return drawable(R.drawable.skin_ic_share);
	}

	public Drawable getRingtoneIcon() {
		return drawable(R.drawable.skin_ic_ringtone);
	}

	public Drawable getRemoveDuplicatesIcon() {
		return drawable(R.drawable.skin_ic_remove_duplicates);
	}

	public Drawable getQuitIcon() {
		return drawable(R.drawable.skin_ic_quit);
	}

	public Drawable getClearIcon() {
		return drawable(R.drawable.skin_ic_clear);
	}

	public Drawable getSaveIcon() {
		return drawable(R.drawable.skin_ic_save);
	}

	public Drawable getSettingsIcon() {
		return drawable(R.drawable.skin_ic_settings);
	}

	public Drawable getSleepTimerIcon() {
		return drawable(R.drawable.skin_ic_sleep_timer);
	}

	public Drawable getPartyShuffleIcon() {
		return drawable(R.drawable.skin_ic_party_shuffle);
	}

	/** The effects icon, lit while effects are on. */
	public Drawable getEffectsIcon(boolean active) {
		return drawable(active ? R.drawable.skin_ic_effects_on : R.drawable.skin_ic_effects_off);
	}

	public Drawable getArtistIcon() {
		return drawable(R.drawable.skin_cat_artist);
	}

	public Drawable getAlbumIcon() {
		return drawable(R.drawable.skin_cat_album);
	}

	public Drawable getGenreIcon() {
		return drawable(R.drawable.skin_cat_genre);
	}

	public Drawable getSongIcon() {
		return drawable(R.drawable.skin_cat_song);
	}

	public Drawable getComposerIcon() {
		return drawable(R.drawable.skin_cat_composer);
	}

	public Drawable getFolderIcon() {
		return drawable(R.drawable.skin_cat_folder);
	}

	public Drawable getVideoIcon() {
		return drawable(R.drawable.skin_cat_video);
	}

	public Drawable getPlaylistIcon() {
		return drawable(R.drawable.skin_cat_playlist);
	}

	public Drawable getAutoPlaylistIcon() {
		return drawable(R.drawable.skin_cat_auto_playlist);
	}

	public Drawable getLogo() {
		return drawable(R.drawable.skin_cat_logo);
	}

	/** A row at rest; it lights up while touched. */
	public Drawable getNormalBackground() {
		return drawable(R.drawable.skin_row_normal);
	}

	/** A row that is checked or selected. */
	public Drawable getSelectedBackground() {
		return drawable(R.drawable.skin_row_selected);
	}

	/** A checked track row among folders. */
	public Drawable getPressedBackground() {
		return drawable(R.drawable.skin_row_pressed);
	}

	/** The menu button of a row at rest. */
	public Drawable getMenuButtonBackground() {
		return drawable(R.drawable.skin_menu_button);
	}

	public Drawable getHeaderBackground() {
		return drawable(R.drawable.skin_row_header);
	}

	public Drawable getNowPlayingIndicator() {
		return drawable(R.drawable.skin_nowplaying_indicator);
	}

	public Drawable getFavoriteIndicator() {
		return drawable(R.drawable.skin_favorite_indicator);
	}

	public Drawable getLargeIndicator() {
		return drawable(R.drawable.skin_indicator_large);
	}

	public Drawable getSmallIndicator() {
		return drawable(R.drawable.skin_indicator_small);
	}

	public Drawable getProgressDrawable() {
		return drawable(R.drawable.skin_progress);
	}

	/** Shows play while selected (nothing playing) and pause otherwise. */
	public Drawable getPlayPauseDrawable() {
		return drawable(R.drawable.skin_playpause);
	}

	/** The flash over the play/pause button while it is held. */
	public AnimationDrawable getPlayPauseAnimation() {
		return (AnimationDrawable) drawable(R.drawable.skin_playpause_anim);
	}

	public Drawable getEmptyIcon() {
		return drawable(R.drawable.skin_empty);
	}

	public Drawable getDefaultArtwork() {
		return drawable(R.drawable.albumart_unknown);
	}

	// ---- colours

	@SuppressWarnings("deprecation")
	private int color(int id) {
		return mResources.getColor(id);
	}

	public int getPrimaryTextColor() {
		return color(R.color.skin_text_primary);
	}

	/** The text of the item that is playing. */
	public int getHighlightTextColor() {
		return color(R.color.skin_text_highlight);
	}

	/** Dialog titles and their dividers. */
	public int getPlayerColor() {
		return color(R.color.skin_player);
	}

	public int getSeparatorColor() {
		return color(R.color.skin_separator);
	}

	public int getEmptyTitleColor() {
		return color(R.color.skin_empty_title);
	}

	public int getEmptyHintColor() {
		return color(R.color.skin_empty_hint);
	}

	// ---- default art

	/** Draws a drawable into a square bitmap of the given size. */
	private Bitmap render(int id, int size) {
		Drawable d = drawable(id);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, size, size);
		d.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Draws a drawable at its own size. */
	private Bitmap render(int id) {
		Drawable d = drawable(id);
		// A drawable without a size of its own, such as a shape, is given the smallest one.
		int width = Math.max(d.getIntrinsicWidth(), 1);
		int height = Math.max(d.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, width, height);
		d.draw(new Canvas(bitmap));
		return bitmap;
	}

	public Bitmap createDefaultArtwork() {
		return BitmapFactory.decodeResource(mResources, R.drawable.albumart_unknown);
	}

	public Bitmap createDefaultArtwork(int size) {
		return render(R.drawable.albumart_unknown, size);
	}

	public InputStream openDefaultStream() {
		return mResources.openRawResource(R.drawable.albumart_unknown);
	}

	public Bitmap getDefaultArtistArt() {
		return render(R.drawable.skin_default_artist);
	}

	public Bitmap createDefaultArtistArt(int size) {
		return render(R.drawable.skin_default_artist, size);
	}

	public Bitmap createFolderBitmap() {
		return render(R.drawable.skin_folder);
	}

	public Bitmap createSongBitmap() {
		return render(R.drawable.skin_song);
	}

	public Bitmap createAlbumBitmap() {
		return render(R.drawable.skin_album_icon);
	}

	public Bitmap createFrameBackBitmap() {
		return render(R.drawable.skin_frame_back);
	}

	public Bitmap createFrameFrontBitmap() {
		return render(R.drawable.skin_frame_front);
	}

	/** The marker that follows the finger along the player's volume bar. */
	public Bitmap getVolumeIndicator() {
		return render(R.drawable.skin_indicator_large);
	}

	public Bitmap getVideoBitmap() {
		return render(R.drawable.skin_video);
	}
}
