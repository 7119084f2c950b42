/*
 * Static helpers for the paper screens, with no state shared between the methods. Two senders
 * forward messages to NewSecretPaperActivity through PaperEngine's dispatcher. Three fragment
 * helpers add, replace or remove fragments in fragment_container with animations and back stack
 * entries. The rest map download states to strings for page scripts, report network status as "1"
 * or "0", and percent-encode characters outside Latin-1 in urls.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.paper.engine.PaperEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @ClassName: PaperDownloadHelper
 * @Description: 该类的方法作为助手
 * 
 */

public class PaperDownloadHelper {

    private Context mContext;
    
    PaperDownloadHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Both senders dispatch the message to NewSecretPaperActivity through the manager PaperEngine
     * returns for id 0; the two bodies are identical.
     */
    public static void sendMessageToUpdateCornerNum(Message msg) {
        ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).dispatch(NewSecretPaperActivity.class, msg);
    }

    public static void sendMessageToUpdateList(Message msg) {
        ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).dispatch(NewSecretPaperActivity.class, msg);
    }



    /**
     * Acts only when context is a NewSecretPaperActivity and fragment is non-null. It removes the
     * fragment with the back animations and commits allowing state loss, so it still works after
     * state has been saved, then pops the back stack.
     */
    public static void removeFragment(Context context, Fragment fragment) {
        if (context != null && context instanceof NewSecretPaperActivity) {
            FragmentManager fragmentManager = ((NewSecretPaperActivity) context).getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    if (transaction != null) {
                        transaction.setCustomAnimations(AppResources.anim.window_back_in_anim, AppResources.anim.window_back_out_anim);
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                        ((NewSecretPaperActivity) context).getSupportFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    /**
     * Adds to fragment_container with the push animations and records a back stack entry under
     * tag; an already-added fragment is skipped so it is never added twice.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                if (transaction != null && !fragment.isAdded()) {
                    transaction.setCustomAnimations(AppResources.anim.fragment_push_left_in, AppResources.anim.fragment_pull_right_out);
                    transaction.add(AppResources.IdRes.fragment_container, fragment, tag);
                    transaction.addToBackStack(tag);
                    transaction.commitAllowingStateLoss();
                }
            }
        }

    }


    /**
     * Like addFragment, but it replaces whatever fragment_container holds and has no isAdded
     * check.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null && fragment != null) {
                transaction.setCustomAnimations(AppResources.anim.fragment_push_left_in, AppResources.anim.fragment_pull_right_out);
                transaction.replace(AppResources.IdRes.fragment_container, fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commitAllowingStateLoss();
            }
        }

    }


    /**
     * Maps a download state to a string for page scripts: success gives "downloadSuccess",
     * downloading and init both give "downloading", and failed or any other state gives
     * "downloadFail".
     */
    public static String getPaperShowStatesForJs(FileDownloadState.state stateCode) {
        String states = "";
        if (stateCode == FileDownloadState.state.success) {
            states = "downloadSuccess";
        } else {
            if (stateCode == FileDownloadState.state.downloading) {
                states = "downloading";
            } else if (stateCode == FileDownloadState.state.failed) {
                states = "downloadFail";
            } else if (stateCode == FileDownloadState.state.init) {
                states = "downloading";
            } else {
                states = "downloadFail";
            }
        }
        return states;
    }



    /**
     * 判断网络状态
     * 1为已联网；反之，未联网
     * @param context
     * @return
     */
    public static String isNetworkConnected(Context context) {
        // Returns "1" when any active network info exists and "0" otherwise, including for a null
        // context; the info is not checked further.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Chars up to U+00FF are copied unchanged, so spaces, '%' and reserved ASCII are not escaped.
     * Each higher char becomes its UTF-8 bytes as %XX escapes, e.g. a 3-byte char turns into 9
     * characters. A null url throws NullPointerException at length().
     */
    public static String toURLString(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            /** 0 - 255, no encoding */
            if (c <= '\u00FF') {
                sb.append(c);
            } else {
                /** everything else, encode to UTF-8 */
                try {
                    sb.append(URLEncoder.encode("" + c, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    
}
