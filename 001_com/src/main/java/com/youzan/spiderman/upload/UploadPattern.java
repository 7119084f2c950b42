/*
 * Decides whether an upload request's URL matches any regex pattern in a rule, returning false for
 * a null rule or request, an empty URL, or a null pattern list.
 */
package com.youzan.spiderman.upload;

import com.youzan.spiderman.core.model.UploadRule;
import com.youzan.spiderman.utils.Logger;
import com.youzan.spiderman.utils.RegexUtil;
import com.youzan.spiderman.utils.StringUtils;

import java.util.List;

public class UploadPattern {

    public static boolean matchesUploadPattern(UploadRule rule, UploadRequest request) {
        if (rule == null || request == null) {
            return false;
        }

        String url = request.getUrl();
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        List<String> patterns = rule.getPatterns();
        if (patterns != null) {
            // Stops at the first match. A pattern that throws is logged and skipped, so the
            // remaining patterns are still tried.
            for (String p : patterns) {
                try {
                    if (RegexUtil.isMatch(p, url))
                        return true;
                } catch (Exception e) {
                    Logger.e("UploadPattern", "match exception, patter:" + p + ", url:" + url, e);
                }
            }
        }

        return false;
    }
}
