/*
 * Builds the score screen at creation: for each mode title, a header and then that mode's ranked
 * lines, or one empty-list line.
 */
package ixvinex.game.score;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fruitslice.ninja.fruit.R;

import java.util.List;

/**
 * Shows each mode's local scores with their dates, best first, under the mode's title.
 */
public class HighScoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_score);
		LinearLayout lists = (LinearLayout) findViewById(R.id.score_lists);
		ScoreClientManager manager = ScoreClientManagerSingleton.get();
		for (String title : manager.getModes()) {
			TextView header = new TextView(this);
			header.setText(title);
			header.setTextSize(20);
			lists.addView(header);
			// A title not in MODE_NAMES maps to -1, which no stored score has, so that mode shows
			// the empty line.
			List<Pair<Float, String>> scores = manager.getLocalScores(manager.getMode(title));
			if (scores.isEmpty()) {
				addLine(lists, getString(R.string.score_empty));
			}
			for (int i = 0; i < scores.size(); i++) {
				Pair<Float, String> s = scores.get(i);
				// Rank is the 1-based place, and the score is rounded to a whole number: 12.5
				// shows as 13.
				addLine(lists, (i + 1) + ".  " + Math.round(s.first) + "   " + s.second);
			}
		}
	}

	private void addLine(LinearLayout lists, String text) {
		TextView line = new TextView(this);
		line.setText(text);
		lists.addView(line);
	}
}
