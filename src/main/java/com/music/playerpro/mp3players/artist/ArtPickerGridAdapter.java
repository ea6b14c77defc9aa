/*
 * Backs the artist picture picker's grid. setItems installs search results and resets the
 * per-position bitmap, loading and file arrays. getView labels each cell with the picture's width
 * x height. For a cell without a bitmap, getView shows a progress circle and starts an
 * AlbumArtDownloadTask, guarded by that position's loading flag, handing it an ArtworkLoadCallback
 * that holds the position and the dataVersion at start. showBitmap fades a bitmap into whichever
 * visible cell carries that position as its tag. setPicker and stop let the adapter outlive one
 * picker instance and attach to the next.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.AlbumArtDownloadTask;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

import java.io.File;
import java.util.List;

/**
 * Grid of artist picture search results (twin of the album picker's ArtPickerAdapter). Each cell's thumbnail is downloaded on first display, and the
 * per-position arrays are rebuilt whenever the items change.
 */
final class ArtPickerGridAdapter extends BaseAdapter {
  /**
   * Set when getView starts a download for that position, so later binds of the cell don't start
   * another; getView clears it again if starting throws.
   */
  boolean[] loading;
  ActivityArtistArtPicker picker;
  int dataVersion; // incremented whenever the items change
  /**
   * One file slot per item; setItems hands the old array to ActivityArtistArtPicker.deleteFiles
   * before replacing it.
   */
  File[] files;
  int animationDuration;
  /**
   * Loaded thumbnails by position; a non-null entry makes getView show it at once instead of the
   * progress circle.
   */
  Bitmap[] bitmaps;
  Bitmap placeholder;
  boolean stopped;
  List items;
  private Context context;
  private int thumbnailWidth;
  private int thumbnailHeight;
  private StringBuilder labelBuilder;

  public ArtPickerGridAdapter(Context context, ActivityArtistArtPicker picker) {
    this.picker = picker;
    this.context = context;
    thumbnailWidth = ArtworkDefaults.getArtSize(context);
    thumbnailHeight = ArtworkDefaults.getCellSize(context);
    Resources resources = context.getResources();
    Bitmap source = BitmapFactory.decodeResource(resources, R.drawable.pickart_failed);
    // The failure image is scaled to a square thumbnailWidth on each side; createScaledBitmap may
    // return the source itself when no scaling is needed, so the source is recycled only when a
    // new bitmap came back.
    placeholder = Bitmap.createScaledBitmap(source, thumbnailWidth, thumbnailWidth, true);

    if (placeholder != source) {
      source.recycle();
    }

    animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);
    stopped = false;
    labelBuilder = new StringBuilder();
  }

  // Fades in the loaded bitmap on the grid cell showing the given position.
  static void showBitmap(ArtPickerGridAdapter adapter, int position, Bitmap bitmap) {
    if (adapter.picker != null) {
      GridView grid = adapter.picker.gridView;
      if (grid != null) {
        int childCount = grid.getChildCount();
        for (int i = 0; i < childCount; i++) {
          View child = grid.getChildAt(i);
          // Cells are recycled, so the tag set in getView, not the child index, says which
          // position a cell shows; if no visible cell shows it, nothing is drawn.
          if (position == ((Integer) child.getTag()).intValue()) {
            ProgressBar progressCircle = (ProgressBar) child.findViewById(R.id.progress_circle);
            // The circle fades out over the medium animation time while the image fades in from
            // the alpha 0 getView gave it; ProgressHidingCallback is handed the circle for the end
            // of the fade.
            progressCircle.animate().alpha(0.0f).setDuration(adapter.animationDuration)
                .setListener(new ProgressHidingCallback(adapter, progressCircle));
            ImageView imageView = (ImageView) child.findViewById(R.id.icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            imageView.animate().alpha(1.0f).setDuration(adapter.animationDuration).setListener(null);
            return;
          }
        }
      }
    }
  }

  public final void setPicker(ActivityArtistArtPicker picker) {
    this.picker = picker;
    // The next picker instance has taken the adapter over, so it is no longer between two.
    if (picker != null) {
      stopped = false;
    }
  }

  /**
   * Null items give zero-length arrays. Bumping dataVersion lets download results started for older
   * items be told apart.
   */
  public final void setItems(List items) {
    this.items = items;

    int size;
    if (items == null) {
      size = 0;
    } else {
      size = items.size();
    }

    bitmaps = new Bitmap[size];
    loading = new boolean[size];

    ActivityArtistArtPicker.deleteFiles(files);

    files = new File[size];

    dataVersion++;

    notifyDataSetChanged();
  }

  /**
   * Called when the adapter passes to the next picker instance: thumbnails that arrive meanwhile
   * are kept.
   */
  public final void stop() {
    stopped = true;
  }

  @Override
  public final int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public final Object getItem(int position) {
    return items != null ? (AlbumArtItem) items.get(position) : null;
  }

  @Override
  public final long getItemId(int id) {
    return id;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    ImageView imageView;
    TextView labelView;
    ProgressBar progressCircle;

    if (items != null) {
      if (view == null) {
        LayoutInflater inflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.art_picker_grid_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Both sides use the cell size, making the cell square; the label below is limited to the
        // thumbnail width.
        layoutParams.width = thumbnailHeight;
        layoutParams.height = thumbnailHeight;
        view.setOnClickListener(new ArtClickListener(this));

        imageView = (ImageView) view.findViewById(R.id.icon);
        labelView = (TextView) view.findViewById(R.id.line1);
        labelView.setWidth(thumbnailWidth);

        progressCircle = (ProgressBar) view.findViewById(R.id.progress_circle);
      } else {
        imageView = (ImageView) view.findViewById(R.id.icon);
        labelView = (TextView) view.findViewById(R.id.line1);
        progressCircle = (ProgressBar) view.findViewById(R.id.progress_circle);
      }

      // The tag is refreshed on every bind, recycled views included, so showBitmap finds the cell
      // now showing this position.
      view.setTag(position);

      AlbumArtItem item = (AlbumArtItem) items.get(position);

      // One shared builder is cleared and reused for each label, e.g. a 600 by 400 picture reads
      // "600 x 400".
      labelBuilder.delete(0, labelBuilder.length());
      labelBuilder.append(item.getWidth());
      labelBuilder.append(" x ");
      labelBuilder.append(item.getHeight());
      labelView.setText(labelBuilder.toString());

      Bitmap bitmap = bitmaps[position];

      if (bitmap != null) {
        progressCircle.setVisibility(View.GONE);
        imageView.setAlpha(1.0f);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
      } else {
        progressCircle.setAlpha(1.0f);
        progressCircle.setVisibility(View.VISIBLE);
        imageView.setAlpha(0.0f);
        imageView.setVisibility(View.GONE);

        if (!loading[position]) {
          loading[position] = true;

          try {
            // The callback records the position and the current dataVersion.
            new AlbumArtDownloadTask(item.getUrl(), item.getWidth(), item.getHeight(), thumbnailWidth, thumbnailWidth,
                true, new ArtworkLoadCallback(this, position, dataVersion)).execute();
          } catch (Exception e) {
            Log.e("ActivityArtistArtPicker", "Failed to trigger async iconTask: ", e);
            // Clearing the flag lets the next bind of this cell try the download again.
            loading[position] = false;
          }
        }
      }
    } else {
      view = null;
    }

    return view;
  }
}
