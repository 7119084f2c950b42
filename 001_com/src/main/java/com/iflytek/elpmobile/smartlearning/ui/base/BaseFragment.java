package com.iflytek.elpmobile.smartlearning.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.callback.FragmentCallback;
import com.iflytek.elpmobile.smartlearning.callback.MessageListener;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements FragmentCallback, DismissCallback {
    /**
     * Base fragment that forwards its lifecycle to the FragmentCallback hooks and owns a loading
     * dialog.
     */
    protected LoadingDialog mLoadingDialog;
    public Context mContext;
    public MessageListener mMessageListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view comes only from onCreateFragmentView, and the super result is ignored.
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is valid here because onAttach runs before onCreate. The dialog is built
        // before onFragmentCreate so the hook can already use it.
        mLoadingDialog=new LoadingDialog(getActivity());
        mLoadingDialog.setDismissCallback(this);
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext and mMessageListener are set before onCreate. mMessageListener stays null when
        // the host activity does not implement MessageListener, so callers must check it.
        mContext = activity;
        if (activity instanceof MessageListener) {
            mMessageListener = (MessageListener) activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setup hooks run after super; teardown hooks run before it.
        onFragmentPause();
    }

    /**
     * Called when the Fragment's view has been detached.
     */
    @Override
    public void onDestroyView(){
        // The subclass hook runs before super, the same order as onDestroy.
        onFragmentDestroyView();
        super.onDestroyView();
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume(){
        super.onResume();
        // onFragmentResume runs only after the base resume has completed.
        onFragmentResume();
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy(){
        onFragmentDestroy();
        super.onDestroy();
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(android.os.Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance if its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to {@link #onCreate(android.os.Bundle)},
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}, and
     * {@link #onActivityCreated(android.os.Bundle)}.
     * <p/>
     * <p>This corresponds to {@link Activity#onSaveInstanceState(android.os.Bundle)
     * Activity.onSaveInstanceState(Bundle)} and most of the discussion there
     * applies here as well.  Note however: <em>this method may be called
     * at any time before {@link #onDestroy()}</em>.  There are many situations
     * where a fragment may be mostly torn down (such as when placed on the
     * back stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }


    /**
     * This matches the activity handling: only types 1 and 2 cancel a request on the engine
     * fetched with id 1.
     */
    @Override
    public void onDismiss(int type) {
        if (type == 2
                || type == 1) {
            StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
                    (byte) 1);
            engine.cancelRequest(type);
        }
    }
}
