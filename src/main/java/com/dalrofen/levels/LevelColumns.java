/*
 * Column names of the levels table, used by DatabaseHelper's create, insert, select and update
 * SQL, so writing and reading always agree on each name.
 */
package com.dalrofen.levels;

import android.provider.BaseColumns;

public abstract class LevelColumns implements BaseColumns {
	  public static final String LEVEL_ID = "level_id";
	  
	  public static final String ACHIEVEMENT_ID = "achievement_id";
	  /**
	   * Filled by updateLevelTime and read back into Level.completed_time_rimanents.
	   */
	  public static final String TIME = "time";
	  public static final String LEVEL_NAME = "level_name";
	  public static final String INITIAL_POSITION = "initial_position";
	  public static final String UFOS_POSITION = "ufos_position";
	  public static final String DAMAGES = "damages";
	  public static final String SUBMITTED = "submitted";
	  public static final String ROCKETS = "rockets";
	  public static final String MAX_TIME_IN_MILLIS = "max_time_in_millis";
	}
