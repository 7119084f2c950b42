package com.iflytek.elpmobile.pocket.ui.view.roundedimageview;

public class RoundedImageView extends android.widget.ImageView {
}
