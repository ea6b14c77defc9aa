/*
 * Backs the genre art picker grid, where each cell shows an artwork's pixel size and a thumbnail
 * that is downloaded on demand. getView starts an AlbumArtDownloadTask for a position with no
 * bitmap and marks that position as loading. ArtworkLoadCallback later fills bitmaps and files and
 * calls showLoadedBitmap to fade the image in if the cell is still visible. setItems resizes the
 * per-position arrays, deletes old files and bumps generation so results for the previous list are
 * discarded. ArtItemClickListener reads files to decide whether a tapped item can be saved.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.AlbumArtDownloadTask;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.io.File;
import java.util.List;

public final class GenreArtPickerAdapter extends BaseAdapter {

	/**
	 * bitmaps, files and loading are parallel arrays indexed by grid position and are sized to
	 * items by setItems.
	 */
	Bitmap bitmaps[];
	File files[];
	Bitmap failedBitmap;
	boolean loading[];
	List items;
	GenreActivityArtPicker activity;
	private int thumbSize;
	private int cellSize;
	int animTime;
	/**
	 * Incremented by each setItems and captured by every load callback, so results for a replaced
	 * list are recognised.
	 */
	int generation;
	boolean detached;
	private Context context;
	private StringBuilder sizeText;
	
	public GenreArtPickerAdapter (Context context, GenreActivityArtPicker activity)
	{
		this.context = context;
		this.activity = activity;
		
		thumbSize = ArtworkDefaults.getArtSize(context);
		cellSize = ArtworkDefaults.getCellSize(context);
		
		// Decode and scale the failed icon.
		Resources res = context.getResources();
		Bitmap image = BitmapFactory.decodeResource(res, R.drawable.pickart_failed);
		// The failure icon is scaled to the thumbnail size; createScaledBitmap may return the
		// source itself, so the decoded image is recycled only when a new bitmap was made.
		failedBitmap = Bitmap.createScaledBitmap(image, thumbSize, thumbSize, true);
		if (failedBitmap != image)
		{
			image.recycle();
		}
		
		animTime = res.getInteger(android.R.integer.config_mediumAnimTime);
		detached = false;
		sizeText = new StringBuilder();
	}
	
	/**
	 * Matches the position stored in each visible child's tag; if the cell has scrolled off,
	 * nothing happens and getView later shows the stored bitmap directly.
	 */
	static void showLoadedBitmap(GenreArtPickerAdapter adapter, int position, Bitmap bitmap)
	{
		if (adapter.activity != null)
		{
			GridView gridView = adapter.activity.gridView;
			if (gridView != null)
			{
				int count = gridView.getChildCount();
				for (int ii=0; ii<count; ++ii)
				{
					View view = gridView.getChildAt(ii);
					final int currentPosition = (Integer)view.getTag();
					if (position == currentPosition)
					{
						// Found visible child: fade out the progress bar and fade in the image.
						ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_circle);
						progressBar.animate().alpha(0f).setDuration(adapter.animTime).setListener(new HideProgressListener(adapter, progressBar));
						
						ImageView imageView = (ImageView)view.findViewById(R.id.icon);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageBitmap(bitmap);
						imageView.animate().alpha(1f).setDuration(adapter.animTime)
							.setListener(null);
						return;
					}
				}
			}
		}
	}
	
	public final void detach()
	{
		detached = true;
	}
	
	public final void setActivity(GenreActivityArtPicker a)
	{
		this.activity = a;
	}
	
	public final void setItems(List items)
	{
		this.items = items;

		int count = 0;
		if (items != null)
			count = items.size();
		
		bitmaps = new Bitmap[count];
		loading = new boolean[count];
		
		// Files from the old list are deleted before the array is replaced, because they are
		// indexed by the old positions.
		GenreActivityArtPicker.deleteFiles(files);
		files = new File[count];
		
		generation++;
		
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount()
	{
		return (items != null) ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		return (items != null) ? (ArtSource)items.get(position) : null;
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		if (items != null) {
			ProgressBar progressBar;
			TextView sizeView;
			ImageView iconView;

			if (view == null) {
				// Inflate the view.
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.art_picker_grid_item, parent, false);
				
				// Set the cell size.
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = cellSize;
				params.height = cellSize;

				// Set once per inflated view; the listener reads the tag at click time, so a
				// recycled view reports its current position.
				view.setOnClickListener(new ArtItemClickListener(this));
				
				iconView = (ImageView)view.findViewById(R.id.icon);
				sizeView = (TextView)view.findViewById(R.id.line1);
	    		sizeView.setWidth(thumbSize);
	    		progressBar = (ProgressBar)view.findViewById(R.id.progress_circle);
			}
			else
			{
				// Reusing the view.
				iconView = (ImageView)view.findViewById(R.id.icon);
				sizeView = (TextView)view.findViewById(R.id.line1);
				progressBar = (ProgressBar)view.findViewById(R.id.progress_circle);
			}

			// The tag carries the position used by both ArtItemClickListener and showLoadedBitmap.
			view.setTag(position);
			
			ArtSource item = (ArtSource) items.get(position);
			// Sizes are tried in the order MEDIUM, LARGE, ORIGINAL, then SMALL.
			AlbumArtItem artItem = item.getArtItem(ArtworkSize.MEDIUM);
			if (artItem == null)
				artItem = item.getArtItem(ArtworkSize.LARGE);
			if (artItem == null)
				artItem = item.getArtItem(ArtworkSize.ORIGINAL);
			if (artItem == null)
				artItem = item.getArtItem(ArtworkSize.SMALL);
			
			// The shared builder is cleared and reused for each cell, producing text such as "640
			// x 480".
			sizeText.delete(0, sizeText.length());
			sizeText.append(artItem.getWidth()).append(" x ").append(artItem.getHeight());
			sizeView.setText(sizeText.toString());

			if (bitmaps[position] != null)
			{
				progressBar.setVisibility(View.GONE);
				iconView.setAlpha(1f);
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageBitmap(bitmaps[position]);
			}
			else
			{
				progressBar.setAlpha(1f);
				progressBar.setVisibility(View.VISIBLE);
				iconView.setAlpha(0f);
				iconView.setVisibility(View.GONE);
				
				// The loading flag prevents a second download when the grid rebinds a cell before
				// the first result arrives.
				if (loading[position] == false)
				{
					ArtworkLoadCallback callback = new ArtworkLoadCallback(this, position, generation);
					loading[position] = true;
					try {
						// The image is decoded to a thumbSize square, and the callback carries the
						// current generation.
						new AlbumArtDownloadTask(artItem.getUrl(), artItem.getWidth(), artItem.getHeight(), thumbSize, thumbSize, true, callback).execute();
					} catch (Exception e) {
						// If starting the task throws, the flag is reset so a later getView
						// retries the download.
						loading[position] = false;
					}
				}
			}
		}
		else
		{
			view = null;
		}
		
		return view;
	}
	
}
