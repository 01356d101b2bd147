/*
 * Shows one exercise's details and plays its demonstration video in an embedded YouTube player.
 * onCreate styles the status bar, picks a tablet or phone layout and calls initView. initView
 * fills the description rows from the intent's JsonData, builds the error popup and starts player
 * initialization. The initialization callbacks store the player and set the flags that playVideo
 * checks before cueing the video. playVideo also starts a ten-second timeout, and both that
 * timeout and the player's error callback go through showPopup, which stays quiet once the video
 * has loaded or the activity is destroyed.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.RectAds;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.tools.AdsTools;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.EventsHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.JsonData;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.youtube.DeveloperKey;

public class PlayViedioActivity extends YouTubeBaseActivity
		implements View.OnClickListener, AdsListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {
	/**
	 * The player view and exit button belong to the playing state, and the preview image and play
	 * button to the idle state; playVideo, the exit button and the popup's OK button switch
	 * between the two.
	 */
	private YouTubePlayerView youTubeView;
	private ImageButton ib_play, ib_exit;
	private ImageView imageView;

	private PopupWindow popupWindow_error;
	/**
	 * Handle to the pending timeout from startTimer; it is disposed only on the back-key path that
	 * finishes the activity.
	 */
	private Disposable show_error_popu;

	//audio
	private AudioManager mgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("onCreate PlayVideoActivity");
		// On KitKat the status bar is made translucent; the later branches undo this and paint a
		// solid color instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Lollipop up to but not including M gets a solid color_top status bar without the
		// light-icon flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//                设置状态栏底色颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.color_top));
		}
		// From M on, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which needs M, draws dark status icons over
		// top_color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//                设置状态栏底色颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.top_color));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		}

		// initView looks up the same view ids in either layout, so both layouts must define them.
		if (DensityUtil.isPad(this)) {
			setContentView(R.layout.activity_videos_content_pad);
		} else {
			setContentView(R.layout.activity_videos_content);
		}
		mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initView();


		// Registration here is paired with unRegisterContextForRect in onDestroy.
		AdsTools.registerContextForRect(this);

		RectAds.getInstance(this);

	}

	/**
	 * Sends an "ads_rectangle" analytics event tagged with the "exercise_info" location and logs
	 * the same text.
	 */
	private void sendRectAdEvent() {
		Bundle bundle = new Bundle();
		bundle.putString("ad_location", "exercise_info");
		EventsHelper.getInstance().sendEventAndLog("ads_rectangle", bundle, "ads_rectangle  ad_location: exercise_info");
	}

	//菜单popupwindow 配置
	public void setChoiceStartPopup(PopupWindow popup, View contentView) {
		// The popup wraps its content, takes focus and closes on an outside touch; the animation
		// style gives it its enter and exit motion.
		popup.setContentView(contentView);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setTouchable(true);
		// A non-null background drawable is set so that touches outside the popup dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);

		popup.setAnimationStyle(R.style.popupwindowannimo);
	}

	private void showPopup() {
		// Shows the error only while the video has not reported onLoaded, the popup exists and the
		// activity has not been destroyed; the timeout and both error callbacks rely on this
		// guard.
		if (!isLoaded && popupWindow_error != null && isAvailble) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole window to 40% opacity behind the popup; the dismiss listener set in
			// initView puts it back to 1.
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			popupWindow_error.setAnimationStyle(R.style.popupwindowannimo);
			popupWindow_error.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			LogUtil.i("popupWindow_error is show()");
		}
	}

	/**
	 * Cleared in onDestroy so that a timeout firing after the activity is gone does not try to
	 * show the popup.
	 */
	private boolean isAvailble = true;

	@Override
	protected void onResume() {
		super.onResume();
		isAvailble = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsTools.unRegisterContextForRect(this);
		LogUtil.i("onDestroy PlayVideoActivity");
		// The timeout is not disposed here, so this flag is what stops a late showPopup call.
		isAvailble = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i("onConfigurationChanged");
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// The error popup is built once here and reused by every showPopup call.
		popupWindow_error = new PopupWindow();
		View view_error = null;
		if (DensityUtil.isPad(this)) {
			view_error = LayoutInflater.from(this).inflate(R.layout.popup_errorvideo_pad, null);
		} else {
			view_error = LayoutInflater.from(this).inflate(R.layout.popup_errorvideo, null);
		}

		MyTextView tv_title_error = (MyTextView) view_error.findViewById(R.id.tv_title_popup_errorvideo);
		MyTextView tv_ok_error = (MyTextView) view_error.findViewById(R.id.tv_ok_popup_error);
		TextView tv_content_error = (TextView) view_error.findViewById(R.id.tv_content_popup_errorvideo);

		DensityUtil.setOswaldRegular(this, tv_title_error, tv_ok_error);
		DensityUtil.setNunitoRegularFont(tv_content_error, this);

		tv_ok_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK on the error popup returns the screen to the idle state: preview image and
				// play button shown, player hidden.
				if (popupWindow_error != null) {
					youTubeView.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					ib_play.setVisibility(View.VISIBLE);
					ib_exit.setVisibility(View.GONE);

					popupWindow_error.dismiss();

				}
			}
		});

		setChoiceStartPopup(popupWindow_error, view_error);
		popupWindow_error.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full window opacity after the dimming done in showPopup, whatever
				// closed the popup.
				popupWindow_error.setFocusable(true);
				WindowManager.LayoutParams lp1 = getWindow().getAttributes();
				lp1.alpha = 1f;
				getWindow().setAttributes(lp1);
			}
		});



		ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back_activity_videos);
		ib_play = (ImageButton) findViewById(R.id.ib_play_activity_videos);
		ib_exit = (ImageButton) findViewById(R.id.ib_exit_activity_videos);

		TextView tv_name = (TextView) findViewById(R.id.tv_name_activity_videos);
		TextView tv_describe1 = (TextView) findViewById(R.id.tv_describe1_activity_videos);
		TextView tv_describe2 = (TextView) findViewById(R.id.tv_describe2_activity_videos);
		TextView tv_describe3 = (TextView) findViewById(R.id.tv_describe3_activity_videos);
		TextView tv_describe4 = (TextView) findViewById(R.id.tv_describe4_activity_videos);
		TextView tv_describe5 = (TextView) findViewById(R.id.tv_describe5_activity_videos);

		MyTextView tv_title = (MyTextView) findViewById(R.id.tv_title_activity_videos);

		LinearLayout ll_describe1 = (LinearLayout) findViewById(R.id.ll_describe1_activity_videos);
		LinearLayout ll_describe2 = (LinearLayout) findViewById(R.id.ll_describe2_activity_videos);
		LinearLayout ll_describe3 = (LinearLayout) findViewById(R.id.ll_describe3_activity_videos);
		LinearLayout ll_describe4 = (LinearLayout) findViewById(R.id.ll_describe4_activity_videos);
		LinearLayout ll_describe5 = (LinearLayout) findViewById(R.id.ll_describe5_activity_videos);

		imageView = (ImageView) findViewById(R.id.iv_show_activity_videos);

		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

		DensityUtil.setOswaldRegular(tv_title, this);
		DensityUtil.setOswaldLight(tv_name, this);
		DensityUtil.setNunitoRegularFont(this, tv_describe1, tv_describe2, tv_describe3, tv_describe4, tv_describe5);

		ib_back.setOnClickListener(this);
		ib_exit.setOnClickListener(this);
		ib_play.setOnClickListener(this);

		Intent intent = getIntent();
		// The "exercise" extra is the display name and "exercise2" the id sent with the
		// invalid-video event.
		exerciseName = intent.getStringExtra("exercise");
		exercise_id = intent.getStringExtra("exercise2");
		tv_name.setText(exerciseName);

		JsonData videoData = (JsonData) intent.getParcelableExtra("bootybuttA");
		if (videoData != null) {
			LogUtil.i("video info=:" + videoData.toString());
			String videoLinkOld = videoData.getVideo_link();
			// Keeps the text after the first "=", so "watch?v=abc" becomes "abc"; without an "=",
			// indexOf gives -1 and the whole string is kept.
			videoLink = videoLinkOld.substring(videoLinkOld.indexOf("=") + 1);
			String des1 = videoData.getDescription1();
			String des2 = videoData.getDescription2();
			String des3 = videoData.getDescription3();
			String des4 = videoData.getDescription4();
			String des5 = videoData.getDescription5();
			// "/" marks an empty description; only rows with real text are made visible and
			// filled.
			if (!des1.equals("/")) {
				ll_describe1.setVisibility(View.VISIBLE);
				tv_describe1.setText(des1);
			}
			if (!des2.equals("/")) {
				ll_describe2.setVisibility(View.VISIBLE);
				tv_describe2.setText(des2);
			}
			if (!des3.equals("/")) {
				ll_describe3.setVisibility(View.VISIBLE);
				tv_describe3.setText(des3);
			}
			if (!des4.equals("/")) {
				ll_describe4.setVisibility(View.VISIBLE);
				tv_describe4.setText(des4);
			}
			if (des5 != null && !des5.equals("/")) {
				ll_describe5.setVisibility(View.VISIBLE);
				tv_describe5.setText(des5);
			}
		}

		// Starts player initialization early so that onInitializationSuccess has usually set
		// player before the play button is pressed.
		YouTubePlayer.Provider piv = getYouTubePlayerProvider();
		if (piv != null) {
			piv.initialize(DeveloperKey.DEVELOPER_KEY, this);
		}
	}

	private String exerciseName = "";
	private String exercise_id = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back_activity_videos:
				// In landscape the back button only forces portrait; only a press in portrait
				// closes the activity, with a slide-out animation.
				int orientation = getResources().getConfiguration().orientation;
				LogUtil.i("orientation=" + orientation);
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				break;

			// Exit drops back to the idle state without touching the player.
			case R.id.ib_exit_activity_videos:
				ib_play.setVisibility(View.VISIBLE);
				ib_exit.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				youTubeView.setVisibility(View.GONE);
				break;

			case R.id.ib_play_activity_videos:
				playVideo();
				break;

			default:
				break;
		}
	}

	/**
	 * iswasRestored starts true so no video is cued until onInitializationSuccess reports a fresh,
	 * non-restored player.
	 */
	private boolean isInitSucsess = false;
	private boolean iswasRestored = true;
	private YouTubePlayer player;
	private String videoLink = "";

	public void playVideo() {
		// The timeout starts before anything else, so any path that never reaches onLoaded ends in
		// the error popup after ten seconds.
		startTimer();
		youTubeView.setVisibility(View.VISIBLE);
		ib_exit.setVisibility(View.VISIBLE);
		try {
			// Initializes the player view again on each play; its result also arrives through
			// onInitializationSuccess or onInitializationFailure.
			youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);

		} catch (NullPointerException e) {
			LogUtil.i("NullPointerException", "NullPointerException in youtube view initialize");
		}
		imageView.setVisibility(View.GONE);
		ib_play.setVisibility(View.GONE);
		// Cueing happens only after a successful, non-restored initialization; otherwise the
		// player view is shown but nothing is cued, and the timeout later shows the error.
		if (isInitSucsess && player != null && !iswasRestored) {
			player.cueVideo(videoLink);
			player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
				@Override
				public void onLoading() {
					LogUtil.i("video onLoading");

				}

				@Override
				public void onLoaded(String s) {
					LogUtil.i("video onLoaded");
					// Setting isLoaded keeps every later showPopup call, including the pending
					// timeout, from showing the error.
					isLoaded = true;
					ib_exit.setVisibility(View.GONE);
				}

				@Override
				public void onAdStarted() {
					LogUtil.i("video onAdStarted");

				}

				@Override
				public void onVideoStarted() {
					LogUtil.i("video onVideoStarted");

				}

				@Override
				public void onVideoEnded() {
					LogUtil.i("video onVideoEnded");

				}

				@Override
				public void onError(YouTubePlayer.ErrorReason errorReason) {
					// Reports the invalid video with its id, then shows the error unless the video
					// had already loaded.
					LogUtil.i("video onError");
					Bundle bundle = new Bundle();
					bundle.putString("video_name", exercise_id);
					EventsHelper.getInstance().sendInvalidVedioEvent("video_invalid", bundle, "video_invalid  video_name: " + exerciseName);
					showPopup();
				}
			});
		}

	}

	/**
	 * isInitializationDone becomes true after either initialization callback and lets
	 * onBackPressed finish the activity.
	 */
	private boolean isLoaded = false, isInitializationDone = false;

	//超时显示
	private void startTimer() {
		// Example: if onLoaded arrives 3 seconds after play, isLoaded is true when this fires at
		// 10 seconds and showPopup does nothing; if it never arrives, the error popup appears.
		show_error_popu = Observable.just("show error popu").delay(10, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						showPopup();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in three stages: fullscreen is left first, then landscape turns to
		// portrait, and only then does the activity finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In fullscreen, back first leaves fullscreen, as onBackPressed does.
			if (fullScreen && player != null) {
				onBackPressed();
				return true;
			}
			int orientation = getResources().getConfiguration().orientation;
			LogUtil.i("orientation=" + orientation);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			} else {
				// Cancels the pending timeout before finishing so it cannot fire once the activity
				// is gone.
				if (show_error_popu != null && !show_error_popu.isDisposed()) {
					show_error_popu.dispose();
					show_error_popu = null;
				}
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys always change the music stream with the system volume UI and are
			// consumed even if the AudioManager is missing.
			if (mgr != null) {
				mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (mgr != null) {
				mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAdsCollapsed(AdType adType) {

	}

	@Override
	public void onAdsExpanded(AdType adType) {

	}

	@Override
	public void onAdsFailed(AdType adType, AdsErrorCode adsErrorCode) {
		// Ad callbacks only log; the ad result does not change this screen.
		LogUtil.i("adType=" + adType.toString() + ";onAdsFailed;adsErrorCode=" + adsErrorCode + ";PlayViedioActivity>>>");
	}

	@Override
	public void onAdsLoaded(AdType adType) {
		LogUtil.i("adType=" + adType.toString() + ";onAdsLoaded;PlayViedioActivity");
	}

	@Override
	public void onAdsClicked(AdType adType) {

	}

	private boolean fullScreen = false;

	@Override

	public void onFullscreen(boolean b) {
		LogUtil.i("onFullscreen=" + b);
		// Read by onKeyDown and onBackPressed to decide whether back should first leave
		// fullscreen.
		fullScreen = b;
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
		LogUtil.i("onInitializationSuccess,b=" + b);
		isInitializationDone = true;
		isInitSucsess = true;
		// b is the player's wasRestored value; a restored player stops playVideo from cueing the
		// video.
		iswasRestored = b;
		player = youTubePlayer;
		if (player != null) {
			// Lets fullscreen changes made inside the player update the fullScreen flag.
			player.setOnFullscreenListener(this);
		}

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult youTubeInitializationResult) {
		LogUtil.i("onInitializationFailure;");
		isInitializationDone = true;
		isInitSucsess = false;
		// Marking the player as restored keeps playVideo from cueing through a failed player; the
		// error popup is shown at once.
		iswasRestored = true;
		showPopup();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a result for RECOVERY_REQUEST the player is initialized again, with the outcome
		// arriving through the same callbacks.
		if (requestCode == RECOVERY_REQUEST) {
			LogUtil.i("onActivityResult");
			// Retry initialization if user performed a recovery action
			YouTubePlayer.Provider piv = getYouTubePlayerProvider();
			if (piv != null) {
				piv.initialize(DeveloperKey.DEVELOPER_KEY, this);
			}
		}
	}

	protected YouTubePlayer.Provider getYouTubePlayerProvider() {

		// The YouTubePlayerView from the layout acts as the provider for the initializations
		// started here.
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}


	private static final int RECOVERY_REQUEST = 1;

	@Override
	public void onBackPressed() {

		// Before either initialization callback has run, a back press that is not leaving
		// fullscreen is ignored.
		if (fullScreen && player != null) {
			player.setFullscreen(false);
			fullScreen = false;
		} else if (isInitializationDone) {
			finish();
		}

	}
}
