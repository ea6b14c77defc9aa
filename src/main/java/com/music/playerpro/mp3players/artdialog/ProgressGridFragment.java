/*
 * Fragment showing a grid, with a progress indicator in its place until an adapter arrives, plus
 * an optional empty view made of an image and two text lines. getPlaylistNames binds the view
 * fields lazily. It runs from onViewCreated and again from setEmptyText, getGridView and the
 * show/hide path. It re-applies stored empty text, installs an adapter that was set before the
 * view existed, or else switches to the progress indicator. onDestroyView clears the binding, so
 * the next view is bound afresh.
 */
package com.music.playerpro.mp3players.artdialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

public class ProgressGridFragment extends SherlockFragment
{
    /**
     * Package-private so GridFocusRunnable can read it; null means the current view has not been
     * bound yet.
     */
    GridView gridView;

    /**
     * Tied to the looper of the thread that creates the fragment; used only to post the focus
     * notice after binding.
     */
    private final Handler handler = new Handler();
    private final Runnable focusRunnable = new GridFocusRunnable(this);

    /**
     * Holds an adapter set before the grid existed. Once bound, setAdapter keeps the current
     * adapter here too, so later calls see hadAdapter as true.
     */
    private ListAdapter pendingAdapter;
    private View emptyContainer;
    private View progressContainer;
    private View gridContainer;
    /**
     * True while the grid container is visible rather than the progress container; reset when the
     * view is destroyed.
     */
    private boolean gridShown;
    private TextView emptyText, emptySubtext;
    private ImageView emptyImage;
    /**
     * Kept across view rebuilds so getPlaylistNames can re-apply it; if both values are null, the
     * empty view is hidden.
     */
    private CharSequence emptyTextValue;
    private CharSequence emptySubtextValue;

    private void getPlaylistNames()
    {
        // Binding happens once per view; afterwards gridView is non-null and the method returns at
        // once. Before onCreateView has produced a view, it throws.
        if (gridView == null)
        {
            View root = getView();
            if (root == null)
            {
                throw new IllegalStateException("Content view not yet created");
            }
            // A bare GridView root has no progress or empty views. Those fields stay null, so
            // setGridShownInternal and setEmptyText throw for such a layout.
            if (root instanceof GridView)
            {
                gridView = (GridView) root;
            } else
            {
                // Every layout other than a bare grid must include an empty view.
                emptyContainer = root.findViewById(android.R.id.empty);
                if (emptyContainer == null)
                    throw new RuntimeException("Your content must have an empty view whose id attribute is 'android.R.id.empty'");

                emptyImage = (ImageView) emptyContainer.findViewById(R.id.empty_image);
                emptyText = (TextView) emptyContainer.findViewById(R.id.empty_text);
                emptySubtext = (TextView) emptyContainer.findViewById(R.id.empty_subtext);

                progressContainer = root.findViewById(R.id.progress_container);
                gridContainer = root.findViewById(R.id.grid_container);
                View rawGridView = root.findViewById(R.id.grid);
                // instanceof is false for null too, so a layout with no R.id.grid view also throws
                // here.
                if (!(rawGridView instanceof GridView))
                {
                    throw new RuntimeException(
                            "Content has view with id attribute 'R.id.grid' "
                                    + "that is not a GridView class");
                }
                gridView = (GridView) rawGridView;
                if (gridView == null)
                {
                    throw new RuntimeException(
                            "Your content must have a GridView whose id attribute is 'R.id.grid'");
                }

                // Only the two text values are restored on a rebuilt view; the image and text
                // colours are applied only by setEmptyText.
                if (emptyTextValue == null && emptySubtextValue == null)
                {
                    // If there are no custom text values specified, make sure the views are hidden.
                    emptyText.setText(null);
                    emptySubtext.setText(null);
                    emptyContainer.setVisibility(View.GONE);
                    gridView.setEmptyView(null);
                } else
                {
                    // Apply custom text values to the views.
                    emptyText.setText(emptyTextValue);
                    emptySubtext.setText(emptySubtextValue);
                    emptyContainer.setVisibility(View.VISIBLE);
                    gridView.setEmptyView(emptyContainer);
                }
            }
            // Columns as wide as the cells that the grid adapters make.
            gridView.setColumnWidth(ArtworkDefaults.getCellSize(getActivity()));
            // Set to true before the branches below. The progress switch then really runs instead
            // of being skipped by the same-state check, and a pending adapter shows the grid at
            // once without the fade step.
            gridShown = true;
            if (pendingAdapter != null)
            {
                // Cleared before the call so setAdapter sees hadAdapter as false. Because
                // gridShown is already true, the grid simply appears with its adapter.
                ListAdapter adapter = pendingAdapter;
                pendingAdapter = null;
                setAdapter(adapter);
            } else
            {
                // We are starting without an adapter, so assume we won't
                // have our data right away and start with the progress indicator.
                if (progressContainer != null)
                {
                    // Guarded because a layout without a progress container would throw inside the
                    // call. Passing false for animate shows the progress indicator at once,
                    // without a fade.
                    setGridShownInternal(false, false);
                }
            }

            // Posted rather than called directly, so the focus notice runs after the current call
            // returns; onDestroyView removes it if the view goes first.
            handler.post(focusRunnable);
        }
    }

    /**
     * Swaps between the progress container and the grid container. It binds views first, throws
     * for a layout without a progress container, and returns early when the requested state
     * already holds.
     */
    private void setGridShownInternal(boolean shown, boolean animate)
    {
        getPlaylistNames();
        if (progressContainer == null)
        {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (gridShown == shown)
        {
            return;
        }
        gridShown = shown;
        if (shown)
        {
            if (animate)
            {
                // Cross-fades progress out and grid in; the visibility changes below take effect
                // immediately, and the animations only shape the transition.
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                gridContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else
            {
                // Stops any fade still running from an earlier call, so it cannot play over the
                // new state.
                progressContainer.clearAnimation();
                gridContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            gridContainer.setVisibility(View.VISIBLE);
        } else
        {
            if (animate)
            {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                gridContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else
            {
                progressContainer.clearAnimation();
                gridContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the empty-state content and shows it. If both texts are null, the empty view is
     * hidden and detached from the grid, and the image and colours are left as they were.
     * Otherwise image, texts and colours are applied, and the grid shows this container whenever
     * its adapter is empty. Throws for a bare grid layout.
     */
    public final void setEmptyText
        (
            Drawable emptyImage,
            CharSequence emptyText,
            int emptyTextColor,
            CharSequence emptySubText,
            int emptySubtextColor
        )
    {
        getPlaylistNames();

        if (emptyContainer == null)
        {
            throw new IllegalStateException("Can't be used without an empty view");
        }

        // Stored so that a rebuilt view gets the same text from getPlaylistNames.
        emptyTextValue = emptyText;
        emptySubtextValue = emptySubText;

        if (emptyTextValue == null && emptySubtextValue == null)
        {
            // If there are no custom text values specified, make sure the views are hidden.
            this.emptyText.setText(null);
            this.emptySubtext.setText(null);
            emptyContainer.setVisibility(View.GONE);
            gridView.setEmptyView(null);
        } else
        {
            // Apply custom text values to the views.
            this.emptyImage.setImageDrawable(emptyImage);

            this.emptyText.setText(emptyTextValue);
            this.emptyText.setTextColor(emptyTextColor);

            this.emptySubtext.setText(emptySubtextValue);
            this.emptySubtext.setTextColor(emptySubtextColor);

            emptyContainer.setVisibility(View.VISIBLE);
            gridView.setEmptyView(emptyContainer);
        }
    }

    /**
     * Before binding, only stores the adapter for getPlaylistNames to install. After binding,
     * installs it and may reveal the grid. For example, the first adapter set while progress is
     * showing reveals the grid. A later adapter set after setGridShown(false) does not, because
     * hadAdapter is then true.
     */
    public final void setAdapter(ListAdapter adapter)
    {
        boolean hadAdapter = pendingAdapter != null;
        pendingAdapter = adapter;
        if (gridView != null)
        {
            gridView.setAdapter(adapter);
            // getWindowToken is null until the view is attached to a window, so an adapter set
            // during view creation shows the grid without a fade.
            if (!gridShown && !hadAdapter)
            {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setGridShownInternal(true, getView().getWindowToken() != null);
            }
        }
    }

    /**
     * Always animates; throws for a layout without a progress container.
     */
    public final void setGridShown(boolean shown)
    {
        setGridShownInternal(shown, true);
    }

    /**
     * Binds the views if needed, so calling this before the view exists throws
     * IllegalStateException.
     */
    public final GridView getGridView()
    {
        getPlaylistNames();
        return gridView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        // The fragment manager attaches the returned view itself, so attachToRoot is false.
        return inflater.inflate(
                R.layout.fragment_progress_grid,
                container,
                false);
    }

    @Override
    public void onDestroyView()
    {
        // Removed first because the runnable dereferences gridView, which is set to null on the
        // next line.
        handler.removeCallbacks(focusRunnable);
        gridView = null;
        gridShown = false;
        // The pending adapter and the empty text values are kept, so getPlaylistNames applies them
        // to the next view.
        gridContainer = progressContainer = emptyContainer = emptySubtext = emptyText = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Binds immediately, so the progress or grid state is in place before any caller uses the
        // accessors.
        getPlaylistNames();
    }
}
