package com.youzan.mobile.zanim.model

/**
 * Whether a message of the given type should be shown.
 */
fun messageNeedShow(type: String): Boolean {
    // Matching is exact and case-sensitive; any other type string, including empty, returns false.
    return type == "card"
            || type == "multicard"
            || type == "text"
            || type == "location"
            || type == "news"
            || type == "music"
            || type == "link"
            || type == "video"
            || type == "image"
            || type == "voice"
            || type == "scan"
}
