/*
 * Builds the rows of a sliding menu and lets the user edit them. There is a favorites header with
 * one row per FavoritesStore item, and a browsers header with one row per tab id in browserTabIds.
 * buildItems makes the rows, and the constructor, reloadItems and setEditMode replace the list
 * with its output. Entering edit mode also inserts rows for hidden tabs. Drags, toggles, removals
 * and selection write back to FavoritesStore and AppSettings. setListView must run before
 * setEditMode, and before toggleItem on a favorite, since both call into listView.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutIds;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SlidingMenuAdapter
	extends ArrayAdapter
	implements DismissableManager, UndoAdapter
{

	private final Context context;
	private final FavoritesStore playlistStore;
	private final AppSettings settings;
	private final IconProvider mediaLibrary;
	private final LayoutIds layoutIds;
	private final Resources resources;
	/**
	 * Id for the next browser row. It only grows, so rows made by each rebuild or edit-mode insert
	 * get ids that no earlier row had.
	 */
	private int nextItemId;
	/**
	 * Id of the selected favorite; selectItem sets it to -1 when a browser row is chosen.
	 */
	private int selectedPlaylistId;
	private int selectedBrowserId;
	/**
	 * Visible tab ids in menu order, starting as the list from settings.getTabs();
	 * persistBrowserItems and reloadItems clear and refill this same object.
	 */
	private final List browserTabIds;
	/**
	 * Passed to every row's getView; when true, buildItems keeps the genre row even with genres
	 * turned off.
	 */
	private boolean editMode;
	/**
	 * Null until setListView is called.
	 */
	private DynamicListView listView;
	private final TouchViewDraggableManager animationAdapter;
	/**
	 * Made once and handed to every row's getView.
	 */
	private final Bitmap placeholderArtwork;

	public SlidingMenuAdapter(Context context, AppSettings settings, FavoritesStore playlistStore, IconProvider mediaLibrary, LayoutIds layoutIds, int selectedPlaylistId, int selectedBrowserId) {
		this.context = context;
		this.playlistStore = playlistStore;
		this.settings = settings;
		this.mediaLibrary = mediaLibrary;
		this.layoutIds = layoutIds;
		resources = this.context.getResources();
		this.selectedPlaylistId = selectedPlaylistId;
		this.selectedBrowserId = selectedBrowserId;
		browserTabIds = settings.getTabs();
		placeholderArtwork = this.mediaLibrary.createDefaultArtwork();
		animationAdapter = new TouchViewDraggableManager(layoutIds.listId);
		// One above the browsers header's fixed id 7511320; the favorites header uses 6511320 and
		// favorite rows use 6511321 plus their index.
		nextItemId = 7511321;
		addAll(buildItems());
	}

	/**
	 * Returns a new list with both blocks in the order set by isFavoritesFirst(). At most one row
	 * is active: found turns true at the first match, and every later row gets false. Favorites
	 * are checked first, so a favorite matching selectedPlaylistId wins even when
	 * selectedBrowserId also matches a tab.
	 */
	private List buildItems() {
		ArrayList items = new ArrayList();
		boolean browsersFirst = !settings.isFavoritesFirst();
		int nextIndex = 0;
		boolean found = false;
		items.add(new HeaderItem(6511320, resources.getString(R.string.slidingmenu_favorites)));
		// add playlists
		ContentItem favorites[] = playlistStore.getItems();
		for (int i = 0; i < favorites.length; i++) {
			boolean active = !found && favorites[i].getId() == selectedPlaylistId;
			found = (found) ? true : active;
			items.add(new FavoritesItem(6511321 + i, favorites[i], active));
		}
		// add browsers
		if (browsersFirst) {
			// Without isFavoritesFirst() the browser block is inserted at the top, ahead of the
			// favorites. For 2 favorites and 2 tabs: [browsers header, tab, tab, favorites header,
			// fav, fav].
			nextIndex = 0;
		} else {
			// Favorites first: the header and each tab are appended after the last favorite, so
			// nextIndex tracks the end of the list.
			nextIndex = items.size();
		}
		items.add(nextIndex, new HeaderItem(7511320, resources.getString(R.string.slidingmenu_browsers)));
		for (int i = 0; i < browserTabIds.size(); i++) {
			boolean active;
			// Tab ids with no case here get no row.
			switch ((Integer)browserTabIds.get(i)) {
				case R.id.artisttab:
					active = !found && R.id.artisttab == selectedBrowserId;
					found = (found) ? true : active;
					// Browsers first: the header sits at 0, so incrementing before the insert puts
					// each tab right after the previous one and pushes the favorites block down.
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					// Every row made here passes true as the last argument; the hidden-tab rows
					// added in setEditMode pass false.
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.artisttab, resources.getString(R.string.browse_menu), mediaLibrary.getArtistIcon(), active, true));
					nextItemId++;
					break;
				case R.id.videotab:
					active = !found && R.id.videotab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.videotab, resources.getString(R.string.videos_title), mediaLibrary.getVideoIcon(), active, true));
					nextItemId++;
					break;
				case R.id.albumtab:
					active = !found && R.id.albumtab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.albumtab, resources.getString(R.string.albums_menu), mediaLibrary.getAlbumIcon(), active, true));
					nextItemId++;
					break;
				case R.id.songtab:
					active = !found && R.id.songtab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.songtab, resources.getString(R.string.tracks_menu), mediaLibrary.getSongIcon(), active, true));
					nextItemId++;
					break;
				case R.id.playlisttab:
					active = !found && R.id.playlisttab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.playlisttab, resources.getString(R.string.playlists_menu), mediaLibrary.getPlaylistIcon(), active, true));
					nextItemId++;
					break;
				case R.id.foldertab:
					active = !found && R.id.foldertab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.foldertab, resources.getString(R.string.folders_menu), mediaLibrary.getFolderIcon(), active, true));
					nextItemId++;
					break;
				case R.id.composertab:
					active = !found && R.id.composertab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.composertab, resources.getString(R.string.composers_menu), mediaLibrary.getComposerIcon(), active, true));
					nextItemId++;
					break;
				case R.id.genretab:
					// Genres off leaves the row out of the menu, not out of the edited tab list.
					if (!editMode && !settings.getGenreSetting())
						break;
					active = !found && R.id.genretab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.genretab, resources.getString(R.string.genres_menu), mediaLibrary.getGenreIcon(), active, true));
					nextItemId++;
					break;
				case R.id.searchtab:
					active = !found && R.id.searchtab == selectedBrowserId;
					found = (found) ? true : active;
					if (browsersFirst) {
						nextIndex++;
					} else {
						nextIndex = items.size();
					}
					items.add(nextIndex, new BrowserTabItem(nextItemId, R.id.searchtab, resources.getString(R.string.search_menu), mediaLibrary.getSearchIcon(), active, true));
					nextItemId++;
					break;
			}
		}
		return items;
	}

	/**
	 * Writes the browser rows' state back to settings. In edit mode, all browser tab ids go to
	 * saveBrowserTabOrder in row order, and only those with isLarge() go to browserTabIds. For
	 * rows Albums (shown), Songs (hidden), Artists (shown), that saves [Albums, Songs, Artists]
	 * and sets tabs to [Albums, Artists]. Outside edit mode only the shown tabs are collected, and
	 * the full order is not saved.
	 */
	private void persistBrowserItems() {
		if (editMode) {
			List allItems = new ArrayList();
			browserTabIds.clear();
			int count = getCount();
			for (int i = 0; i < count; i++) {
				ListItem listItem = (ListItem) getItem(i);
				if (listItem.getItemType() == ItemType.BROWSER_ITEM) {
					// For browser rows, getViewType() is the value stored as the tab id.
					Integer itemId = listItem.getViewType();
					allItems.add(itemId);
					if (listItem.isLarge()) {
						browserTabIds.add(itemId);
					}
				}
			}
			settings.saveBrowserTabOrder(allItems);
		} else {
			browserTabIds.clear();
			int count = getCount();
			for (int i = 0; i < count; i++) {
				ListItem listItem = (ListItem) getItem(i);
				if (listItem.getItemType() == ItemType.BROWSER_ITEM && listItem.isLarge()) {
					browserTabIds.add(Integer.valueOf(listItem.getViewType()));
				}
			}
		}
		settings.setTabs(browserTabIds);
	}

	/**
	 * Index in the visible tab list, not an adapter position; -1 means the tab is hidden.
	 */
	private int indexOfBrowserItem(int browserTabId) {
		return browserTabIds.indexOf(browserTabId);
	}

	public final int getFavoriteCount() {
		return playlistStore.getCount();
	}

	@Override
	public final View getUndoView(int position, View convertView, ViewGroup parent) {
		ListItem item = (ListItem) getItem(position);
		return item.getView(context, settings, mediaLibrary, parent, convertView, layoutIds, placeholderArtwork, false, true);
	}

	@Override
	public final View getUndoClickView(View view) {
		// The row's drag handle doubles as the undo tap target.
		return view.findViewById(layoutIds.dragHandleId);
	}

	@Override
	public final void swapItems(int originalPosition, int newPosition) {
		super.swapItems(originalPosition, newPosition);
		ListItem item1 = (ListItem) getItem(originalPosition);
		ListItem item2 = (ListItem) getItem(newPosition);
		if (item1.getItemType() == ItemType.BROWSER_ITEM && item2.getItemType() == ItemType.BROWSER_ITEM) {
			persistBrowserItems();
		} else if (item1.getItemType() == ItemType.FAVORITES_ITEM && item2.getItemType() == ItemType.FAVORITES_ITEM) {
			FavoritesItem favitem1 = (FavoritesItem)item1;
			FavoritesItem favitem2 = (FavoritesItem)item2;
			playlistStore.swap(favitem1.getItem(), favitem2.getItem());
		} else {
			Log.e("SMAdapter", "Trying to swap items that are inconsinstent");
		}
	}

	public final void setListView(DynamicListView listView) {
		this.listView = listView;
	}

	/**
	 * Entering edit mode rebuilds the rows with editMode set and turns on drag and swipe-undo. It
	 * then adds a row for each tab in settings.getAllBrowserTabs() that browserTabIds does not
	 * hold. Leaving edit mode turns those off and rebuilds, which drops the hidden-tab rows again.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (this.editMode) {
			clear();
			addAll(buildItems());
			listView.enableDragAndDrop();
			listView.setDraggableManager(animationAdapter);
			listView.enableSimpleSwipeUndo();
			listView.setDismissableManager(this);
			List allItems = settings.getAllBrowserTabs();
			List list1 = new ArrayList();
			int firstIndex = 0;
			// firstIndex is the first browser row's position: 1, after the header, when browsers
			// come first; otherwise the favorites count plus 2 for the two headers.
			if (!settings.isFavoritesFirst()) {
				firstIndex = 1;
			} else {
				firstIndex = playlistStore.getCount() + 2;
			}
			// A hidden tab goes after the last shown tab that precedes it in getAllBrowserTabs()
			// order. With favorites first and 2 favorites, firstIndex is 4. For all tabs [artist,
			// album, song] with only album shown, artist gets 4, album sets nextIndex to 1, and
			// song gets 5. Positions are counted in the list as it stands before any insert.
			int nextIndex = 0;
			for (int i = 0; i < allItems.size(); i++) {
				int currentIndex = 0;
				switch ((Integer)allItems.get(i)) {
					case R.id.artisttab:
						currentIndex = indexOfBrowserItem(R.id.artisttab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.artisttab, resources.getString(R.string.browse_menu), mediaLibrary.getArtistIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.videotab:
						currentIndex = indexOfBrowserItem(R.id.videotab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.videotab, resources.getString(R.string.videos_title), mediaLibrary.getVideoIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.albumtab:
						currentIndex = indexOfBrowserItem(R.id.albumtab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.albumtab, resources.getString(R.string.albums_menu), mediaLibrary.getAlbumIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.songtab:
						currentIndex = indexOfBrowserItem(R.id.songtab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.songtab, resources.getString(R.string.tracks_menu), mediaLibrary.getSongIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.playlisttab:
						currentIndex = indexOfBrowserItem(R.id.playlisttab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.playlisttab, resources.getString(R.string.playlists_menu), mediaLibrary.getPlaylistIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.foldertab:
						currentIndex = indexOfBrowserItem(R.id.foldertab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.foldertab, resources.getString(R.string.folders_menu), mediaLibrary.getFolderIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.composertab:
						currentIndex = indexOfBrowserItem(R.id.composertab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.composertab, resources.getString(R.string.composers_menu), mediaLibrary.getComposerIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.genretab:
						currentIndex = indexOfBrowserItem(R.id.genretab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.genretab, resources.getString(R.string.genres_menu), mediaLibrary.getGenreIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
					case R.id.searchtab:
						currentIndex = indexOfBrowserItem(R.id.searchtab);
						if (currentIndex == -1) {
							list1.add(new Pair(Integer.valueOf(firstIndex + nextIndex), new BrowserTabItem(nextItemId, R.id.searchtab, resources.getString(R.string.search_menu), mediaLibrary.getSearchIcon(), false, false)));
							nextItemId++;
						} else {
							nextIndex = currentIndex + 1;
						}
						break;
				}
			}
			// With nothing to insert, the rebuilt rows still need a refresh to appear in edit
			// form.
			if (list1.size() > 0) {
				listView.insert(list1);
			} else {
				notifyDataSetChanged();
			}
		} else {
			listView.disableDragAndDrop();
			listView.disableSwipeToDismiss();
			clear();
			addAll(buildItems());
		}
	}

	public final boolean isDraggable(int position) {
		boolean result = false;
		// A negative position is never draggable; among real rows only browser and favorite rows
		// are, never headers.
		if (position < 0) {
			result = false;
		} else {
			ItemType itemType = ((ListItem) getItem(position)).getItemType();
			result = itemType == ItemType.BROWSER_ITEM || itemType == ItemType.FAVORITES_ITEM;
		}
		return result;
	}

	/**
	 * Re-reads the tabs into the same list object, so later persistBrowserItems calls keep writing
	 * to it; the selection ids are not touched.
	 */
	public final void reloadItems() {
		browserTabIds.clear();
		browserTabIds.addAll(settings.getTabs());
		clear();
		addAll(buildItems());
	}

	@Override
	public final boolean isDismissable(long id, int position) {
		// Only favorite rows can be swiped away; browser rows are hidden through toggleItem
		// instead.
		return ((ListItem) getItem(position)).getItemType() == ItemType.FAVORITES_ITEM;
	}

	/**
	 * A drag may only swap two browser rows or two favorite rows; negative positions and headers
	 * are refused.
	 */
	public final boolean canSwap(int originalPosition, int newPosition) {
		boolean result = false;
		if (originalPosition < 0 || newPosition < 0) {
			result = false;
		} else {
			ItemType item1Type = ((ListItem) getItem(originalPosition)).getItemType();
			ItemType item2Type = ((ListItem) getItem(newPosition)).getItemType();
			if (item1Type == ItemType.BROWSER_ITEM || item1Type == ItemType.FAVORITES_ITEM) {
				result = item1Type == item2Type;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * An already selected row returns at once with nothing saved. Otherwise the row with the same
	 * getId() is marked selected and all others are cleared. A browser row sets selectedBrowserId
	 * and resets selectedPlaylistId to -1; a favorite sets selectedPlaylistId and keeps the last
	 * browser id. Both ids are saved in either case.
	 */
	public final void selectItem(int position) {
		ListItem item = (ListItem) getItem(position);
		if (!item.isSelected()) {
			int index = item.getId();
			int count = getCount();
			for (int i = 0; i < count; i++) {
				ListItem menuItem = (ListItem) getItem(i);
				if (menuItem.getId() == index) {
					menuItem.setSelected(true);
					if ((menuItem.getItemType() == ItemType.BROWSER_ITEM)) {
						selectedBrowserId = menuItem.getViewType();
						selectedPlaylistId = -1;
					} else if (menuItem.getItemType() == ItemType.FAVORITES_ITEM) {
						selectedPlaylistId = ((FavoritesItem)menuItem).getItem().getId();
					}
				} else {
					menuItem.setSelected(false);
				}
			}
			settings.setSelectedBrowser(selectedBrowserId);
			settings.setSelectedPlaylist(selectedPlaylistId);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes a favorite from the store and from the adapter and returns its row; any other row
	 * type is logged, and null is returned.
	 */
	public final ListItem removeFavorite(int position) {
		ListItem toBeRemoved = null;
		ListItem item = (ListItem) getItem(position);
		if (item.getItemType() == ItemType.FAVORITES_ITEM) {
			toBeRemoved = item;
			FavoritesItem favoritesItem = (FavoritesItem)item;
			playlistStore.remove(favoritesItem.getItem());
			super.remove(item);
		} else {
			toBeRemoved = null;
			Log.e("SMAdapter", (new StringBuilder()).append("Trying to remove item of type: ").append(item.getItemType()).toString());
		}
		return toBeRemoved;
	}

	/**
	 * Browser rows flip between shown and hidden, and the tab lists are re-saved. Hiding is
	 * refused for the only shown browser: with Albums the sole shown tab, toggling it returns with
	 * no change. Favorite rows go to listView.dismiss, which needs setListView to have run.
	 */
	public final void toggleItem(int position) {
		ListItem item = (ListItem) getItem(position);
		if (item.getItemType() == ItemType.BROWSER_ITEM) {
			ListItem browserItem = (ListItem) getItem(position);
			if (browserItem.isLarge()) {
				int count = getCount();
				int visibleCount = 0;
				for (int i = 0; i < count; i++) {
					ListItem menuItem = (ListItem) getItem(i);
					visibleCount = (menuItem.getItemType() == ItemType.BROWSER_ITEM && menuItem.isLarge()) ? (visibleCount + 1) : visibleCount;
				}
				// keep at least one browser visible
				if (visibleCount == 1) {
					return;
				}
			}
			browserItem.setLarge(!browserItem.isLarge());
			persistBrowserItems();
			notifyDataSetChanged();
		} else if (item.getItemType() == ItemType.FAVORITES_ITEM) {
			listView.dismiss(position);
		} else {
			Log.e("SMAdapter", (new StringBuilder()).append("Toggle action not supported for: ").append(item.getItemType()).toString());
		}
	}

	/**
	 * Matches on getViewType(), the value used as a tab id, and selects only the first match; with
	 * no match nothing happens.
	 */
	public final void selectItemById(int itemId) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			ListItem item = (ListItem)getItem(i);
			if (item.getViewType() == itemId) {
				selectItem(i);
				break;
			}
		}
	}

	@Override
	public final long getItemId(int position) {
		return ((ListItem) getItem(position)).getId();
	}

	@Override
	public final int getItemViewType(int position) {
		return ((ListItem) getItem(position)).getItemType().ordinal();
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// editMode is passed through, and the last flag is false, unlike in getUndoView.
		ListItem item = (ListItem)getItem(position);
		return item.getView(
				context,
				settings,
				mediaLibrary,
				parent,
				convertView,
				layoutIds,
				placeholderArtwork,
				editMode,
				false);
	}

	@Override
	public final int getViewTypeCount() {
		return ItemType.values().length;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

}
