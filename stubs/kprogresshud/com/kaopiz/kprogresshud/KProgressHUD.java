// Stand-in for the KProgressHUD progress dialog library (not served by Maven Central).
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
