/*
 * Full-screen video player. onCreate resolves the intent's URI to a MediaStore video, reading its
 * path, title and saved bookmark. It then applies the saved orientation and scaling, attaches a
 * MediaController and any sidecar .srt subtitles, and starts playback from the bookmark. A
 * completion listener is added when a queue of next ids is supplied. Touches show or hide the
 * action bar and reschedule hideHandler's delayed message. The menu changes scaling through a
 * dialog and flips orientation, saving both in AppSettings. onPause writes the playback position
 * back as the bookmark.
 */
package com.music.playerpro.mp3players.video;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.OnScalingOptionSelectedListener;
import com.music.playerpro.mp3players.artdialog.ScalingOptionDialog;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widgets.StretchVideoView;

import java.io.File;
import java.io.FileInputStream;

public class VideoPlayerActivity extends SherlockFragmentActivity implements MediaPlayer.OnInfoListener, View.OnTouchListener, 
		OnScalingOptionSelectedListener {
	
	StretchVideoView videoView;
	ActionBar actionBar;
	
    private Uri videoUri;
    private MediaController mediaController;
    private String videoTitle;
    /**
     * Saved orientation setting. Only "video_orientation_landscape" and
     * "video_orientation_portrait" force an orientation; any other value leaves it to the system.
     */
    private String orientation;
    private String videoPath;
    /**
     * Position from the MediaStore BOOKMARK column, in milliseconds. A value of 0 means playback
     * starts from the beginning, and onPause compares against this value before writing.
     */
    private int bookmark; 
    /**
     * Scale mode passed to videoView and saved in settings; it is replaced when a new option is
     * picked.
     */
    private int scaling;
    private AppSettings settings;
    private IconProvider iconProvider;
    
    /**
     * Index of the current video within nextIds, read from the "current" extra, with -1 when
     * absent.
     */
    int currentIndex;
	/**
	 * Playback queue from the "next" extra. The completion listener is only installed when this
	 * array is non-empty and currentIndex is not -1.
	 */
	long[] nextIds;
    
    private static String TAG = "VideoPlayerActivity";
            
    /**
     * Delayed message 0 is posted after creation (4 s) and after touches (3 s). Pending messages
     * are removed before each repost, so only one is ever waiting.
     */
    private final Handler hideHandler = new HideControllerHandler(this); 
    
    /**
     * Looks for a SubRip file beside the video with the same base name and adds it as a subtitle
     * track with undetermined language. Example: /sdcard/Movies/clip.mp4 gives
     * /sdcard/Movies/clip.srt. The KitKat check guards addSubtitleSource, which is only available
     * from that API level.
     */
    final void addSubtitles() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
        	if(videoPath != null) {
        	    int extLocation = this.videoPath.lastIndexOf('.');
        	    // A path with no dot at all gets no subtitle lookup.
        	    if(extLocation != -1) {
        	    	String subPath = this.videoPath.substring(0, extLocation) + ".srt";
        	    	File subFile = new File(subPath);
        	    	if(subFile.exists()) {
        	    		try {
        	    			MediaFormat format = new MediaFormat();
        	    			format.setString(MediaFormat.KEY_MIME, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        	    			format.setString(MediaFormat.KEY_LANGUAGE, "und");
			    		
        	    			FileInputStream is = new FileInputStream(subFile);
			    		
        	    			videoView.addSubtitleSource(is, format);
        	    		} catch(Exception e) {
        	    			Log.e(TAG, "Failed to set subtitle: ", e);
        	    		}
        	    	}
        	    }
        	}
    }
    
    /**
     * Fills videoUri, videoPath, videoTitle and bookmark from MediaStore. When no row matches,
     * videoUri stays null, and onCreate then finishes the activity.
     */
    final void loadVideoInfo(Uri uri) {
        // This is a prefix test on the string form, so item URIs such as the external video URI
        // with /42 appended take this branch and are queried directly.
        if(uri.toString().startsWith(Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            Cursor cursor = getContentResolver().query(uri, new String[] {
                    Video.Media.DATA,
                    Video.Media.TITLE,
                    Video.Media.BOOKMARK
                },
                null,
                null,
                null
            );
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    this.videoUri = uri;
                    videoPath = cursor.getString(0);
                    videoTitle = cursor.getString(1);
                    bookmark = cursor.getInt(2);
                }
                cursor.close();
            }
        } else {
            String path = uri.getPath();
            // Any other URI is treated as a file path and matched against the DATA column. An
            // opaque URI with a null path is not looked up at all.
            if(path != null) {
                Cursor cursor = getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, new String[] {
                        Video.Media._ID,
                        Video.Media.TITLE,
                        Video.Media.BOOKMARK
                    },
                    Video.Media.DATA + "=?",
                    new String[] { path },
                    null
                );
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        // The URI is rebuilt from the matched row: _ID 42 gives the external video
                        // content URI with /42 appended, so bookmark updates in onPause target
                        // that row.
                        this.videoUri = Video.Media.EXTERNAL_CONTENT_URI
                            .buildUpon()
                            .appendPath(String.valueOf(cursor.getLong(0)))
                            .build();
                        videoPath = path;
                        videoTitle = cursor.getString(1);
                        bookmark = cursor.getInt(2);
                    }
                    cursor.close();
                }   
            }
        }
        
    }
 
	
	@Override
	public void onOptionSelected(int option) {
	    // Applies the chosen mode to the view at once and saves it, so later videos open with it.
	    scaling = option;
		videoView.applyScaling(scaling);
		settings.setVideoScaling(scaling);
	}
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        Uri intentData = intent.getData();
        
        // finish() does not return from onCreate, so the videoUri check that follows is what stops
        // setup when there is no data.
        if(intentData == null) {
        	finish();
        } else {
        	loadVideoInfo(intentData);
        }

        // videoUri is null either because the intent had no data or because loadVideoInfo found no
        // matching row.
        if(videoUri == null) {
            finish();
        } else {
        	nextIds = intent.getLongArrayExtra("next");
        	currentIndex = intent.getIntExtra("current", -1);
        	
            getWindow().setFormat(PixelFormat.RGBA_8888);
        	// full screen 
        	getWindow().setFlags(
        			WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN
        	);
        	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        	
        	settings = AppSettings.getInstance(this, true);
        	iconProvider = new IconProvider(this, settings);
        	iconProvider.applyTheme(this);
        	
        	actionBar = getSupportActionBar();
        	actionBar.setLogo(iconProvider.getLogo());
        	actionBar.setTitle(videoTitle);
        	
        	// The first delayed message is scheduled four seconds after start.
        	hideHandler.sendEmptyMessageDelayed(0, 4000);
        	
        	orientation = settings.getVideoOrientation();
        	if("video_orientation_landscape".equals(orientation)) {
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	} else if("video_orientation_portrait".equals(orientation)) {
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	}
    
            scaling = settings.getVideoScaling();
            
        	setContentView(R.layout.video_player);
        	videoView = (StretchVideoView)findViewById(R.id.surface_view);
            videoView.setOnTouchListener(this);
            mediaController = new MediaController(this);
            mediaController.setOnTouchListener(this);
            videoView.setMediaController(mediaController);
            // setOnInfoListener is only called on JELLY_BEAN_MR1 and later, where VideoView
            // provides it; earlier versions get no unsupported-subtitle toast.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            	videoView.setOnInfoListener(this);
            videoView.setScaleMode(scaling);
            // The view plays the intent's original URI, not the resolved videoUri.
            videoView.setVideoURI(intentData);
            
            // This runs after loadVideoInfo, which it needs for videoPath, and after the URI is
            // set on the view.
            addSubtitles();
            
            // A bookmark of 0 means no saved position, so no seek is done.
            if(bookmark != 0) {
                videoView.seekTo(bookmark);
            }
            
            videoView.requestFocus();
            videoView.start();
            
        	// Without a non-empty queue and a known index, no completion listener is set and
        	// playback simply stops at the end.
        	if (nextIds != null && nextIds.length > 0 && currentIndex != -1) {
        		videoView.setOnCompletionListener(new NextVideoListener(this));
        	}
        }
    }
	
	/**
	 * Adds the scaling and orientation actions, each shown in the action bar when there is room.
	 * Returning true makes the menu visible.
	 */
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
    	super.onCreateOptionsMenu(menu);
		
		MenuItem item;
		
		item = menu.add(1, R.id.menu_video_scaling, 101,R.string.video_scaling);
		item.setIcon(R.drawable.ic_action_scaling_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
		item = menu.add(3, R.id.menu_video_orientation, 302, R.string.video_scaling);
		item.setIcon(R.drawable.ic_action_rotate_dark);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
    	// Only the unsupported-subtitle code produces a toast, but true is returned for every
    	// code, so each one is reported as handled.
    	if(what == MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE) {
    		Toast.makeText(this, getString(R.string.video_subtitle_unsupported), Toast.LENGTH_LONG).show();	
    	}
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
	    case R.id.menu_video_scaling:
	        ScalingOptionDialog fragment = ScalingOptionDialog.newInstance(iconProvider, scaling);
	        fragment.show(getSupportFragmentManager(), "VideoScaleFragment");
	        break;
	    case R.id.menu_video_orientation:
	    	// Toggles between the two orientations. Any value other than landscape, including an
	    	// unset one, switches to landscape.
	    	if("video_orientation_landscape".equals(orientation)) {
	    		orientation = "video_orientation_portrait";
	    		settings.setVideoOrientation(orientation);
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	} else {
	    		orientation = "video_orientation_landscape";
	    		settings.setVideoOrientation(orientation);
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	}
	    	break;
	    // The action bar's home button closes the player.
	    case android.R.id.home:
        	finish();
        	break;
		default:
	        result = super.onOptionsItemSelected(item);
	        break;
		}
        
        return result;
    }

    @Override
    protected void onPause() {
        // videoUri is non-null only when onCreate completed its setup, so videoView exists
        // whenever this branch runs.
        if(videoUri != null) {
            int current = videoView.getCurrentPosition();
            // The bookmark is only written when the position has moved more than 5 seconds from
            // the loaded one. Example: bookmark 62000 and current 64000 write nothing.
            boolean hasBookmarkChanged = Math.abs(current - bookmark) > 5000;
            if(hasBookmarkChanged) {
                // Positions within the first or last 5 seconds are stored as 0, so the next start
                // begins from the top. Example: in a 600000 ms video with bookmark 0, current
                // 62000 stores 62000, while 597000 stores 0.
                if(current < 5000 || current > videoView.getDuration() - 5000)
                    current = 0;
                ContentValues values = new ContentValues();
                values.put(Video.Media.BOOKMARK, current);
                getContentResolver().update(videoUri, values, null, null);
            }
        }

        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle state) {
    	state.putBoolean("isstarted", true);
    	super.onSaveInstanceState(state);
    }
    
 	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == videoView) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				// This runs before VideoView's own touch handling toggles its controller. A
				// showing controller is therefore about to hide, and the bar hides with it;
				// otherwise both appear.
				if(mediaController.isShowing()) {
					actionBar.hide();
				} else {
					actionBar.show();
					hideHandler.removeCallbacksAndMessages(null);
					hideHandler.sendEmptyMessageDelayed(0, 3000);
				}
				
			}
		} else {
			// Touches on the controller always keep the bar visible and restart the 3 second
			// delay.
			actionBar.show();
			hideHandler.removeCallbacksAndMessages(null);
			hideHandler.sendEmptyMessageDelayed(0, 3000);
		}

		// Returning false leaves the event to the view itself, so VideoView still toggles its
		// MediaController.
		return false;
	}
   

}
