/*
 * Builds the level-selection screen: a game engine surface with a list of levels and an ad banner
 * laid over its lower part. Each onResume reads the levels from DatabaseHelper and turns them into
 * RowItem rows, marking each as completed, playable or locked, and shows them through
 * CustomArrayAdapter. The summed level scores go into a locally stored high score and, shortly
 * afterwards, to the Play Games leaderboard and achievements when signed in. Tapping a playable
 * row checks for a network connection and an installed maps app, then starts GameActivity with the
 * chosen level id.
 */
package com.dalrofen.savetheworld.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.dalrofen.levels.DatabaseHelper;
import com.dalrofen.levels.Level;
import com.dalrofen.levels.Target;
import com.dalrofen.savetheworld.Constants;
import com.dalrofen.savetheworld.GameActivity;
import com.dalrofen.savetheworld.R;
import com.dalrofen.savetheworld.googleplay.BaseGameActivityGooglePlay;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

/**
 * Acts as both the engine host (engine options, resources and scene callbacks) and the click
 * listener for the level list.
 */
public class GameActivityStart extends
		BaseGameActivityGooglePlay implements AdapterView.OnItemClickListener {

	public final int REQUEST_LEADERBOARD = 10000;
	public final int REQUEST_ACHIEVEMENTS = 10001;

	/**
	 * Highest score sent to the leaderboard by this instance; it starts at 0, so the first
	 * signed-in update submits any stored high score above 0.
	 */
	private long last_submitted_score = 0;

	private Camera camera;

	/**
	 * Created in onCreateScene; onResumeGame and onPauseGame call into it, so they need that scene
	 * to exist.
	 */
	private GameSceneStart gameScene;
	/**
	 * Rebuilt on every onResume; onItemClick indexes it by list position, so it must stay in the
	 * same order as the adapter's rows.
	 */
	private ArrayList<RowItem> items;

	// Request code used when starting the game activity.
	private static final int GAME_ACTIVITY_RESULT = 1;

	private DatabaseHelper databaseHelper;

	private AdView banner;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before onResume, which reads levels from it.
		databaseHelper = new DatabaseHelper(this);
	}

	@SuppressLint("InflateParams")
	protected void onSetContentView() {
		super.onSetContentView();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHight = displayMetrics.heightPixels;
		// The overlay takes the full width and the bottom 25/40 of the height, e.g. 25 * 1600 / 40
		// = 1000 px on a 1600 px tall screen, leaving the top part of the engine view uncovered.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenWidth,
				25 * screenHight / 40, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		View child = getLayoutInflater().inflate(R.layout.activity_game, null);
		// addContentView layers the inflated list and banner on top of the engine's own content
		// view rather than replacing it.
		this.addContentView(child, frameLayoutParams);
		banner = this.findViewById(R.id.adView);
		banner.refreshDrawableState();
		// Colour 0 is fully transparent ARGB, so the scene shows through behind the banner.
		banner.setBackgroundColor(0);
		AdRequest adRequest = new AdRequest.Builder().build();
		banner.loadAd(adRequest);

		listView = this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		banner.resume();
        items  = new ArrayList<RowItem>();
        LinkedList<Level> levels = databaseHelper.getLevels();
        // Only one uncompleted level may be unlocked at a time; this counter reaches 0 once the
        // first uncompleted level has been made available.
        int levels_avaiable = 1;
        int to_play = 0;
		long total_score = 0;
        for(int i = 0; i < levels.size(); i++) {
        	Level level = levels.get(i);
        	LinkedList<Target> targets = level.targets;
            String level_description = "";
            // A level without targets keeps an empty description rather than the "to defend"
            // prefix.
            if( targets.size() > 0) {
            	level_description = getResources().getString(R.string.to_defend) + " ";
                for(int j = 0; j <  targets.size(); j++) {
                	level_description += targets.get(j).name;
                    if( j < targets.size() - 1) level_description += ", ";
                }
            }
            long level_score = level.getScore();
            total_score += level_score;
            // Icons are looked up by name from the level id, e.g. id 3 looks for drawable level_3;
            // getIdentifier returns 0 when no such drawable exists, which falls back to the
            // launcher icon.
            int icon_id = getResources().getIdentifier("level_" + level.level_id, "drawable", getPackageName());
            if(icon_id == 0) icon_id = R.drawable.ic_launcher;
            // Rule for the three row states, traced for scores [500, 0, 0]: level 0 is completed
            // and available, level 1 is the first uncompleted one so it becomes available and
            // to_play = 1, and level 2 stays locked because the counter is already 0. A completed
            // level is always available, even if it follows a locked one.
            boolean is_completed = level_score > 0;
            boolean is_avaiable = is_completed;
            if(!is_completed && levels_avaiable > 0) {
            	is_avaiable = true;
            	levels_avaiable--;
            	to_play = i;
            }
            RowItem item = new RowItem(level.level_id, level.level_name, level_description, level_score,
            		is_completed, is_avaiable, icon_id);
            items.add(item);
        }        
        // Only raises the stored high score; a lower total leaves it unchanged.
        updateScores(total_score);
		// The submission runs on the pool's thread about 500 ms later, not on the UI thread, after
		// the local high score above has been written.
		ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
    	   exec.schedule(new Runnable() {
    	     @Override
    	     public void run() {
    	    	 updateScoresToGoogle();
    	    }
    	}, 500, TimeUnit.MILLISECONDS);
    	   // The scheduled submission still runs; the pool's thread ends after it.
    	   exec.shutdown();
    	
        updateList(items);
        // Scrolls to the uncompleted level just unlocked, or to row 0 when every level has a
        // score.
        listView.setSelection(to_play);
        TextView totalScoreView = this.findViewById(R.id.textViewTotalScore);
        totalScoreView.setText(String.format(getResources().getString(R.string.hiscore), formatScore(total_score)));
	}

	@Override
	public void onPause() {
		banner.pause();
		super.onPause();
	}

	private void updateScores(long new_score) {
		// Compares against the stored value through prefs, so prefs must already be set by
		// onCreateEngineOptions.
		if (new_score > getHighScore()) {
			setHighScore(new_score);
		}
	}

	// Google play
	private void updateScoresToGoogle() {
		// Does nothing unless signed in; onSignInSucceeded calls it again so that scores reached
		// while signed out are still sent.
		if (!isSignedIn()) {
			return;
		}
		// Skips the network call when the stored high score is no higher than what this instance
		// already sent.
		if(last_submitted_score < getHighScore()) {
			last_submitted_score = getHighScore();
			Games.Leaderboards.submitScore(getApiClient(),
					getResources().getString(R.string.leaderboard_id),
					last_submitted_score);
		}
		LinkedList<Level> levels = databaseHelper.getLevels();
		for(int i = 0; i < levels.size(); i++) {
        	Level level = levels.get(i);
        	// Each level with a score is unlocked once; the submitted flag stored in the database
        	// stops repeat unlocks until resetAchievements clears it.
        	if(!level.submitted && level.getScore() > 0) {
        		Games.Achievements.unlock(getApiClient(), level.achievement_id);
        		databaseHelper.updateLevelSubmitted(level.level_id, true);
        	}
        }
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps the engine's update rate at Constants.FPS_LIMIT.
		return new LimitedFPSEngine(pEngineOptions, Constants.FPS_LIMIT);
	}

	/**
	 * Assigned only in onCreateEngineOptions; every preference getter and setter below reads it.
	 */
	SharedPreferences prefs;

	public void setHighScore(long score) {
		SharedPreferences.Editor settingsEditor = prefs.edit();
		settingsEditor.putLong(Constants.KEY_HISCORE, score);
		// commit writes synchronously, so the value is stored before the method returns.
		settingsEditor.commit();
	}

	public long getHighScore() {
		return prefs.getLong(Constants.KEY_HISCORE, 0);
	}
	
	public void setMusicStatus(boolean music) {
		SharedPreferences.Editor settingsEditor = prefs.edit();
		settingsEditor.putBoolean(Constants.MUSIC_ON, music);
		settingsEditor.commit();
	}

	public boolean getMusicStatus() {
		// Music and sounds default to on when nothing has been stored yet.
		return prefs.getBoolean(Constants.MUSIC_ON, true);
	}

	public void setSoundsStatus(boolean sounds) {
		SharedPreferences.Editor settingsEditor = prefs.edit();
		settingsEditor.putBoolean(Constants.SOUNDS_ON, sounds);
		settingsEditor.commit();
	}

	public boolean getSoundsStatus() {
		return prefs.getBoolean(Constants.SOUNDS_ON, true);
	}
	
	
	
	public EngineOptions onCreateEngineOptions() {
		// Besides building the options, this initialises prefs, which the score and audio
		// preference methods depend on.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The camera covers the fixed Constants.CW by Constants.CH world size;
		// FillResolutionPolicy stretches it to the whole screen.
		this.camera = new FollowCamera(0, 0, Constants.CW, Constants.CH);
		IResolutionPolicy resolutionPolicy = new FillResolutionPolicy();
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, resolutionPolicy, this.camera);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return engineOptions;
	}

	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws IOException {
		// ResourceManagerStart must be given the engine, camera and buffer manager before fonts
		// and game resources are loaded, and the callback is invoked only after both loads finish.
		ResourceManagerStart.getInstance().create(this, this.getEngine(),
				this.camera, this.getVertexBufferObjectManager());
		ResourceManagerStart.getInstance().loadFont();
		ResourceManagerStart.getInstance().loadGameResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws IOException {
		gameScene = new GameSceneStart();
		pOnCreateSceneCallback.onCreateSceneFinished(gameScene);
	}

	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
		// Resets the scene handed over by the engine before reporting population as finished.
		pScene.reset();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public synchronized void onResumeGame() {
		// Engine pause and resume are forwarded to the start scene; synchronized keeps the two
		// from overlapping.
		super.onResumeGame();
		gameScene.resume();
	}

	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
		gameScene.pause();

	}

	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}

	public void onDestroy() {
		banner.destroy();
		super.onDestroy();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns false both when there is no active network and when it is known but not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void startGame(int level_id) {
		// Without a connection only an information dialog is shown; its OK button just closes it.
		if (isNetworkAvailable() == false) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getResources().getString(R.string.enable_internet));
			alert.setMessage(getResources().getString(
					R.string.enable_internet_message));
			alert.setCancelable(false);
			alert.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alert.show();
		} else {
			// The maps app check comes second, so it only runs once a network is available.
			if (isGoogleMapsInstalled()) {
				Intent gameIntent = new Intent(this, GameActivity.class);
				Bundle b = new Bundle();
    		    // GameActivity reads the level id from the extras under Constants.KEY_LEVEL.
    		    b.putInt(Constants.KEY_LEVEL, level_id);
				gameIntent.putExtras(b);
    		    startActivityForResult(gameIntent, GAME_ACTIVITY_RESULT);
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getResources().getString(
						R.string.instal_google_maps));
				alert.setMessage(getResources().getString(
						R.string.instal_google_maps_message));
				alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {}
		        });
				alert.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(getResources().getString(
												R.string.google_maps_url)));
								startActivity(intent);
								// After opening the store page for the maps app, this screen is
								// finished so the user returns to a fresh start.
								GameActivityStart.this.finish();
							}
						});
				alert.show();
			}
		}
	}

	public boolean isGoogleMapsInstalled() {
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, which is
			// turned into false.
			getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// GOOGLE PLAY

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		// Runs the delayed-style submission directly, now that the API client is connected.
		updateScoresToGoogle();
	}
	
	public void playSound() {
	    // Any exception from the audio service is swallowed, so the method returns normally either
	    // way.
	    try {
	    	AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    	am.playSoundEffect(AudioManager.FX_KEY_CLICK, 1);
	    } catch (Exception e) {}
	  }

    
	/**
	 * Holds one list row's display data, taken from a Level and the availability rules in
	 * onResume.
	 */
	private class RowItem {
	      String level_title = null;
	      String level_description = null;
	      int level_id; 
	      long level_score;
	      boolean is_completed;
	      boolean is_avaiable;
	      int icon_id;
	      public RowItem(int level_id, String level_title, String level_description, 
	    		  long level_score, boolean is_completed, boolean is_avaiable, int icon_id) {
	    	  this.level_id = level_id;
	    	  this.level_title = level_title;
	    	  this.level_description = level_description;
	    	  this.level_score = level_score;
	    	  this.is_completed = is_completed;
	    	  this.is_avaiable = is_avaiable;
	    	  this.icon_id = icon_id;
	      }
	}
	
	/**
	 * Fills each row from its RowItem and shows one of three states: completed, available but not
	 * completed, or locked.
	 */
	private class CustomArrayAdapter extends ArrayAdapter<RowItem> {
	    
		Context context;
        List<RowItem> items;

	    public CustomArrayAdapter(Context context, int resourceId, List<RowItem> items) {
	        super(context, resourceId, items);
	    	this.context = context;
	        this.items = items;
	    }

	    @Override
	    public View getView(int position, View rowView, ViewGroup parent) {
	        ViewHolder viewHolder;
	        // Inflates a new row only when no recycled view is passed in; otherwise the ViewHolder
	        // stored in the tag avoids repeated findViewById calls.
	        if (rowView == null) {
	            // inflate the custom row item layout we created
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            rowView = inflater.inflate(R.layout.item, parent, false);
	           	            
	            // Create a ViewHolder and store references to the children views
	            viewHolder = new ViewHolder();
	            viewHolder.title = rowView.findViewById(R.id.levelTitle);
	            viewHolder.number = rowView.findViewById(R.id.textViewLevelNumber);
	            viewHolder.description = rowView.findViewById(R.id.textViewDescription);
	            viewHolder.score = rowView.findViewById(R.id.textViewLevelScore);
	            viewHolder.score_value = rowView.findViewById(R.id.textViewLevelScoreValue);
	            viewHolder.image = rowView.findViewById(R.id.levelIcon);
	            viewHolder.lock = rowView.findViewById(R.id.imageViewLock);
	            viewHolder.complete = rowView.findViewById(R.id.imageViewCompleted);

	            
	            // Cache the view holder in the rowView tag
	            rowView.setTag(viewHolder);
	        }
	        else {
	            // Reuse the cached references of a recycled row
	            viewHolder = (ViewHolder) rowView.getTag();
	        }

	        // Get the item and set up the views
	        RowItem item = items.get(position);
	        viewHolder.title.setText(item.level_title);
	        viewHolder.number.setText(getResources().getString(R.string.mission) + " " + item.level_id);
	        // Cleared first so a recycled row never keeps a previous level's icon; every branch
	        // below sets it again.
	        viewHolder.image.setImageDrawable(null);
	        viewHolder.description.setText(item.level_description);
	        viewHolder.score_value.setText(formatScore(item.level_score));
	        
	        // Each branch sets every visibility it depends on, because a recycled row may carry
	        // the settings of a row in another state.
	        if(item.is_completed) {
	        	viewHolder.complete.setVisibility(View.VISIBLE);
		        viewHolder.number.setVisibility(View.VISIBLE);
		        viewHolder.description.setVisibility(View.VISIBLE);
	        	viewHolder.lock.setVisibility(View.GONE);
	        	viewHolder.score.setVisibility(View.VISIBLE);
	        	viewHolder.score_value.setVisibility(View.VISIBLE);
	        	viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, item.icon_id));
	        } else {
	        	viewHolder.complete.setVisibility(View.GONE);
	        	viewHolder.score.setVisibility(View.GONE);
	        	viewHolder.score_value.setVisibility(View.GONE);
	        	
	        	if(item.is_avaiable) {
	        		viewHolder.number.setVisibility(View.VISIBLE);
			        viewHolder.description.setVisibility(View.VISIBLE);
	    	        viewHolder.lock.setVisibility(View.GONE);
	    	        viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, item.icon_id));
	        	} else {
	        		viewHolder.lock.setVisibility(View.VISIBLE);
			        // A locked row hides its real title and shows only the mission number, with
			        // the level_0 drawable instead of its own icon.
			        viewHolder.title.setText(getResources().getString(R.string.mission) + " " + item.level_id);
	        		viewHolder.number.setVisibility(View.GONE);
			        viewHolder.description.setVisibility(View.GONE);
			        viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.level_0));
	        	}
	        } 
	        return rowView;
	    }

	    private class ViewHolder {
	    	public TextView title;
	    	public TextView description;
	    	public TextView score_value;
	    	public TextView score;
	    	public TextView number;
	    	
	        public ImageView image;
	        public ImageView lock;
	        public ImageView complete;
	    }
	}
	
    private void updateList(ArrayList<RowItem> items) {
        // A new adapter is built on each resume, so the list always shows the freshly built rows.
        CustomArrayAdapter adapter = new CustomArrayAdapter(this, R.layout.item, items);
        listView.setAdapter(adapter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
    	// Locked rows start nothing and only show a toast.
    	RowItem item = items.get(position);
    	if(item.is_avaiable)
    		startGame(item.level_id);
    	else 
    		Toast.makeText(this, getResources().getString(R.string.missions_to_do), Toast.LENGTH_SHORT).show();
    }
    
	@SuppressLint("DefaultLocale")
	public String formatScore(long score) {
		// Uses the device locale's grouping, e.g. 1234567 becomes "1,234,567" in English and
		// "1.234.567" in German.
		NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
		return nf.format(score);
	}

	public void resetAchievements() {
		// Clears the submitted flag on every level, so the next updateScoresToGoogle call unlocks
		// the achievements of all scored levels again.
		LinkedList<Level> levels = databaseHelper.getLevels();
		for (int i = 0; i < levels.size(); i++) {
			Level level = levels.get(i);
			databaseHelper.updateLevelSubmitted(level.level_id, false);
		}
	}
	
}
