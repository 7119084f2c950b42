package com.iflytek.elpmobile.pocketplayer.view;

public class LoadingAnimationView extends android.view.View {
}
