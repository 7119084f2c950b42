package com.iflytek.elpmobile.community.manager;

public class CommunityManager {
}
