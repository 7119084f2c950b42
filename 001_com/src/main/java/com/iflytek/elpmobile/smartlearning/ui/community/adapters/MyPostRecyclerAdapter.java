/*
 * Binds a list of ThreadInfo posts into RecyclerView rows and runs a per-row action menu for them.
 * onCreateViewHolder inflates each row and wires the more-action and tag click listeners.
 * onBindViewHolder fills the text, images and flags, and stores the row's thread as the tag of
 * those views so the listeners can read it at click time. Tapping the more area records that
 * thread's id, report flag and user name in shared fields, dims the window and shows a
 * PostPopupWindow. A menu choice then goes through a confirmation dialog to the community service,
 * whose callbacks find the stored id in the list, remove or update it, show a toast and restore
 * the window alpha.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.network.OnApiListener;
import com.iflytek.elpmobile.framework.network.TaskRequest;
import com.iflytek.elpmobile.framework.network.TaskResult;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.DialogHelper;
import com.iflytek.elpmobile.framework.utils.ImageUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.SmartLearningApp;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.AccuseActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TagThreadsActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.helper.ContentParser;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Tail;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PictureLayout;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PostPopupWindow;
import com.iflytek.elpmobile.study.utils.TimeFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPostRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PostPopupWindow.MenuListener {

    /**
     * The caller's list is kept by reference, so the removals done in CollectCallback and
     * DeleteCallback also change the list the host passed in.
     */
    private List<ThreadInfo> threads = null;
    private LayoutInflater inflater = null;
    Activity activity;
    Context context;
    ActionCallback callback;
    /**
     * Chosen once at construction. MY_POST gives a menu with a single delete entry; COLLECT gives
     * an uncollect entry plus a report or cancel-report entry.
     */
    private PostProperty property;
    private DisplayImageOptions imageOptions = ImageUtils.createOptions(R.drawable.community_img_default, true, true);
    private ItemClickListener itemClickListener;

    /**
     * The context is cast to Activity because the popup dims the activity window and
     * AccuseActivity is started from it, so passing any other Context throws ClassCastException
     * here.
     */
    public MyPostRecyclerAdapter (Context context, List<ThreadInfo> data, PostProperty property, ActionCallback callback) {
        this.activity = (Activity)context;
        this.context = context;
        this.threads = data;
        inflater = LayoutInflater.from(this.context);
        this.property = property;
        this.callback = callback;
    }

    /**
     * Holders copy the listener when onCreateViewHolder builds them, so a listener set after rows
     * exist does not reach those rows.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every row is inflated from community_post_item and every
        // holder can be cast to ViewHolder in onBindViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThreadInfo thread = threads.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        // The count is turned into a String with +"" so it can fill the format argument of the
        // comment-count template.
        String commentNumStr = String.format(context.getResources().getString(R.string.community_post_comment_num_str), thread.commentCount+"");
        viewHolder.commentNumText.setText(commentNumStr);
        viewHolder.personName.setText(thread.user.userName);
        if (!TextUtils.isEmpty(thread.content)) {
            // The raw content string is parsed into text plus an image list, and the parser may
            // return null, so each use below checks content first.
            ThreadInfo.Content content = ContentParser.getInstance().parse(thread.content);
            if (content != null && !TextUtils.isEmpty(content.content)) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(content.content);
            }else {
                viewHolder.contentText.setVisibility(View.GONE);
            }

            if (content != null && content.images != null && content.images.size() > 0) {
                viewHolder.pictureLayout.setVisibility(View.VISIBLE);
                // The layout's tag records which thread id it last showed. A rebind of the same
                // thread, for example after notifyDataSetChanged, skips showImages, and a recycled
                // row that now shows another thread reloads its images.
                if (viewHolder.pictureLayout.getTag() == null || !viewHolder.pictureLayout.getTag().equals(thread.id)) {
                    viewHolder.pictureLayout.showImages(content.images, thread, true);
                    viewHolder.pictureLayout.setTag(thread.id);
                }
            } else {
                viewHolder.pictureLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.contentText.setVisibility(View.GONE);
            viewHolder.pictureLayout.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(thread.title);
        viewHolder.timeText.setText(TimeFormatter.formatRelativeDate(thread.createTime));
        if(!TextUtils.isEmpty(thread.status)){
            viewHolder.guanfangReplyText.setVisibility(View.VISIBLE);
            viewHolder.guanfangReplyText.setText(thread.status);
        } else {
            viewHolder.guanfangReplyText.setVisibility(View.GONE);
        }
        viewHolder.readNumText.setText(context.getResources().getString(R.string.community_post_read_num_str, thread.viewCount+""));
        if (!TextUtils.isEmpty(thread.notifyTag)) {
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.tagText.setText(thread.notifyTag);
        } else {
            viewHolder.tagText.setVisibility(View.GONE);
        }

        // Both branches call the loader, so the recycled icon always receives a new request
        // instead of keeping the previous row's avatar request.
        if (!TextUtils.isEmpty(thread.user.avatar)) {
            ImageLoader.getInstance().displayImage(thread.user.avatar, viewHolder.personIcon, imageOptions);
        } else {
            ImageLoader.getInstance().displayImage("", viewHolder.personIcon, imageOptions);
        }

        if(thread.isDelete){
            viewHolder.deleteFlagLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.deleteFlagLayout.setVisibility(View.GONE);
        }

        //置顶处理
        if(thread.isTop){
            viewHolder.topIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.topIcon.setVisibility(View.GONE);
        }

        // The tag and more-action listeners are created once per holder and read the thread from
        // these tags, so a recycled row always acts on the thread bound last.
        viewHolder.tagText.setTag(thread);
        viewHolder.moreLayout.setTag(thread);
        viewHolder.zaiNumText.setText(context.getResources().getString(R.string.community_post_zai_num_str, thread.likeCount+""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the view, because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.community_post_item, parent, false);
        // The most recently created row is kept here until a tapped row replaces it. showPopupAt
        // uses it just as the anchor for a bottom-centred window, so any attached row will do.
        itemView = view;
        ViewHolder holder = new ViewHolder(view, itemClickListener);
        holder.commentNumText = (TextView)view.findViewById(R.id.post_comment_num);
        holder.contentText = (TextView)view.findViewById(R.id.post_content);
        holder.personIcon = (ImageView)view.findViewById(R.id.post_person_icon);
        holder.pictureLayout = (PictureLayout)view.findViewById(R.id.post_image_gridview);
        holder.zaiNumText = (TextView)view.findViewById(R.id.post_zai_num);
        holder.moreActionIcon = (ImageView)view.findViewById(R.id.post_more_action);
        holder.moreLayout = (LinearLayout)view.findViewById(R.id.post_more_action_layout);
        holder.moreLayout.setOnClickListener(new MoreClickListener());
        holder.personName = (TextView)view.findViewById(R.id.post_person_name);
        holder.readNumText = (TextView)view.findViewById(R.id.post_read_num);
        holder.guanfangReplyText = (TextView)view.findViewById(R.id.post_guanfang_reply);
        holder.tagText = (TextView)view.findViewById(R.id.post_tag);
        holder.tagText.setOnClickListener(new TagClickListener());
        holder.timeText = (TextView)view.findViewById(R.id.post_time);
        holder.titleText = (TextView)view.findViewById(R.id.post_title);
        holder.deleteFlagLayout = (LinearLayout)view.findViewById(R.id.delete_flag);
        holder.topIcon = (ImageView) view.findViewById(R.id.thread_list_item_top);
        return holder;
    }

    /**
     * Holds the row's views, filled in by onCreateViewHolder. A click anywhere on the row that is
     * not consumed by a child listener is forwarded with the holder's current adapter position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        TextView titleText;
        TextView tagText;
        TextView timeText;
        TextView contentText;
        TextView personName;
        TextView readNumText;
        TextView commentNumText;
        TextView zaiNumText;
        TextView guanfangReplyText;
        LinearLayout moreLayout;
        ImageView personIcon;
        ImageView moreActionIcon;
        PictureLayout pictureLayout;
        private ItemClickListener listener;
        LinearLayout deleteFlagLayout;
        ImageView topIcon;

        public ViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row waits
                // for a layout pass, for example right after notifyDataSetChanged, so listeners
                // receive that value as is.
                listener.onItemClick(view,getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view,int postion);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return threads!=null?threads.size():0;
    }

    public enum PostProperty {
        COLLECT,
        MY_POST
    }

    private PostPopupWindow popupWindow;
    private View itemView;
    /**
     * Each call builds a new window and overwrites the shared snapshot fields. The later dialog
     * and service callbacks read those fields, so they always act on the thread whose menu was
     * opened last. The entry texts are set after the window is shown, and only the COLLECT menu
     * gets a second entry, which reads cancel-report or report depending on thread.report.
     */
    private void showPopup(ThreadInfo thread) {
        popupWindow = new PostPopupWindow(context);
        threadId = thread.id;
        this.thread = thread;
        cageLogId = thread.cagelogId;
        userName = thread.user.userName;
        report = thread.report;

        if (popupWindow != null) {
            popupWindow.setMenuListener(this);
            popupWindow.setOnDismissListener(new DismissListener());
            showPopupAt(itemView);
        }

        if (property == PostProperty.MY_POST) {
            popupWindow.setPrimaryText(context.getString(R.string.community_delete_post_str));
        } else {
            popupWindow.setPrimaryText(context.getString(R.string.community_cancel_collect_str));

            if (thread.report) {
                popupWindow.setSecondText(context.getString(R.string.community_cancel_warn_str));
            } else {
                popupWindow.setSecondText(context.getString(R.string.community_warn_str));
            }
        }
    }

    @Override
    public void onMenuAction() {
        if (PostProperty.MY_POST == property) {
            popupWindow.dismiss();
            DeleteConfirmListener confirmListener = new DeleteConfirmListener();
            DeleteCancelListener cancelListener = new DeleteCancelListener();
            DialogHelper.show(context, context.getString(R.string.dialog_PROMPT), context.getString(R.string.dialog_CANCEL),
                    context.getString(R.string.dialog_YES), context.getString(R.string.community_delete_post_prompt_str), cancelListener, confirmListener);
        } else {
            hidePopup();
            CollectConfirmListener confirmListener = new CollectConfirmListener();
            CollectCancelListener cancelListener = new CollectCancelListener();
            DialogHelper.show(activity, activity.getString(R.string.dialog_PROMPT), activity.getString(R.string.dialog_CANCEL),
                    activity.getString(R.string.dialog_YES), activity.getString(R.string.community_cancel_collect_confirm_str), cancelListener, confirmListener);
        }
    }

    @Override
    public void onReportClick() { reportThread(); }

    @Override
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopupAt(View view) {
        // Dims the whole activity window to 0.7 alpha while the menu is open. DismissListener or
        // hidePopup sets it back to 1.
        Display display = activity.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void hidePopup() {
        // Can run when nothing is showing: it dismisses only a window that is open, then clears
        // the reference and resets the alpha in every case, so a later dismissPopup does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1;
        activity.getWindow().setAttributes(lp);
    }

    class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ThreadInfo thread = (ThreadInfo) v.getTag();
            // The tapped more-action view becomes the popup anchor in place of the last inflated
            // row.
            itemView = v;
            showPopup(thread);
        }
    }

    private class DismissListener implements
            PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full alpha however the window closes, including through popupWindow.dismiss
            // in onMenuAction and dismissPopup.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1;
            activity.getWindow().setAttributes(lp);
        }
    }

    class DeleteConfirmListener implements
            DialogHelper.DialogHelperConfirmListener {

        @Override
        public void onConfirm(CustomDialog dialog) {
            deleteThread();
        }
    }

    class DeleteCancelListener implements
            DialogHelper.DialogHelperCancelListener {

        @Override
        public void onCancel(CustomDialog dialog) {
            hidePopup();
        }
    }

    class CollectConfirmListener implements
            DialogHelper.DialogHelperConfirmListener {

        @Override
        public void onConfirm(CustomDialog dialog) {
            toggleCollect();
        }
    }

    class CollectCancelListener implements
            DialogHelper.DialogHelperCancelListener {

        @Override
        public void onCancel(CustomDialog dialog) {
            hidePopup();
        }
    }

    private CustomDialog dialog;

    final void toggleCollect() {
        // Sends the uncollect request (false) for the id captured in showPopup, and
        // CollectCallback handles the result.
        SmartLearningApp.getInstance().getCommunityService().setCollect(threadId, false, new CollectCallback());
    }

    private void reportThread() {
        // Uses the report flag captured in showPopup. An already reported thread has its report
        // withdrawn instead.
        if (!report) {
            // The report screen receives the captured thread and user name, and the menu is closed
            // at once without waiting for any result from that screen.
            AccuseActivity.start(activity, thread, userName);
            hidePopup();
        } else {
            collectThread();
        }
    }

    /**
     * Snapshot of the thread whose menu was opened last. showPopup sets these fields and the
     * dialog and service callbacks read them.
     */
    String threadId;
    private ThreadInfo thread;
    int cageLogId;
    private String userName;
    private boolean report;

    final void deleteThread() {
        // DeleteCallback handles the result and removes the row with the captured id when the call
        // succeeds.
        SmartLearningApp.getInstance().getCommunityService().delete(threadId, new DeleteCallback());
    }

    private void collectThread() {
        // The request is sent with false and no extra argument. On success ReportCallback flips
        // the local report flag to match.
        SmartLearningApp.getInstance().getCommunityService().report(threadId, false, null, new ReportCallback());
    }

    private class CollectCallback implements
            OnApiListener<Tail> {

        @Override
        public void onReceiveFailed(final TaskRequest task, final int errorNo) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(context, R.string.community_cancel_collect_failed_custom_str, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceiveSucceeded(final TaskRequest request, final TaskResult<Tail> tailTaskResult) {
            if (dialog != null) {
                dialog.dismiss();
            }
            //直接将该帖从列表移除,并刷新列表
            ThreadInfo info = null;
            // Each thread.id must be non-null, because equals is called on it. The loop does not
            // stop at the first match, so info ends up as the last thread whose id equals the
            // captured id.
            for (ThreadInfo thread : threads){
                if(thread.id.equals(threadId)){
                    info = thread;
                }
            }
            threads.remove(info);
            // Every row is rebound, and rows that still show the same thread skip their image
            // reload thanks to the tag check in onBindViewHolder.
            notifyDataSetChanged();
            // The host's ActionCallback is told only when removing this thread leaves the list
            // empty.
            if(threads.size() == 0){
                if(callback != null){
                    callback.onAction();
                }
            }
            Toast.makeText(context, R.string.community_cancel_collect_success_str, Toast.LENGTH_SHORT).show();
            hidePopup();
        }
    }

    private class DeleteCallback implements
            OnApiListener<Tail> {

        @Override
        public void onReceiveFailed(final TaskRequest request, final int errorNo) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(context, R.string.community_delete_custom_fail_str, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceiveSucceeded(final TaskRequest request, final TaskResult<Tail> tailTaskResult) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ThreadInfo info = null;
            // Same lookup as in CollectCallback: the last thread whose id matches the id captured
            // in showPopup is removed.
            for (ThreadInfo thread : threads){
                if(thread.id.equals(threadId)){
                    info = thread;
                }
            }
            threads.remove(info);
            notifyDataSetChanged();
            if(threads.size() == 0){
                if(callback != null){
                    callback.onAction();
                }
            }
            Toast.makeText(context, R.string.community_delete_success_str, Toast.LENGTH_SHORT).show();
            hidePopup();
        }
    }

    /**
     * Flips the report flag on every listed thread whose id equals the captured id, so an open
     * menu for that thread shows the new state the next time showPopup runs.
     */
    public void toggleReport() {
        for (ThreadInfo thread : threads){
            if(thread.id.equals(threadId)){
                thread.report = !thread.report;
            }
        }
    }

    private class ReportCallback implements
            OnApiListener<Tail> {

        @Override
        public void onReceiveFailed(final TaskRequest task, final int errorNo) {
            Toast.makeText(context, R.string.community_warn_failed_custom_str, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReceiveSucceeded(final TaskRequest request, final TaskResult<Tail> result) {
            // The captured thread is the object that was tagged from the list in onBindViewHolder,
            // so it sees the flip. For example, a reported thread (true) is withdrawn, becomes
            // false, and shows the cancel-report success toast.
            toggleReport();

            if (thread.report) {
                Toast.makeText(context, R.string.community_warn_success_str, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.community_cancel_warn_success_str, Toast.LENGTH_SHORT).show();
            }

            hidePopup();
        }
    }

    class TagClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            ThreadInfo info = (ThreadInfo) v.getTag();
            // Opens the tag's thread list for the thread stored in the tag view's tag by
            // onBindViewHolder.
            TagThreadsActivity.start(context, info);
        }
    }

    /**
     * Called when a delete or uncollect leaves the adapter with no threads.
     */
    public interface ActionCallback{
        void onAction();
    }
}
