/*
 * Hosts a learning-resource screen and routes background messages to its fragments. The launch
 * helpers start it unless the tab config hides learning resources. An intent extra decides whether
 * onCreateActivity shows the consolidate fragment or the enhance fragment, reusing a fragment
 * already registered under the same tag. onMessage dispatches by message code to fragments it
 * finds by tag and skips any that are absent. Back presses go first to the fragment registered
 * through setSelectedFragment, then to the back stack, and last to the default handling.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeFragment;

public class NewSecretPaperActivity extends BaseFragmentActivity implements BackHandledInterface {

    /**
     * These tags are used both to add fragments and to find them again in onMessage, so renaming
     * one breaks every lookup that uses it.
     */
    public static final String ENHANCE_FRAGMENT = "ENHANCE_FRAGMENT";

    public static final String CONSOLIDATE_FRAGMENT = "CONSOLIDATE_FRAGMENT";

    public static final String VOLUME_LIB_FRAGMENT = "VOLUME_LIB_FRAGMENT";

    public static final String PAPER_DOWNLOAD_LIST_FRAGMENT = "PAPER_DOWNLOAD_LIST_FRAGMENT";

    /**
     * Set by fragments through setSelectedFragment; it is null until then, and in that case back
     * presses go straight to back-stack handling.
     */
    private BackHandledFragment mBackHandedFragment;

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(AppResources.LayoutRes.activity_new_secret_paper);

        Intent intent = getIntent();
        String strFrom = intent.getStringExtra("FROM_CONSOLIDATE");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only the exact value FROM_CONSOLIDATE selects the consolidate fragment. A missing extra
        // or any other value falls through to the enhance fragment, which is what launch(Context)
        // produces.
        if( TextUtils.equals("FROM_CONSOLIDATE",strFrom) ){
            // Looking up by tag first reuses a fragment the manager already holds, for example
            // after the activity is recreated, instead of creating a second instance.
            ConsolidatePaperFragment consFragment = (ConsolidatePaperFragment) getSupportFragmentManager().findFragmentByTag(CONSOLIDATE_FRAGMENT);
            if( null == consFragment ){
                consFragment = new ConsolidatePaperFragment();
            }
            PaperDownloadHelper.addFragment(fragmentManager,consFragment,CONSOLIDATE_FRAGMENT);
        }else{
            EnhanceVolumeFragment fragment = (EnhanceVolumeFragment) getSupportFragmentManager().findFragmentByTag(ENHANCE_FRAGMENT);
            if( null == fragment ){
                fragment = new EnhanceVolumeFragment();
            }
            PaperDownloadHelper.addFragment(fragmentManager,fragment,ENHANCE_FRAGMENT);
        }
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message message) {
        // The loading dialog is dismissed for every message, including codes this method does not
        // handle.
        mLoadingDialog.dismiss();
        if( message.what == 44 ) {
            VolumeLibraryFragment volumeLibraryFragment =
                    (VolumeLibraryFragment) getSupportFragmentManager().findFragmentByTag(VOLUME_LIB_FRAGMENT);
            EnhanceVolumeFragment fragment =
                    (EnhanceVolumeFragment) getSupportFragmentManager().findFragmentByTag(ENHANCE_FRAGMENT);
            ConsolidatePaperFragment consFragment =
                    (ConsolidatePaperFragment) getSupportFragmentManager().findFragmentByTag(CONSOLIDATE_FRAGMENT);
            // Every fragment that exists receives the same arg1 count; fragments that are absent
            // are skipped.
            if( null != volumeLibraryFragment ){
                volumeLibraryFragment.updateCornerCount(message.arg1);
            }
            if( null != fragment ){
                fragment.updateCornerCount(message.arg1);
            }
            if( null != consFragment ){
                consFragment.updateCornerCount(message.arg1);
            }
            return true;
        }else if (message.what == 555 || message.what == 34) {
            EnhanceVolumeFragment fragment = (EnhanceVolumeFragment) getSupportFragmentManager().findFragmentByTag(ENHANCE_FRAGMENT);
            if(fragment != null) {
                fragment.handleMessage(message.what);
            }
        }
        // Codes 48 and 51 both map to downloading, 49 maps to downloadSuccess and 50 maps to
        // downloadFail; each of these is consumed.
        if(message.what == 48) {
            notifyFragmentRefreshState("downloading", message);
            return  true;
        }else if(message.what == 49) {
            notifyFragmentRefreshState("downloadSuccess", message);
            return  true;
        }
        else if(message.what == 50) {
            notifyFragmentRefreshState("downloadFail", message);
            return  true;
        }else if(message.what == 51) {
            notifyFragmentRefreshState("downloading", message);
            return true;
        }
        return  false;
    }

    private void notifyFragmentRefreshState(String state,Message message) {
        PaperDownloadListFragment fragment = (PaperDownloadListFragment) getSupportFragmentManager()
                .findFragmentByTag(PAPER_DOWNLOAD_LIST_FRAGMENT);
        // The cast runs even when no download list fragment exists, so message.obj must be a
        // SeparatePaperDTO or null for these codes; the paper id is read only when the fragment is
        // present.
        SeparatePaperDTO dto = (SeparatePaperDTO) message.obj;
        if( null != fragment ){
            fragment.refreshViewByState(state,dto.getPaperId());
        }
    }
    public static void launch(Context c) {
        launch(c, new Intent());
    }

    public static void launch(Context c, Intent i) {
        // Returns without starting anything when the learning-resource tab is hidden or the
        // context is null, and the caller gets no signal in either case.
        if(UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) return;
        if (c != null) {
            i.setClass(c, NewSecretPaperActivity.class);
            c.startActivity(i);
        }
    }

    /**
     * Same guards as launch, with the extra set so that onCreateActivity picks the consolidate
     * fragment.
     */
    public static void launchFromConsolidateSecretPaper(Context context) {
        if(UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) return;
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, NewSecretPaperActivity.class);
            intent.putExtra("FROM_CONSOLIDATE","FROM_CONSOLIDATE");
            context.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The selected fragment gets the first chance; if its onBackPressed returns true, nothing
        // else happens. Otherwise one back-stack entry is popped, and the activity's default back
        // behaviour runs only when the stack is empty.
        if( null == mBackHandedFragment || !mBackHandedFragment.onBackPressed()){
            if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
        mBackHandedFragment = backHandledFragment;
    }
}
