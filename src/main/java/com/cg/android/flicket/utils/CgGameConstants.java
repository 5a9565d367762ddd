package com.cg.android.flicket.utils;

import android.graphics.Point;

import com.pelbedor.android.cgutillib.CgUtilMethods;

/**
 * These are static lookup tables for sprite paths, sizes, tile grids, positions, durations and
 * scoring, keyed by activity and the int sprite type ids. The ids 1000 to 1023 serve as switch
 * case labels, so they must stay distinct compile-time constants; the music ids start at 5000,
 * outside that band. The frame-range Points are final only as references. android.graphics.Point
 * has public x and y fields, so writing to one changes scoring for every caller. MY_TOSS_VALUE,
 * BATSMAN_TYPE and FRAME_VALUE are not final and are shared by the whole process.
 */
public class CgGameConstants {
    
    /** The tag for logging */
    private static final String TAG = CgGameConstants.class.getSimpleName();
    
    /** Power based meter animation */
    public static final int POWER_METER = 1023;
    
    /** Animation for Batsman's Stump */
    public static final int BATSMAN_SIDE_STUMP = 1000;
    
    /** Animation for blank stump of Bowler*/
    public static final int BOWLER_SIDE_STUMP = 1001;
    
    /** Idle animation for Bat */
    public static final int BATSMAN_IDLE = 1002;
    
    /** Off Side ground shot*/
    public static final int BATSMAN_SHOT_OFF_SIDE_GROUNDED = 1003;
    
    /** Off Side lofted shot*/
    public static final int BATSMAN_SHOT_OFF_SIDE_LOFTED = 1004;
    
    /** straight lofted shot*/
    public static final int BATSMAN_SHOT_STRAIGHT_LOFTED = 1005;
    
    /** leg side grounded shot*/
    public static final int BATSMAN_SHOT_LEG_SIDE_GROUNDED = 1006;
    
    /** leg side lofted shot*/
    public static final int BATSMAN_SHOT_LEG_SIDE_LOFTED = 1007;
    
    /** common animation of offSwing ball bowled */
    public static final int BOWLER_COMMON_OFF_SWING = 1008;
    
    /** common animation of straight ball bowled */
    public static final int BOWLER_COMMON_STRAIGHT = 1009;
    
    /** common animation of leg side ball bowled */
    public static final int BOWLER_COMMON_IN_SWING = 1010;
    
    /** off Side ball bowled and missed */
    public static final int BOWLER_OFF_SWING_MISS = 1011;
    
    /** straight bowled and missed or bowled */
    public static final int BOWLER_STRAIGHT_MISS = 1012;
    
    /** leg side bowled and missed */
    public static final int BOWLER_IN_SWING_MISS = 1013;
    
    /** off side lofted six */
    public static final int HIT_OFF_SIDE_LOFTED = 1014;
    
    /** off side grounded four */
    public static final int HIT_OFF_SIDE_GROUNDED = 1015;
    
    /** straight lofted six */
    public static final int HIT_STRAIGHT_LOFTED = 1016;
    
    /** leg side lofted six */
    public static final int HIT_LEG_SIDE_LOFTED = 1017;
    
    /** leg side grounded four */
    public static final int HIT_LEG_SIDE_GROUNDED = 1018;
    
    /** marker for off side */
    public static final int MARKER_OFF_SIDE = 1019;
    
    /** marker for straight */
    public static final int MARKER_STRAIGHT = 1020;
    
    /** marker for leg side */
    public static final int MARKER_LEG_SIDE = 1021;
    
    /** Idle animation for Bowler */
    public static final int BOWLER_IDLE = 1022;
    
    /** The resolution width of the camera */
    public static final int CAMERA_WIDTH = 853;
    
    /** The resolution height of the camera */
    public static final int CAMERA_HEIGHT = 480;
    
    /** The toss value */
    public static int MY_TOSS_VALUE = 0;
    
    /** The batsman type */
    public static int BATSMAN_TYPE = 0;
    
    /** The frame count value */
    public static int FRAME_VALUE = 0;
    
    /** number of balls in each innings for Multiplayer*/
    public static final int MAX_NUMBER_OF_BALLS_MATCH = 12;
    
    /** number of balls in each innings for practice */
    public static final int MAX_NUMBER_OF_BALLS_PRACTICE = 6;
    
    /** number of wickets in each innings */
    public static final int MAX_NUMBER_OF_WICKETS = 3;
    
    /** percentage decrease for each frame of power meter */
    public static final int POWER_PERCENT_VALUE = 5;

    /** time for next ball to be bowled for practice*/
    public static final float BOWL_NEXT_BALL_DELAY_PRACTICE = 3.0f;
    
    /** time for next ball to be bowled for multi player or AI*/
    public static final float BOWL_NEXT_BALL_DELAY_MATCH = 0.10f;
    
    /** Music for game background */
    public static final int MUSIC_BACKGROUND = 5000;
    
    /** Music for bat hitting the ball */
    public static final int MUSIC_HIT = 5001;
    
    /** Music for four run */
    public static final int MUSIC_FOUR = 5002;
    
    /** Music for six run */
    public static final int MUSIC_SIX = 5003;
    
    /** Music for a missed ball */
    public static final int MUSIC_MISS = 5004;
    
    /** Music for bowled and missed wickets */
    public static final int MUSIC_BOWLED = 5005;
    
    /** Cheering music for bowled */
    public static final int MUSIC_BOWLED_CHEERING = 5006;
    
    public static final int MATCH_PLAYED_POINTS = 1;
    
    public static final int MATCH_RESULT_POINTS = 1;
    
    public static final int MATCH_WICKET_POINTS = 1;
    
    public static final int MATCH_FIFTY_RUNS = 5;
    
    /** speed of the power meter animation */
    public static final int METER_ANIMATION_DURATION = 60;
    
    /** speed of the score animation */
    public static final int SCORE_ANIMATION_DURATION = 60;
 
    /** *****************Frame ranges for ball hits************************* */
    /* x is the first frame of the range (inclusive), y the end of the range (exclusive) */
    
    /** Frame range for hitting a two run shot from off side */
    public static final Point SHOT_OFF_SIDE_TWO_RANGE = new Point(42, 47);
    
    /** Frame range for hitting a four run shot from off side */
    public static final Point SHOT_OFF_SIDE_FOUR_RANGE = new Point(47, 52);

    /** Frame range for hitting a six run shot from off side */
    public static final Point SHOT_OFF_SIDE_SIX_RANGE = new Point(47, 52);
    
    /** Frame range for hitting a two run shot from leg side */
    public static final Point SHOT_LEG_SIDE_TWO_RANGE = new Point(42, 47);
    
    /** Frame range for hitting a four run shot from leg side */
    public static final Point SHOT_LEG_SIDE_FOUR_RANGE = new Point(47, 52);
    
    /** Frame range for hitting a six run shot from leg side */
    public static final Point SHOT_LEG_SIDE_SIX_RANGE = new Point(47, 52);

    /** Frame range for hitting a straight six run shot */
    public static final Point SHOT_STRAIGHT_SIX_RANGE = new Point(42, 52);
    
    /**
     * Defines the image path of the player sprites for
     * bowling and batting situation
     * @param actTypeofvalue, activity can be bat/bowl
     * @param jerseycolor, jersey of bat/ bowl player
     * @param spritetype for which the path is required for 
     * @return Sprite image path
     */
    public static final String getSpritePath(ACTIVITY actTypeofvalue, JERSEY_COLOR jerseycolor, int spritetype) {
        // All three start as null. With a null activity both prefixes stay null. With a null
        // jersey only the colour prefix stays null. Java string concatenation then gives paths
        // that begin with "null" instead of throwing.
        String colourFolder = null;
        String activityFolder = null;
        String finalPath = null;
        if (null != actTypeofvalue) {
            if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BAT)) {
                activityFolder = "battingview/";
                if (null != jerseycolor) {
                    if (jerseycolor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        colourFolder = activityFolder + "red/";
                    } else if (jerseycolor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        colourFolder = activityFolder + "grey/";
                    }
                }

            } else if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BOWL)) {
                activityFolder = "bowlingview/";
                if (null != jerseycolor) {
                    if (jerseycolor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        colourFolder = activityFolder + "red/";
                    } else if (jerseycolor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        colourFolder = activityFolder + "grey/";
                    }
                }
            }
        }
        // This is the fallback when spritetype matches no case, POWER_METER included: it returns
        // the colour folder alone, or null, after a log line.
        finalPath = colourFolder;
        switch (spritetype) {
            case BATSMAN_IDLE:
                finalPath = colourFolder + "btm_idle.png";
                break;
            // Stumps, misses, hits and markers use only the activity folder, so they work without
            // a jersey colour. Idle poses, batsman shots and the common bowler run-ups take the
            // colour subfolder.
            case BATSMAN_SIDE_STUMP:
                finalPath = activityFolder + "batsman_side_stump.png";
                break;
            case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                finalPath = colourFolder + "btm_off_grounded.png";
                break;
            case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                finalPath = colourFolder + "btm_off_six.png";
                break;
            case BATSMAN_SHOT_STRAIGHT_LOFTED:
                finalPath = colourFolder + "btm_straight_six.png";
                break;
            case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                finalPath = colourFolder + "btm_leg_ground_shot.png";
                break;
            case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                finalPath = colourFolder + "btm_leg_six.png";
                break;
            case BOWLER_SIDE_STUMP:
                finalPath = activityFolder + "bowler_side_stump.png";
                break;
            case BOWLER_IDLE:
                finalPath = colourFolder + "bwl_idle.png";
                break;
            case BOWLER_COMMON_OFF_SWING:
                finalPath = colourFolder + "bwl_off_side_common_ball.png";
                break;
            case BOWLER_COMMON_STRAIGHT:
                finalPath = colourFolder + "straight_common_ball.png";
                break;
            case BOWLER_COMMON_IN_SWING:
                finalPath = colourFolder + "bwl_leg_side_common_ball.png";
                break;
            case BOWLER_OFF_SWING_MISS:
                finalPath = activityFolder + "bwl_off_side_miss_ball.png";
                break;
            case BOWLER_STRAIGHT_MISS:
                finalPath = activityFolder + "straight_bowled.png";
                break;
            case BOWLER_IN_SWING_MISS:
                finalPath = activityFolder + "bwl_leg_side_miss_ball.png";
                break;
            case HIT_OFF_SIDE_LOFTED:
                finalPath = activityFolder + "bwl_off_side_six.png";
                break;
            case HIT_OFF_SIDE_GROUNDED:
                finalPath = activityFolder + "bwl_off_side_ground_shot.png";
                break;
            case HIT_STRAIGHT_LOFTED:
                finalPath = activityFolder + "bwl_straight_six.png";
                break;
            case HIT_LEG_SIDE_LOFTED:
                finalPath = activityFolder + "bwl_leg_side_six_ball.png";
                break;
            case HIT_LEG_SIDE_GROUNDED:
                finalPath = activityFolder + "bwl_leg_side_ground_shot.png";
                break;
            case MARKER_OFF_SIDE:
                finalPath = activityFolder + "marker_off_side.png";
                break;
            case MARKER_STRAIGHT:
                finalPath = activityFolder + "marker_straight.png";
                break;
            case MARKER_LEG_SIDE:
                finalPath = activityFolder + "marker_leg_side.png";
                break;    
            default:
                CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
        }
        return finalPath;
    }

    /**
     * Defines the dimension of the player sprites for
     * bowling and batting situation
     * @param actTypeofvalue, activity can be bat/bowl
     * @param jerseyColor, jersey of bat/ bowl player
     * @param spriteType for which the dimension is required for 
     * @return dimension of the sprite
     */
    
    public static final Point getSpriteDimension(ACTIVITY actTypeofvalue, JERSEY_COLOR jerseyColor, int spriteType) {
        // Unlike getSpritePath, this method checks nothing for null. A null activity throws
        // NullPointerException at the first equals. A null jersey throws in every case that
        // branches on colour. A type with no case returns null after a log line. Each call builds
        // a new Point.
        Point spriteDimension = null;
        // The batting view also holds the bowler sprites as seen from that side. Each activity has
        // its own table, so a new sprite type needs entries in both branches here and in
        // getTileProperty, getSpritePosition and getAnimationDuration.
        if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BAT)) {
            switch (spriteType) {
                case BATSMAN_IDLE:
                    if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        spriteDimension = new Point(375, 588);
                    } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        spriteDimension = new Point(375, 596);
                    }
                    break;

                case BATSMAN_SIDE_STUMP:
                    spriteDimension = new Point(20, 52);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                    if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        spriteDimension = new Point(488, 462);
                    } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        spriteDimension = new Point(492, 465);
                    }

                    break;
                case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                    if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        spriteDimension = new Point(488, 462);
                    } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        spriteDimension = new Point(492, 465);
                    }

                    break;
                case BATSMAN_SHOT_STRAIGHT_LOFTED:
                    if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        spriteDimension = new Point(380, 616);
                    } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        spriteDimension = new Point(384, 624);
                    }

                    break;
                case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                    if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        spriteDimension = new Point(376, 664);
                    } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        spriteDimension = new Point(372, 660);
                    }
                    break;
                case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                    if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                        spriteDimension = new Point(740, 616);
                    } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                        spriteDimension = new Point(755, 620);
                    }
                    break;
                case BOWLER_SIDE_STUMP:
                    spriteDimension = new Point(10, 24);
                    break;
                case BOWLER_COMMON_OFF_SWING:
                    spriteDimension = new Point(288, 1071);
                    break;
                case BOWLER_COMMON_STRAIGHT:
                    spriteDimension = new Point(336, 1071);
                    break;
                case BOWLER_COMMON_IN_SWING:
                    spriteDimension = new Point(456, 966);
                    break;
                case BOWLER_OFF_SWING_MISS:
                    spriteDimension = new Point(176, 525); 
                    break;
                case BOWLER_STRAIGHT_MISS:
                    spriteDimension = new Point(324, 522);
                    break;
                case BOWLER_IN_SWING_MISS:
                    spriteDimension = new Point(585, 296);  
                    break;
                case HIT_OFF_SIDE_LOFTED:
                    spriteDimension = new Point(664, 944);
                    break;
                case HIT_OFF_SIDE_GROUNDED:
                    spriteDimension = new Point(912, 600);
                    break;
                case HIT_STRAIGHT_LOFTED:
                    spriteDimension = new Point(235, 1004);  
                    break;
                case HIT_LEG_SIDE_LOFTED:
                    spriteDimension = new Point(700, 675);    
                    break;
                case HIT_LEG_SIDE_GROUNDED:
                    spriteDimension = new Point(1212, 576);     
                    break;
                case MARKER_OFF_SIDE:
                    spriteDimension = new Point(75, 24);
                    break;
                case MARKER_STRAIGHT:
                    spriteDimension = new Point(75, 24);
                    break;
                case MARKER_LEG_SIDE:
                    spriteDimension = new Point(80, 24);
                    break;
                case BOWLER_IDLE:
                    spriteDimension = new Point(19, 42);
                    break;
                default:
                    CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
            }

        } else if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BOWL)) {

            // These four types are resolved before the switch and have no case labels in it. A
            // case added for one of them below would never be reached.
            if (spriteType == BATSMAN_SHOT_OFF_SIDE_GROUNDED) {
                if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                    spriteDimension = new Point(460, 81);
                } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                    spriteDimension = new Point(450, 83);
                }

            } else if (spriteType == BATSMAN_SIDE_STUMP) {
                spriteDimension = new Point(20, 52);
            } else if (spriteType == BOWLER_SIDE_STUMP) {
                spriteDimension = new Point(10, 24);
            } else if (spriteType == BATSMAN_IDLE) {
                if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                    spriteDimension = new Point(480, 62);
                } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                    spriteDimension = new Point(496, 62);
                }
            } else {
                switch (spriteType) {

                    case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                        spriteDimension = new Point(663, 68);
                        break;

                    case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                        if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_RED)) {
                            spriteDimension = new Point(460, 81);
                        } else if (jerseyColor.equals(JERSEY_COLOR.JERSEY_COLOR_GREY)) {
                            spriteDimension = new Point(450, 83);
                        }
                        break;

                    case BATSMAN_SHOT_STRAIGHT_LOFTED:
                        spriteDimension = new Point(310, 88);
                        break;

                    case BOWLER_OFF_SWING_MISS:
                        spriteDimension = new Point(40, 213);
                        break;
                    case BOWLER_COMMON_OFF_SWING:
                        spriteDimension = new Point(522, 1130);
                        break;
                    case BOWLER_COMMON_STRAIGHT:
                        spriteDimension = new Point(528, 1130);
                        break;
                    case BOWLER_COMMON_IN_SWING:
                        spriteDimension = new Point(528, 1130);
                        break;
                        
                    case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                        spriteDimension = new Point(315, 63);
                        break;
                        
                    case BOWLER_STRAIGHT_MISS:
                        spriteDimension = new Point(148, 628);
                        break;
                    case BOWLER_IN_SWING_MISS:
                        spriteDimension = new Point(284, 102);
                        break;
                    case HIT_OFF_SIDE_LOFTED:
                        spriteDimension = new Point(1604, 424);
                        break;
                    case HIT_OFF_SIDE_GROUNDED:
                        spriteDimension = new Point(1592, 224); 
                        break;
                    case HIT_STRAIGHT_LOFTED:
                        spriteDimension = new Point(460, 1008);
                        break;
                    case HIT_LEG_SIDE_LOFTED:
                        spriteDimension = new Point(1780, 564);
                        break;
                    case HIT_LEG_SIDE_GROUNDED:
                        spriteDimension = new Point(1720, 160);
                        break;
                    case MARKER_OFF_SIDE:
                        spriteDimension = new Point(75, 24);
                        break;
                    case MARKER_STRAIGHT:
                        spriteDimension = new Point(75, 24);
                        break;
                    case MARKER_LEG_SIDE:
                        spriteDimension = new Point(80, 24);
                        break;
                    case BOWLER_IDLE:
                        spriteDimension = new Point(53, 160);
                        break;    
                    default:
                        CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
                }

            }

        }
        return spriteDimension;
    }
    
    /**
     * Defines the tile property of the sprites for
     * bowling and batting situation
     * @param actTypeofvalue, activity can be bat/bowl
     * @param spriteType for which the tile property is required for 
     * @return the tile property of the texture object (row and column)
     */
    
    public static final Point getTileProperty(ACTIVITY actTypeofvalue, int spriteType) {
        // Jersey colour is not an input, so both colours always share one tile grid per sprite
        // type. A null activity throws NullPointerException. An unknown type returns null after a
        // log line.
        Point tileProperty = null;
        if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BAT)) {
            switch (spriteType) {
                case BATSMAN_IDLE:
                    tileProperty = new Point(5, 4);
                    break;
                case BATSMAN_SIDE_STUMP:
                    tileProperty = new Point(1, 1);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                    tileProperty = new Point(4, 3);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                    tileProperty = new Point(4, 3);
                    break;
                case BATSMAN_SHOT_STRAIGHT_LOFTED:
                    tileProperty = new Point(4, 4);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                    tileProperty = new Point(4, 4);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                    tileProperty = new Point(5, 4);
                    break;
                case BOWLER_SIDE_STUMP:
                    tileProperty = new Point(1, 1);
                    break;
                case BOWLER_COMMON_OFF_SWING:
                    tileProperty = new Point(8, 7);
                    break;
                case BOWLER_COMMON_STRAIGHT:
                    tileProperty = new Point(8, 7);
                    break;
                case BOWLER_COMMON_IN_SWING:
                    tileProperty = new Point(8, 7);
                    break;
                case BOWLER_OFF_SWING_MISS:
                    tileProperty = new Point(4, 3); 
                    break;
                case BOWLER_STRAIGHT_MISS:
                    tileProperty = new Point(4, 3);
                    break;
                case BOWLER_IN_SWING_MISS:
                    tileProperty = new Point(5, 4);  
                    break;
                case HIT_OFF_SIDE_LOFTED:
                    tileProperty = new Point(4, 4);
                    break;
                case HIT_OFF_SIDE_GROUNDED:
                    tileProperty = new Point(4, 4);
                    break;
                case HIT_STRAIGHT_LOFTED:
                    tileProperty = new Point(5, 4);  
                    break;
                case HIT_LEG_SIDE_LOFTED:
                    tileProperty = new Point(4, 3);    
                    break;
                case HIT_LEG_SIDE_GROUNDED:
                    tileProperty = new Point(4, 4);     
                    break;
                case MARKER_OFF_SIDE:
                    tileProperty = new Point(5, 4);
                    break;
                case MARKER_STRAIGHT:
                    tileProperty = new Point(5, 4);
                    break;
                case MARKER_LEG_SIDE:
                    tileProperty = new Point(5, 4);
                    break;
                case BOWLER_IDLE:
                    tileProperty = new Point(1, 1);
                    break;    
                default:
                    CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
            }

        } else if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BOWL)) {
            switch (spriteType) {
                case BATSMAN_IDLE:
                    tileProperty = new Point(16, 1);
                    break;
                case BATSMAN_SIDE_STUMP:
                    tileProperty = new Point(1, 1);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                    tileProperty = new Point(10, 1);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                    tileProperty = new Point(10, 1);
                    break;
                case BATSMAN_SHOT_STRAIGHT_LOFTED:
                    tileProperty = new Point(10, 1);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                    tileProperty = new Point(9, 1);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                    tileProperty = new Point(13, 1);
                    break;
                case BOWLER_SIDE_STUMP:
                    tileProperty = new Point(1, 1);
                    break;
                case BOWLER_COMMON_OFF_SWING:
                    tileProperty = new Point(6, 5);
                    break;
                case BOWLER_COMMON_STRAIGHT:
                    tileProperty = new Point(6, 5);
                    break;
                case BOWLER_COMMON_IN_SWING:
                    tileProperty = new Point(6, 5);
                    break;
                case BOWLER_OFF_SWING_MISS:
                    tileProperty = new Point(4, 3); 
                    break;
                case BOWLER_STRAIGHT_MISS:
                    tileProperty = new Point(4, 4);
                    break;
                case BOWLER_IN_SWING_MISS:
                    tileProperty = new Point(4, 3);  
                    break;
                case HIT_OFF_SIDE_LOFTED:
                    tileProperty = new Point(4, 4);
                    break;
                case HIT_OFF_SIDE_GROUNDED:
                    tileProperty = new Point(4, 4);
                    break;
                case HIT_STRAIGHT_LOFTED:
                    tileProperty = new Point(4, 4);  
                    break;
                case HIT_LEG_SIDE_LOFTED:
                    tileProperty = new Point(4, 4);    
                    break;
                case HIT_LEG_SIDE_GROUNDED:
                    tileProperty = new Point(4, 4);     
                    break;
                case MARKER_OFF_SIDE:
                    tileProperty = new Point(5, 4);
                    break;
                case MARKER_STRAIGHT:
                    tileProperty = new Point(5, 4);
                    break;
                case MARKER_LEG_SIDE:
                    tileProperty = new Point(5, 4);
                    break;
                case BOWLER_IDLE:
                    tileProperty = new Point(1, 1);
                    break;    
                default:
                    CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
            }

        }
        return tileProperty;
    }
    
    
    /**
     * Defines the position of the player sprites for
     * bowling and batting situation
     * @param actTypeofvalue, activity can be bat/bowl
     * @param spriteType sprite type whose coordinates are required
     * @return Sprite coordinates
     */
    public static final Point getSpritePosition(ACTIVITY actTypeofvalue, int spriteType) {
        // Positions depend only on activity and type, not on colour. A null activity throws
        // NullPointerException. An unknown type returns null after a log line.
        Point imagePostion = null;
        if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BAT)) {
            switch (spriteType) {
                case BATSMAN_IDLE:
                    imagePostion = new Point(370, 230);
                    break;

                case BATSMAN_SIDE_STUMP:
                    imagePostion = new Point(410, 353);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                    imagePostion = new Point(368, 224);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                    imagePostion = new Point(368, 224);
                    break;
                case BATSMAN_SHOT_STRAIGHT_LOFTED:
                    imagePostion = new Point(370, 223);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                    imagePostion = new Point(370, 215);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                    imagePostion = new Point(317, 225);
                    break;
                case BOWLER_SIDE_STUMP:
                    imagePostion = new Point(413, 208);
                    break;
                case BOWLER_COMMON_OFF_SWING:
                    imagePostion = new Point(424, 155);
                    break;
                case BOWLER_COMMON_STRAIGHT:
                    imagePostion = new Point(410, 156);
                    break;
                case BOWLER_COMMON_IN_SWING:
                    imagePostion = new Point(403, 155);
                    break;
                case BOWLER_OFF_SWING_MISS:
                    imagePostion = new Point(450, 305); 
                    break;
                case BOWLER_STRAIGHT_MISS:
                    imagePostion = new Point(395, 306);
                    break;
                case BOWLER_IN_SWING_MISS:
                    imagePostion = new Point(289, 286);  
                    break;
                case HIT_OFF_SIDE_LOFTED:
                    imagePostion = new Point(449, 79);
                    break;
                case HIT_OFF_SIDE_GROUNDED:
                    imagePostion = new Point(449, 172); 
                    break;
                case HIT_STRAIGHT_LOFTED:
                    imagePostion = new Point(424, 82);  
                    break;
                case HIT_LEG_SIDE_LOFTED:
                    imagePostion = new Point(231, 67);    
                    break;
                case HIT_LEG_SIDE_GROUNDED:
                    imagePostion = new Point(103, 183);     
                    break;
                case MARKER_OFF_SIDE:
                    imagePostion = new Point(439, 304);
                    break;
                case MARKER_STRAIGHT:
                    imagePostion = new Point(419, 305);
                    break;
                case MARKER_LEG_SIDE:
                    imagePostion = new Point(398, 288);
                    break;
                case BOWLER_IDLE:
                    imagePostion = new Point(436, 165);
                    break;    
                default:
                    CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
            }

        } else if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BOWL)) {
            switch (spriteType) {
                case BATSMAN_IDLE:
                    imagePostion = new Point(411, 179);
                    break;
                case BATSMAN_SIDE_STUMP:
                    imagePostion = new Point(410, 353);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                    imagePostion = new Point(397, 160);
                    break;
                case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                    imagePostion = new Point(397, 160);
                    break;
                case BATSMAN_SHOT_STRAIGHT_LOFTED:
                    imagePostion = new Point(408, 156);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                    imagePostion = new Point(407, 178);
                    break;
                case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                    imagePostion = new Point(402, 173);
                    break;
                case BOWLER_SIDE_STUMP:
                    imagePostion = new Point(413, 208);
                    break;
                case BOWLER_COMMON_OFF_SWING:
                    imagePostion = new Point(320, 199);
                    break;
                case BOWLER_COMMON_STRAIGHT:
                    imagePostion = new Point(320, 199);
                    break;
                case BOWLER_COMMON_IN_SWING:
                    imagePostion = new Point(320, 199);
                    break;
                case BOWLER_OFF_SWING_MISS:
                    imagePostion = new Point(397, 181); 
                    break;
                case BOWLER_STRAIGHT_MISS:
                    imagePostion = new Point(405, 205);
                    break;
                case BOWLER_IN_SWING_MISS:
                    imagePostion = new Point(408, 221);  
                    break;
                case HIT_OFF_SIDE_LOFTED:
                    imagePostion = new Point(6, 148);
                    break;
                case HIT_OFF_SIDE_GROUNDED:
                    imagePostion = new Point(9, 218); 
                    break;
                case HIT_STRAIGHT_LOFTED:
                    imagePostion = new Point(299, 1);  
                    break;
                case HIT_LEG_SIDE_LOFTED:
                    imagePostion = new Point(408, 117);    
                    break;
                case HIT_LEG_SIDE_GROUNDED:
                    imagePostion = new Point(408, 228);     
                    break;
                case MARKER_OFF_SIDE:
                    imagePostion = new Point(400, 255);
                    break;
                case MARKER_STRAIGHT:
                    imagePostion = new Point(403, 255);
                    break;
                case MARKER_LEG_SIDE:
                    imagePostion = new Point(406, 255);
                    break;
                case BOWLER_IDLE:
                    imagePostion = new Point(327, 265);
                    break;    
                default:
                    CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
            }

        }
        return imagePostion;
    }
    

    /**
     * Returns the texture object to use it in application
     * 
     * @param activity
     *            , the activity running can be bat or bowl
     * @param jerseycolor
     *            the jersey colour of the player
     * @param spriteType
     *            the type of sprite type used for particular resource
     * @return texture object of the resource
     */
    public static final CgTexture getCgTextureObject(ACTIVITY activity, JERSEY_COLOR jerseycolor, int spriteType) {
        // Arguments evaluate left to right, so getSpritePath runs and tolerates a null activity
        // before getSpriteDimension throws on it. For a sprite type that some table lacks, the
        // matching part of the texture is null.
        return new CgTexture(getSpritePath(activity, jerseycolor, spriteType),
                getSpriteDimension(activity, jerseycolor, spriteType), getTileProperty(activity, spriteType),
                getSpritePosition(activity, spriteType));
    }
    
    /**
     * Returns the animation duration based on the bowling/batting situation
     * @param actTypeofvalue, activity can be bat/bowl
     * @param spriteType, the frame for which duration is required
     * @return animation duration of the sprite
     */
    public static final int getAnimationDuration(CgGameConstants.ACTIVITY actTypeofvalue, int spriteType) {
        // 40 is the result for any type that no case covers. Examples are both stump types in
        // either view and BOWLER_IDLE in the bowling view. BOWLER_IDLE in the batting view is 0.
        int animationduration = 40;
        CgUtilMethods.showLog(TAG, "getAnimationDuration:" + actTypeofvalue + " type: " + spriteType);
        // POWER_METER is tested before the activity, so it returns 42 even when the activity is
        // null. With a null activity, every other type gets 40.
        if (POWER_METER == spriteType) {
            animationduration = 42;
        } else if (null != actTypeofvalue) {
            if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BAT)) {
                switch (spriteType) {
                    case BATSMAN_IDLE:
                        animationduration = 50;
                        break;
                    case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                        animationduration = 50;
                        break;
                    case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                        animationduration = 50;
                        break;
                    case BATSMAN_SHOT_STRAIGHT_LOFTED:
                        animationduration = 40;
                        break;
                    case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                        animationduration = 38;
                        break;
                    case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                        animationduration = 38;
                        break;
                    // The three common bowler durations here (41) and in the bowling view (77) are
                    // read by getBowlerviewFrame to map frames between views, so keep them in step
                    // with its defaults.
                    case BOWLER_COMMON_OFF_SWING:
                        animationduration = 41;
                        break;
                    case BOWLER_COMMON_STRAIGHT:
                        animationduration = 41;
                        break;
                    case BOWLER_COMMON_IN_SWING:
                        animationduration = 41;
                        break;
                    case BOWLER_OFF_SWING_MISS:
                        animationduration = 38; 
                        break;
                    case BOWLER_STRAIGHT_MISS:
                        animationduration = 42;
                        break;
                    case BOWLER_IN_SWING_MISS:
                        animationduration = 42;
                        break;
                    case HIT_OFF_SIDE_LOFTED:
                        animationduration = 40;
                        break;
                    case HIT_OFF_SIDE_GROUNDED:
                        animationduration = 39;
                        break;
                    case HIT_STRAIGHT_LOFTED:
                        animationduration = 39;
                        break;
                    case HIT_LEG_SIDE_LOFTED:
                        animationduration = 38;
                        break;
                    case HIT_LEG_SIDE_GROUNDED:
                        animationduration = 39;
                        break;
                    case MARKER_OFF_SIDE:
                        animationduration = 42;
                        break;
                    case MARKER_STRAIGHT:
                        animationduration = 42;
                        break;
                    case MARKER_LEG_SIDE:
                        animationduration = 42;
                        break;
                    case BOWLER_IDLE:
                        animationduration = 0;
                        break;    
                    default:
                        CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
                }

            } else if (actTypeofvalue.equals(ACTIVITY.ACTIVITY_BOWL)) {
                switch (spriteType) {
                    case BATSMAN_IDLE:
                        animationduration = 50;
                        break;
                    case BATSMAN_SHOT_OFF_SIDE_GROUNDED:
                        animationduration = 50;
                        break;
                    case BATSMAN_SHOT_OFF_SIDE_LOFTED:
                        animationduration = 50;
                        break;
                    case BATSMAN_SHOT_STRAIGHT_LOFTED:
                        animationduration = 40;
                        break;
                    case BATSMAN_SHOT_LEG_SIDE_GROUNDED:
                        animationduration = 38;
                        break;
                    case BATSMAN_SHOT_LEG_SIDE_LOFTED:
                        animationduration = 38;
                        break;
                    case BOWLER_COMMON_OFF_SWING:
                        animationduration = 77;
                        break;
                    case BOWLER_COMMON_STRAIGHT:
                        animationduration = 77;
                        break;
                    case BOWLER_COMMON_IN_SWING:
                        animationduration = 77;
                        break;
                    case BOWLER_OFF_SWING_MISS:
                        animationduration = 42; 
                        break;
                    case BOWLER_STRAIGHT_MISS:
                        animationduration = 38;
                        break;
                    case BOWLER_IN_SWING_MISS:
                        animationduration = 42;
                        break;
                    case HIT_OFF_SIDE_LOFTED:
                        animationduration = 38;
                        break;
                    case HIT_OFF_SIDE_GROUNDED:
                        animationduration = 38;
                        break;
                    case HIT_STRAIGHT_LOFTED:
                        animationduration = 38;  
                        break;
                    case HIT_LEG_SIDE_LOFTED:
                        animationduration = 38;    
                        break;
                    case HIT_LEG_SIDE_GROUNDED:
                        animationduration = 38;    
                        break;
                    case MARKER_OFF_SIDE:
                        animationduration = 42;
                        break;
                    case MARKER_STRAIGHT:
                        animationduration = 42;
                        break;
                    case MARKER_LEG_SIDE:
                        animationduration = 42;
                        break;
                    default:
                        CgUtilMethods.showLog(TAG, "Wrong sprite Type cannot find path");
                }

            }
        }
        return animationduration;
    }
    
    /**
     * Returns the hit shot type depending on the rotation angle
     * 
     * @param rotationDegree
     *            The stick rotation angle while bat hits the ball
     * @return the hit shot type, the value varies from 180 to 0
     */
    public static BAT_SHOT_TYPE getShotHit(float rotationDegree) {
        BAT_SHOT_TYPE bastShotType = null;
        // Exactly 0 and exactly 180 are accepted, and null means no shot. NaN fails both
        // comparisons and falls through every band below, so it yields SHOT_OFF_SIDE_GROUND.
        if (rotationDegree < 0 || rotationDegree > 180) {
            // Just pressed on screen, not applied any rotation on the bat
            // Hence no shot is played, we need to ignore it
        } else {

            // There are five bands of 36 degrees, each with an inclusive upper edge: (144,180] leg
            // ground, (108,144] leg lofted, (72,108] straight lofted, (36,72] off lofted and
            // [0,36] off ground. So 108.0 gives SHOT_STRAIGHT_LOFTED and 108.5 gives
            // SHOT_LEG_SIDE_LOFTED.
            if (rotationDegree > 144) {
                bastShotType = BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND;
            } else if (rotationDegree > 108) {
                bastShotType = BAT_SHOT_TYPE.SHOT_LEG_SIDE_LOFTED;
            } else if (rotationDegree > 72) {
                bastShotType = BAT_SHOT_TYPE.SHOT_STRAIGHT_LOFTED;
            } else if (rotationDegree > 36) {
                bastShotType = BAT_SHOT_TYPE.SHOT_OFF_SIDE_LOFTED;
            } else {
                bastShotType = BAT_SHOT_TYPE.SHOT_OFF_SIDE_GROUND;
            }
        }
        return bastShotType;
    }
    
    /**
     * Returns the ball type selected depending on the degree within the box
     * 
     * @param rotationDegree
     *            The position of the ball pressed on screen
     * @return the ball type selected based on the touch coordinates
     */
    public static BALL_TYPE getBallTypeSelected(float rotationDegree) {
        BALL_TYPE type = null;
        // Only [45,135] is accepted, with both ends inclusive, and anything outside gives null.
        // NaN fails both comparisons and ends up as BALL_TYPE_IN_SWING.
        if (rotationDegree < 45 || rotationDegree > 135) {
            // Touch was given outside the playable area, skip it
        } else {
            // There are three 30-degree bands: (105,135] off swing, (75,105] straight and [45,75]
            // in swing. So 105.0 is straight and 75.0 is in swing.
            if (rotationDegree > 105) {
                type = BALL_TYPE.BALL_TYPE_OFF_SWING;
            } else if (rotationDegree > 75) {
                type = BALL_TYPE.BALL_TYPE_STRAIGHT;
            } else {
                type = BALL_TYPE.BALL_TYPE_IN_SWING;
            }
        }
        return type;
    }
    
    /**
     * Returns the number of runs scored for a ball depending on the shot hit by the bat player
     * 
     * @param shotPlayed The run type which was made by bat
     * @param ballBowled The ball type bowed for which shot was played
     * @param frameCount The frame of the timing meter at which the shot was hit
     * @return the number of runs scored for the shot played
     */
    public static int getRunScored(BAT_SHOT_TYPE shotPlayed, BALL_TYPE ballBowled, int frameCount) {
        // Runs come only when the shot matches the ball: leg-side shots on in swing, straight
        // lofted on straight, and off-side shots on off swing. Every other pairing scores 0, as do
        // SHOT_MISS, a null argument and a frame outside the ranges. No path gives 1 or 3.
        int runsScored = 0;
        if (null != ballBowled && null != shotPlayed) {
            if (ballBowled.equals(BALL_TYPE.BALL_TYPE_IN_SWING)) {
                if (shotPlayed.equals(BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND)) {
                    // The two-run range is checked first, so if the ranges ever overlap, the lower
                    // score wins. Today they are adjacent: [42,47) scores 2 and [47,52) scores 4.
                    // Frame 46 scores 2, 47 scores 4, and 52 scores 0.
                    if (isWithinRange(SHOT_LEG_SIDE_TWO_RANGE, frameCount)) {
                        runsScored = 2;
                    } else if (isWithinRange(SHOT_LEG_SIDE_FOUR_RANGE, frameCount)) {
                        runsScored = 4;
                    }
                } else if (shotPlayed.equals(BAT_SHOT_TYPE.SHOT_LEG_SIDE_LOFTED)) {
                    if (isWithinRange(SHOT_LEG_SIDE_SIX_RANGE, frameCount)) {
                        runsScored = 6;
                    }
                }
            } else if (ballBowled.equals(BALL_TYPE.BALL_TYPE_STRAIGHT)) {
                if (shotPlayed.equals(BAT_SHOT_TYPE.SHOT_STRAIGHT_LOFTED)) {
                    // The straight six window [42,52) spans both side windows together, which is
                    // ten frames against five for a side six.
                    if (isWithinRange(SHOT_STRAIGHT_SIX_RANGE, frameCount)) {
                        runsScored = 6;
                    }
                }

            } else if (ballBowled.equals(BALL_TYPE.BALL_TYPE_OFF_SWING)) {
                if (shotPlayed.equals(BAT_SHOT_TYPE.SHOT_OFF_SIDE_GROUND)) {
                    if (isWithinRange(SHOT_OFF_SIDE_TWO_RANGE, frameCount)) {
                        runsScored = 2;
                    } else if (isWithinRange(SHOT_OFF_SIDE_FOUR_RANGE, frameCount)) {
                        runsScored = 4;
                    }
                } else if (shotPlayed.equals(BAT_SHOT_TYPE.SHOT_OFF_SIDE_LOFTED)) {
                    if (isWithinRange(SHOT_OFF_SIDE_SIX_RANGE, frameCount)) {
                        runsScored = 6;
                    }
                }

            }
        }
        // The leading empty string makes this a String expression; two enum operands alone would
        // not compile with +. A null shot or ball is logged as "null".
        CgUtilMethods.showLog(TAG, "" + shotPlayed + ballBowled + " " + frameCount + " Runs Scored:" + runsScored);
        return runsScored;
    }
    
    /**
     * Checks whether the frame at which the shot was hit lies within the given range
     * 
     * @param frameHit The frame at which shot was played
     * @param range The allowed frame range for playing a shot 
     * @return true if the shot hit is within range
     */
    private static boolean isWithinRange(Point range, int frameHit) {
        boolean retValue = false;
        // The range is half-open: x is inclusive and y exclusive. A range of (47,52) accepts
        // frames 47 to 51. A null range throws NullPointerException.
        if (range.x <= frameHit && range.y > frameHit) {
            retValue = true;
        }
        return retValue;
    }
    
    /**
     * Returns the matchResult for the currect gaming context
     * @param environment, the environment in which match is played
     * @param firstInningScore, the run scored in first innings
     * @param secondInningsScore, the run score in second innings
     * @return Match result, it can be won loss/tie for a complete match
     */
    public static MATCH_RESULT getMatchResult(ACTIVITY environment, int firstInningScore, int secondInningsScore) {
        // BAT puts this side's score in the second innings and BOWL in the first. A null
        // environment throws NullPointerException.
        int myScore = 0;
        int OppScore = 0;
        if (environment.equals(ACTIVITY.ACTIVITY_BAT)) {
            myScore = secondInningsScore;
            OppScore = firstInningScore;
        } else if (environment.equals(ACTIVITY.ACTIVITY_BOWL)) {
            myScore = firstInningScore;
            OppScore = secondInningsScore;
        }
        MATCH_RESULT result;
        // Equal totals, including 0 against 0, give a tie. Wickets play no part in the result.
        if (myScore > OppScore) {
            result = MATCH_RESULT.MATCH_RESULT_WON;
        } else if (myScore < OppScore) {
            result = MATCH_RESULT.MATCH_RESULT_LOSS;
        } else {
            result = MATCH_RESULT.MATCH_RESULT_TIE;
        }
        return result;
    }
    
    /**
     * Returns the power factor which corresponds to each frame of timing meter
     * 6 is the centre, and on both sides the power factor is reduced by a constant percent per frame
     * @param frameCount the frame count of the timing meter, this is used to obtain 
     * the ball power factor
     * @return the ball power factor
     */
    public static float getBallPowerFactor(int frameCount) {
        float ballPowerFactor = 0f;
        // MAX_NUMBER_OF_BALLS_PRACTICE (6) is the meter's centre frame here. Changing the practice
        // ball count also moves the power curve, because this method reads the same constant.
        if (frameCount <= MAX_NUMBER_OF_BALLS_PRACTICE) {
            ballPowerFactor = frameCount;
        } else {
            ballPowerFactor = MAX_NUMBER_OF_BALLS_PRACTICE - (frameCount - MAX_NUMBER_OF_BALLS_PRACTICE);
        }

        // ballPowerFactor is a float, so this divides in floating point. Frame 0 gives 1.00, frame
        // 2 gives 0.90, frame 6 gives 0.70, frame 8 (6 - 2 = 4) gives 0.80, and frame 12 gives
        // 1.00 again. Frames above 12 or below 0 give more than 1.00: frame 13 gives 6 - 7 = -1,
        // so 1.05.
        ballPowerFactor = (100 - (POWER_PERCENT_VALUE * ballPowerFactor)) / 100;
        CgUtilMethods.showLog(TAG, "Power Factor: " + ballPowerFactor);
        return ballPowerFactor;
    }
    
    /**
     * Returns the number of balls per innings depending on game play environment
     * @param isMultiplayerGame flag to indicate if it a mutiplayer game
     * @return the total number of balls per play
     */
    public static int getMaxNumberOfBalls(boolean isMultiplayerGame) {
        // The practice count is also the power meter's centre frame in getBallPowerFactor.
        int maxBallAllowed = MAX_NUMBER_OF_BALLS_PRACTICE;
        if (isMultiplayerGame) {
            maxBallAllowed = MAX_NUMBER_OF_BALLS_MATCH;
        }
        return maxBallAllowed;
    }
    
    /**
     * Returns the bowler view frame count based on the current ball type and ratio size change
     * @param ballType the type of ball that was bowled
     * @param battingViewFrame the batting view frame
     * @return the matching frame in the bowling view
     */
    public static int getBowlerviewFrame(BALL_TYPE ballType, int battingViewFrame) {
        // These defaults equal the current common-ball durations (41 in the batting view, 77 in
        // the bowling view), so a null ball type scales the same way. If either duration table
        // changes, these must change with it.
        int batView = 41;
        int bowlView = 77;
        if (null != ballType) {
            if (ballType.equals(BALL_TYPE.BALL_TYPE_IN_SWING)) {
                // Each getAnimationDuration call also writes a log line, so every conversion logs
                // twice.
                batView = CgGameConstants.getAnimationDuration(CgGameConstants.ACTIVITY.ACTIVITY_BAT, BOWLER_COMMON_IN_SWING);
                bowlView = CgGameConstants.getAnimationDuration(CgGameConstants.ACTIVITY.ACTIVITY_BOWL,
                        BOWLER_COMMON_IN_SWING);
            } else if (ballType.equals(BALL_TYPE.BALL_TYPE_OFF_SWING)) {
                batView = CgGameConstants.getAnimationDuration(CgGameConstants.ACTIVITY.ACTIVITY_BAT, BOWLER_COMMON_OFF_SWING);
                bowlView = CgGameConstants.getAnimationDuration(CgGameConstants.ACTIVITY.ACTIVITY_BOWL,
                        BOWLER_COMMON_OFF_SWING);
            } else if (ballType.equals(BALL_TYPE.BALL_TYPE_STRAIGHT)) {
                batView = CgGameConstants.getAnimationDuration(CgGameConstants.ACTIVITY.ACTIVITY_BAT, BOWLER_COMMON_STRAIGHT);
                bowlView = CgGameConstants.getAnimationDuration(CgGameConstants.ACTIVITY.ACTIVITY_BOWL, BOWLER_COMMON_STRAIGHT);
            }
        }
        // Integer arithmetic truncates, so frame 20 becomes 20 * 41 / 77 = 820 / 77, which is 10.
        // Multiplying before dividing matters: 20 / 77 * 41 would be 0. A bowling-view duration of
        // 0 would throw ArithmeticException here.
        return (battingViewFrame * batView) / bowlView;

    }
    
    /** The jersye colour */
    @SuppressWarnings("javadoc")
    public enum JERSEY_COLOR {
        /**
         * A third colour would get a null folder in getSpritePath and null sizes for
         * colour-dependent sprites in getSpriteDimension.
         */
        JERSEY_COLOR_GREY,
        JERSEY_COLOR_RED,
    }

    /** The activity_type of the screen */
    @SuppressWarnings("javadoc")
    public enum ACTIVITY {
        /**
         * Every table compares against these two values with equals. A third value would fall
         * through to null results or the default duration.
         */
        ACTIVITY_BOWL,
        ACTIVITY_BAT,
    }
    
    /** The innings type */
    @SuppressWarnings("javadoc")
    public enum INNINGS {
        FIRST_INNINGS,
        SECOND_INNINGS,
    }

    /** The batsman shot type */
    @SuppressWarnings("javadoc")
    public enum BAT_SHOT_TYPE {
        SHOT_OFF_SIDE_GROUND,
        SHOT_LEG_SIDE_GROUND,
        SHOT_STRAIGHT_LOFTED,
        SHOT_OFF_SIDE_LOFTED,
        SHOT_LEG_SIDE_LOFTED,
        /**
         * getShotHit never returns SHOT_MISS, and getRunScored scores it 0.
         */
        SHOT_MISS,
    }
    
    /** The ball type */
    @SuppressWarnings("javadoc")
    public enum BALL_TYPE {
        BALL_TYPE_OFF_SWING,
        BALL_TYPE_IN_SWING,
        BALL_TYPE_STRAIGHT,
    }
    
    /** The final result of the match */
    @SuppressWarnings("javadoc")
    public enum MATCH_RESULT {
        MATCH_RESULT_LOSS,
        MATCH_RESULT_TIE,
        MATCH_RESULT_WON,
    }
}
