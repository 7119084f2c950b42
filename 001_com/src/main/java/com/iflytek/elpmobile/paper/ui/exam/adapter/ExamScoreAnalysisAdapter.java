/*
 * Adapts a list of server-configured menu entries to a RecyclerView, each row showing the entry's
 * title and an icon loaded through Universal Image Loader. setMenuList supplies the list and
 * rebinds every row. A click reads the row's current position, then either opens the entry's
 * activity and reports the tap, or shows a toast when the entry is not enabled.
 */
package com.iflytek.elpmobile.paper.ui.exam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.CommonViewHolder;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.logutils.PaperLogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：考试结果分析菜单适配器
 */
public class ExamScoreAnalysisAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * 图片显示选项
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.img_blank_default)
            .showImageOnFail(R.drawable.img_blank_default)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.img_blank_default)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 菜单列表
     */
    private List<ServerConfigMenu> menuList;

    /**
     * Keeps the caller's list object itself, not a copy, so later edits to it reach the rows only
     * after another notifyDataSetChanged.
     */
    public void setMenuList(List<ServerConfigMenu> menuList) {
        this.menuList = menuList;
        notifyDataSetChanged();
    }

    public List<ServerConfigMenu> getMenuList() {
        return menuList;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final CommonViewHolder holder = CommonViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_menu_exam_score_analysis);

        // 添加按键事件处理
        holder.setOnClickListener(holder.itemView.getId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // The listener is attached once per holder, so the position is read at click time;
                // NO_POSITION means the holder is not mapped to an item, and the click is dropped
                // instead of indexing the list with -1.
                if (position != RecyclerView.NO_POSITION) {
                    ServerConfigMenu menu = menuList.get(position);
                    // Only status 1 opens the target; every other value, including 0, just shows a
                    // toast.
                    if (menu.getStatus() != 1) {
                        CustomToast.show(v.getContext(), "暂不支持此功能", 2000);
                    } else {
                        menu.gotoActivity(v.getContext());
                        operateRecord(v.getContext(), menu);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        ServerConfigMenu menu = menuList.get(position);
        // 设置标题
        holder.setText(R.id.tv_menu_exam, menu.getTitle());

        // 显示图片
        ImageView imageView = (ImageView) holder.getView(R.id.iv_menu_exam);
        // With the shared options, the blank default drawable is displayed while loading, for an
        // empty URI and on failure. RGB_565 halves bitmap memory against ARGB_8888 but drops
        // transparency.
        ImageLoader.getInstance().displayImage(menu.getOtherInfoIcon(), imageView, options);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(menuList) ? 0 : menuList.size();
    }

    /**
     * 数据上报
     */
    private void operateRecord(Context context, ServerConfigMenu menu) {
        if (menu != null) {
            // The module "errorbook_zx" is recorded through OperateRecord without an op code; any
            // other module is logged only when its op code is non-empty, so entries without one
            // report nothing.
            if (TextUtils.equals("errorbook_zx", menu.getModule())) {
                OperateRecord.recordErrorBook();
            } else {
                String opCode = menu.getOpCode();
                if (!TextUtils.isEmpty(opCode)) {
                    PaperLogHelper.Paper.recordExamAnalysisMenuOperate(context, opCode);
                }
            }
        }
    }
}
