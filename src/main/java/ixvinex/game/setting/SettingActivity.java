/*
 * Shows the stored settings on two check boxes and a radio group, then writes each change the user
 * makes straight back under the same keys.
 */
package ixvinex.game.setting;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.fruitslice.ninja.fruit.R;

import ixvinex.game.PrefferHelper;
import ixvinex.game.global.Constants;

/**
 * The Sound and Shake switches ("Sound", "Shake", default on) and the background of play
 * (Constants.CONFIG_CHOOSE_BG: texture 171, 172 or 173), in the default SharedPreferences that
 * PrefferHelper reads.
 */
public class SettingActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		CheckBox sound = (CheckBox) findViewById(R.id.setting_sound);
		CheckBox shake = (CheckBox) findViewById(R.id.setting_shake);
		sound.setChecked(PrefferHelper.getPreffer(this, "Sound", true));
		shake.setChecked(PrefferHelper.getPreffer(this, "Shake", true));
		// Listeners are added only after the stored state is shown, so showing it does not call
		// the handlers and write the values back.
		sound.setOnCheckedChangeListener(this);
		shake.setOnCheckedChangeListener(this);

		RadioGroup background = (RadioGroup) findViewById(R.id.setting_bg);
		// The default 123 matches no case, so no radio button starts checked until a background
		// has been chosen.
		switch (PrefferHelper.getPreffer(this, Constants.CONFIG_CHOOSE_BG, 123)) {
		case 171:
			background.check(R.id.setting_bg01);
			break;
		case 172:
			background.check(R.id.setting_bg02);
			break;
		case 173:
			background.check(R.id.setting_bg03);
			break;
		}
		background.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Any box other than the sound box is taken as Shake.
		String key = button.getId() == R.id.setting_sound ? "Sound" : "Shake";
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, isChecked)
				.apply();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the second or third button, the first one included, stores 171.
		int texture = 171;
		if (checkedId == R.id.setting_bg02) {
			texture = 172;
		} else if (checkedId == R.id.setting_bg03) {
			texture = 173;
		}
		PrefferHelper.putPreffer(this, Constants.CONFIG_CHOOSE_BG, texture);
	}
}
