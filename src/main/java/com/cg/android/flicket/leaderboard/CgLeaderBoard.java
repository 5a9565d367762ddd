/*
 * Shows the player-centered public Play Games leaderboard, with an action-bar dropdown that picks
 * today, this week or all time. When sign-in through GpgsBaseActivity succeeds, today's scores
 * load. Each dropdown choice shows the waiting screen and starts a new asynchronous load. Every
 * load shares one callback, which releases the previous LeaderboardScoreBuffer, installs a fresh
 * adapter over the new buffer and hides the waiting screen.
 */
package com.cg.android.flicket.leaderboard;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cg.android.flicket.R;
import com.cg.android.flicket.utils.CgAppUtils;
import com.cg.android.flicket.gameutils.GpgsBaseActivity;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class CgLeaderBoard extends GpgsBaseActivity implements
		ActionBar.OnNavigationListener {
	/**
	 * These values are both dropdown positions and the time span passed to
	 * loadPlayerCenteredScores, so the order of title_section1..3 must match daily, weekly and
	 * all-time.
	 */
	private static final int TODAY = 0;
	private static final int THIS_WEEK = 1;
	private static final int ALL_TIME = 2;
	ImageView loadingBall;
	Animation mLoadingAnimation;
	/**
	 * Each request replaces this reference, and the shared callback handles every result that
	 * arrives.
	 */
	PendingResult<Leaderboards.LoadScoresResult> mPendingResult;
	// The scores the list shows, released when they are replaced or the screen is destroyed.
	LeaderboardScoreBuffer mScores;
	private ListView leaderBoardList;
	RelativeLayout waitingScreenLayout;

	// UI
	private TextView textId;
	private TextView textPlayerName;
	private TextView textPlayed;
	private TextView textWon;
	private TextView textHighest;
	private TextView textTotal;
	private TextView textWickets;
	private TextView textPoint;
	private Typeface FONT_SOFIAPRO_REGULAR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_board_layout);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setTitle(getResources().getString(
				R.string.stringLeaderBoard));

		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.color_leader_board_header)));

		
	
		// Set up the dropdown list navigation in the action bar.
		actionBar.setListNavigationCallbacks(
		// Specify a SpinnerAdapter to populate the dropdown list.
				new ArrayAdapter<String>(this,
						R.layout.actionbar_navigation_layout, R.id.text,
						new String[] { getString(R.string.title_section1),
								getString(R.string.title_section2),
								getString(R.string.title_section3), }), this);
	
	
		
		// The font must exist before mapInterfaceControls, which applies it to the header views.
		FONT_SOFIAPRO_REGULAR = Typeface.createFromAsset(getAssets(),
				CgAppUtils.FONT_SOFIAPRO_REGULAR);
		mapInterfaceControls();
		// The waiting screen stays up until the first result arrives through the callback.
		switchWaitingScreen(true);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		CgUtilMethods.showLog(this, "Nav:" + id);
		// While the client is disconnected, the selection is accepted without loading anything.
		if (getApiClient().isConnected()) {
			switchWaitingScreen(true);
			switch (position) {
			case TODAY:
				mPendingResult = getPendingResult(TODAY);
				break;
			case THIS_WEEK:
				mPendingResult = getPendingResult(THIS_WEEK);
				break;
			case ALL_TIME:
				mPendingResult = getPendingResult(ALL_TIME);
				break;
			}
			mPendingResult.setResultCallback(mResultReceivedCallback);
		}
		return true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the buffer frees the score data it holds once the screen goes away.
		if (mScores != null)
			mScores.release();
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {
		CgUtilMethods.showLog(this, "sign in");
		// The first load uses the daily span, which matches the dropdown's first entry.
		mPendingResult = getPendingResult(TODAY);
		mPendingResult.setResultCallback(mResultReceivedCallback);
	}

	ResultCallback<Leaderboards.LoadScoresResult> mResultReceivedCallback = new ResultCallback<Leaderboards.LoadScoresResult>() {

		@Override
		public void onResult(Leaderboards.LoadScoresResult pResult) {
			CgUtilMethods.showLog(CgLeaderBoard.this, "Result Received");
			// The old buffer is released before being replaced, so each buffer is released exactly
			// once, either here or in onDestroy.
			if (mScores != null)
				mScores.release();
			mScores = pResult.getScores();
			leaderBoardList.setAdapter(new CgLeaderBoardAdapter(
					CgLeaderBoard.this, mScores));
			switchWaitingScreen(false);
		}
	};

	private PendingResult<Leaderboards.LoadScoresResult> getPendingResult(
			int pTimeSpanType) {
		// Requests up to 25 public-collection entries around the signed-in player. The final true
		// forces a reload instead of using cached data.
		return Games.Leaderboards
				.loadPlayerCenteredScores(
						getApiClient(),
						getResources().getString(
								R.string.leaderboard_lead_points_uat),
						pTimeSpanType, LeaderboardVariant.COLLECTION_PUBLIC,
						25, true);

	}

	private void mapInterfaceControls() {
		leaderBoardList = (ListView) findViewById(R.id.leader_board_list);
		waitingScreenLayout=(RelativeLayout)findViewById(R.id.waiting_screen);
		loadingBall=(ImageView) findViewById(R.id.loadingball);
		textId = (TextView) findViewById(R.id.textId);
		textPlayerName = (TextView) findViewById(R.id.textName);
		textPlayed = (TextView) findViewById(R.id.textPlayed);
		textWon = (TextView) findViewById(R.id.textWon);
		textHighest = (TextView) findViewById(R.id.textHighest);
		textTotal = (TextView) findViewById(R.id.textTotal);
		textWickets = (TextView) findViewById(R.id.textWickets);
		textPoint = (TextView) findViewById(R.id.textPoint);

		textId.setTypeface(FONT_SOFIAPRO_REGULAR);
		textPlayerName.setTypeface(FONT_SOFIAPRO_REGULAR);
		textPlayed.setTypeface(FONT_SOFIAPRO_REGULAR);
		textWon.setTypeface(FONT_SOFIAPRO_REGULAR);
		textHighest.setTypeface(FONT_SOFIAPRO_REGULAR);
		textTotal.setTypeface(FONT_SOFIAPRO_REGULAR);
		textWickets.setTypeface(FONT_SOFIAPRO_REGULAR);
		textPoint.setTypeface(FONT_SOFIAPRO_REGULAR);
		
		// The waiting_bg view is hidden, so only the waiting layout's spinner shows during loads.
		findViewById(R.id.waiting_bg).setVisibility(View.GONE);
		mLoadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.cg_roate);
	}
	/**
	 * Showing the screen clears the list and starts the spinner. Hiding it only removes the layout
	 * from view.
	 */
	private void switchWaitingScreen(boolean pOpenWaitingSCreen)
	{
		waitingScreenLayout.setVisibility(pOpenWaitingSCreen?View.VISIBLE:View.GONE);
		if(pOpenWaitingSCreen)
		{
			leaderBoardList.setAdapter(null);
			loadingBall.startAnimation(mLoadingAnimation);
		}
			
	}
}
