// Stand-in for the AndroidUtilCode library under the shortened names the code uses (the served
// com.blankj:utilcode needs AndroidX, which this support-library build does not carry).
package com.blankj.utilcode.util;

public class ax {
}
