/*
 * Lists the image files in one folder off the UI thread and hands them to the callback as a
 * FolderArtworkPager with its first page selected. Only names ending in .jpg or .png, in any
 * letter case, are kept, in the order listFiles returns. The callback gets null when the path is
 * null, is not an existing directory, or holds no files or no images. It also gets null when
 * anything throws.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FolderArtworkTask extends AsyncTask 
{
    private Context context;
    private ResultCallback callback;
    private String folderPath;

    public FolderArtworkTask(Context context, String folderPath, ResultCallback callback)
    {
        this.context = context;
        this.folderPath = folderPath;
        this.callback = callback;
    }

    private ItemSource fetchFolderArtwork()
    {
        ItemSource adapter = null;
        try
        {
            if (folderPath != null)
            {
                File folder = new File(folderPath);
                if (folder.exists() && folder.isDirectory())
                {
                    // listFiles returns null when the folder cannot be read, so that case is
                    // guarded together with the empty one.
                    File[] filesArray = folder.listFiles();
                    if (filesArray != null && filesArray.length > 0)
                    {
                        List files = new ArrayList();

                        for (int i = 0; i < filesArray.length; i++)
                        {
                            // Lower-casing lets names such as .JPG or .Png match too.
                            String filename = filesArray[i].getName().toLowerCase();
                            if (filename.endsWith(".jpg") || filename.endsWith(".png"))
                            {
                                files.add(filesArray[i].getAbsolutePath());
                            }
                        }

                        if (files.size() > 0)
                        {
                            // The pager decodes each image's bounds here, still on the background
                            // thread.
                            adapter = new FolderArtworkPager(this, files);
                            if (adapter.getPageCount() > 0)
                            {
                                adapter.selectFirstPage();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("ArtGetAllFromAlbumFolderTask", "Error while fetching for album folder artwork: ", ex);
        }

        return adapter;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchFolderArtwork();
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        ItemSource result = (ItemSource) obj;
        // Runs on the UI thread; the result may be null.
        callback.onResult(result);
        super.onPostExecute(result);
    }
}
