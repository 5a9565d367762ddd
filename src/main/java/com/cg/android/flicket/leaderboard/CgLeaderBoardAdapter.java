/*
 * Binds each LeaderboardScore in a buffer to one list row showing rank, name, avatar, points and
 * stats, with the stats parsed from the score tag by ScoreTag. Rows are recycled, and their child
 * views are cached in a ViewHolder kept in the row's tag. The buffer belongs to CgLeaderBoard,
 * which releases it only after it has swapped in a new adapter or is being destroyed.
 */
package com.cg.android.flicket.leaderboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.android.flicket.R;
import com.cg.android.flicket.utils.CgAppUtils;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

public class CgLeaderBoardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Scratch field that holds the holder of the row currently being bound. It is overwritten on
	 * every getView call.
	 */
	private ViewHolder holder;
	private LeaderboardScoreBuffer arrayListData;
	private Typeface mTypeFace;
	private static final String TAG = CgLeaderBoardAdapter.class
			.getSimpleName();

	public CgLeaderBoardAdapter(Context context, LeaderboardScoreBuffer pScore) {
		this.context = context;
		this.arrayListData = pScore;
		this.mTypeFace = Typeface.createFromAsset(context.getAssets(),
				CgAppUtils.FONT_SOFIAPRO_REGULAR);
		// pScore must be non-null, because it is dereferenced here and in every later call.
		CgUtilMethods.showLog(TAG, "Count:" + pScore.getCount());
	}

	@Override
	public int getCount() {
		return arrayListData.getCount();
	}

	@Override
	public Object getItem(int position) {
		return arrayListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable across reloads.
		return position;
	}

	public static class ViewHolder {
		TextView textId;
		TextView textPlayerName;
		ImageView profile_pic;
		TextView textPlayed;
		TextView textWon;
		TextView textHighest;
		TextView textTotal;
		TextView textWickets;
		TextView textPoint;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates and looks up the child views only when there is no recycled row. Recycled rows
		// reuse the holder stored in their tag.
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater
					.inflate(R.layout.leader_board_adapter_layout, null);

			// Initialize the views in the layout
			holder.textId = (TextView) view.findViewById(R.id.textId);
			holder.textPlayerName = (TextView) view.findViewById(R.id.textName);
			holder.profile_pic = (ImageView) view.findViewById(R.id.pic);
			holder.textPlayed = (TextView) view.findViewById(R.id.textPlayed);
			holder.textWon = (TextView) view.findViewById(R.id.textWon);
			holder.textHighest = (TextView) view.findViewById(R.id.textHighest);
			holder.textTotal = (TextView) view.findViewById(R.id.textTotal);
			holder.textWickets = (TextView) view.findViewById(R.id.textWickets);
			holder.textPoint = (TextView) view.findViewById(R.id.textPoint);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		LeaderboardScore leaderDetailsData = arrayListData.get(position);
		holder.textId.setText(leaderDetailsData.getDisplayRank());
		holder.textPlayerName.setText(leaderDetailsData
				.getScoreHolderDisplayName());
		// Numbers are turned into strings before setText, because an int passed directly would be
		// read as a string resource id.
		holder.textPoint.setText(leaderDetailsData.getRawScore() + "");
		// ImageManager loads the holder's avatar from its URI into the ImageView asynchronously.
		ImageManager.create(context).loadImage(holder.profile_pic,
				leaderDetailsData.getScoreHolderIconImageUri());
		// The played, won, high, total and wickets figures are not separate score fields. They are
		// parsed from the tag string attached to the submitted score.
		ScoreTag scoreTag = ScoreTag.getScoreTagFromString(leaderDetailsData
				.getScoreTag());
		holder.textPlayed.setText(scoreTag.played + "");
		holder.textWon.setText(scoreTag.won + "");
		holder.textHighest.setText(scoreTag.high + "");
		holder.textTotal.setText(scoreTag.total + "");
		holder.textWickets.setText(scoreTag.wickets + "");

		// Typefaces are set again on every bind, so recycled rows and new rows look the same.
		holder.textId.setTypeface(mTypeFace);
		holder.textPlayerName.setTypeface(mTypeFace);
		holder.textPlayed.setTypeface(mTypeFace);
		holder.textWon.setTypeface(mTypeFace);
		holder.textHighest.setTypeface(mTypeFace);
		holder.textTotal.setTypeface(mTypeFace);
		holder.textWickets.setTypeface(mTypeFace);
		holder.textPoint.setTypeface(mTypeFace);

		return view;
	}
}
