/*
 * Shows a bottom-anchored list of classes fetched over the network for a district, stage and
 * grade, and reports the chosen one through ClassSelectListener. The constructor builds the
 * window, list and adapter once. show() stores the query codes and current class and opens the
 * window. It then either starts loadClasses or, when classList is already filled, re-marks the
 * current class. selectedIndex is shared by the item click handler, the adapter's row styling and
 * the save button: a tap only moves the highlight, and save hands classList.get(selectedIndex) to
 * the listener.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.ClassInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView cancelButton;
    private TextView saveButton;
    private ListView listView;
    private ClassListAdapter adapter;
    private SevenAbovePopupWindow popupWindow;
    private RelativeLayout topBar;
    private ExceptionalSituationPromptView promptView;
    private NetworkManager networkManager;

    /**
     * The class given to the last show(); rows are matched to it by id through
     * StringUtils.equalsText, not by object identity.
     */
    private ClassInfo selectedClass;
    /**
     * Cache of fetched classes. After the first successful load the adapter holds this very list
     * object, so clear or addAll here changes what the adapter counts and renders.
     */
    private ArrayList<ClassInfo> classList = new ArrayList<ClassInfo>();
    private LoadingDialog loadingDialog;
    private Context context;
    private ClassSelectListener listener;
    /**
     * Set on every show() and read by loadClasses when it builds the request, including on a
     * retry.
     */
    private String districtCode;
    private String stageCode;
    private String gradeCode;
    //选中的行
    private int selectedIndex = 0;

    /**
     * Builds the window and binds the views at once, so show() can be called straight after
     * construction.
     */
    public ClassSelectPopup(Context context, ClassSelectListener listener) {
        this.context = context;
        this.listener = listener;
        initPopup(context);
    }

    private void initPopup(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.select_grade_popupwindow, null, false);
        popupWindow = new SevenAbovePopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // window or the back key close it; older Android versions only dismiss on outside touches
        // when a background is set.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every close passes through here (cancel, save, an outside tap, or an empty or unparsable
        // load) and pairs with the onVisibilityChanged(true) sent by show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        });
        bindViews(popupView);
        networkManager = (NetworkManager) AppEngine.getInstance().getManager(Byte.valueOf((byte) 1));
    }

    private void bindViews(View parent) {
        listView = (ListView) parent.findViewById(R.id.list_grade);
        cancelButton = (TextView) parent.findViewById(R.id.btn_cancel);
        saveButton = (TextView) parent.findViewById(R.id.btn_save);
        promptView = (ExceptionalSituationPromptView) parent.findViewById(R.id.prompt_view);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        adapter = new ClassListAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * Visibility is reported before the window opens, so the listener hears true even if the load
     * later closes the window again.
     */
    public void show(View parentView, Context context, ClassInfo cInfo,
                     String districtCode, String stageCode, String gradeCode) {
        this.selectedClass = cInfo;
        this.districtCode = districtCode;
        this.stageCode = stageCode;
        this.gradeCode = gradeCode;
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A fetch happens only when nothing is cached; once classList holds data, later show()
        // calls reuse it even if the codes changed, until reset() clears it.
        if (CollectionUtils.isEmpty(classList)) {
            loadClasses(context);
        } else if (selectedClass != null) {
            // The last match wins; if no id matches, selectedIndex keeps its earlier value (0
            // after construction or reset), so that row stays marked.
            for (int j = 0; j < classList.size(); j++) {
                if (StringUtils.equalsText(selectedClass.getId(), classList.get(j).getId())) {
                    selectedIndex = j;
                }
            }
            adapter.notifyDataSetChanged();
            if (selectedIndex >= 0) {
                listView.setSelection(selectedIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_save:
                // Save does nothing while the list is empty, for example while loading or after a
                // failed request.
                if (!CollectionUtils.isEmpty(classList)) {
                    if (selectedIndex < 0) {
                        CustomToast.showToast(context, "未选择", 2000);
                        return;
                    }
                    // Example: with three classes and the second row tapped, selectedIndex is 1,
                    // classList.get(1) goes to the listener, and the dismiss that follows fires
                    // onVisibilityChanged(false).
                    listener.onClassSelected(classList.get(selectedIndex));
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 清空缓存数据
     */
    public void reset() {
        if (!CollectionUtils.isEmpty(classList)) {
            classList.clear();
        }
        // Back to 0 so the first row is marked if the next load finds no id match.
        selectedIndex = 0;
    }

    /**
     * Runs from show() and from the retry button. A non-empty result replaces the contents of
     * classList. The request uses the constructor's context; toasts and retry use
     * the passed one.
     */
    private void loadClasses(Context context) {
        // The prompt covers the list while the request runs; success hides it and failure swaps it
        // for a retry button.
        promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING,"正在获取年级信息");
        AppEngine.getInstance().getNetworkManager().getGradesAndClazzs(
                ClassSelectPopup.this.context, districtCode, stageCode, gradeCode, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object response) {
                        promptView.hidePrompt();
                        try {
                            Gson gson = new Gson();
                            // The response's string form is read as a JSON array of ClassInfo; any
                            // exception while parsing lands in the catch below.
                            ArrayList<ClassInfo> datas = gson.fromJson(response.toString(),
                                    new TypeToken<ArrayList<ClassInfo>>() {
                                    }.getType());
                            if (!CollectionUtils.isEmpty(datas)) {
                                classList.clear();
                                classList.addAll(datas);
                            } else {
                                // On an empty result the window closes and classList keeps its old
                                // contents; execution still falls through to the matching and
                                // setItems below.
                                popupWindow.dismiss();
                                CustomToast.showToast(context, "没有匹配年级班级", 2000);
                            }
                        } catch (Exception e) {
                            popupWindow.dismiss();
                            CustomToast.showToast(context, "数据解析失败", 2000);
                            return;
                        }
                        //获得已选择的位置
                        if (!CollectionUtils.isEmpty(classList) && selectedClass != null) {
                            for (int j = 0; j < classList.size(); j++) {
                                if (StringUtils.equalsText(selectedClass.getId(), classList.get(j).getId())) {
                                    selectedIndex = j;
                                }
                            }
                        }
                        // setItems also triggers the redraw, so no separate notify is needed here.
                        adapter.setItems(classList);
                        if (selectedIndex >= 0) {
                            listView.setSelection(selectedIndex);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String err) {
                        // The error text from the request is shown with a refresh button; tapping
                        // it repeats the load with whatever codes are stored at that moment.
                        promptView.showTextWithButton(err, 0,"刷新",new ExceptionalSituationPromptView.OnPromptClickListener(){
                            @Override
                            public void promptClick() {
                                loadClasses(context);
                            }
                        });
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only moves the highlight; nothing is reported until save. Tapping the already
        // marked row skips the redraw.
        if (selectedIndex != position) {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * It reads the outer selectedIndex when styling each row, so a change to selectedIndex shows
     * only after notifyDataSetChanged.
     */
    private class ClassListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ClassInfo> items;

        public ClassListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // items is null until the first setItems, so the list starts with zero rows.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<ClassInfo> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        public ClassInfo getClassInfoAt(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getClassInfoAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassViewHolder holder = null;
            // A row is inflated and its label cached in a holder only when no recycled view is
            // offered; otherwise the holder comes back from the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new ClassViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_area_name);
                convertView.setTag(holder);
            } else {
                holder = (ClassViewHolder) convertView.getTag();
            }
            ClassInfo info = items.get(position);
            holder.label.setText(info.getName());
            // Every other row is set back explicitly, because a recycled view may still carry the
            // highlight from another position.
            if (position == selectedIndex) {//已选中
                holder.label.setTextColor(Color.parseColor("#3fc1c6"));
                holder.label.setBackgroundResource(R.drawable.text_choose_pre);
            } else {
                holder.label.setTextColor(Color.parseColor("#212426"));
                holder.label.setBackgroundResource(R.drawable.text_choose_nor);
            }
            return convertView;
        }
    }

    private class ClassViewHolder {
        TextView label;
    }


    /**
     * onClassSelected is called only from save; onVisibilityChanged gets true from show() and
     * false from each dismissal.
     */
    public interface ClassSelectListener {
        void onClassSelected(ClassInfo classInfo);

        void onVisibilityChanged(boolean isShown);
    }
}
