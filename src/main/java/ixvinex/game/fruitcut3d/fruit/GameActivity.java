/*
 * Runs the fruit-cutting game screen: one activity owns a GLSurfaceView, acts as its renderer, and
 * routes touch, key and handler messages to whichever IGameAdapter is current. Menus, game modes,
 * a loading adapter and a pause adapter are all adapters. changeAdapter, and several direct
 * assignments under menuLock, swap the volatile currentAdapter, and onDrawFrame reads it once per
 * frame on the GL thread. Most swaps call menuChanged, which turns the adapter id into a message
 * that handleMessage answers with UI work such as showing the pause view or ads. Game-mode
 * messages lead to startGameOverAdapter, which stores best scores in preferences and submits the
 * score.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cache.Cache3d;

import com.fruitslice.ninja.fruit.R;
import com.noname.quangcaoads.QuangCaoSetup;
import com.noname.quangcaoads.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.geometry.Vector2Pool;

import ixvinex.game.AbstractGameActivity;
import ixvinex.game.GameSettings;
import ixvinex.game.IGameAdapter;
import ixvinex.game.PrefferHelper;
import ixvinex.game.SoundManager;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.AdapterWrapper;
import ixvinex.game.fruitcut3d.fruit.adapter.ClassicGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.LoadingAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PauseAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PipelineGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PipelineHelperAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskHelperAdapter;
import ixvinex.game.fruitcut3d.fruit.menu.CoverMenu;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.fruitcut3d.fruit.menu.StartMenu;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.score.HighScoreActivity;
import ixvinex.game.score.ScoreClientManagerSingleton;
import ixvinex.game.score.StandardScoreClientManager;
import ixvinex.game.setting.SettingActivity;
import ixvinex.game.utils.AdsUtils;
import ixvinex.game.utils.ConfigServerUtil;
import ixvinex.game.utils.MathUtil;
import ixvinex.game.utils.ShareUtils;

public class GameActivity extends AbstractGameActivity implements
		View.OnClickListener, AdapterWrapper.AdapterCallBack,
		GLSurfaceView.Renderer, View.OnTouchListener {

	/**
	 * Serialises every swap of currentAdapter, so a lifecycle sequence such as pause-then-start
	 * finishes before another thread installs a different adapter.
	 */
	private Object menuLock = new Object();
	protected GameContext gamecontext = null;
	public GLPerspective perspective = null;
	protected GLSurfaceView mGlSurfaceView = null;
	/**
	 * Volatile because the GL thread reads it in onDrawFrame and onTouch while other methods
	 * replace it; readers copy it into a local once so one frame or event sees a single adapter.
	 */
	protected volatile IGameAdapter currentAdapter = null;

	/**
	 * Static, so the manager outlives a single activity instance; refleshSound replaces it and
	 * stops the old one when the preference selects a different instance.
	 */
	private static SoundManager soundAdapter = null;
	private ClassicGameAdapter mGameAdapter;
	private TimeGameAdapter mTimeGameAdapter;
	private PipelineGameAdapter pipelineAdapter;
	protected CoverMenu coverMenu;
	private StartMenu startMenu;
	private GameOverMenu gameOverMenu;
	private LoadingAdapter mLoadingAdapter;
	private PauseAdapter mPauseAdapter;

	private TaskGameAdapter taskAdapter;

	/**
	 * A stroke whose direction turns by more than this (60 degrees) from the previous stroke
	 * counts as a reversal in addTouchPoint and picks the reverse sound.
	 */
	protected double reverseAngle = Math.PI / 3d;
	/**
	 * Swipe state carried between addTouchPoint calls: whether the last segment was at least 20
	 * units long, and that segment's direction.
	 */
	protected boolean wieldHighSpeed = false;
	protected double lastRadius = 0d;

	/**
	 * A null target falls back to the cover menu. With no current adapter the target is only
	 * started. With the same id only the reference and notifications change, with no lifecycle
	 * calls. Otherwise the old adapter is paused and stopped before the new one is started and
	 * resumed.
	 */
	@Override
	public void changeAdapter(IGameAdapter next) {
		if (next == null) {
			next = coverMenu;
		}

		synchronized (menuLock) {
			IGameAdapter current = currentAdapter;
			if (current == null) {
				next.onStart();
				next.onResume();
				currentAdapter = next;
				menuChanged(next.id);
			} else if (current.id == next.id) {
				currentAdapter = next;
				menuChanged(next.id);
			} else {
				current.onPause();
				current.onStop();
				next.onStart();
				next.onResume();
				currentAdapter = next;
				menuChanged(next.id);
			}
		}
	}

	@Override
	public boolean loadingGL() {
		return perspective.loadTextures(getResources());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		QuangCaoSetup.setConfig(this, "YOUR_APP_ID", DeviceUtil
				.getVersionAppName(this));
		QuangCaoSetup.initiate(this);

		// The config load runs on its own thread so onCreate does not wait for it.
		new Thread() {

			@Override
			public void run() {
				ConfigServerUtil.loadConfig(GameActivity.this);
			}
			
			
		}.start();
		

		mPauseView = findViewById(R.id.pauseview);
		mPauseView.findViewById(R.id.pauseview_menu).setOnClickListener(this);
		mPauseView.findViewById(R.id.pauseview_resume)
				.setOnClickListener(this);
		mPauseView.findViewById(R.id.pauseview_retry).setOnClickListener(this);

		initScreenLandscape();

		// Provisional scale until onSurfaceChanged computes it from the real surface size.
		mScaleX = GameSettings.scale;
		mScaleY = GameSettings.scale;
		// Half sizes let onTouch move the origin from the top-left corner to the screen centre.
		halfScreenH = GameConstant.screenHeight / 2;
		halfScreenW = GameConstant.screenWidth / 2;

		Vector2Pool.initialize(40, false);
		
		Cache3d.init();

		GLTextures textures = getRegisteTextures();

		GLModels models = new GLModels();
		models.loadModels(getResources());

		// gamecontext must exist before refleshSound and setupGame, since both store into it or
		// pass it to adapters.
		gamecontext = new GameContext(this, mHandler, models, textures);
		perspective = new GLPerspective(textures);

		refleshSound();
		setupGame();
		mGlSurfaceView = new GLSurfaceView(this);

		// GLSurfaceView requires setRenderer before setRenderMode; continuous mode redraws every
		// frame without requestRender.
		mGlSurfaceView.setRenderer(this);
		mGlSurfaceView.setOnTouchListener(this);
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		findViewById(R.id.iv_setting).setOnClickListener(this);
		findViewById(R.id.iv_rate).setOnClickListener(this);

		LinearLayout wrap = findViewById(R.id.glview_wrap);
		wrap.addView(mGlSurfaceView);
		// The low-profile system UI flag needs API level 14.
		if (Build.VERSION.SDK_INT >= 14) {
			mGlSurfaceView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

	}

	private GLTextures getRegisteTextures() {
		GLTextures800 textures = new GLTextures800(getResources(),
				"imgs_800_480/", 174);
		textures.prepareLoading();
		return textures;
	}

	/**
	 * Reads the "Sound" preference (default true) each time, so a change made in the settings
	 * screen takes effect when onResume calls this again.
	 */
	private void refleshSound() {
		SoundManager current = soundAdapter;
		SoundManager next = SoundAdapter.getInstance(this, PrefferHelper
				.getPreffer(this, "Sound", true));
		soundAdapter = next;
		gamecontext.sound = soundAdapter;
		if (current != null && current != next) {
			current.stop();
		}
		if (next != null)
			next.start();
	}

	/**
	 * Builds all adapters once. Helper variants of pipeline and task mode are used until the
	 * stored high score or stage reaches its tip threshold; startGameAdapter upgrades them later.
	 */
	private void setupGame() {
		mGameAdapter = new ClassicGameAdapter(gamecontext);
		mTimeGameAdapter = new TimeGameAdapter(gamecontext);
		coverMenu = new CoverMenu(gamecontext, this, 80);
		startMenu = new StartMenu(gamecontext, 85);
		gameOverMenu = new GameOverMenu(gamecontext, 84);
		mLoadingAdapter = new LoadingAdapter(this);
		mPauseAdapter = new PauseAdapter(this);
		if (PrefferHelper.getPreffer(this, GameConstant.PIPELINE_HIGHSCORE_KEY, 0) >= GameConstant.PIPELINE_TIP_SCORE) {
			pipelineAdapter = new PipelineGameAdapter(gamecontext);
		} else {
			pipelineAdapter = new PipelineHelperAdapter(gamecontext);
		}

		if (PrefferHelper.getPreffer(this, GameConstant.TASK_MAXSTAGE_KEY, 0) >= GameConstant.TASK_TIP_STAGE) {
			taskAdapter = new TaskGameAdapter(gamecontext);
		} else {
			taskAdapter = new TaskHelperAdapter(gamecontext);
		}

		// currentAdapter is still null here, so changeAdapter only starts and resumes the cover
		// menu.
		changeAdapter(coverMenu);
	}

	/**
	 * Runs from onSurfaceCreated whenever the GL surface is recreated. It makes the loading
	 * adapter current and gives it the adapter to return to, a main view or the pause adapter, so
	 * finishLoading can restore it afterwards.
	 */
	private synchronized void prepareLoading(GL10 gl) {
		synchronized (menuLock) {

			IGameAdapter current = currentAdapter;

			current = getViewForLoading(current);

			if (current == null) {
				current = coverMenu;
			}

			mLoadingAdapter.setNext(current);
			mLoadingAdapter.onGLCreate(gl, getResources());
			currentAdapter = mLoadingAdapter;
		}
	}

	/**
	 * being sure that the view is not the loading view
	 * 
	 * @param adapter
	 * @return the adapter itself if it is a main view or the pause view,
	 *         otherwise its main view
	 */
	private IGameAdapter getViewForLoading(IGameAdapter adapter) {
		if (adapter == null) {
			adapter = coverMenu;
		} else if (!isMainView(adapter.id)
				&& adapter.id != 77) {
			adapter = getMainView(adapter);
		}

		return adapter;
	}

	/**
	 * Unwraps pause (77) and loading (78) wrappers to the main view they lead back to, following a
	 * loading wrapper into a pause wrapper recursively; anything unresolvable yields the cover
	 * menu.
	 */
	private IGameAdapter getMainView(IGameAdapter adapter) {
		if (adapter == null) {
			return coverMenu;
		} else if (isMainView(adapter.id)) {
			return adapter;
		} else {
			IGameAdapter next = ((AdapterWrapper) adapter).getNext();
			switch (adapter.id) {
			// pause view
			case 77:
				if (next != null && isMainView(next.id)) {
					return next;
				}
			// loading view
			case 78:
				if (next == null) {
					return coverMenu;
				} else if (isMainView(next.id)) {
					return next;
				} else if (next.id == 77) {
					return getMainView(next);
				}
			}
			return coverMenu;
		}
	}

	/**
	 * Ids 79 to 85 count as main views: the four game modes plus the cover (80), game-over (84)
	 * and start (85) menus.
	 */
	private boolean isMainView(int id) {

		switch (id) {
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
			return true;

		default:
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_setting:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			return;

		case R.id.iv_rate:
			ShareUtils.rateApp(this);
			return;

		// Each pause button sets the adapter it hands on as current before changeAdapter. The ids
		// then match, so changeAdapter only swaps references, and the lifecycle calls made here are
		// not repeated.
		case R.id.pauseview_menu: {
			// This is the paused game mode, or the cover menu if the pause adapter holds none.
			IGameAdapter adapter = getMainView(mPauseAdapter);
			adapter.onStop();
			coverMenu.onStart();
			coverMenu.onResume();
			synchronized (menuLock) {
				currentAdapter = coverMenu;
			}
			setHeaderButtonsVisible(true);
			changeAdapter(coverMenu);
			break;
		}
		case R.id.pauseview_resume: {
			IGameAdapter adapter = getMainView(mPauseAdapter);
			adapter.onResume();
			synchronized (menuLock) {
				currentAdapter = adapter;
			}
			changeAdapter(adapter);
			break;
		}
		case R.id.pauseview_retry: {
			IGameAdapter adapter = getMainView(mPauseAdapter);
			adapter.onStop();
			adapter.onStart();
			adapter.onResume();
			synchronized (menuLock) {
				currentAdapter = adapter;
			}
			changeAdapter(adapter);
			break;
		}
		}

		// Reached only by the three pause buttons; it also restores continuous rendering, which
		// message 11 switched to WHEN_DIRTY.
		hidePause();
		soundAdapter.start();
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * The perspective receives the new GL handle first, because the loading adapter set up in
	 * prepareLoading draws through it.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		perspective.gl = gl;
		perspective.setupView(gl, GameConstant.screenWidth,
				GameConstant.screenHeight);

		menuChanged(78);
		prepareLoading(gl);
	}

	/**
	 * Maps an adapter id to a handler message: cover 80 gives 0, pause 77 gives 4, start 85 gives
	 * 2, game over 84 gives 1, loading 78 gives 5, and the game modes 79, 81, 82 and 83 give 3.
	 */
	private void menuChanged(int id) {
		switch (id) {
		case 80: {
			sendMessage(0);
			break;
		}
		case 77: {
			sendMessage(4);
			break;
		}
		case 85: {
			sendMessage(2);
			break;
		}
		case 84: {
			sendMessage(1);
			break;
		}
		case 79:
		case 81:
		case 82:
		case 83: {
			sendMessage(3);
			break;
		}
		case 78: {
			sendMessage(5);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Always returns false. Mode messages 79 to 83 start a mode, while 35, 131, 140 and 153 end
	 * classic, time, task and pipeline mode respectively.
	 */
	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {
		// cover menu shown
		case 0: {
			AdsUtils.getIntance().setVisibility(true);
			break;
		}
		// pause view shown
		case 4: {
			soundAdapter.stop();
			showPause();
			break;
		}
		// loading view shown
		case 5: {
			hidePause();
			break;
		}
		case 8: {
			prepareGamingPause();
			break;
		}
		// Sent by noticeShowPause; rendering stays on demand until a pause button or onResume sets
		// it back to continuous.
		case 11: {
			AdsUtils.getIntance().displayInterstitial();
			mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			break;
		}
		case 17: {
			showHighScore();
			break;
		}
		case 18: {
			setHeaderButtonsVisible(false);
			changeAdapter(startMenu);
			break;
		}
		case 19: {
			ShareUtils.searchAppWithAuthor(this, getString(R.string.store_dev));
			break;
		}
		// Background music stops before the game-over menu is built, so its effects are not played
		// over it.
		case 35: {
			soundAdapter.endBackground();
			startGameOverAdapter(81);
			break;
		}
		// A shake of 0 and a shake of 60 go to the same perspective call; only the second also
		// vibrates.
		case 40: {
			perspective.shake(0);
			soundAdapter.playEffect(SoundAdapter.GAMEOVER_MUSIC);
			break;
		}
		case 42: {
			perspective.shake(60);
			starVibrate();
			break;
		}
		case 65: {
			showHighScore();
			break;
		}
		// Replays the mode that ended, since startGameOverAdapter stored its type as the previous
		// menu.
		case 66: {
			startGameAdapter(gameOverMenu.getPreviousMenu());
			break;
		}
		case 67: {
			ShareUtils.searchAppWithAuthor(this, getString(R.string.store_dev));
			break;
		}
		case 79: {
			startGameAdapter(79);
			break;
		}
		case 81: {
			startGameAdapter(81);
			break;
		}
		case 82: {
			startGameAdapter(82);
			break;
		}
		case 83: {
			startGameAdapter(83);
			break;
		}
		case 131: {
			soundAdapter.endBackground();
			startGameOverAdapter(82);
			break;
		}
		case 140: {
			soundAdapter.endBackground();
			startGameOverAdapter(79);
			break;
		}
		case 153: {
			soundAdapter.endBackground();
			startGameOverAdapter(83);
			break;
		}
		default:
			break;
		}
		return false;
	}

	private View mPauseView;

	private void showHighScore() {
		Intent intent = new Intent(this, HighScoreActivity.class);
		startActivity(intent);
	}

	/**
	 * Hides the header buttons and ads, then installs the adapter for the given mode id; an
	 * unknown id changes nothing else.
	 */
	public void startGameAdapter(int type) {
		setHeaderButtonsVisible(false);
		AdsUtils.getIntance().setVisibility(false);
		switch (type) {
		case 79: {

			// Once the task stage about to be played reaches the tip stage, the helper adapter is
			// replaced by a fresh full adapter.
			if (taskAdapter.getStage() + 1 >= GameConstant.TASK_TIP_STAGE
					&& taskAdapter instanceof TaskHelperAdapter) {
				taskAdapter = new TaskGameAdapter(gamecontext);
			}

			changeAdapter(taskAdapter);
			break;
		}
		case 81: {
			setHighScore(mGameAdapter, GameConstant.CLASSIC_HIGHSCORE_KEY);
			changeAdapter(mGameAdapter);
			break;
		}
		case 82: {
			setHighScore(mTimeGameAdapter, GameConstant.ZEN_HIGHSCORE_KEY);
			changeAdapter(mTimeGameAdapter);
			break;
		}
		case 83: {
			// The best score is set on the current adapter first, so a helper that has just passed
			// the tip score hands that value to its replacement.
			setHighScore(pipelineAdapter, GameConstant.PIPELINE_HIGHSCORE_KEY);
			int highScore = pipelineAdapter.getHighScore();
			if (highScore >= GameConstant.PIPELINE_TIP_SCORE
					&& pipelineAdapter instanceof PipelineHelperAdapter) {
				pipelineAdapter = new PipelineGameAdapter(gamecontext);
				pipelineAdapter.setHighScore(highScore);
			}
			changeAdapter(pipelineAdapter);
			break;
		}
		}
	}

	/**
	 * Uses the larger of the adapter's own score and the stored one, e.g. stored 120 and adapter
	 * score 150 give 150; the preference itself is not written here.
	 */
	private void setHighScore(AbstractGameAdapter adapter, String key) {
		int highscore = PrefferHelper.getPreffer(this, key, 0);
		if (adapter.getScore() > highscore) {
			adapter.setHighScore(adapter.getScore());
		} else {
			adapter.setHighScore(highscore);
		}

	}

	/**
	 * Vibrates for 580 ms, only when the "Shake" preference is on (default true).
	 */
	public void starVibrate() {
		if (PrefferHelper.getPreffer(this, "Shake", true)) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(580);
		}
	}

	/**
	 * Works out score and best for the mode that just ended, stores a new record, and fills the
	 * game-over menu. Task mode's "score" is the reached stage plus one, compared against
	 * GameConstant.TASK_MAXSTAGE_KEY. An unknown type falls back to the classic score and key.
	 */
	public void startGameOverAdapter(int type) {
		AdsUtils.getIntance().setVisibility(true);
		AdsUtils.getIntance().displayInterstitial();
		gameOverMenu.setNewRecord(false);
		// Defaults let an unmatched type reuse the classic score and key.
		int best = 0;
		String key = GameConstant.CLASSIC_HIGHSCORE_KEY;
		int score = mGameAdapter.getScore();
		switch (type) {
		case 81: {
			score = mGameAdapter.getScore();
			key = GameConstant.CLASSIC_HIGHSCORE_KEY;
			break;
		}

		case 82: {
			score = mTimeGameAdapter.getScore();
			key = GameConstant.ZEN_HIGHSCORE_KEY;
			break;
		}

		case 83: {
			score = pipelineAdapter.getScore();
			key = GameConstant.PIPELINE_HIGHSCORE_KEY;
			break;
		}
		case 79: {
			score = taskAdapter.getStage() + 1;
			key = GameConstant.TASK_MAXSTAGE_KEY;
			break;
		}
		default:
			break;
		}

		// best is read before any write, so the menu shows the previous record: score 90 over best
		// 70 stores 90, flags a new record, and still shows 70 as best.
		best = PrefferHelper.getPreffer(this, key, 0);
		if (score > best) {
			gameOverMenu.setNewRecord(true);
			PrefferHelper.putPreffer(this, key, score);
		}

		gameOverMenu.setScore(score);
		gameOverMenu.setBestScore(best);
		gameOverMenu.setPreviousMenu(type);
		
		// A fresh timestamp key marks this result, so saveNewScore can tell it apart from one
		// already submitted.
		gameOverMenu.setRecordKey(System.currentTimeMillis());
		gameOverMenu.showSubmit();
		
		saveNewScore();
		
		changeAdapter(gameOverMenu);
	}
	
	/**
	 * Key of the last result submitted; volatile since it is set inside a UI-thread runnable.
	 */
	private volatile long lastRecord;
	
	/**
	 * On the UI thread, submits the game-over menu's current score once per record key, so
	 * repeated runs for the same result send nothing more.
	 */
	private void saveNewScore() {

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				long key = gameOverMenu.getRecordKey();
				if (key != lastRecord) {
					lastRecord = key;
					saveScore((float) gameOverMenu.getScore(), getClientGameMode(gameOverMenu.getPreviousMenu()));
				}

			}
		});


	}

	/**
	 * Passes the score, the mode number from getClientGameMode and a local time string to the
	 * score client.
	 */
	private void saveScore(Float floatScore, int clientGameMode) {
		String date = getDate(System.currentTimeMillis() , "HH:mm-dd/MM/yyyy");

		StandardScoreClientManager mClient = StandardScoreClientManager.getFactory(ScoreClientManagerSingleton.get());
		mClient.onGamePlayEnded(floatScore, clientGameMode, date);

	}

	/**
	 * Formats the instant with SimpleDateFormat in the default locale and time zone.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);

		return formatter.format(calendar.getTime());
	}

	/**
	 * Converts an adapter id to the score client's mode number: 81 gives 0, 82 gives 1, 79 gives
	 * 2, 83 gives 3, and any other id gives 0.
	 */
	private int getClientGameMode(int previousMenu) {
		int gameMode = 0;
		switch (previousMenu) {
		case 81: {
			break;
		}

		case 82: {
			gameMode = 1;
			break;
		}

		case 83: {
			gameMode = 3;
			break;
		}
		case 79: {
			gameMode = 2;
			break;
		}
		default:
			break;
		}
		return gameMode;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Scale is the actual surface size over the logical size, e.g. a 1600-wide surface with
	 * GameSettings.screenWidth 800 gives mScaleX 2, so touch x 1600 maps to 800 before centring.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		perspective.gl = gl;
		perspective.viewPort(gl, width, height);
		GameSettings.onChange(width, height);
		mScaleX = (float) width / GameSettings.screenWidth;
		mScaleY = (float) height / GameSettings.screenHeight;
	}

	/**
	 * Clears only the depth buffer and sets an orthographic view each frame. A paused adapter is
	 * only drawn, so its model state stays frozen; otherwise perspective and adapter are updated
	 * before drawing.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		IGameAdapter tempAdapter = currentAdapter;
		if (tempAdapter != null) {
			sleepFixedTime();
			perspective.gl.glClearDepthf(1.0f);
			perspective.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			perspective.viewOrtho(GameConstant.screenWidth,
					GameConstant.screenHeight);
			if (tempAdapter.isPaused()) {
				tempAdapter.onDrawFrame(perspective);
			} else {
				perspective.preDrawing(gamecontext, gl);
				tempAdapter.preUpdate(gamecontext);
				tempAdapter.updateModel(gamecontext);
				tempAdapter.onDrawFrame(perspective);
			}
		}

	}

	public boolean hasMore() {
		return true;
	}

	public static int playBuring() {
		return 0;
	}

	public static void stopBombSounds(int soundID) {

	}

	private float lastX = 0f;
	private float lastY = 0f;

	private float mScaleX = 1f;
	private float mScaleY = 1f;
	private float halfScreenH = 0f;
	private float halfScreenW = 0f;

	/**
	 * Converts touches to centred, y-up game coordinates. For example, on an 800x480 scale-1
	 * surface, a tap at (400, 240) becomes (0, 0). Touches go to the adapter only on main views.
	 * A move updates the last position only through addTouchPoint, so short moves build up.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		IGameAdapter current = currentAdapter;
		if (current == null || isMainView(current.id)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastX = event.getX() / mScaleX - halfScreenW;
				lastY = -event.getY() / mScaleY + halfScreenH;
				if (current != null)
					current.touched(lastX, lastY, 0);
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				lastX = event.getX() / mScaleX - halfScreenW;
				lastY = -event.getY() / mScaleY + halfScreenH;
				if (current != null)
					current.touched(lastX, lastY, 1);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				addTouchPoint(event.getX() / mScaleX - halfScreenW, -event.getY()
						/ mScaleY + halfScreenH);
				if (current != null)
					current.touched(lastX, lastY, 2);
				break;
			}
			default:
				break;
			}
		}

		// Non-move events reset the last position even off main views, so the first move after
		// returning from the pause screen measures from the latest touch.
		if (event.getAction() != MotionEvent.ACTION_MOVE) {
			lastX = event.getX() / mScaleX - halfScreenW;
			lastY = -event.getY() / mScaleY + halfScreenH;
		}
		return true;
	}

	/**
	 * Moves with a squared length under 18 (about 4.2 units) are ignored without updating the last
	 * point, so tiny moves add up into one segment. Segments shorter than 20 reset the speed state
	 * silently. Longer ones choose a sound and all accepted segments go to gamecontext.
	 */
	public synchronized void addTouchPoint(float x, float y) {

		float disX = (x - lastX);
		float disY = (y - lastY);
		double length = getDistanceSquare(disX, disY);
		// Example: dx 30, dy 40 gives 2500, past the threshold; the length 50 is at least 20 and
		// not over 60, so a middle-strength sound is chosen.
		if (length >= 18d) {
			length = Math.sqrt(length);
			double radius = MathUtil.getRotateDegreeP(length, disX, disY);
			int soundId = -1;
			if (length < 20d) {

				wieldHighSpeed = false;
				lastRadius = radius;
			} else {
				double intersecAngle = MathUtil.getIntersecAngleRd(radius,
						lastRadius);
				// While a fast stroke continues, only a reversal past reverseAngle plays a sound,
				// so a steady fast swipe is not repeated every segment.
				if (wieldHighSpeed) {
					if (Math.abs(intersecAngle) > reverseAngle) {
						if (length > 60d) {
							soundId = SoundAdapter.WIELD_REVERSE_HIGH;
						} else {
							soundId = SoundAdapter.WIELD_REVERSE_MIDDLE;
						}
					}
				} else {
					if (Math.abs(intersecAngle) > reverseAngle) {
						if (length > 60d) {
							soundId = SoundAdapter.WIELD_REVERSE_HIGH;
						} else {
							soundId = SoundAdapter.WIELD_REVERSE_MIDDLE;
						}
					} else {
						if (length > 60d) {
							soundId = SoundAdapter.WIELD_NORMAL_HIGH;
						} else {
							soundId = SoundAdapter.WIELD_NORMAL_MIDDLE;
						}
					}
				}

				// Set after any segment of 20 or more, so the next fast segment takes the
				// continuation branch above.
				wieldHighSpeed = true;
				lastRadius = radius;

			}
			if (soundId != -1) {
				// The segment is still recorded when new touches are disabled; only its sound is
				// skipped.
				if (!gamecontext.touchLayer.disableNewTouch)
					soundAdapter.playEffect(soundId);
			}

			// The direction is passed both as returned and converted with Math.toDegrees.
			gamecontext.addTouchPoint(x, y, (float) length, disX, disY,
					(float) Math.toDegrees(radius), (float) (radius));
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * Squared distance, so the threshold test in addTouchPoint avoids a square root for short
	 * moves.
	 */
	public double getDistanceSquare(float dx, float dy) {
		return Math.pow(dx, 2) + Math.pow(dy, 2);
	}

	/**
	 * menuChanged is re-sent so the UI matches the current adapter, e.g. a game paused by onPause
	 * brings back the pause view through message 4. refleshSound then applies any sound setting
	 * changed meanwhile.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IGameAdapter current = currentAdapter;
		if (current != null) {
			assureMenuStart(current);
			menuChanged(current.id);
		}
		soundAdapter.start();
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		refleshSound();
		
	}

	private void showPause() {
		mPauseView.setVisibility(View.VISIBLE);
	}

	private void hidePause() {
		mPauseView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		if (gamecontext != null)
			gamecontext.release();
		SoundAdapter.releaseInstance();
		AdsUtils.getIntance().displayInterstitial();
		
		super.onDestroy();
	}

	/**
	 * Only the cover, game-over and start menus are restarted; game modes and wrappers keep their
	 * state.
	 */
	private void assureMenuStart(IGameAdapter next) {
		switch (next.id) {
		case 80:
		case 84:
		case 85:
			next.onStart();
			next.onResume();
			break;
		}
	}

	/**
	 * Continuous rendering stops first, then a running game is swapped to the pause adapter before
	 * sound stops.
	 */
	@Override
	protected void onPause() {
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		preparePause();
		soundAdapter.stop();
		super.onPause();
	}

	/**
	 * Like prepareGamingPause but without menuChanged, so the pause view appears only when
	 * onResume re-sends the notification.
	 */
	private synchronized void preparePause() {
		IGameAdapter adapter = getMainView(currentAdapter);
		if (isGamingView(adapter.id)) {
			adapter.onPause();
			mPauseAdapter.setNext(adapter);
			mPauseAdapter.init();
			synchronized (menuLock) {
				currentAdapter = mPauseAdapter;
			}
			
			
		}
	}

	/**
	 * Ids 79, 81, 82 and 83 are the four game modes.
	 */
	private boolean isGamingView(int id) {
		switch (id) {
		case 79:
		case 81:
		case 82:
		case 83:
			return true;
		}
		return false;
	}

	/**
	 * Callback when the loading adapter finishes. A loading wrapper (78) leads back to its target,
	 * with a pause target showing the pause view again; a pause wrapper (77) falls through to the
	 * same handling unless its next is a wrapper; any other current id or a loading target goes to
	 * the cover.
	 */
	@Override
	public void finishLoading(IGameAdapter current, IGameAdapter next) {
		if (next == null) {
			synchronized (menuLock) {
				currentAdapter = coverMenu;
				coverMenu.onStart();
			}
		} else {
			switch (current.id) {
			case 77: {
				if (next.id == 78) {
					gotoCover();
					return;
				} else if (next.id == 77) {
					gotoCover();
					return;
				}
			}
			case 78: {
				break;
			}
			default: {
				gotoCover();
				return;
			}
			}

			// A target that is itself a loading wrapper cannot be shown, so the cover replaces it.
			if (next.id == 78) {
				gotoCover();
			} else {
				assureMenuStart(next);
				synchronized (menuLock) {
					currentAdapter = next;
				}
				menuChanged(next.id);
				setHeaderButtonsVisible(true);
			}
		}

	}

	/**
	 * Installs the cover directly under menuLock, with no stop call on the previous adapter, then
	 * restarts the cover and shows the header buttons.
	 */
	private void gotoCover() {
		synchronized (menuLock) {
			currentAdapter = coverMenu;
		}
		setHeaderButtonsVisible(true);
		coverMenu.onStart();
		coverMenu.onResume();
		menuChanged(coverMenu.id);
	}

	/**
	 * Volume keys keep system behaviour; search and menu keys are consumed. Back pauses a running
	 * game, is ignored on the pause screen, returns from the start and game-over menus to the
	 * cover, and on the cover finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			return super.onKeyDown(keyCode, event);
		}

		case KeyEvent.KEYCODE_BACK: {
			IGameAdapter current = currentAdapter;
			if (current != null) {
				switch (current.id) {
				case 79:
				case 81:
				case 82:
				case 83: {
					prepareGamingPause();
					return true;
				}
				case 77: {
					return true;
				}
				case 80: {
					finishGame();
					System.exit(0);
					return true;
				}
				case 85: {
					setHeaderButtonsVisible(true);
					changeAdapter(coverMenu);
					return true;
				}
				case 84: {
					setHeaderButtonsVisible(true);
					changeAdapter(coverMenu);
					return true;
				}
				default:
					break;
				}
			}
			break;
		}
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_MENU: {
			return true;
		}

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Pauses only a game mode: its adapter is paused, wrapped by the pause adapter, and
	 * menuChanged(77) shows the pause view through message 4.
	 */
	private synchronized void prepareGamingPause() {
		IGameAdapter adapter = getMainView(currentAdapter);
		if (isGamingView(adapter.id)) {
			adapter.onPause();
			mPauseAdapter.setNext(adapter);
			mPauseAdapter.init();
			synchronized (menuLock) {
				currentAdapter = mPauseAdapter;
			}
			menuChanged(mPauseAdapter.id);
		}
	}

	/**
	 * Posts message 11, which shows an interstitial and switches rendering to on demand.
	 */
	public void noticeShowPause() {
		sendMessage(11);
	}

	private void finishGame() {
		finish();
	}

	/**
	 * Shows or hides both header buttons together, on the UI thread.
	 */
	private void setHeaderButtonsVisible(final boolean visible) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				findViewById(R.id.iv_setting).setVisibility(visible ? View.VISIBLE : View.GONE );
				findViewById(R.id.iv_rate).setVisibility(!visible ? View.GONE : View.VISIBLE );
			}
		});
	}
}
