package com.iflytek.elpmobile.smartlearning.friends.homepage;

public class HomepageDataLoader {
}
