package ixvinex.game.score;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ixvinex.game.global.Constants;

/**
 * Keeps each mode's local score list in the SQLite database Constants.DATABASE_NAME, best first,
 * at most localScoreListSize entries a mode.
 */
public class ScoreClientManager {
	/**
	 * The names of the mode numbers the game passes (GameActivity.getClientGameMode): 0 Classic,
	 * 1 Time, 2 One Shot, 3 Pipeline. A title from setModes is paired with the mode of its name.
	 */
	public static final String[] MODE_NAMES = { "Classic", "Time", "One Shot", "Pipeline" };

	private final SQLiteOpenHelper helper;
	private String[] modes = MODE_NAMES;
	private int localScoreListSize = 10;

	public ScoreClientManager(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising the version keeps the old table as
		// it is.
		helper = new SQLiteOpenHelper(context, Constants.DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE scores (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " mode INTEGER, score REAL, date TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void setModes(String[] modes) {
		this.modes = modes;
	}

	/** The mode titles, in the order they are shown. */
	public String[] getModes() {
		return modes;
	}

	/** The game's mode number for a title, -1 when no mode has that name. */
	public int getMode(String title) {
		// Looks in MODE_NAMES, not in modes, so a title given to setModes must match one of these
		// names.
		for (int i = 0; i < MODE_NAMES.length; i++) {
			if (MODE_NAMES[i].equals(title)) {
				return i;
			}
		}
		return -1;
	}

	public void setLocalScoreListSize(int size) {
		localScoreListSize = size;
	}

	/** Adds one score and drops the entries of that mode beyond the best localScoreListSize. */
	public void addLocalScore(int mode, float score, String date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		values.put("score", score);
		values.put("date", date);
		db.insert("scores", null, values);
		// Keeps the best localScoreListSize rows of the mode, the earlier _id first on equal
		// scores; e.g. with size 10, an 11th score below all the others removes itself.
		db.execSQL("DELETE FROM scores WHERE mode = ? AND _id NOT IN (SELECT _id FROM scores"
				+ " WHERE mode = ? ORDER BY score DESC, _id LIMIT ?)",
				new Object[] { mode, mode, localScoreListSize });
	}

	/** The mode's scores with their dates, best first. */
	public List<Pair<Float, String>> getLocalScores(int mode) {
		List<Pair<Float, String>> list = new ArrayList<Pair<Float, String>>();
		Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT score, date FROM scores WHERE mode = ? ORDER BY score DESC, _id LIMIT ?",
				new String[] { String.valueOf(mode), String.valueOf(localScoreListSize) });
		try {
			while (c.moveToNext()) {
				list.add(new Pair<Float, String>(c.getFloat(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
