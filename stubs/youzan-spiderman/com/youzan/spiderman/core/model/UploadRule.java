// Stand-in for the Youzan SDK's web-resource cache module (spiderman; not served by any registry): an upload rule, the URL patterns (regular expressions) whose requests are uploaded.
package com.youzan.spiderman.core.model;

import java.util.ArrayList;
import java.util.List;

public class UploadRule {

    private List<String> patterns = new ArrayList<String>();

    public List<String> getPatterns() {
        return patterns;
    }
}
