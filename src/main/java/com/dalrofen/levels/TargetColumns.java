/*
 * Column names of the targets table. LEVEL_ID uses the same string as the levels column, linking
 * each target to its level.
 */
package com.dalrofen.levels;

import android.provider.BaseColumns;

public abstract class TargetColumns implements BaseColumns {
	  public static final String TARGET_ID = "target_id";
	  public static final String LEVEL_ID = "level_id";
	  public static final String TARGET_NAME = "target_name";
	  public static final String POINTS = "points";
	}
