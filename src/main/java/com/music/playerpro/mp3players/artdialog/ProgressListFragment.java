/*
 * Fragment showing a list, with a progress indicator in its place until an adapter arrives, plus
 * an optional empty view holding an image and two text lines. getPlaylistNames binds the view
 * fields lazily. It is called from onViewCreated and again from setEmptyText, getListView and the
 * show/hide path. It re-applies stored empty text, installs any adapter given before the view
 * existed, or else switches to the progress indicator. onDestroyView drops the binding so the next
 * view is bound from scratch.
 */
package com.music.playerpro.mp3players.artdialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.music.playerpro.mp3players.R;

public class ProgressListFragment extends SherlockFragment
{
    /**
     * Package-private so ListFocusRunnable can read it; null means the current view is not bound
     * yet.
     */
    ListView listView;

    /**
     * Tied to the looper of the creating thread; used only to post the focus notice after binding.
     */
    private final Handler handler = new Handler();
    private final Runnable focusRunnable = new ListFocusRunnable(this);

    /**
     * Holds an adapter set before the list existed. After binding, setAdapter leaves the current
     * adapter here as well, which makes hadAdapter true on later calls.
     */
    private ListAdapter pendingAdapter;
    private View emptyContainer;
    private View progressContainer;
    private View listContainer;
    /**
     * True while the list container is visible instead of the progress container; cleared when the
     * view is destroyed.
     */
    private boolean listShown;
    private TextView emptyText, emptySubtext;
    private ImageView emptyImage;
    /**
     * Kept across view rebuilds for getPlaylistNames to re-apply; if both values are null, the
     * empty view stays hidden.
     */
    private CharSequence emptyTextValue;
    private CharSequence emptySubtextValue;

    private void getPlaylistNames()
    {
        // Runs its body once per view; once listView is set, later calls return at once. Before a
        // view exists, it throws.
        if (listView == null)
        {
            View root = getView();
            if (root == null)
            {
                throw new IllegalStateException("Content view not yet created");
            }
            // A bare ListView root leaves the progress and empty fields null, so
            // setListShownInternal and setEmptyText throw with such a layout.
            if (root instanceof ListView)
            {
                listView = (ListView) root;
            } else
            {
                // Any layout other than a bare list must include an empty view.
                emptyContainer = root.findViewById(android.R.id.empty);
                if (emptyContainer == null)
                    throw new RuntimeException("Your content must have an empty view whose id attribute is 'android.R.id.empty'");

                emptyImage = (ImageView) emptyContainer.findViewById(R.id.empty_image);
                emptyText = (TextView) emptyContainer.findViewById(R.id.empty_text);
                emptySubtext = (TextView) emptyContainer.findViewById(R.id.empty_subtext);

                progressContainer = root.findViewById(R.id.progress_container);
                listContainer = root.findViewById(R.id.list_container);
                View rawListView = root.findViewById(android.R.id.list);
                // instanceof is false for null too, so a layout lacking android.R.id.list throws
                // here as well.
                if (!(rawListView instanceof ListView))
                {
                    throw new RuntimeException(
                            "Content has view with id attribute 'android.R.id.list' "
                                    + "that is not a ListView class");
                }
                listView = (ListView) rawListView;
                if (listView == null)
                {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is 'android.R.id.list'");
                }

                // Restores only the two text values on a rebuilt view; the image and colours come
                // only from setEmptyText.
                if (emptyTextValue == null && emptySubtextValue == null)
                {
                    // If there are no custom text values specified, make sure the views are hidden.
                    emptyText.setText(null);
                    emptySubtext.setText(null);
                    emptyContainer.setVisibility(View.GONE);
                    listView.setEmptyView(null);
                } else
                {
                    // Apply custom text values to the views.
                    emptyText.setText(emptyTextValue);
                    emptySubtext.setText(emptySubtextValue);
                    emptyContainer.setVisibility(View.VISIBLE);
                    listView.setEmptyView(emptyContainer);
                }
            }
            // Set before the branches below so the switch to progress is not skipped by the
            // same-state check, and so a pending adapter shows the list without the reveal step.
            listShown = true;
            if (pendingAdapter != null)
            {
                // Cleared first so setAdapter sees hadAdapter as false; listShown is already true,
                // so the list appears directly with its adapter.
                ListAdapter adapter = pendingAdapter;
                pendingAdapter = null;
                setAdapter(adapter);
            } else
            {
                // We are starting without an adapter, so assume we won't
                // have our data right away and start with the progress indicator.
                if (progressContainer != null)
                {
                    // Guarded because a layout without a progress container would throw here.
                    // Passing false for animate makes the progress indicator appear at once.
                    setListShownInternal(false, false);
                }
            }

            // Posted so the focus notice runs after the current call returns; onDestroyView
            // cancels it if the view is torn down first.
            handler.post(focusRunnable);
        }
    }

    /**
     * Toggles between the progress and list containers. It binds views first, throws without a
     * progress container, and does nothing when the state already matches.
     */
    private void setListShownInternal(boolean shown, boolean animate)
    {
        getPlaylistNames();
        if (progressContainer == null)
        {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (listShown == shown)
        {
            return;
        }
        listShown = shown;
        if (shown)
        {
            if (animate)
            {
                // Fades progress out and the list in; the visibility changes below apply
                // immediately, and the animations only dress the change.
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else
            {
                // Cancels any fade still in flight from an earlier call, so it cannot play over
                // the new state.
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else
        {
            if (animate)
            {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else
            {
                progressContainer.clearAnimation();
                listContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Saves and shows the empty-state content. If both texts are null, the empty view is hidden
     * and unlinked from the list, and the image and colours are left untouched. Otherwise
     * everything is applied, and the list shows this container while its adapter is empty. Throws
     * for a bare list layout.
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

        // Stored so a rebuilt view receives the same text from getPlaylistNames.
        emptyTextValue = emptyText;
        emptySubtextValue = emptySubText;

        if (emptyTextValue == null && emptySubtextValue == null)
        {
            // If there are no custom text values specified, make sure the views are hidden.
            this.emptyText.setText(null);
            this.emptySubtext.setText(null);
            emptyContainer.setVisibility(View.GONE);
            listView.setEmptyView(null);
        } else
        {
            // Apply custom text values to the views.
            this.emptyImage.setImageDrawable(emptyImage);

            this.emptyText.setText(emptyTextValue);
            this.emptyText.setTextColor(emptyTextColor);

            this.emptySubtext.setText(emptySubtextValue);
            this.emptySubtext.setTextColor(emptySubtextColor);

            emptyContainer.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyContainer);
        }
    }

    /**
     * Before binding, only stores the adapter for later installation. After binding, installs it
     * and may reveal the list. The first adapter set while progress is showing reveals it; a later
     * one set after setListShown(false) does not, since hadAdapter is then true.
     */
    public final void setAdapter(ListAdapter adapter)
    {
        boolean hadAdapter = pendingAdapter != null;
        pendingAdapter = adapter;
        if (listView != null)
        {
            listView.setAdapter(adapter);
            // A null window token means the view is not yet attached, so an adapter set during
            // view creation reveals the list without a fade.
            if (!listShown && !hadAdapter)
            {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setListShownInternal(true, getView().getWindowToken() != null);
            }
        }
    }

    /**
     * Always animates; throws for a layout without a progress container.
     */
    public final void setListShown(boolean shown)
    {
        setListShownInternal(shown, true);
    }

    /**
     * Binds the views if needed, so calling this before the view exists throws
     * IllegalStateException.
     */
    public final ListView getListView()
    {
        getPlaylistNames();
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(
                R.layout.fragment_progress_list,
                container,
                false);
    }

    @Override
    public void onDestroyView()
    {
        // Cancelled first because the runnable dereferences listView, which is nulled next.
        handler.removeCallbacks(focusRunnable);
        listView = null;
        listShown = false;
        // The pending adapter and the empty text values survive, so getPlaylistNames re-applies
        // them to the next view.
        listContainer = progressContainer = emptyContainer = emptySubtext = emptyText = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Binds at once so the progress or list state is set before other callers use the
        // accessors.
        getPlaylistNames();
    }
}
