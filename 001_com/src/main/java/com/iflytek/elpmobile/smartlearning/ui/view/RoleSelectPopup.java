/*
 * Shows a bottom popup that lists the parent and student roles, lets the user pick one, and saves
 * the pick to the server. The constructor inflates the layout and builds the popup. It preselects
 * a role from the stored tag info, or from UserManager.isStudent() when there is no tag.
 * selectedIndex is the shared state: item clicks change it, the adapter reads it to style each
 * row, and save maps it to "parent" or "student". The WindowAlphaListener is told true on show and
 * false on every dismiss, so the host can dim and restore its window. A successful save updates
 * the stored role tag, messages two activities and dismisses the popup.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.PersonInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@Description:选择身份pop
 */
public class RoleSelectPopup implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used for inflating rows, the loading dialog, toasts and the network call.
     */
    private Context context;

    private SevenAbovePopupWindow popupWindow;
    private TextView saveButton;
    private TextView cancelButton;
    /**
     * The ListView that shows the role entries.
     */
    private ListView gradeList;
    /**
     * Index 0 is parent and index 1 is student; both the preselection in initPopup and the role
     * string in onClick rely on this order.
     */
    private List<String> roles = new ArrayList<>();
    /**
     * Position of the highlighted row; set only by initPopup and onItemClick.
     */
    private int selectedIndex = 0;

    private RoleAdapter adapter;

    /**
     * May be null; show and the dismiss listener both check it before use.
     */
    private WindowAlphaListener listener;

    private LoadingDialog loadingDialog;
    private NetworkManager networkManager;

    /**
     * Tells the listener before the popup appears, then anchors the popup at the bottom centre of
     * the window that holds target.
     */
    public void show(View target){
        if(listener!=null)
            listener.setWindowAlph(true);
        popupWindow.showAtLocation(target, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public RoleSelectPopup(Context context,WindowAlphaListener listener) {
        this.context = context;
        this.listener=listener;
        initPopup(context);
    }

    private void initPopup(Context context) {

        View window = LayoutInflater.from(context).inflate(R.layout.select_grade_popupwindow, null, false);
        // Full width and content height; it is focusable and outside touchable with a background
        // drawable, so outside taps and back close it and fire the dismiss listener.
        popupWindow = new SevenAbovePopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 隐藏弹框后恢复alpha值
                if (listener != null)
                    listener.setWindowAlph(false);
            }
        });
        bindViews(window);

        // Filled before the selection logic runs; the adapter is given this same list.
        roles.add("我是家长");
        roles.add("我是学生");

        // A stored non-empty role tag wins: the student value picks index 1 and any other value
        // picks parent. With no tag, or an empty tag, isStudent() decides.
        if(UserManager.getInstance().getTagInfo()!=null&&!TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getRoleTag())){
            if((UserManager.RoleType.STUDENT.getValue()).equals(UserManager.getInstance().getTagInfo().getRoleTag())){
                selectedIndex=1;
            }else{
                selectedIndex=0;
            }
        }else {
            if(UserManager.getInstance().isStudent()){
                selectedIndex=1;
            }else{
                selectedIndex=0;
            }
        }

        adapter = new RoleAdapter(context);
        gradeList.setAdapter(adapter);
        adapter.setItems(roles);
        // setSelection only moves the list to that row; the highlight comes from getView comparing
        // each position with selectedIndex.
        gradeList.setSelection(selectedIndex);

        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

    }

    private void bindViews(View view) {
        gradeList = view.findViewById(R.id.list_grade);
        cancelButton = view.findViewById(R.id.btn_cancel);
        saveButton = view.findViewById(R.id.btn_save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        gradeList.setOnItemClickListener(this);
    }

    /**
     * Holds the list it is given rather than a copy; the outer popup's selectedIndex decides which
     * row looks chosen.
     */
    private class RoleAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private List<String> items;

        public RoleAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Returns 0 until setItems is called.
            return items==null?0:items.size();
        }

        public void setItems(List<String> items){
            this.items=items;
            RoleAdapter.this.notifyDataSetChanged();
        }

        /**
         * Returns null when there are no items; a position out of range throws from List.get.
         */
        public String getItemText(int position){
            return items==null?null:items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2;
            // A recycled row reuses the holder kept in its tag; text, colour and background are
            // set on every bind because the recycled row may have been the selected one.
            if(convertView==null){
                convertView = inflater.inflate(R.layout.adapter_area_spinner_item,null);

                holder2 = new ViewHolder2();
                holder2.label = convertView.findViewById(R.id.tv_area_name);

                convertView.setTag(holder2);
            }else{
                holder2 = (ViewHolder2) convertView.getTag();
            }
            holder2.label.setText(items.get(position));
            // The selected row gets the accent text colour and the text_choose_pre background;
            // every other row gets the dark text and text_choose_nor.
            if(position==selectedIndex){
                holder2.label.setTextColor(Color.parseColor("#3fc1c6"));
                holder2.label.setBackgroundResource(R.drawable.text_choose_pre);
            }else{
                holder2.label.setTextColor(Color.parseColor("#212426"));
                holder2.label.setBackgroundResource(R.drawable.text_choose_nor);
            }
            return convertView;
        }
    }

    private class ViewHolder2{
        TextView label;
    }

    /**
     * isShow is true just before the popup appears and false after it has been dismissed.
     */
    public interface WindowAlphaListener{
        void setWindowAlph(boolean isShow);
    }

    /**
     * The loading dialog is created on the first save and reused after that.
     */
    private void saveRole(final String role) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(context);
        loadingDialog.show("正在设置身份~");
        AppEngine.getInstance().getNetworkManager().setUserRole(context, role, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();

                CustomToast.showToast(context, "设置成功", 1);

                // Updates the stored tag in place, or creates one holding only the role when none
                // exists, so a later popup preselects from it.
                if (UserManager.getInstance().getTagInfo() != null) {
                    UserManager.getInstance().getTagInfo().setRoleTag(role);
                } else {
                    VirtualTagInfo curInfo = new VirtualTagInfo();
                    curInfo.setRoleTag(role);
                    UserManager.getInstance().setTagInfo(curInfo);
                }

                // The two activities are notified only after the tag is updated, so they read the
                // new role from UserManager.
                Message msg = Message.obtain();
                msg.what = 10004;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(PersonInfoActivity.class, msg);

                // Dismissing also fires onDismiss, which restores the window alpha.
                popupWindow.dismiss();

            }

            @Override
            public void onFailed(int i, String s) {
                // On failure the popup stays open with the same selection, so saving can be tried
                // again.
                loadingDialog.dismiss();
                CustomToast.showToast(context, s, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Logs the cancel under the MINE module with event "1023"; save uses the same event
            // id, and the map key tells the two apart.
            case R.id.btn_cancel:
                popupWindow.dismiss();
                // 点击取消日志
                Map<String, String> cancelMap = new HashMap<>();
                cancelMap.put("cancel", "cancel");
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1023", cancelMap);
                break;
            case R.id.btn_save:
                // roles is only ever added to, so this check passes after initPopup. Index 0 sends
                // "parent" and any other index sends "student"; e.g. tapping the second row sets
                // selectedIndex 1 and sends "student". The log goes out right away, before the
                // server answers.
                if(!CollectionUtils.isEmpty(roles)){
                    String role=null;
                    if(selectedIndex==0){
                        role= "parent";
                    }else{
                        role= "student";
                    }
                    saveRole(role);
                    // 点击保存日志
                    Map<String, String> saveMap = new HashMap<>();
                    saveMap.put("save", role);
                    LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1023", saveMap);
                }
                break;
            default:

                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redraws only when the selection moves; a tap alone does not save.
        if(selectedIndex!=position){
            selectedIndex=position;
            adapter.notifyDataSetChanged();
        }

    }
}
