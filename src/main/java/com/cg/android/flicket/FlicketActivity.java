/*
 * Runs a two-player flick cricket game as an AndEngine activity that also hosts the Android menu,
 * toss, waiting and mid-innings screens. Menu clicks sign in with Google Play Games, create or
 * join a real-time room, and exchange JSON messages for the toss, the bat-or-bowl choice, each
 * delivery and each shot. A swipe on the scene picks the batting shot or the bowling delivery, and
 * animation callbacks then settle each ball. Per-ball state (mRuns, mBallType, mShotType and the
 * static power and frame values) is shared between gesture, message and animation callbacks, while
 * innings totals live in mTotalRuns, mWickets and mBalls. Each innings loads its textures on a
 * background task and ends in resetApplicationState, which unloads them; a finished multiplayer
 * first innings reloads with roles swapped, and the second one submits a leaderboard score and
 * opens the result screen.
 */
package com.cg.android.flicket;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.android.flicket.gameutils.CgSurfaceGestureDetector;
import com.cg.android.flicket.gameutils.GpgsBaseGameActivity;
import com.cg.android.flicket.gameutils.RtmMessageUtils;
import com.cg.android.flicket.gameutils.RtmMessageUtils.ACTION_TYPES;
import com.cg.android.flicket.help.CgHelp;
import com.cg.android.flicket.leaderboard.CgLeaderBoard;
import com.cg.android.flicket.leaderboard.ScoreTag;
import com.cg.android.flicket.utils.CgAppUtils;
import com.cg.android.flicket.utils.CgGameConstants;
import com.cg.android.flicket.utils.CgGameConstants.ACTIVITY;
import com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE;
import com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE;
import com.cg.android.flicket.utils.CgGameConstants.INNINGS;
import com.cg.android.flicket.utils.CgGameConstants.JERSEY_COLOR;
import com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT;
import com.cg.android.flicket.utils.CgTexture;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations.LoadInvitationsResult;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.ReliableMessageSentCallback;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

/**
 * The activity is its own click, room, message, room-status, animation and invitation listener, so
 * every callback below reads and writes the same fields without passing state between objects.
 */
public class FlicketActivity extends GpgsBaseGameActivity implements OnClickListener, RoomUpdateListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, IAnimationListener, OnInvitationReceivedListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to send each
     * returning screen to its handler.
     */
    final static int CG_SELECT_PLAYERS = 10000;
    final static int CG_INVITATION_INBOX = 10001;
    final static int CG_WAITING_ROOM = 10002;
    final static int CG_LEADERBOARD = 10003;
    final static int CG_SHARE_SCREEN = 10004;
    final static int CG_HELP_SCREEN = 10005;

    /**
     * Menu, toss and invitation-popup views, bound in mapInterfaceControls and given this activity
     * as click listener in registerCallbacksForControls.
     */
    private SignInButton signIn;
    
    private TextView textPlayNow;
    private TextView textInviteFriends;
    private TextView textInvitations;
    private TextView textSignOut;
    private TextView textLeaderBoard;
    private TextView textPractiseNow;
    private TextView chooseToBat;
    private TextView chooseToBowl;
    private TextView textTossWin;
    private TextView textTosslose;
    private TextView btnHelp;
    private TextView runsTowin;
    private TextView textYouNeed;
    private TextView textrunsTowin;
    private TextView incoming_invitation_text;
    private TextView button_accept_popup_invitation;
    private TextView button_reject_popup_invitation;
    private ImageView btnNotification;
    
    /**
     * Loaded in onCreate before mapInterfaceControls runs, because that method applies it to the
     * views as soon as they are found.
     */
    private  Typeface FONT_SOFIAPRO_REGULAR;

    /**
     * Outcome of a multiplayer match, set only when the second innings ends in
     * resetApplicationState and read by submitScore and getResultScreenIntent.
     */
    CgGameConstants.MATCH_RESULT matchResult = null;

    /**
     * Delivery of the current ball; resetBallState sets it back to null between balls, and
     * setUpNextBall or the bowler's swipe sets it again.
     */
    public static CgGameConstants.BALL_TYPE mBallType = null;
    public static CgGameConstants.BAT_SHOT_TYPE mShotType = null;
    /**
     * Meter frame captured when the bowler taps the meter; it scales the bowler animation in
     * alignNextBall and is set back to 0 right after by bowlNextBall.
     */
    public static int mBallPowerValue = 0;
    /**
     * On the batting device, the frame the bowler animation had reached, updated in
     * onAnimationFrameChanged; it times the shot in playShot and is sent to the bowler with the
     * shot.
     */
    public static int mBowlerFrameCount = 0;
    /**
     * On the bowling device, the bowler-animation frame at which the opponent's shot is replayed;
     * onAnimationFrameChanged compares against it and sets it back to 0 once the shot has played.
     */
    public static int mBowlerViewFrameCount = 0;

    /**
     * Non-null only while this device is in a room; every send method checks it, and leaveRoom and
     * onDisconnectedFromRoom clear it.
     */
    String mRoomId = null;
    ArrayList<Participant> mParticipants = null;
    /**
     * This device's participant id in the room, used by the send loops to skip sending to itself.
     */
    String mMyId = null;
    /**
     * Role for the current innings; swapped between innings by UnloadResourcesAsync and checked by
     * the meter touch, swipe handler and scoring paths.
     */
    ACTIVITY mMyChosenActivity = null;
    JERSEY_COLOR mMyChosenColor = null;
    /**
     * Invitation shown in the popup; the accept button joins it, and accept, reject or a matching
     * removal clear it.
     */
    String mIncomingInvitationId = null;

    /**
     * Held statically; every sprite in the game is attached to and detached from this one scene.
     */
    private static Scene mScene;
    private TextureRegion mBackgroundTexture;
    
    /**
     * Per-innings sprites, replaced by LoadResourcesAsync whenever setUpGame runs and disposed by
     * unloadAllEntities; they stay null until the first load finishes.
     */
    Sprite mBatsmanStumpSprite;
    Sprite mBowlerStumpSprite;
    Sprite mBowlerIdleSprite;
    AnimatedSprite mMeterSprite;
    AnimatedSprite mBatsmanIdleSprite;
    AnimatedSprite mBatsmanLegGroundedSprite;
    AnimatedSprite mBatsmanLegLoftedSprite;
    AnimatedSprite mBatsmanStraigtLoftedSprite;
    AnimatedSprite mBatsmanOffLoftedSprite;
    AnimatedSprite mBatsmanOffGroundedSprite;

    AnimatedSprite mBowlerStraightCommonSprite;
    AnimatedSprite mBowlerOffCommonSprite;
    AnimatedSprite mBowlerLegCommonSprite;

    AnimatedSprite mBowlerStraightMissSprite;
    AnimatedSprite mBowlerOffMissSprite;
    AnimatedSprite mBowlerLegMissSprite;

    AnimatedSprite mHitLegGroundedSprite;
    AnimatedSprite mHitLegLoftedSprite;
    AnimatedSprite mHitOffGroundedSprite;
    AnimatedSprite mHitOffLoftedSprite;
    AnimatedSprite mHitStraightLoftedSprite;

    /**
     * Score popups created once in onCreateResources and reused for every ball;
     * onAnimationFinished detaches each when its animation ends.
     */
    AnimatedSprite mWicketSprite;
    AnimatedSprite mSixSprite;
    AnimatedSprite mFourSprite;
    AnimatedSprite mTwoSprite;

    AnimatedSprite mMarkerLegSide;
    AnimatedSprite mMarkerOffSide;
    AnimatedSprite mMarkerStraight;
    /**
     * Latest meter frame reported by onAnimationFrameChanged; the meter touch copies it into
     * mBallPowerValue.
     */
    int mMeterFrameCount = 0;
    /**
     * Balls bowled this innings, raised once per ball by bowlNextBall on each device and compared
     * with the innings limit in resetBallState.
     */
    int mBalls = 0;
    /**
     * Runs for the ball in play; playShot sets it, onAnimationFinished reads it to choose the
     * outcome and adds it to mTotalRuns.
     */
    int mRuns = 0;
    int mTotalRuns = 0;
    int mWickets = 0;
    /**
     * This player's own contribution, captured in resetApplicationState when an innings ends and
     * used for the leaderboard points and tag.
     */
    int mMyTakenWickets = 0;
    int mMyScoredRuns = 0;
    
    /**
     * Gate for swipes and the meter handoff: onSwipe does nothing unless it is true, and it is
     * cleared after a shot or after a multiplayer bowler sends the delivery.
     */
    boolean mIsSwipeActive = false;
    boolean mIsMultiplayer = false;
    /**
     * Token returned by the last bowler-ready send, or -1 when none is outstanding; the sent
     * callback resets it once that message is acknowledged.
     */
    int mMessageToken = -1;
    INNINGS mCurrentInnings = null;
    int mFirstInningsScore = 0;
    int mSecondInningsScore = 0;
    /**
     * Handshake flags: each device loads its innings textures and starts play only after both its
     * own load and the opponent's ready message have arrived.
     */
    boolean mIsPlayerReady = false;
    boolean mIsOpponentReady = false;
    /**
     * Set by submitScore so that a disconnect after the match ends is not treated as the opponent
     * leaving.
     */
    boolean isMatchCompleted = false;
    boolean mMultiplayer = false;
    /**
     * Player's all-time leaderboard score and tag, fetched at the start of the second innings and
     * combined with this match's result in submitScore.
     */
    long mCurrentPoints;
    String mCurrentTag;

    private TiledTextureRegion mMeterTexture;

    /**
     * Texture descriptors for the current innings keyed by CgGameConstants ids; setUpGame fills it
     * and UnloadResourcesAsync unloads and clears it.
     */
    SparseArray<CgTexture> mSparseArray;

    Music mBackgroundMusic;
    Music mHitMusic;
    Music mMissOrBowledMusic;
    Music mHitFourMusic;
    Music mHitSixMusic;
    Music mBowledMusic;
    Music mWicketMusic;

    /**
     * Pending leaderboard and invitation requests; each gets a callback below that reacts when its
     * result arrives.
     */
    PendingResult<LoadPlayerScoreResult> mLoadScorePendingResult;
    PendingResult<SubmitScoreResult> mSubmitScorePendingResult;
    PendingResult<LoadInvitationsResult> mLoadInvitationPendingResult;
    

    /**
     * Caches the player's raw score and tag only on STATUS_OK with a score present; otherwise the
     * previous values stay (0 and null on first use).
     */
    ResultCallback<LoadPlayerScoreResult> mScoreReceivedCallback = new ResultCallback<LoadPlayerScoreResult>() {

        @Override
        public void onResult(LoadPlayerScoreResult myScore) {
            Status status = myScore.getStatus();
            CgUtilMethods.showLog(FlicketActivity.this, "Score Received " + status.toString());
            if (status.getStatusCode() == GamesStatusCodes.STATUS_OK) {
                LeaderboardScore score = myScore.getScore();
                if (score != null) {
                    mCurrentPoints = score.getRawScore();
                    mCurrentTag = score.getScoreTag();
                }
            }
        }

    };

    /**
     * Opens the result screen and then finishes this activity whatever the submit status, so a
     * failed submit still ends the match for the player.
     */
    ResultCallback<SubmitScoreResult> mScoreSubmittedCallback = new ResultCallback<SubmitScoreResult>() {

        @Override
        public void onResult(SubmitScoreResult result) {
            Status status = result.getStatus();
            CgUtilMethods.showLog(FlicketActivity.this, "Score Submitted " + status.toString());
            // Called from the submit callback; finish is posted to the UI thread after the result
            // screen has been started.
            startActivityForResult(getResultScreenIntent(matchResult), CG_SHARE_SCREEN);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }

    };

    /**
     * Refreshes the notifications label with the number of pending invitations.
     */
    ResultCallback<LoadInvitationsResult> mInvitationLoadedCallback = new ResultCallback<LoadInvitationsResult>() {

        @Override
        public void onResult(LoadInvitationsResult result) {
            Status status = result.getStatus();
            CgUtilMethods.showLog(FlicketActivity.this, "Load Invitation " + status.toString());

            // The count is read before release because the invitation buffer cannot be used after
            // it has been released.
            final int invitationCount = result.getInvitations().getCount();
            result.getInvitations().release();
            
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String notificationsTextTemp = getResources().getString(R.string.stringNotifictions);
                    // With 3 pending invitations the label reads the stringNotifictions text
                    // followed by "(3)"; with none it shows the plain text.
                    if(invitationCount> 0)
                    {
                        notificationsTextTemp += "("+invitationCount+")"; 
                    }
                    textInvitations.setText(notificationsTextTemp);
                }
            });
        }

    };

    // Local message sent callback
    private ReliableMessageSentCallback mMessageCallbackListener = new ReliableMessageSentCallback() {

        @Override
        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
            CgUtilMethods.showLog(FlicketActivity.this, "statusCode : " + statusCode + " tokenId: " + tokenId + " recipientParticipantId:"
                    + recipientParticipantId);
            // Acknowledgements for other messages only log; only the one matching the outstanding
            // bowler-ready token clears it.
            if (mMessageToken == tokenId) {
                logGameState("RtmCallbackToken");
                mMessageToken = -1;
            }
        }
    };

    /**
     * Starts the analytics activity session; onStop ends it.
     */
    @Override
    public void onStart() {
        super.onStart();

        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * Layout that holds both the Android menu screens and the render surface returned by
     * getRenderSurfaceViewID.
     */
    @Override
    protected int getLayoutID() {
        CgUtilMethods.showLog(this, "In getLayoutID");
        return R.layout.main_layout;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        CgUtilMethods.showLog(this, "In getRenderSurfaceViewID");
        return R.id.rendersurfaceview;
    }

    /**
     * Fixed landscape camera of CgGameConstants size; FillResolutionPolicy stretches it to the
     * whole screen, and music must be enabled here for loadMusic to create tracks.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        final Camera camera = new Camera(0, 0, CgGameConstants.CAMERA_WIDTH, CgGameConstants.CAMERA_HEIGHT);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
        // Without music support in the engine options, MusicFactory in loadMusic could not create
        // the tracks.
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getRenderOptions().setDithering(true);
        return engineOptions;
    }

    /**
     * Loads the assets used in every innings once per activity: the ground background, the power
     * meter and the six, four, two and out popups. Textures for batsman, bowler and markers depend
     * on the chosen role and jersey, so setUpGame loads them separately for each innings.
     */
    @Override
    protected void onCreateResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // The background uses full RGBA_8888 colour; the meter and popup atlases use RGBA_4444,
        // which takes half the memory per pixel.
        BuildableBitmapTextureAtlas backgroundTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 854, 480,
                BitmapTextureFormat.RGBA_8888, TextureOptions.NEAREST);
        this.mBackgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas, this, "ground_main.png");

        BuildableBitmapTextureAtlas meterTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1872, 104,
                BitmapTextureFormat.RGBA_4444, TextureOptions.NEAREST);
        // The meter image is cut into 12 columns and 1 row, so the meter has 12 frames and a
        // captured power value ranges from 0 to 11.
        this.mMeterTexture = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(meterTextureAtlas, this, "meter.png", 12, 1);

        BuildableBitmapTextureAtlas sixTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1704, 141,
                BitmapTextureFormat.RGBA_4444, TextureOptions.NEAREST);
        TiledTextureRegion sixTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sixTextureAtlas, this, "popup_six.png", 12,
                1);

        BuildableBitmapTextureAtlas fourTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1704, 141,
                BitmapTextureFormat.RGBA_4444, TextureOptions.NEAREST);
        TiledTextureRegion fourTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fourTextureAtlas, this, "popup_four.png", 12,
                1);

        BuildableBitmapTextureAtlas twoTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1704, 141,
                BitmapTextureFormat.RGBA_4444, TextureOptions.NEAREST);
        TiledTextureRegion twoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(twoTextureAtlas, this, "popup_two.png", 12, 1);

        BuildableBitmapTextureAtlas wicketTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1704, 141,
                BitmapTextureFormat.RGBA_4444, TextureOptions.NEAREST);
        TiledTextureRegion wicketTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wicketTextureAtlas, this, "popup_out.png", 12,
                1);

        try {
            // Each atlas must be built, which places its regions, before load uploads it; if
            // building fails the error is only logged and the remaining steps carry on.
            backgroundTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            backgroundTextureAtlas.load();

            meterTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            meterTextureAtlas.load();

            sixTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            sixTextureAtlas.load();

            fourTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            fourTextureAtlas.load();

            twoTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            twoTextureAtlas.load();

            wicketTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            wicketTextureAtlas.load();
            
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
        }

        // All four popups share one position and are attached only when a ball's result calls for
        // them.
        mSixSprite = new AnimatedSprite(353, 162, sixTexture, this.getVertexBufferObjectManager());
        mFourSprite = new AnimatedSprite(353, 162, fourTexture, this.getVertexBufferObjectManager());
        mTwoSprite = new AnimatedSprite(353, 162, twoTexture, this.getVertexBufferObjectManager());
        mWicketSprite = new AnimatedSprite(353, 162, wicketTexture, this.getVertexBufferObjectManager());

        // Music is loaded here so playSound has tracks by the time the first innings starts.
        loadMusic();
    }

    @Override
    protected Scene onCreateScene() {

        // Logs frames per second on the engine's update loop.
        this.mEngine.registerUpdateHandler(new FPSLogger());

        /* Calculate the coordinates for the center, so we can center our sprites in it. */
        final int centerX = (int) ((CgGameConstants.CAMERA_WIDTH - this.mBackgroundTexture.getWidth()) / 2);
        final int centerY = (int) ((CgGameConstants.CAMERA_HEIGHT - this.mBackgroundTexture.getHeight()) / 2);

        mScene = new Scene();
        mScene.setBackground(new SpriteBackground(new Sprite(centerX, centerY, this.mBackgroundTexture, this.getVertexBufferObjectManager())));

        // The power meter handles its own touches: while it animates, a finger-down on it by the
        // bowler freezes it, records the frame as ball power and enables the swipe that picks the
        // delivery. It always returns true, so touches on it are consumed even when nothing
        // changes.
        mMeterSprite = new AnimatedSprite(56, 302, this.mMeterTexture, this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Only a press while the meter is still running counts, so a second tap after
                // freezing it does nothing.
                if (mMeterSprite.isAnimationRunning() && pSceneTouchEvent.isActionDown()) {
                    CgUtilMethods.showLog(FlicketActivity.this, "Boost Meter Touched");
                    if (mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BOWL)) {
                        mMeterSprite.stopAnimation();
                        mBallPowerValue = mMeterFrameCount;
                        CgUtilMethods.showLog(FlicketActivity.this, "Balls" + mBalls);
                        mIsSwipeActive = true;
                    }
                }
                return true;
            }

        };

        mScene.attachChild(mMeterSprite);
        // Registering the touch area is what makes the scene call onAreaTouched on the meter.
        mScene.registerTouchArea(mMeterSprite);

        return mScene;
    }

    /**
     * Sets up the menu: analytics tracker, menu screen, font, view binding and listeners, then
     * shows the signed-out button state until onSignInSucceeded enables the online buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Get a Tracker
        CgUtilMethods.setTracker(this, getResources().getString(R.string.ga_trackingId));
        
        CgAppUtils.switchToScreen(this, R.id.menu_screen);
        // The font must exist before mapInterfaceControls, which applies it to every bound view.
        FONT_SOFIAPRO_REGULAR = Typeface.createFromAsset(getAssets(), CgAppUtils.FONT_SOFIAPRO_REGULAR);
        mapInterfaceControls();
        registerCallbacksForControls();
        
        switchSignInButtons(true);
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        CgUtilMethods.addGoogleAnalytics(this,"FlicketActivity");
        CgUtilMethods.showLog(this, "Is Game Loaded: " + isGameLoaded());
        CgUtilMethods.showLog(this, "Is Game Running: " + isGameRunning());
    }

    /**
     * Back does nothing during play, leaves the activity from the menu, and returns to the menu
     * from any other screen.
     */
    @Override
    public void onBackPressed() {
        if (CgAppUtils.isGameScreenVisible(this)) {
            // Back is ignored while the game screen is shown
        } else if (CgAppUtils.isMenuScreenVisible(this)) {
            super.onBackPressed();
        } else {
            CgAppUtils.switchToScreen(this, R.id.menu_screen);
        }
    }

    /**
     * Finds every menu, toss and popup view by id and gives the text views the shared font.
     */
    private void mapInterfaceControls() {
        textPlayNow = (TextView) findViewById(R.id.textPlayNow);
        textInviteFriends = (TextView) findViewById(R.id.textInviteFriends);
        textInvitations = (TextView) findViewById(R.id.textNotifications);
        textLeaderBoard = (TextView) findViewById(R.id.textLeaderBoard);
        textPractiseNow = (TextView) findViewById(R.id.textPractiseNow);
        signIn = (SignInButton) findViewById(R.id.button_sign_in);
        // Wide, light-coloured Google sign-in button.
        signIn.setStyle(SignInButton.SIZE_WIDE, SignInButton.COLOR_LIGHT);
        textSignOut = (TextView) findViewById(R.id.textSignOut);
        chooseToBat = (TextView) findViewById(R.id.btnBat);
        chooseToBowl = (TextView) findViewById(R.id.btnBall);
        textTossWin = (TextView) findViewById(R.id.text_won_toss);
        textTosslose = (TextView) findViewById(R.id.text_lose_toss);
        btnHelp = (TextView) findViewById(R.id.btnHelp);
        btnNotification = (ImageView) findViewById(R.id.btnNotification);
        textYouNeed = (TextView) findViewById(R.id.textYouNeed);
        runsTowin = (TextView) findViewById(R.id.runsTowin);
        textrunsTowin = (TextView) findViewById(R.id.textrunsTowin);
        
        incoming_invitation_text = (TextView) findViewById(R.id.incoming_invitation_text);
        button_accept_popup_invitation = (TextView) findViewById(R.id.button_accept_popup_invitation);
        button_reject_popup_invitation = (TextView) findViewById(R.id.button_reject_popup_invitation);
        
        //Set Typeface for below controls
        textPlayNow.setTypeface(FONT_SOFIAPRO_REGULAR);
        textInviteFriends.setTypeface(FONT_SOFIAPRO_REGULAR);
        textInvitations.setTypeface(FONT_SOFIAPRO_REGULAR);
        textLeaderBoard.setTypeface(FONT_SOFIAPRO_REGULAR);
        textPractiseNow.setTypeface(FONT_SOFIAPRO_REGULAR);
        textSignOut.setTypeface(FONT_SOFIAPRO_REGULAR);
        chooseToBat.setTypeface(FONT_SOFIAPRO_REGULAR);
        chooseToBowl.setTypeface(FONT_SOFIAPRO_REGULAR);
        textTossWin.setTypeface(FONT_SOFIAPRO_REGULAR);
        textTosslose.setTypeface(FONT_SOFIAPRO_REGULAR);
        textYouNeed.setTypeface(FONT_SOFIAPRO_REGULAR);
        runsTowin.setTypeface(FONT_SOFIAPRO_REGULAR);
        textrunsTowin.setTypeface(FONT_SOFIAPRO_REGULAR);
        btnHelp.setTypeface(FONT_SOFIAPRO_REGULAR);
        button_accept_popup_invitation.setTypeface(FONT_SOFIAPRO_REGULAR);
        button_reject_popup_invitation.setTypeface(FONT_SOFIAPRO_REGULAR);
        incoming_invitation_text.setTypeface(FONT_SOFIAPRO_REGULAR);
        
    }
    
    
    /**
     * Routes all clickable views to onClick, which tells them apart by view id.
     */
    private void registerCallbacksForControls() {
        textPlayNow.setOnClickListener(FlicketActivity.this);
        textInviteFriends.setOnClickListener(FlicketActivity.this);
        textInvitations.setOnClickListener(FlicketActivity.this);
        textLeaderBoard.setOnClickListener(FlicketActivity.this);
        textPractiseNow.setOnClickListener(FlicketActivity.this);
        signIn.setOnClickListener(FlicketActivity.this);
        textSignOut.setOnClickListener(FlicketActivity.this);
        chooseToBat.setOnClickListener(FlicketActivity.this);
        chooseToBowl.setOnClickListener(FlicketActivity.this);
        btnHelp.setOnClickListener(FlicketActivity.this);
        btnNotification.setOnClickListener(FlicketActivity.this);
        
        button_accept_popup_invitation.setOnClickListener(FlicketActivity.this);
        button_reject_popup_invitation.setOnClickListener(FlicketActivity.this);
    }

    /**
     * Dispatches every button by view id. Each branch records an analytics event first, and the
     * online actions check that the API client is connected before opening a Play Games screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        
            case R.id.button_accept_popup_invitation:
                CgUtilMethods.trackEvent(FlicketActivity.this, "acceptInvitation");
                //accept invitation
                acceptInviteToRoom(mIncomingInvitationId);
                mIncomingInvitationId = null;
                CgAppUtils.showInvitationPopup(this, false);
                break;
                
            case R.id.button_reject_popup_invitation:
                CgUtilMethods.trackEvent(FlicketActivity.this, "rejectInvitation");
                // hide invitation
                mIncomingInvitationId = null;
                CgAppUtils.showInvitationPopup(this, false);
                break;
            case R.id.textPlayNow:
                CgUtilMethods.trackEvent(FlicketActivity.this, "playItNow");
                // play instantly
                CgUtilMethods.showLog(this, "Play now clicked");
                startQuickGame();                
                break;
            case R.id.textInviteFriends:
                CgUtilMethods.trackEvent(FlicketActivity.this, "inviteFriends");
                // invite friends
                if(getApiClient().isConnected())
                {
                    // Opponent picker limited to exactly one opponent; the result comes back as
                    // CG_SELECT_PLAYERS.
                    Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(getApiClient(), 1, 1);
                    CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
                    startActivityForResult(intent, CG_SELECT_PLAYERS);
                    CgUtilMethods.showLog(this, "Invite Friends clicked");
                }
                else
                {
                    CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
                }
                break;
            case R.id.textNotifications:
                CgUtilMethods.trackEvent(FlicketActivity.this, "textNotification");
                // notifications
                CgUtilMethods.showLog(this, "Notification clicked");
                if(getApiClient().isConnected())
                {
                    Intent intent = Games.Invitations.getInvitationInboxIntent(getApiClient());
                    CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
                    startActivityForResult(intent, CG_INVITATION_INBOX);
                }
                else
                {
                    CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
                }
                break;
            case R.id.textLeaderBoard:
                CgUtilMethods.trackEvent(FlicketActivity.this, "leaderBoard");
                CgUtilMethods.addGoogleAnalytics(FlicketActivity.this,"leaderBoard");
                CgUtilMethods.showLog(this, "Leaderboard clicked");
                startActivityForResult(new Intent(FlicketActivity.this, CgLeaderBoard.class), CG_LEADERBOARD);
                break;
            case R.id.textPractiseNow:
                CgUtilMethods.trackEvent(FlicketActivity.this, "practiseNow");
                // practise now
                findViewById(R.id.textPractiseNow).setEnabled(false);
                CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
                CgUtilMethods.showLog(this, "Practice now clicked");
                // Practice always bats in the red jersey with no room and no messages.
                setUpGame(ACTIVITY.ACTIVITY_BAT, JERSEY_COLOR.JERSEY_COLOR_RED, false);
                break;
            case R.id.btnHelp:
                CgUtilMethods.trackEvent(FlicketActivity.this, "help");
                startActivityForResult(new Intent( FlicketActivity.this,CgHelp.class),CG_HELP_SCREEN);
                break;            
            case R.id.button_sign_in:
                CgUtilMethods.trackEvent(FlicketActivity.this, "SignIn");
                beginUserInitiatedSignIn();
                break;
            case R.id.textSignOut:
                CgUtilMethods.trackEvent(FlicketActivity.this, "signOut");
                CgUtilMethods.showToast(this, "Signed Out");
                // After signing out, the online buttons go back to disabled and grey.
                signOut();
                switchSignInButtons(true);
                break;
            case R.id.btnNotification:
                CgUtilMethods.trackEvent(FlicketActivity.this, "checkInvitations");
                break;
            case R.id.btnBall:
                CgUtilMethods.trackEvent(FlicketActivity.this, "ballChosen");
                // The toss winner tells the opponent its choice, sets up the first innings and
                // loads its textures; the opponent takes the other role when the
                // ACTION_TYPE_SELECTED message arrives.
                chooseActivity(ACTIVITY.ACTIVITY_BOWL.ordinal());
                CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
                mCurrentInnings = INNINGS.FIRST_INNINGS;
                // The device that chooses plays in grey; the opponent's side sets its own jersey
                // to red on receiving the choice.
                setUpGame(ACTIVITY.ACTIVITY_BOWL, JERSEY_COLOR.JERSEY_COLOR_GREY, true);
                break;
            case R.id.btnBat:
                CgUtilMethods.trackEvent(FlicketActivity.this, "battingChosen");
                chooseActivity(ACTIVITY.ACTIVITY_BAT.ordinal());
                CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
                mCurrentInnings = INNINGS.FIRST_INNINGS;
                setUpGame(ACTIVITY.ACTIVITY_BAT, JERSEY_COLOR.JERSEY_COLOR_GREY, true);
                break;

            default:
                break;
        }
        
    }

    @Override
    public void onSignInFailed() {
        CgUtilMethods.showLog(this,"Sign In Failed");
    }

    /**
     * After sign-in it saves the profile, listens for invitations and loads the pending invitation
     * count. If the activity was opened from an invitation it joins that room at once; only the
     * other branch switches the menu to its signed-in state.
     */
    @Override
    public void onSignInSucceeded() {
        CgUtilMethods.showLog(this,"Sign In Success");


        if(getApiClient()!= null)
        {
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(getApiClient());
            String email =  Plus.AccountApi.getAccountName(getApiClient());
            CgAppUtils.saveUserProfile(this, email, currentPerson);
            
            //Get invitations
            // Register invitation listener
            Games.Invitations.registerInvitationListener(getApiClient(), this);
           
            // Loads pending invitations; mInvitationLoadedCallback writes their count onto the
            // notifications label.
            mLoadInvitationPendingResult = Games.Invitations.loadInvitations(getApiClient(), 0);
            mLoadInvitationPendingResult.setResultCallback(mInvitationLoadedCallback);
        }
        
        // show sign-out button, hide the sign-in button
        if(getInvitationId() != null)
        {
            acceptInviteToRoom(getInvitationId());
        }
        else
        {
            switchSignInButtons(false);
        }
    }
    
    /**
     * True puts the menu in its signed-out state: sign-in shown, sign-out hidden, and play now,
     * invite, notifications and leaderboard disabled and greyed; false does the opposite. Practice
     * and help are left unchanged.
     */
    private void switchSignInButtons(boolean isSignOut) {
        signIn.setVisibility(isSignOut ? View.VISIBLE : View.GONE);
        textSignOut.setVisibility(isSignOut ? View.GONE : View.VISIBLE);
        Resources res = getResources();
        textPlayNow.setEnabled(!isSignOut);
        textPlayNow.setTextColor(isSignOut ? res.getColor(android.R.color.darker_gray): res.getColor(R.color.color_play_now));
        textInviteFriends.setEnabled(!isSignOut);
        textInviteFriends.setTextColor(isSignOut ? res.getColor(android.R.color.darker_gray) :res.getColor(android.R.color.white));
        textInvitations.setEnabled(!isSignOut);
        textInvitations.setTextColor(isSignOut ? res.getColor(android.R.color.darker_gray) :res.getColor(android.R.color.white));
        textLeaderBoard.setEnabled(!isSignOut);
        textLeaderBoard.setTextColor(isSignOut ? res.getColor(android.R.color.darker_gray) :res.getColor(android.R.color.white));
    }
    
    /**
     * Routes results from the Play Games screens and this app's own screens. An OK from the
     * waiting room starts the toss, while leaving or cancelling it leaves the room; the
     * leaderboard, share and help screens return to the menu.
     */
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

        switch (request) {
            case CG_SELECT_PLAYERS:
                handleSelectPlayersResult(response, data);
                break;
            case CG_INVITATION_INBOX:
                handleInvitationInboxResult(response, data);
                break;
            case CG_WAITING_ROOM:
                if (response == Activity.RESULT_OK) {
                    // (start game)
                    CgUtilMethods.showLog(this, "Starting game (waiting room returned OK).");
                    // The toss is also sent from onRoomConnected via updateRoom once participants
                    // are known.
                    startToss(true);
                } else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player indicated that they want to leave the room
                    leaveRoom();
                } else if (response == Activity.RESULT_CANCELED) {
                    // client cancelled the dialog
                    leaveRoom();
                }
                break;
            case CG_LEADERBOARD:
            case CG_SHARE_SCREEN:
                CgAppUtils.switchToScreen(this, R.id.menu_screen);
            case CG_HELP_SCREEN:
                CgAppUtils.switchToScreen(this, R.id.menu_screen);
                break;
        }
        

    }

    /**
     * Builds a room from the opponent picker's result: the invited players plus optional automatch
     * criteria. Cancelling returns to the menu; success keeps the screen on and creates the room,
     * which answers in onRoomCreated.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            CgUtilMethods.showLog(this, "*** select players UI cancelled, " + response);
            CgAppUtils.switchToScreen(this, R.id.menu_screen);
            return;
        }

        CgUtilMethods.showLog(this, "Select players UI succeeded.");

        // get the invitee list
        ArrayList<String> invitees = data.getStringArrayListExtra("players");
        CgUtilMethods.showLog(this, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);

        // Automatch is added only if the picker asked for it; inviting one friend leaves both
        // values 0 and no criteria are set.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            CgUtilMethods.showLog(this, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        CgUtilMethods.showLog(this, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }

        CgAppUtils.switchToScreen(this, R.id.waiting_screen);
        keepScreenOn();
        if(getApiClient().isConnected())
        {
            Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
            CgUtilMethods.showLog(this, "Room created, waiting for it to be ready...");
        }
        else
        {
            CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
        }

    }

    // Handle the result of the invitation inbox UI. We react by accepting the selected invitation.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            CgUtilMethods.showLog(this, "*** invitation inbox UI cancelled, " + response);
            CgAppUtils.switchToScreen(this, R.id.menu_screen);
            
            mLoadInvitationPendingResult = Games.Invitations.loadInvitations(getApiClient(), 0);
            mLoadInvitationPendingResult.setResultCallback(mInvitationLoadedCallback);
            return;
        }

        CgUtilMethods.showLog(this, "Invitation inbox UI succeeded.");
        Invitation inv = data.getExtras().getParcelable("invitation");

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        // accept the invitation
        CgUtilMethods.showLog(this, "Accepting invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
        CgAppUtils.switchToScreen(this, R.id.waiting_screen);
        keepScreenOn();
        if(getApiClient().isConnected())
        {
            Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
        }
        else
        {
            CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
        }
    }

    // Starts a new quickgame
    void startQuickGame() {
        // quick-start a game with 1 randomly selected opponent
        final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS, MAX_OPPONENTS, 0);
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        
        keepScreenOn();
        CgAppUtils.switchToScreen(this, R.id.waiting_screen);
        if(getApiClient().isConnected())
        {
            Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
        }
        else
        {
            CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
        }
    }

    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        // (game-specific value)
        if(getApiClient().isConnected())
        {
            Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, 2);
            // show waiting room UI
            startActivityForResult(i, CG_WAITING_ROOM);
        }
        else
        {
            CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
        }
        
    }

    // Called when we have successfully joined the room.
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        CgUtilMethods.showLog(this, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            CgUtilMethods.showLog(this, "*** Error: onRoomConnected, status " + statusCode);
            return;
        }
    }

    // Called when we've left the room.
    @Override
    public void onLeftRoom(int statusCode, String roomId) {

    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        CgUtilMethods.showLog(this, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            CgUtilMethods.showLog(this, "*** Error: onRoomConnected, status " + statusCode);
            showGameError(statusCode);
            return;
        }

        updateRoom(room);
    }

    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        CgUtilMethods.showLog(this, "onRoomCreated(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            CgUtilMethods.showLog(this, "*** Error: onRoomCreated, status " + statusCode);
            showGameError(statusCode);
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Called when we connected to the room. We're not ready to play yet! (maybe not everybody
    // is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {
        CgUtilMethods.showLog(this, "onConnectedToRoom.");

        // get room ID, participants and my ID:
        mRoomId = room.getRoomId();
        mParticipants = room.getParticipants();
        if(getApiClient().isConnected())
        {
            mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
        }
        else
        {
            CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
        }
        
        CgUtilMethods.showLog(this, "Room ID: " + mRoomId);
        CgUtilMethods.showLog(this, "My ID " + mMyId);
        CgUtilMethods.showLog(this, "<< CONNECTED TO ROOM>>");
    }

    // Called when we get disconnected from the room.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        CgUtilMethods.showLog(this, "onDisconnectedFromRoom");
        mRoomId = null;
        if (!isMatchCompleted) {
            CgUtilMethods.showToast(this, "Opponent disconnected or left the match.");
            // end the game
            resetApplicationState();
        }
    }

    @Override
    public void onP2PConnected(String participantId) {
        CgUtilMethods.showLog(this, "onP2PConnected: " + participantId);
    }

    @Override
    public void onP2PDisconnected(String participantId) {
        CgUtilMethods.showLog(this, "onP2PDisconnected: " + participantId);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        CgUtilMethods.showLog(this, "onPeerDeclined");
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        CgUtilMethods.showLog(this, "onPeerInvitedToRoom");
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        CgUtilMethods.showLog(this, "onPeerJoined");
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
        CgUtilMethods.showLog(this, "onPeerLeft");
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        CgUtilMethods.showLog(this, "onRoomAutoMatching");
        // we're being asked to wait for all the participants to be connected
    }

    @Override
    public void onRoomConnecting(Room room) {
        CgUtilMethods.showLog(this, "onRoomConnecting");
        // we are connecting to the room -- still don't have a ready room
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        CgUtilMethods.showLog(this, "onPeersConnected");
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        CgUtilMethods.showLog(this, "onPeersDisconnected");
    }

    /**
     * A null room keeps the existing participant list; the toss is sent only once a list is known.
     */
    void updateRoom(Room room) {
        if (room != null) {
            mParticipants = room.getParticipants();
        }
        if (mParticipants != null) {
            startToss(true);
        }
    }

    /*
     * GAME LOGIC SECTION. Methods that implement the game's rules.
     */

    // Keep screen on
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Clears the flag that keeps the screen on.
    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Leaves any room and releases the screen-on flag on every stop, so the match does not survive
     * the activity being stopped.
     */
    @Override
    protected void onStop() {
        CgUtilMethods.showLog(this, "**** got onStop");

        leaveRoom();

        // stop trying to keep the screen on
        stopKeepingScreenOn();

        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Leaves the room, if any, and returns to the menu. The room id is cleared only when the leave
     * call is actually made; passing this activity means onLeftRoom is called when it completes.
     */
    void leaveRoom() {
        CgUtilMethods.showLog(this, "Leaving room.");
        stopKeepingScreenOn();
        if (mRoomId != null) {
            if(getApiClient().isConnected())
            {
                Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
                mRoomId = null;
            }
            else
            {
                CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
            }
        }
        CgAppUtils.switchToScreen(FlicketActivity.this, R.id.menu_screen);
    }

    // Show error message about game being cancelled and return to main screen.
    void showGameError(int statusCode) {
        if (GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED == statusCode) {
            // Client needs to reconnect, so sign in again
            beginUserInitiatedSignIn();
        }
        CgUtilMethods.showToast(FlicketActivity.this, getString(R.string.game_problem));
        CgAppUtils.switchToScreen(FlicketActivity.this, R.id.menu_screen);
    }

    // Send the toss message to every joined opponent
    private void startToss(boolean isMultiplayer) {

        if (isMultiplayer) {
            for (Participant p : mParticipants) {
                // send message to opponent
                if (!p.getParticipantId().equals(mMyId)) {
                    if (Participant.STATUS_JOINED == p.getStatus() ) {
                        GoogleApiClient client = getApiClient();
                        if (client.isConnected() && mRoomId != null) {
                            logGameState("SendingTossMessage");
                            Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), mMessageCallbackListener, RtmMessageUtils.getTossMessage(), mRoomId,
                                    p.getParticipantId());
                        }
                    }
                }
            }
        } 
    }

    /**
     * Sends the chosen ACTIVITY ordinal to each joined opponent; the receiver reads it with
     * hasUserSelectedToBat and takes the other role.
     */
    private void chooseActivity(int chosenActivity) {
        for (Participant p : mParticipants) {
            if (!p.getParticipantId().equals(mMyId)) {
                if (Participant.STATUS_JOINED == p.getStatus()) {
                    GoogleApiClient client = getApiClient();
                    if (client.isConnected() && mRoomId != null) {
                        Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), mMessageCallbackListener, RtmMessageUtils.getActivitySelectedMessage(chosenActivity), mRoomId,
                                p.getParticipantId());
                    }
                }
            }
        }

    }

    /**
     * Sends the delivery type ordinal and power to the batsman, whose device then bowls the same
     * ball. Nothing is sent while mBallType is null.
     */
    private void sendBowlerReadyMessage() {
        for (Participant p : mParticipants) {
            if (!p.getParticipantId().equals(mMyId)) {
                // Send bowling strategy to opponent
                if (Participant.STATUS_JOINED == p.getStatus()) {
                    GoogleApiClient client = getApiClient();
                    if (client.isConnected() && mRoomId != null && mBallType != null ) {
                        // The returned token is kept so mMessageCallbackListener can tell when
                        // this specific message has been delivered.
                        mMessageToken = Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), mMessageCallbackListener,
                                RtmMessageUtils.getBowlerReadyMessage(mBallType.ordinal(), mBallPowerValue), mRoomId, p.getParticipantId());

                    }
                }
            }
        }

    }

    /**
     * Sends the shot ordinal together with the bowler-animation frame at which it was played, so
     * the bowler's device can replay the shot at the same point in its own animation.
     */
    private void sendShotPlayedMessage() {
        for (Participant p : mParticipants) {
            if (!p.getParticipantId().equals(mMyId)) {
                // Send shot and frame count to opponent
                if (Participant.STATUS_JOINED == p.getStatus()) {
                    GoogleApiClient client = getApiClient();
                    if (client.isConnected() && mRoomId != null) {
                        Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), mMessageCallbackListener,
                                RtmMessageUtils.getBatsmanReadyMessage(mShotType.ordinal(), mBowlerFrameCount), mRoomId, p.getParticipantId());
                    }
                }
            }
        }
    }
    
    // Broadcast my ready state to every other participant
    private void sendPlayerReadyMessage() {
        for (Participant p : mParticipants) {
            if (!p.getParticipantId().equals(mMyId)) {
                // Send Ready Message to opponent
                if (Participant.STATUS_JOINED == p.getStatus()) {
                    GoogleApiClient client = getApiClient();
                    if (client.isConnected() && mRoomId != null) {
                        // use reliable messaging here.
                        Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, RtmMessageUtils.getPLayerReadyMessage(), mRoomId,
                                p.getParticipantId());
                    }
                }
            }
        }
    }
    
    /**
     * Fetches the all-time public leaderboard score at the start of the second innings, so
     * mCurrentPoints and mCurrentTag are ready by the time submitScore runs.
     */
    private void getCurrentUserScore() {
        if(getApiClient().isConnected())
        {
            mLoadScorePendingResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), getResources()
                    .getString(R.string.leaderboard_lead_points_uat), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
            mLoadScorePendingResult.setResultCallback(mScoreReceivedCallback);
        }
        else
        {
            CgUtilMethods.showLog(this, "Unable to get current score");
        }
            
    }

    /**
     * Ends the match: marks it completed, shows the waiting screen, and after a 5-second scene
     * timer submits the new leaderboard score. Points and tag are worked out from the stored score
     * and tag, the match result and this player's wickets and runs.
     */
    private void submitScore() {
        // Set before anything else so that a disconnect from here on does not restart the innings
        // handling.
        isMatchCompleted = true;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
            }

        });

        // The delay runs on the engine's timer, so it only counts down while the scene is
        // updating.
        this.mScene.registerUpdateHandler(new TimerHandler(5, false, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (getApiClient().isConnected()) {
                    // Turns the stored tag text back into a ScoreTag for the point and tag
                    // calculations.
                    ScoreTag scoreTag = ScoreTag.getScoreTagFromString(mCurrentTag);

                    mSubmitScorePendingResult = Games.Leaderboards.submitScoreImmediate(getApiClient(), getResources().getString(
                            R.string.leaderboard_lead_points_uat), ScoreTag.getPoints(mCurrentPoints, scoreTag, matchResult, mMyTakenWickets,
                            mMyScoredRuns), ScoreTag.getTag(scoreTag, mMyScoredRuns, mMyTakenWickets, matchResult));
                    // The callback is waited for for up to 30 seconds; it then opens the result
                    // screen and finishes the activity.
                    mSubmitScorePendingResult.setResultCallback(mScoreSubmittedCallback, 30, TimeUnit.SECONDS);
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CgUtilMethods.showToast(FlicketActivity.this, getResources().getString(R.string.pleaseSignIn));
                            finish();
                        }

                    });
                    // Without a connection the score is not submitted, but the result screen still
                    // opens and the activity finishes.
                    startActivityForResult(getResultScreenIntent(matchResult), CG_SHARE_SCREEN);
                }
            }

        }));

        CgUtilMethods.trackEvent(FlicketActivity.this, "Game Completed");
    }

    /**
     * Opens YouWin with the result's enum name as an extra; the result must be non-null because
     * name() is called on it.
     */
    private Intent getResultScreenIntent(MATCH_RESULT result)
    {
        Intent intent = new Intent(FlicketActivity.this, YouWin.class);
        intent.putExtra(CgAppUtils.MATCH_RESULT, result.name());
        return intent;
    }
    
    // Handle messages received from opponent.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        CgUtilMethods.showLog(this, "RTM received from :" + rtm.getSenderParticipantId());
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below only logs.
            String rtmData = new String(rtm.getMessageData(), "UTF-8");
            CgUtilMethods.showLog(this, "RTM:" + rtmData);
            
            JsonParser parser = new JsonParser();
            JsonElement rootElement = parser.parse(rtmData); 
            int type = rootElement.getAsJsonObject().get("A").getAsInt();
            JsonElement data = rootElement.getAsJsonObject().get("D");
            
            // Flag to determine who selects Bat or Bowl 
            if (ACTION_TYPES.ACTION_TYPE_TOSS.ordinal() == type) {
                CgUtilMethods.showLog(this, "RtmMessageUtils.ACTION_TYPES.ACTION_TYPE_TOSS");
                // Resolve Toss Value
                if (RtmMessageUtils.hasWonToss(data)) {
                    CgUtilMethods.showLog(this, "Won the Toss");
                    CgAppUtils.switchToScreen(this, R.id.toss_screen);
                    CgAppUtils.setUpTossScreen(this, true);
                } else {
                    CgUtilMethods.showLog(this, "Lost the Toss");
                    CgAppUtils.switchToScreen(this, R.id.toss_screen);
                    CgAppUtils.setUpTossScreen(this, false);
                }
                logGameState("TossDecided");
            } else if (ACTION_TYPES.ACTION_TYPE_SELECTED.ordinal() == type) {
                CgUtilMethods.showLog(this, "RtmMessageUtils.ACTION_TYPES.ACTION_TYPE_SELECTED");
                // The device receiving the choice plays in red, resets both innings scores and
                // takes the role opposite to the one the sender chose.
                mMyChosenColor = JERSEY_COLOR.JERSEY_COLOR_RED;
                mCurrentInnings = INNINGS.FIRST_INNINGS;
                mFirstInningsScore = 0;
                mSecondInningsScore = 0;
                
                // Setup game for the activity selected
                if (RtmMessageUtils.hasUserSelectedToBat(data)) {
                    mMyChosenActivity = ACTIVITY.ACTIVITY_BOWL;
                } else {
                    mMyChosenActivity = ACTIVITY.ACTIVITY_BAT;
                }
                
                CgAppUtils.switchToScreen(FlicketActivity.this, R.id.waiting_screen);
                logGameState("User decided");
                setUpGame(mMyChosenActivity, mMyChosenColor, true);
            } else if (ACTION_TYPES.ACTION_TYPE_BOWLER_READY.ordinal() == type) {
                CgUtilMethods.showLog(this, "RtmMessageUtils.ACTION_TYPES.ACTION_TYPE_BOWLER_READY");
                
                // The meter is then frozen at frame mBallPowerValue, the swipe is enabled for the
                // batsman and the delivery starts after the match delay.
                RtmMessageUtils.parseBowlerReadyMessage(data);
                mMeterSprite.stopAnimation(mBallPowerValue);
                
                mIsSwipeActive = true;
                bowlNextBall(CgGameConstants.BOWL_NEXT_BALL_DELAY_MATCH);
            } else if (ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED.ordinal() == type) {
                CgUtilMethods.showLog(this, "RtmMessageUtils.ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED");
                // On the bowler's device the bowling animation starts only now, after the shot
                // arrives; onAnimationFrameChanged replays the shot at mBowlerViewFrameCount.
                RtmMessageUtils.parseBatsmanReadyMessage(data);
                bowlNextBall(CgGameConstants.BOWL_NEXT_BALL_DELAY_MATCH);
            } else if (ACTION_TYPES.ACTION_TYPE_PLAYER_READY.ordinal() == type) {
                CgUtilMethods.showLog(this, "RtmMessageUtils.ACTION_TYPES.ACTION_TYPE_PLAYER_READY");
                // Whichever of the two events comes second, this message or the local load
                // finishing in LoadResourcesAsync, finds both flags set and starts the innings.
                mIsOpponentReady = true;
                
                //Sync Up with opponent, Proceed if i m ready as well
                if (mIsPlayerReady == true && mIsOpponentReady == true)
                {
                    initializePostMidInnings();
                }
            }

        } catch (UnsupportedEncodingException e) {
            CgUtilMethods.showLog(this, e.getMessage());
        }

    }


    /**
     * Ends an innings. In multiplayer it first stores this player's contribution, then either
     * shows the mid-innings screen, ends the match, or returns to the menu once the room is gone.
     * Practice returns to the menu. In every case it clears the counters, pauses the crowd and
     * unloads textures; UnloadResourcesAsync then decides whether a second innings follows.
     */
    private void resetApplicationState() {
        CgUtilMethods.showLog(this, "In resetApplicationState " + mCurrentInnings);
        
        // Check if player is playing versus opponent
        if (mIsMultiplayer) {
            
            // A bowler's contribution is the wickets taken and a batter's the runs scored; with 24
            // runs batted, mMyScoredRuns becomes 24.
            if (mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BOWL)) {
                mMyTakenWickets = mWickets;
            } else if (mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT)) {
                mMyScoredRuns = mTotalRuns;
            }
            
            // Check if player is still in the match
            if (mRoomId != null) {
                if (mCurrentInnings.equals(INNINGS.FIRST_INNINGS)) {
                    mSecondInningsScore = 0;
                    // The first-innings total becomes the target; the mid-innings screen shows it
                    // for the role that was just played.
                    mFirstInningsScore = mTotalRuns;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CgAppUtils.switchToScreen(FlicketActivity.this, R.id.mid_innings_screen);
                            CgAppUtils.updateMidInningsMessage(FlicketActivity.this, mMyChosenActivity, mMyChosenColor,
                                    mFirstInningsScore);
                        }

                    });
                } else if (mCurrentInnings.equals(INNINGS.SECOND_INNINGS)) {
                    mSecondInningsScore = mTotalRuns;
                    // Works out the match result from this player's final role and both innings
                    // totals; both scores are set back to 0 once it is known.
                    matchResult = CgGameConstants.getMatchResult(mMyChosenActivity, mFirstInningsScore, mSecondInningsScore);
                    mSecondInningsScore = 0;
                    mFirstInningsScore = 0;

                    submitScore();
                }
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CgAppUtils.switchToScreen(FlicketActivity.this,  R.id.menu_screen);
                    }

                });
            }
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CgAppUtils.switchToScreen(FlicketActivity.this, R.id.menu_screen);
                    CgUtilMethods.showToast(FlicketActivity.this, "Practice session is over. Invite a friend to play!");
                    findViewById(R.id.textPractiseNow).setEnabled(true);
                }
            });

        }
        
        // Cleared after the branches above have read mTotalRuns and mWickets; clearing first would
        // record a zero score.
        mRuns = 0;
        mTotalRuns = 0;
        mWickets = 0;
        mBalls = 0;

        playSound(CgGameConstants.MUSIC_BACKGROUND, false);
        // Unloading runs off the UI thread, and its onPostExecute starts the second innings when
        // one is due.
        new UnloadResourcesAsync().execute();

    }

    /**
     * Prepares an innings: stores role, jersey and mode, builds the texture descriptors for that
     * role and jersey, and starts LoadResourcesAsync, whose onPostExecute then starts play or the
     * ready handshake.
     */
    private void setUpGame(ACTIVITY selectedActivity, JERSEY_COLOR color, final boolean isMultiplayer) {
        this.mMyChosenActivity = selectedActivity;
        this.mMyChosenColor = color;
        this.mIsMultiplayer = isMultiplayer;
        
        if (mIsMultiplayer) {
            // Clearing this only in multiplayer means the next disconnect is treated as an
            // opponent leaving until submitScore sets it again.
            this.isMatchCompleted = false;
        }
        
        CgGameConstants.MY_TOSS_VALUE = 0;

        mSparseArray = new SparseArray<CgTexture>();
        // The stumps are shared by both jerseys, so they are requested with no colour; the idle
        // bowler and the ranges below depend on the jersey.
        mSparseArray.append(CgGameConstants.BATSMAN_SIDE_STUMP, CgGameConstants.getCgTextureObject(selectedActivity, null, CgGameConstants.BATSMAN_SIDE_STUMP));
        mSparseArray.append(CgGameConstants.BOWLER_SIDE_STUMP, CgGameConstants.getCgTextureObject(selectedActivity, null, CgGameConstants.BOWLER_SIDE_STUMP));
        mSparseArray.append(CgGameConstants.BOWLER_IDLE, CgGameConstants.getCgTextureObject(selectedActivity, color, CgGameConstants.BOWLER_IDLE));
        
        // Get Batsman Idle(s), Shot(s) & Bowler Shot(s) 
        for (int i = CgGameConstants.BATSMAN_IDLE; i <= CgGameConstants.HIT_LEG_SIDE_GROUNDED; i++) {
            mSparseArray.append(i, CgGameConstants.getCgTextureObject(selectedActivity, color, i));
        }
        // Get markers for bowling
        for (int i = CgGameConstants.MARKER_OFF_SIDE; i <= CgGameConstants.MARKER_LEG_SIDE; i++) {
            mSparseArray.append(i, CgGameConstants.getCgTextureObject(selectedActivity, null, i));
        }
        
        if(this.mMeterSprite!= null)
        {
            // Only the bowler taps the meter, so a batting player sees it fully transparent.
            this.mMeterSprite.setAlpha(mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT) ? 0.0f : 1.0f);
        }
        new LoadResourcesAsync(mSparseArray).execute();
        
        logGameState("setUpGame");
    }

    /**
     * Shows the game screen, clears the ready flags for the next handshake, attaches the stumps
     * and idle bowler, starts the crowd loop, installs the swipe handler and sets up the first
     * ball.
     */
    private void initializeScreen() {
        CgAppUtils.switchToScreen(this, R.id.game_screen);

        mIsOpponentReady = false;
        mIsPlayerReady = false;

        // The hasParent checks stop a sprite from being attached twice if this runs again while
        // one is still attached.
        if (!mBatsmanStumpSprite.hasParent())
            mScene.attachChild(mBatsmanStumpSprite);
        if (!mBowlerStumpSprite.hasParent())
            mScene.attachChild(mBowlerStumpSprite);
        if (!mBowlerIdleSprite.hasParent())
            mScene.attachChild(mBowlerIdleSprite);

        playSound(CgGameConstants.MUSIC_BACKGROUND, true);

        mScene.setOnSceneTouchListener(new CgSurfaceGestureDetector(this) {

            @Override
            protected boolean onSingleTap() {
                CgUtilMethods.showLog(FlicketActivity.this, "onSingleTap");
                return false;
            }

            @Override
            protected boolean onDoubleTap() {
                CgUtilMethods.showLog(FlicketActivity.this, "onDoubleTap");
                return false;
            }

            // A swipe means a shot when batting and a delivery when bowling, both chosen from the
            // swipe angle; nothing happens unless mIsSwipeActive is set.
            @Override
            protected boolean onSwipe(float angle) {

                CgUtilMethods.showLog(FlicketActivity.this, "angle: " + angle);
                logGameState("onSwipe");
                if (mIsSwipeActive) {
                    if (mMyChosenActivity == ACTIVITY.ACTIVITY_BAT) {
                        playShot(CgGameConstants.getShotHit(angle));
                    } else if (mMyChosenActivity == ACTIVITY.ACTIVITY_BOWL) {
                        setUpNextBall(CgGameConstants.getBallTypeSelected(angle));
                    }
                }
                return false;
            }

        });
        resetBallState();
    }

    /**
     * The 3-second scene timer leaves the mid-innings screen up briefly before the game screen
     * replaces it on the UI thread.
     */
    private void initializePostMidInnings() {
        this.mScene.registerUpdateHandler(new TimerHandler(3, false, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initializeScreen();
                    }
                });

            }
        }));
    }

    /**
     * Returns the scene to its between-balls state: the idle bowler is shown, the batsman is idle
     * and the bowling sprites are removed. The meter loops again, then on the UI thread the
     * per-ball values are cleared, the scoreboard is updated and the innings is checked for an
     * end.
     */
    private void resetBallState() {
        
        logGameState("resetBallState");
        mBowlerIdleSprite.setAlpha(1.0f);
        showIdleBatsman();
        removeCommonBowlers();

        // The meter restarts looping for every ball, and a bowler tap freezes it again.
        mMeterSprite.animate(CgGameConstants.METER_ANIMATION_DURATION, true, this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRuns = 0;
                mBallType = null;
                mShotType = null;

                CgAppUtils.updateScoreBoard(FlicketActivity.this, mTotalRuns, mWickets, mBalls);

                // Checked in order: ball limit for the mode, a second-innings total passing the
                // target, then the wicket limit; the first match ends the innings.
                if (mBalls >= CgGameConstants.getMaxNumberOfBalls(mIsMultiplayer)) {
                    resetApplicationState();
                } else if (mIsMultiplayer && mCurrentInnings.equals(CgGameConstants.INNINGS.SECOND_INNINGS) && mTotalRuns > mFirstInningsScore) {
                    resetApplicationState();
                } else if (mWickets >= CgGameConstants.MAX_NUMBER_OF_WICKETS) {
                    resetApplicationState();
                } else if (!mIsMultiplayer) {
                    // In practice the next ball is bowled at once with a random delivery; in
                    // multiplayer the bowler's tap and swipe or the batsman's incoming message
                    // start it.
                    setUpNextBall(null);
                }
            }
        });

    }

    /**
     * Removes any shot sprite, puts the looping idle batsman back, and orders depth so the
     * batsman-side stump is drawn in front of the batsman, which is in front of the bowler-side
     * stump.
     */
    private void showIdleBatsman() {
        if (mBatsmanLegGroundedSprite.hasParent())
            detachEntityFromScene(mBatsmanLegGroundedSprite);
        if (mBatsmanLegLoftedSprite.hasParent())
            detachEntityFromScene(mBatsmanLegLoftedSprite);

        if (mBatsmanOffGroundedSprite.hasParent())
            detachEntityFromScene(mBatsmanOffGroundedSprite);
        if (mBatsmanOffLoftedSprite.hasParent())
            detachEntityFromScene(mBatsmanOffLoftedSprite);

        if (mBatsmanStraigtLoftedSprite.hasParent())
            detachEntityFromScene(mBatsmanStraigtLoftedSprite);

        if (!mBowlerStraightMissSprite.hasParent())
            detachEntityFromScene(mBowlerStraightMissSprite);

        if (!mBatsmanIdleSprite.hasParent())
            attachAndAnimateSprite(mBatsmanIdleSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BATSMAN_IDLE), true);

        mBowlerStumpSprite.setZIndex(0);
        mBatsmanIdleSprite.setZIndex(1);
        mBatsmanStumpSprite.setZIndex(2);
        // The z-index changes take effect only after sortChildren reorders the scene.
        mScene.sortChildren();
    }

    /**
     * Removes the delivery animations so attachAndAnimateBowlerSprite, which attaches without
     * checking, can add one again for the next ball.
     */
    private void removeCommonBowlers() {
        if (mBowlerLegCommonSprite.hasParent())
            detachEntityFromScene(mBowlerLegCommonSprite);
        if (mBowlerOffCommonSprite.hasParent())
            detachEntityFromScene(mBowlerOffCommonSprite);
        if (mBowlerStraightCommonSprite.hasParent())
            detachEntityFromScene(mBowlerStraightCommonSprite);
    }

    /**
     * Picks and starts a delivery. A null type in practice picks one at random; in multiplayer
     * null means wait for the bowler's swipe. Multiplayer sends the delivery to the batsman and
     * blocks more swipes, while practice bowls at once and opens the swipe for the batting shot.
     */
    private void setUpNextBall(BALL_TYPE ballType) {

        if (ballType == null) {
            if (mIsMultiplayer)
                return;
            // nextInt(3) gives 0, 1 or 2, so only the first three BALL_TYPE constants are ever
            // picked.
            mBallType = CgGameConstants.BALL_TYPE.values()[new Random().nextInt(3)];
        } else {
            mBallType = ballType;
        }

        // Calling showBallMarker several times is harmless because attachAndAnimateSprite ignores
        // a sprite that is already attached.
        showBallMarker();

        if (mIsMultiplayer) {
            sendBowlerReadyMessage();
            showBallMarker();
            mIsSwipeActive = false;
        } else {
            CgUtilMethods.showLog(this, mBallType.name());
            bowlNextBall(CgGameConstants.BOWL_NEXT_BALL_DELAY_PRACTICE);
            mIsSwipeActive = true;
        }

    }

    /**
     * Starts the bowler animation for the current delivery after the given delay, with the
     * per-frame duration scaled by the ball power. A base of 100 ms and a factor of 0.8 would
     * round to 80 ms per frame. The duration is worked out here, before bowlNextBall sets the
     * power back to 0.
     */
    private void alignNextBall(float delay) {

        if (mBallType.equals(BALL_TYPE.BALL_TYPE_IN_SWING)) {
            attachAndAnimateBowlerSprite(mBowlerLegCommonSprite,
                    Math.round(CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BOWLER_COMMON_IN_SWING) * CgGameConstants.getBallPowerFactor(mBallPowerValue)), false,
                    delay);
        } else if (mBallType.equals(BALL_TYPE.BALL_TYPE_OFF_SWING)) {
            attachAndAnimateBowlerSprite(mBowlerOffCommonSprite,
                    Math.round(CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BOWLER_COMMON_OFF_SWING) * CgGameConstants.getBallPowerFactor(mBallPowerValue)),
                    false, delay);
        } else if (mBallType.equals(BALL_TYPE.BALL_TYPE_STRAIGHT)) {
            attachAndAnimateBowlerSprite(mBowlerStraightCommonSprite,
                    Math.round(CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BOWLER_COMMON_STRAIGHT) * CgGameConstants.getBallPowerFactor(mBallPowerValue)),
                    false, delay);
        }
    }

    /**
     * Shows the looping pitch marker that matches the delivery; mBallType must be set before this
     * runs.
     */
    private void showBallMarker() {
        if (mBallType.equals(BALL_TYPE.BALL_TYPE_IN_SWING)) {
            attachAndAnimateSprite(mMarkerLegSide, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.MARKER_LEG_SIDE), true);
        } else if (mBallType.equals(BALL_TYPE.BALL_TYPE_OFF_SWING)) {
            attachAndAnimateSprite(mMarkerOffSide, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.MARKER_OFF_SIDE), true);
        } else if (mBallType.equals(BALL_TYPE.BALL_TYPE_STRAIGHT)) {
            attachAndAnimateSprite(mMarkerStraight, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.MARKER_STRAIGHT),
                    true);
        }
    }

    /**
     * Counts the ball and starts it. Each device calls this once per ball (the batsman on
     * BOWLER_READY, the bowler on SHOT_PLAYED, practice from setUpNextBall), so both keep the same
     * ball count.
     */
    private void bowlNextBall(float delay) {
        mBalls++;
        logGameState("bowlNextBallPost");
        showBallMarker(); 
        alignNextBall(delay);
        
        // The power has already been used by alignNextBall, so it is cleared for the next ball.
        mBallPowerValue = 0;
    }

    /**
     * Attaches and starts a sprite only if it is not already attached, so a repeated call does not
     * restart its animation. The depth order is reapplied every time with the idle batsman above
     * it.
     */
    private void attachAndAnimateSprite(AnimatedSprite sprite, int animationDuration, boolean shouldLoop) {
        CgUtilMethods.showLog(this, "Ready to animate ");
        if (!sprite.hasParent()) { 
            mScene.attachChild(sprite);
            sprite.animate(animationDuration, shouldLoop, this);
        }
        sprite.setZIndex(0);
        mBatsmanIdleSprite.setZIndex(1);
        mScene.sortChildren();
    }

    /**
     * Waits the given delay on a scene timer, then hides the idle bowler and plays the delivery
     * animation, whose end is handled in onAnimationFinished.
     */
    private void attachAndAnimateBowlerSprite(final AnimatedSprite sprite, final int animationDuration, final boolean shouldLoop, float delay) {
        this.mScene.registerUpdateHandler(new TimerHandler(delay, false, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                CgUtilMethods.showLog(FlicketActivity.this, "Ready to animate bowler");
                mBowlerIdleSprite.setAlpha(0.0f);
                mScene.attachChild(sprite);

                sprite.animate(animationDuration, shouldLoop, FlicketActivity.this);
            }
        }));
    }

    /**
     * Plays a result or popup animation once, attaching it unconditionally and drawing it in front
     * of the batsman-side stump.
     */
    private void attachAndAnimateEventSprite(AnimatedSprite sprite, int animationDuration) {
        CgUtilMethods.showLog(this, "Ready to animate");
        mScene.attachChild(sprite);
        mBatsmanStumpSprite.setZIndex(0);
        sprite.setZIndex(1);
        mScene.sortChildren();
        sprite.animate(animationDuration, false, this);
    }

    /**
     * Plays a shot and decides its runs. A null shot, from a swipe that maps to no shot, is
     * ignored. The batsman's device sends the shot to the bowler, and the bowler's device replays
     * it here from onAnimationFrameChanged. The swipe closes so each ball gets one shot.
     */
    private void playShot(BAT_SHOT_TYPE shotType) {
        logGameState("playShot"+shotType);
        if (shotType == null) {
            return;
        } else {
            mShotType = shotType;
            // Runs depend on the shot, the delivery and the bowler-animation frame at which the
            // shot was played, so the same shot can score differently with different timing.
            mRuns = CgGameConstants.getRunScored(mShotType, mBallType,  mBowlerFrameCount);
            if (mRuns != 0) {
                playSound(CgGameConstants.MUSIC_HIT, true);
            } else if (mMyChosenActivity != null && mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT)) {
                playSound(CgGameConstants.MUSIC_MISS, true);
            }

            // Only the batting device sends, so replaying the shot on the bowler's device does not
            // echo it back.
            if (mIsMultiplayer && mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT)) {
                sendShotPlayedMessage();
            }

            mIsSwipeActive = false;
            // SHOT_MISS matches none of these branches, so a miss plays no batting animation.
            if (shotType.equals(BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND)) {
                animateShot(mBatsmanLegGroundedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BATSMAN_SHOT_LEG_SIDE_GROUNDED));
            } else if (shotType.equals(BAT_SHOT_TYPE.SHOT_LEG_SIDE_LOFTED)) {
                animateShot(mBatsmanLegLoftedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BATSMAN_SHOT_LEG_SIDE_LOFTED));
            } else if (shotType.equals(BAT_SHOT_TYPE.SHOT_OFF_SIDE_GROUND)) {
                animateShot(mBatsmanOffGroundedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BATSMAN_SHOT_OFF_SIDE_GROUNDED));
            } else if (shotType.equals(BAT_SHOT_TYPE.SHOT_OFF_SIDE_LOFTED)) {
                animateShot(mBatsmanOffLoftedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BATSMAN_SHOT_OFF_SIDE_LOFTED));
            } else if (shotType.equals(BAT_SHOT_TYPE.SHOT_STRAIGHT_LOFTED)) {
                animateShot(mBatsmanStraigtLoftedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BATSMAN_SHOT_STRAIGHT_LOFTED));
            }
        }
    }

    
    /**
     * Replaces the idle batsman with a one-shot stroke animation drawn behind the batsman-side
     * stump.
     */
    private void animateShot(AnimatedSprite sprite, int animationDuration) {
        if (mBatsmanIdleSprite.hasParent()) {
            detachEntityFromScene(mBatsmanIdleSprite);
        }

        mScene.attachChild(sprite);
        sprite.animate(animationDuration, false, this);
        sprite.setZIndex(0);
        mBatsmanStumpSprite.setZIndex(1);
        mScene.sortChildren();
    }

    /**
     * Detaching is posted to the engine's update thread, which also updates and draws the scene.
     * hasParent is checked again there, since the sprite may have been detached between posting
     * and running.
     */
    private void detachEntityFromScene(final IEntity mySprite) {

        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // do not animate mSprite here, this is on the update-thread!
                if (mySprite.hasParent()) {
                    mScene.detachChild(mySprite);
                }
            }
        });

    }

    /**
     * Detaches and disposes a sprite on the update thread; the null check covers sprites that have
     * not been loaded yet, and isDisposed keeps one from being disposed twice.
     */
    private void unloadEntityFromScene(final IEntity mySprite) {
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // do not animate mSprite here, this is on the update-thread!
                if (mySprite != null) { 
                    if (mySprite.hasParent()) {
                        mScene.detachChild(mySprite);
                    }
                    mySprite.detachSelf();

                    if (!mySprite.isDisposed())
                        mySprite.dispose();
                }
            }
        });
    }

    /**
     * If the batsman's swipe is still open when the delivery ends, no shot was played, so a miss
     * is played and sent to keep the bowler's device in step.
     */
    private void sendMissShot() {
        if (mIsMultiplayer && mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT) && mIsSwipeActive) {
            playShot(BAT_SHOT_TYPE.SHOT_MISS);
        }
    }
    
    /**
     * Drives each ball through its stages: the delivery ends and shows a miss or hit, the miss or
     * hit ends and shows a wicket or run popup, and the popup ends and starts the next ball. Each
     * stage is chosen by which sprite finished and by mRuns.
     */
    @Override
    public void onAnimationFinished(AnimatedSprite sprite) {
        logGameState("onAnimationFinished");
        if ((mBowlerLegCommonSprite == sprite)) {
            logGameState("mBowlerLegCommonSprite");
            detachEntityFromScene(mMarkerLegSide);

            // For a leg-side ball, 0 runs plays the miss, 6 the lofted hit, and any other value
            // the grounded hit, with the four sound added only for 4.
            if (mRuns == 0) {
                sendMissShot();
                attachAndAnimateSprite(mBowlerLegMissSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BOWLER_IN_SWING_MISS), false);

            } else if (6 == mRuns) {
                attachAndAnimateSprite(mHitLegLoftedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.HIT_LEG_SIDE_LOFTED), false);
                playSound(CgGameConstants.MUSIC_SIX, true);
            } else {
                attachAndAnimateSprite(mHitLegGroundedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.HIT_LEG_SIDE_GROUNDED), false);
                if (4 == mRuns) {
                    playSound(CgGameConstants.MUSIC_FOUR, true);
                }
            }

        } else if ((mBowlerOffCommonSprite == sprite)) {
            detachEntityFromScene(mMarkerOffSide);
            if (mRuns == 0) {
                sendMissShot();
                attachAndAnimateEventSprite(mBowlerOffMissSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BOWLER_OFF_SWING_MISS));
            } else if (6 == mRuns) {
                attachAndAnimateEventSprite(mHitOffLoftedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.HIT_OFF_SIDE_LOFTED));
                playSound(CgGameConstants.MUSIC_SIX, true);
            } else {
                attachAndAnimateEventSprite(mHitOffGroundedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.HIT_OFF_SIDE_GROUNDED));
                if (4 == mRuns) {
                    playSound(CgGameConstants.MUSIC_FOUR, true);
                }
            }
        } else if ((mBowlerStraightCommonSprite == sprite)) {
            detachEntityFromScene(mMarkerStraight);
            if (mRuns == 0) {
                sendMissShot();
                // A straight ball with no runs is bowled: the batsman-side stump is hidden while
                // the broken-stumps animation plays.
                mBatsmanStumpSprite.setAlpha(0.0f);
                attachAndAnimateEventSprite(mBowlerStraightMissSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.BOWLER_STRAIGHT_MISS));
                playSound(CgGameConstants.MUSIC_BOWLED, true);
                if (mMyChosenActivity != null && mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BOWL)) {
                    playSound(CgGameConstants.MUSIC_BOWLED_CHEERING, true);
                }
            } else if (6 == mRuns) {
                attachAndAnimateEventSprite(mHitStraightLoftedSprite, CgGameConstants.getAnimationDuration(mMyChosenActivity, CgGameConstants.HIT_STRAIGHT_LOFTED));
                playSound(CgGameConstants.MUSIC_SIX, true);
            }

        } else if (mBowlerLegMissSprite == sprite || mBowlerOffMissSprite == sprite || mBowlerStraightMissSprite == sprite) {
            detachEntityFromScene(sprite);
            if (mBowlerStraightMissSprite == sprite) {
                // Only the straight miss is a wicket; it brings up the out popup and restores the
                // stump, and the popup's end starts the next ball.
                mWickets++;
                attachAndAnimateEventSprite(mWicketSprite, CgGameConstants.SCORE_ANIMATION_DURATION);
                mBatsmanStumpSprite.setAlpha(1.0f);
            } else {
                resetBallState();
            }
        } else if (mHitLegGroundedSprite == sprite || mHitLegLoftedSprite == sprite || mHitOffGroundedSprite == sprite || mHitOffLoftedSprite == sprite
                || mHitStraightLoftedSprite == sprite) {
            detachEntityFromScene(sprite);
            logGameState("HitSprite");
            // Runs are added to the total only once the hit animation ends. A 4 adds 4 and shows
            // the four popup; a value other than 6, 4 or 2 goes straight to the next ball.
            this.mTotalRuns += mRuns;
            if (mRuns == 6) {
                attachAndAnimateEventSprite(mSixSprite, CgGameConstants.SCORE_ANIMATION_DURATION);
            } else if (mRuns == 4) {
                attachAndAnimateEventSprite(mFourSprite, CgGameConstants.SCORE_ANIMATION_DURATION);
            } else if (mRuns == 2) {
                attachAndAnimateEventSprite(mTwoSprite, CgGameConstants.SCORE_ANIMATION_DURATION);
            } else {
                resetBallState();
            }
        } else if (mSixSprite == sprite || mFourSprite == sprite || mTwoSprite == sprite || mWicketSprite == sprite) {
            detachEntityFromScene(sprite);
            resetBallState();
        } else if (mBatsmanLegGroundedSprite == sprite || mBatsmanLegLoftedSprite == sprite || mBatsmanOffGroundedSprite == sprite
                || mBatsmanOffLoftedSprite == sprite || mBatsmanStraigtLoftedSprite == sprite) {
            // A stroke that scored nothing returns the batsman to idle; a scoring stroke is
            // cleared later by resetBallState.
            if (mRuns == 0) {
                showIdleBatsman();
            }
        }
    }

    /**
     * Pauses the crowd loop only once the game is loaded and the track exists and is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isGameLoaded() && mBackgroundMusic != null && mBackgroundMusic.isPlaying()) {
            playSound(CgGameConstants.MUSIC_BACKGROUND, false);
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
        if (mMeterSprite == pAnimatedSprite) {
            mMeterFrameCount = pNewFrameIndex;
        } else if ((mBowlerLegCommonSprite == pAnimatedSprite) || (mBowlerOffCommonSprite == pAnimatedSprite) || (mBowlerStraightCommonSprite == pAnimatedSprite)) {
            CgUtilMethods.showLog(this, "frame: " + pNewFrameIndex + " | " + mBowlerFrameCount);

            if (mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT)) {
                mBowlerFrameCount = pNewFrameIndex;
            } else {
                if (mBowlerViewFrameCount == pNewFrameIndex) {
                    playShot(mShotType);
                    // Set back to 0 so the replayed shot fires once per delivery.
                    mBowlerViewFrameCount = 0;
                }
            }
        }
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pLoopCount, int pRemainingLoopCount) {

    }

    @Override
    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

    }

    /**
     * Creates all music from the mfx/ assets, with only the crowd track looping. On the first
     * failure the error is logged and the remaining tracks stay unset.
     */
    private void loadMusic() {

        MusicFactory.setAssetBasePath("mfx/");
        try {

            mBackgroundMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "stadiumcrowd.ogg");
            mBackgroundMusic.setLooping(true);

            mHitMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "hitbat.ogg");
            mHitFourMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "crowd-4.ogg");
            mHitSixMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "crowd-6.ogg");
            mMissOrBowledMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "crowddisappointed.ogg");
            mBowledMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "stumps.ogg");
            mWicketMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "crowdcheering.ogg");
        } catch (IllegalStateException e) {
            CgUtilMethods.showLog(this, e.getMessage());
        } catch (IOException e) {
            CgUtilMethods.showLog(this, e.getMessage());
        }
    }

    /**
     * Loads one innings' sprites off the UI thread from the given texture descriptors, then starts
     * play: at once in practice, or through the ready handshake in multiplayer.
     */
    private class LoadResourcesAsync extends AsyncTask<Void, Void, Void> {

        SparseArray<CgTexture> mTextureArray;

        public LoadResourcesAsync(SparseArray<CgTexture> array) {
            this.mTextureArray = array;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The previous innings' sprites are queued for disposal before the fields are replaced
            // with new ones.
            unloadAllEntities();

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
            mBatsmanStumpSprite = mTextureArray.get(CgGameConstants.BATSMAN_SIDE_STUMP).getLoadedStaticSprite(FlicketActivity.this);
            mBowlerStumpSprite = mTextureArray.get(CgGameConstants.BOWLER_SIDE_STUMP).getLoadedStaticSprite(FlicketActivity.this);
            mBowlerIdleSprite = mTextureArray.get(CgGameConstants.BOWLER_IDLE).getLoadedStaticSprite(FlicketActivity.this);

            mBatsmanIdleSprite = mTextureArray.get(CgGameConstants.BATSMAN_IDLE).getLoadedSprite(FlicketActivity.this);
            mBatsmanLegGroundedSprite = mTextureArray.get(CgGameConstants.BATSMAN_SHOT_LEG_SIDE_GROUNDED).getLoadedSprite(FlicketActivity.this);
            mBatsmanLegLoftedSprite = mTextureArray.get(CgGameConstants.BATSMAN_SHOT_LEG_SIDE_LOFTED).getLoadedSprite(FlicketActivity.this);
            mBatsmanStraigtLoftedSprite = mTextureArray.get(CgGameConstants.BATSMAN_SHOT_STRAIGHT_LOFTED).getLoadedSprite(FlicketActivity.this);
            mBatsmanOffLoftedSprite = mTextureArray.get(CgGameConstants.BATSMAN_SHOT_OFF_SIDE_LOFTED).getLoadedSprite(FlicketActivity.this);
            mBatsmanOffGroundedSprite = mTextureArray.get(CgGameConstants.BATSMAN_SHOT_OFF_SIDE_GROUNDED).getLoadedSprite(FlicketActivity.this);

            mBowlerStraightCommonSprite = mTextureArray.get(CgGameConstants.BOWLER_COMMON_STRAIGHT).getLoadedSprite(FlicketActivity.this);
            mBowlerOffCommonSprite = mTextureArray.get(CgGameConstants.BOWLER_COMMON_OFF_SWING).getLoadedSprite(FlicketActivity.this);
            mBowlerLegCommonSprite = mTextureArray.get(CgGameConstants.BOWLER_COMMON_IN_SWING).getLoadedSprite(FlicketActivity.this);

            mBowlerStraightMissSprite = mTextureArray.get(CgGameConstants.BOWLER_STRAIGHT_MISS).getLoadedSprite(FlicketActivity.this);
            mBowlerOffMissSprite = mTextureArray.get(CgGameConstants.BOWLER_OFF_SWING_MISS).getLoadedSprite(FlicketActivity.this);
            mBowlerLegMissSprite = mTextureArray.get(CgGameConstants.BOWLER_IN_SWING_MISS).getLoadedSprite(FlicketActivity.this);

            mHitLegGroundedSprite = mTextureArray.get(CgGameConstants.HIT_LEG_SIDE_GROUNDED).getLoadedSprite(FlicketActivity.this);
            mHitLegLoftedSprite = mTextureArray.get(CgGameConstants.HIT_LEG_SIDE_LOFTED).getLoadedSprite(FlicketActivity.this);
            mHitOffGroundedSprite = mTextureArray.get(CgGameConstants.HIT_OFF_SIDE_GROUNDED).getLoadedSprite(FlicketActivity.this);
            mHitOffLoftedSprite = mTextureArray.get(CgGameConstants.HIT_OFF_SIDE_LOFTED).getLoadedSprite(FlicketActivity.this);
            mHitStraightLoftedSprite = mTextureArray.get(CgGameConstants.HIT_STRAIGHT_LOFTED).getLoadedSprite(FlicketActivity.this);

            mMarkerLegSide = mTextureArray.get(CgGameConstants.MARKER_LEG_SIDE).getLoadedSprite(FlicketActivity.this);
            mMarkerOffSide = mTextureArray.get(CgGameConstants.MARKER_OFF_SIDE).getLoadedSprite(FlicketActivity.this);
            mMarkerStraight = mTextureArray.get(CgGameConstants.MARKER_STRAIGHT).getLoadedSprite(FlicketActivity.this);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CgUtilMethods.showLog(FlicketActivity.this, "Load Resources: " + mCurrentInnings);
            // Marks this device ready; in multiplayer the opponent is told, and play starts here
            // only if its ready message has already arrived.
            mIsPlayerReady = true;
            if (mIsMultiplayer) {
                sendPlayerReadyMessage();

                //Sync Up with opponent, Proceed if i m ready as well
                if (mIsPlayerReady == true && mIsOpponentReady == true)
                {
                    initializePostMidInnings();
                }
            } else {
                initializeScreen();
            }
        }

    }

    /**
     * Frees the current innings' sprites and textures off the UI thread, walking the same id
     * ranges that setUpGame filled, then clears the descriptor map.
     */
    private class UnloadResourcesAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            unloadAllEntities();

            if (mSparseArray != null) {

                CgTexture cgTexture = mSparseArray.get(CgGameConstants.BATSMAN_SIDE_STUMP);
                if(cgTexture!= null)
                    cgTexture.unloadResources(mEngine.getTextureManager());
                
                cgTexture = mSparseArray.get(CgGameConstants.BOWLER_SIDE_STUMP);
                if(cgTexture!= null)
                    cgTexture.unloadResources(mEngine.getTextureManager());

                cgTexture = mSparseArray.get(CgGameConstants.BOWLER_IDLE);
                if(cgTexture!= null)
                    cgTexture.unloadResources(mEngine.getTextureManager());

                for (int i = CgGameConstants.BATSMAN_IDLE; i <= CgGameConstants.HIT_LEG_SIDE_GROUNDED; i++) {
                    cgTexture = mSparseArray.get(i);
                    if(cgTexture!= null)
                        cgTexture.unloadResources(mEngine.getTextureManager());
                }

                for (int i = CgGameConstants.MARKER_OFF_SIDE; i <= CgGameConstants.MARKER_LEG_SIDE; i++) {
                    
                    cgTexture = mSparseArray.get(i);
                    if(cgTexture!= null)
                        cgTexture.unloadResources(mEngine.getTextureManager());
                }
                mSparseArray.clear();
                
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CgUtilMethods.showLog(FlicketActivity.this, "Unload Resources: " + mCurrentInnings);
            // Only a finished multiplayer first innings, with the room still joined, continues. The
            // innings advances, the roles swap and the jersey stays the same. After the second
            // innings, after practice, or once the room is left, nothing more is loaded.
            if (mIsMultiplayer && mCurrentInnings.equals(INNINGS.FIRST_INNINGS) && mRoomId != null) {
                mCurrentInnings = INNINGS.SECOND_INNINGS;
                mMyChosenActivity = mMyChosenActivity.equals(ACTIVITY.ACTIVITY_BAT) ? ACTIVITY.ACTIVITY_BOWL : ACTIVITY.ACTIVITY_BAT;
                // Fetched now so the stored score is available when submitScore runs after the
                // second innings.
                getCurrentUserScore();
                setUpGame(mMyChosenActivity, mMyChosenColor, true);
            }
        }
    }

    /**
     * Clears scene touch handling and queues every per-innings sprite for detaching and disposal
     * on the update thread.
     */
    private void unloadAllEntities() {

        mScene.setOnAreaTouchListener(null);

        unloadEntityFromScene(mBatsmanStumpSprite);
        unloadEntityFromScene(mBowlerStumpSprite);
        unloadEntityFromScene(mBowlerIdleSprite);

        unloadEntityFromScene(mBatsmanIdleSprite);
        unloadEntityFromScene(mBatsmanLegGroundedSprite);
        unloadEntityFromScene(mBatsmanLegLoftedSprite);
        unloadEntityFromScene(mBatsmanStraigtLoftedSprite);
        unloadEntityFromScene(mBatsmanOffLoftedSprite);
        unloadEntityFromScene(mBatsmanOffGroundedSprite);

        unloadEntityFromScene(mBowlerStraightCommonSprite);
        unloadEntityFromScene(mBowlerOffCommonSprite);
        unloadEntityFromScene(mBowlerLegCommonSprite);

        unloadEntityFromScene(mBowlerStraightMissSprite);
        unloadEntityFromScene(mBowlerOffMissSprite);
        unloadEntityFromScene(mBowlerLegMissSprite);

        unloadEntityFromScene(mBowlerIdleSprite);

        unloadEntityFromScene(mHitLegGroundedSprite);
        unloadEntityFromScene(mHitLegLoftedSprite);
        unloadEntityFromScene(mHitOffGroundedSprite);
        unloadEntityFromScene(mHitOffLoftedSprite);
        unloadEntityFromScene(mHitStraightLoftedSprite);

        unloadEntityFromScene(mMarkerLegSide);
        unloadEntityFromScene(mMarkerOffSide);
        unloadEntityFromScene(mMarkerStraight);

    }

    /**
     * Logs the innings, mode, role, jersey, shot, delivery, swipe gate and counters under the
     * given tag.
     */
    private void logGameState(String tag) {
        CgUtilMethods.showLog(
                tag,
                mCurrentInnings + "|isMultiplayer: " + mIsMultiplayer + "|" + mMyChosenActivity + "|" + mMyChosenColor + "|" + mShotType + "|"
                        + mBallType + "|isSwipeActive: " + mIsSwipeActive);
        CgUtilMethods.showLog(tag, "Balls: " + mBalls + "Total:" + mTotalRuns + " Runs: " + mRuns + " wickets:" + mWickets);

    }

    /**
     * Shows the popup for an incoming invitation with the inviter's name and picture and remembers
     * its id for the accept button, then reloads the pending count for the notifications label.
     */
    @Override
    public void onInvitationReceived(Invitation invitation) {
           
        //Store the Invitation id
        CgUtilMethods.showLog(this, invitation.getInviter().getDisplayName());
        mIncomingInvitationId = invitation.getInvitationId();
        ((TextView)findViewById(R.id.incoming_invitation_text)).setText(invitation.getInviter().getDisplayName() + " " + getResources().getString(R.string.is_inviting_you));
        if (invitation.getInviter().getHiResImageUri() != null) {
            ImageManager.create(this).loadImage((ImageView)findViewById(R.id.profile_pic), invitation.getInviter().getHiResImageUri());
        }
        CgAppUtils.showInvitationPopup(this, true);
        mLoadInvitationPendingResult = Games.Invitations.loadInvitations(getApiClient(), 0);
        mLoadInvitationPendingResult.setResultCallback(mInvitationLoadedCallback);
     }

     /**
      * Hides the popup only when the removed invitation is the one it is showing; other removals
      * leave it alone.
      */
     @Override
     public void onInvitationRemoved(String invitationId) {
         //Whether it was a new invitation or old one
         if(mIncomingInvitationId != null && mIncomingInvitationId.equals( invitationId) )
         {
             CgAppUtils.showInvitationPopup(this, false);
             mIncomingInvitationId = null;
         }
     }
    
    /**
     * soundType is one of the CgGameConstants MUSIC_ ids. MUSIC_BACKGROUND is the crowd loop (play
     * or pause); the others play once. Only it reacts to false; unknown codes do nothing.
     */
    public void playSound(int soundType, boolean isPlay) {
        switch (soundType) {
            case CgGameConstants.MUSIC_BACKGROUND:
                if (isPlay)
                    mBackgroundMusic.play();
                else
                    mBackgroundMusic.pause();
                break;
            case CgGameConstants.MUSIC_HIT:
                if (isPlay)
                    mHitMusic.play();
                break;
            case CgGameConstants.MUSIC_FOUR:
                if (isPlay)
                    mHitFourMusic.play();
                break;
            case CgGameConstants.MUSIC_SIX:
                if (isPlay)
                    mHitSixMusic.play();
                break;
            case CgGameConstants.MUSIC_MISS:
                if (isPlay)
                    mMissOrBowledMusic.play();
                break;
            case CgGameConstants.MUSIC_BOWLED:
                if (isPlay)
                    mBowledMusic.play();
                break;
            case CgGameConstants.MUSIC_BOWLED_CHEERING:
                if (isPlay)
                    mWicketMusic.play();
                break;
        }

    }
}
