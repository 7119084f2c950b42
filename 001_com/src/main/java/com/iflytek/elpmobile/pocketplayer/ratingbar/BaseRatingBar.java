package com.iflytek.elpmobile.pocketplayer.ratingbar;

public class BaseRatingBar extends android.widget.LinearLayout {
}
