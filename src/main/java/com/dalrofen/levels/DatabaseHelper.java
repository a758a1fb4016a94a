/*
 * Stores game levels and their target polygons in SQLite, filling the tables from string-array
 * resources. onCreate creates the targets and levels tables and then calls populate_db. For each
 * level array, populate_db inserts one level row, looks up that level's targets array by name and
 * inserts one row per name/points pair. onUpgrade reruns populate_db, and because both inserts use
 * INSERT OR IGNORE, rows whose keys already exist keep their stored time, damages and submitted
 * values. getLevel and getLevels turn rows into Level objects with targets from
 * getTargetsForLevel, and the two update methods write results back.
 */
package com.dalrofen.levels;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrofen.savetheworld.R;

import java.util.LinkedList;

public class DatabaseHelper extends SQLiteOpenHelper {
	// If you change the database schema, you must increment the database
	// version.
	public static final String DATABASE_NAME = "levels_db";
	public static final String LEVELS_TABLE_NAME = "levels";
	public static final String TARGETS_TABLE_NAME = "targets";
	/**
	 * Kept so populate_db can reach resources and the package name when onCreate or onUpgrade runs
	 * later.
	 */
	private Context mContext;

	public DatabaseHelper(Context context) {
		// The schema version is read from an integer resource, so raising
		// R.integer.database_version makes SQLiteOpenHelper call onUpgrade the next time the
		// database is opened.
		super(context, DATABASE_NAME, null, context.getResources().getInteger(R.integer.database_version));
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		

		// A target's key is the text "<level>_<number>" built in insertTarget, and its polygon
		// points are kept as one text value that Target parses.
		db.execSQL("CREATE TABLE " + TARGETS_TABLE_NAME + " ("
				+ TargetColumns.TARGET_ID
				+ " TEXT PRIMARY KEY," + TargetColumns.POINTS + " TEXT,"
				+ TargetColumns.LEVEL_ID + " INTEGER,"+TargetColumns.TARGET_NAME+" Text" + ");");

		// insertLevel never sets damages, time or submitted, so these defaults of 0 are what a new
		// level starts with.
		db.execSQL("CREATE TABLE " + LEVELS_TABLE_NAME + " ("
				+ LevelColumns.LEVEL_ID + " INTEGER PRIMARY KEY,"
				+ LevelColumns.ACHIEVEMENT_ID + " TEXT,"
				+ LevelColumns.LEVEL_NAME + " TEXT, "
				+ LevelColumns.INITIAL_POSITION + " TEXT, "
				+ LevelColumns.UFOS_POSITION + " TEXT, "
				+ LevelColumns.DAMAGES + " REAL DEFAULT 0, "
				+ LevelColumns.TIME + " INTEGER DEFAULT 0, "
				+ LevelColumns.SUBMITTED + " INTEGER DEFAULT 0, "
				+ LevelColumns.ROCKETS + " INTEGER, "
				+ LevelColumns.MAX_TIME_IN_MILLIS + " INTEGER" + ");");

		// Runs only after both tables exist, because it inserts into each of them.
		populate_db(db);
	}

	/**
	 * INSERT OR IGNORE keeps an existing row with the same level_id untouched. Only the name goes
	 * through sqlEscapeString, while the positions and achievement id are placed between single
	 * quotes as given, so they must not contain a quote.
	 */
	private void insertLevel(SQLiteDatabase db, int LEVEL_ID,
			String LEVEL_NAME, String INITIAL_POSITION, String UFOS_POSITION,
			int ROCKETS, String ACHIEVEMENT_ID, long MAX_TIME_IN_MILLIS) {

		db
				.execSQL("INSERT OR IGNORE INTO " + LEVELS_TABLE_NAME
						+ " (" + LevelColumns.LEVEL_ID + ", "
						+ LevelColumns.LEVEL_NAME + ", "
						+ LevelColumns.INITIAL_POSITION + ", "
						+ LevelColumns.UFOS_POSITION + ", "
						+ LevelColumns.ROCKETS + ", "
						+ LevelColumns.ACHIEVEMENT_ID + ", "
						+ LevelColumns.MAX_TIME_IN_MILLIS + ") "
						+ " VALUES (" + LEVEL_ID + ", "
						+ DatabaseUtils.sqlEscapeString(LEVEL_NAME) + ", '"
						+ INITIAL_POSITION + "', '" + UFOS_POSITION + "', "
						+ ROCKETS + ", '" + ACHIEVEMENT_ID + "', "+MAX_TIME_IN_MILLIS+");");
	}


	private void insertTarget(SQLiteDatabase db, int TARGET_NUMBER,
			int LEVEL_ID, String TARGET_NAME, String POINTS) {
		String escapedName = DatabaseUtils.sqlEscapeString(TARGET_NAME);
		// For example, level 3 and target number 2 give "3_2", so numbering targets from 1 within
		// each level keeps the key unique across the table.
		String TARGET_ID = String.valueOf(LEVEL_ID)+"_"+String.valueOf(TARGET_NUMBER);
		String sql = "INSERT OR IGNORE INTO " + TARGETS_TABLE_NAME
				+ " (" + TargetColumns.TARGET_ID + ", "
				+ TargetColumns.LEVEL_ID + ", "
				+ TargetColumns.POINTS + ", " + TargetColumns.TARGET_NAME
				+ ") " + " VALUES ('" + TARGET_ID + "', "
				+ LEVEL_ID + ", '" + POINTS + "', "
				+ escapedName + ");";
        db.execSQL(sql);
	}

	/**
	 * levels_array holds resource ids of string arrays, each ordered as id, name, initial
	 * position, rockets, max time, ufos, targets array name, achievement id.
	 */
	private void populate_db(SQLiteDatabase db) {
		Resources res = mContext.getResources();
		TypedArray levels = res.obtainTypedArray(R.array.levels_array);
		int levels_count = levels.length();
		for (int i = 0; i < levels_count; i++) {
			int id = levels.getResourceId(i, 0);
			// An entry that is not a resource reference gives id 0 and is skipped.
			if (id > 0) {
				String[] level_attribute = res.getStringArray(id);

				// A non-numeric id, rocket count or max time throws NumberFormatException, which
				// stops population partway.
				int level_id = Integer.parseInt(level_attribute[0]);
				String level_name = level_attribute[1];
				String initial_position_lat_lon = level_attribute[2];
				int rockets = Integer.parseInt(level_attribute[3]);
				long max_time_in_millis = Long.parseLong(level_attribute[4]);
				String ufos = level_attribute[5];
				String targets_array_name = level_attribute[6];
				String achievements_id = level_attribute[7];
				
				
				insertLevel(db,level_id, level_name, initial_position_lat_lon, ufos, rockets,
						achievements_id,max_time_in_millis);

				// The targets array is found by name at runtime, and getIdentifier returns 0 for
				// an unknown name, which makes the getStringArray call below throw.
				int array_id = mContext.getResources().getIdentifier(targets_array_name, "array",
						mContext.getPackageName());

				String[] targets_array = mContext.getResources().getStringArray(array_id);
				int target_number=1;
				// The array alternates name and points, so ["A","p1","B","p2"] gives targets 1 and
				// 2. It must have an even length or targets_array[j+1] overruns.
				for (int j = 0; j < targets_array.length; j += 2) {
					String target_name = targets_array[j];
					String points = targets_array[j+1];
					insertTarget(db,target_number,level_id, target_name, points);
					target_number++;
				}
			}
		}

		// A TypedArray must be recycled after use.
		levels.recycle();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	    
    	// Safe to rerun on existing tables because every insert ignores rows whose keys already
    	// exist.
    	populate_db(db);		
	}
	
	/**
	 * Returns an empty list when the level has no targets, and the order is whatever SQLite
	 * returns, since there is no ORDER BY.
	 */
	public LinkedList<Target> getTargetsForLevel(int level_id)
	{
		LinkedList<Target> list = new LinkedList<Target>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT "+TargetColumns.POINTS+","+TargetColumns.TARGET_NAME+" FROM " + TARGETS_TABLE_NAME+" WHERE "+TargetColumns.LEVEL_ID+" = "+level_id;

		Cursor c = db.rawQuery(selectQuery, null);

		// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
		// runs.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String name = c.getString(c.getColumnIndex(TargetColumns.TARGET_NAME));
			String points = c.getString(c.getColumnIndex(TargetColumns.POINTS));
			Target target = new Target(name, points);
			list.add(target);
			c.moveToNext();
		}

		c.close();
		return list;
	}
	/**
	 * The caller must pass a level_id that exists, because the targets are attached to the Level
	 * built in the loop. The loop runs at most once, since level_id is the primary key.
	 */
	public Level getLevel(int level_id) {
		Level level = null;
		SQLiteDatabase db = this.getReadableDatabase();
		
		String selectQuery = "SELECT "+LevelColumns.ACHIEVEMENT_ID+","+LevelColumns.TIME+","+LevelColumns.INITIAL_POSITION+","+LevelColumns.LEVEL_ID+","+LevelColumns.LEVEL_NAME+","+LevelColumns.DAMAGES+","+LevelColumns.SUBMITTED+","+LevelColumns.MAX_TIME_IN_MILLIS+","+LevelColumns.ROCKETS+","+LevelColumns.UFOS_POSITION+" FROM " + LEVELS_TABLE_NAME+" WHERE "+LevelColumns.LEVEL_ID+" = "+level_id;

		Cursor c = db.rawQuery(selectQuery, null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			String level_name = c.getString(c.getColumnIndex(LevelColumns.LEVEL_NAME));
			String initial_position_string = c.getString(c.getColumnIndex(LevelColumns.INITIAL_POSITION));
			String ufos_position_string = c.getString(c.getColumnIndex(LevelColumns.UFOS_POSITION));
			String achievement_id = c.getString(c.getColumnIndex(LevelColumns.ACHIEVEMENT_ID));
			float damages = c.getFloat(c.getColumnIndex(LevelColumns.DAMAGES));
			int rockets = c.getInt(c.getColumnIndex(LevelColumns.ROCKETS));
			long max_time_in_millis = c.getLong(c.getColumnIndex(LevelColumns.MAX_TIME_IN_MILLIS));
			long time = c.getLong(c.getColumnIndex(LevelColumns.TIME));
			int submitted_value = c.getInt(c.getColumnIndex(LevelColumns.SUBMITTED));
			// Any nonzero stored value reads as true, matching the 1 or 0 written by
			// updateLevelSubmitted.
			boolean submitted = (submitted_value==0?false:true);
			level = new Level(level_id,level_name, initial_position_string, ufos_position_string, rockets,max_time_in_millis, time, submitted, achievement_id, damages);
			c.moveToNext();
		}

		c.close();
		// Targets come from a second query, run after this cursor is closed.
		level.targets = getTargetsForLevel(level_id);
		return level;

	}
	/**
	 * Rows come back in ascending level_id order, and each level's targets are fetched with one
	 * extra query per row.
	 */
	public LinkedList<Level> getLevels() { 
		LinkedList<Level> levels = new LinkedList<Level>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT "+LevelColumns.ACHIEVEMENT_ID+","+LevelColumns.LEVEL_ID+","+LevelColumns.TIME+","+LevelColumns.INITIAL_POSITION+","+LevelColumns.LEVEL_ID+","+LevelColumns.SUBMITTED+","+LevelColumns.DAMAGES+","+LevelColumns.LEVEL_NAME+","+LevelColumns.MAX_TIME_IN_MILLIS+","+LevelColumns.ROCKETS+","+LevelColumns.UFOS_POSITION+" FROM " + LEVELS_TABLE_NAME+ " ORDER BY "+LevelColumns.LEVEL_ID+" ASC";

		Cursor c = db.rawQuery(selectQuery, null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			String level_name = c.getString(c.getColumnIndex(LevelColumns.LEVEL_NAME));
			String initial_position_string = c.getString(c.getColumnIndex(LevelColumns.INITIAL_POSITION));
			String ufos_position_string = c.getString(c.getColumnIndex(LevelColumns.UFOS_POSITION));
			String achievement_id = c.getString(c.getColumnIndex(LevelColumns.ACHIEVEMENT_ID));
			float damages = c.getFloat(c.getColumnIndex(LevelColumns.DAMAGES));
			int level_id = c.getInt(c.getColumnIndex(LevelColumns.LEVEL_ID));
			int rockets = c.getInt(c.getColumnIndex(LevelColumns.ROCKETS));
			long max_time_in_millis = c.getLong(c.getColumnIndex(LevelColumns.MAX_TIME_IN_MILLIS));
			long time = c.getLong(c.getColumnIndex(LevelColumns.TIME));
			int submitted_value = c.getInt(c.getColumnIndex(LevelColumns.SUBMITTED));
			boolean submitted = (submitted_value==0?false:true);
			Level level = new Level(level_id,level_name, initial_position_string, ufos_position_string, rockets,max_time_in_millis, time, submitted, achievement_id,damages);
			level.targets = getTargetsForLevel(level_id);
			levels.add(level);
			c.moveToNext();
		}

		c.close();
		return levels;
	
	
	}

    /**
     * Overwrites the stored time and damages unconditionally, with no comparison against earlier
     * values. These two values feed Level.getScore.
     */
    public void updateLevelTime(int level_id, long time,float damages) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	String sql = "UPDATE "+LEVELS_TABLE_NAME+ " SET "+LevelColumns.TIME+" = "+time+", "+LevelColumns.DAMAGES+" = "+damages+" WHERE "+LevelColumns.LEVEL_ID+" = "+level_id+";";
    	db.execSQL(sql);
    }
    /**
     * The boolean is stored as 1 or 0, the form getLevel and getLevels read back.
     */
    public void updateLevelSubmitted(int level_id, boolean value) {
    	int insert=0;
    	if(value)
    	{
    		insert=1;
    	}
    	SQLiteDatabase db = this.getReadableDatabase();
    	String sql = "UPDATE "+LEVELS_TABLE_NAME+ " SET "+LevelColumns.SUBMITTED+" = "+insert+" WHERE "+LevelColumns.LEVEL_ID+" = "+level_id+";";
    	db.execSQL(sql);
    }

}
