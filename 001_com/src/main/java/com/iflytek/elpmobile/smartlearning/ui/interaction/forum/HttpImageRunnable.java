package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

public class HttpImageRunnable {
}
