package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.WordsListViewItemModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 单词报告：每个单词一行，含大声朗读、听力训练、英译汉、汉译英、拼写五项结果；各项可整体隐藏（默认显示）
 */
public class WordsReportAdapter extends RecyclerView.Adapter<WordsReportAdapter.ViewHolder> {
    private List<WordsListViewItemModel> items;
    private Context context;
    private OnAudioClickListener audioListener;
    private boolean readEnabled = true;
    private boolean listenEnabled = true;
    private boolean en2chEnabled = true;
    private boolean ch2enEnabled = true;
    private boolean spellEnabled = true;


    public WordsReportAdapter(Context context, List<WordsListViewItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public WordsReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.stu_recycler_words_item_view, parent, false);
        WordsReportAdapter.ViewHolder viewHolder = new WordsReportAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WordsReportAdapter.ViewHolder holder, final int position) {
        final WordsListViewItemModel model = items.get(position);
        holder.tvWord.setText(model.getContent());

        // A disabled section is GONE and takes no space. An enabled section whose bean is null is
        // INVISIBLE, so it still takes its space. The other four sections follow the same rule.
        if (!readEnabled) {
            holder.ll_read.setVisibility(View.GONE);
        } else {
            if (model.getReadBean() == null) {     // Null时不显示
                holder.ll_read.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_read.setVisibility(View.VISIBLE);
                // An empty or null resource path hides the play icon, so no click can be made for
                // this row.
                if (TextUtils.isEmpty(model.getReadBean().getResourcePath())) {
                    holder.ivAudio.setVisibility(View.GONE);
                } else {
                    holder.ivAudio.setVisibility(View.VISIBLE);
                }

                // Score bands: below 60 unqualified, 60 to 80 qualified, above 80 and below 90
                // good, 90 to 100 excellent. For example, 80 gives qualified and 85 gives good. A
                // score above 100 matches no branch and sets no text, so the view keeps what it
                // already held.
                double stuScore = model.getReadBean().getStuScore();
                if (stuScore < 60) {
                    holder.tvStatus.setText(R.string.stu_unqualified);
                } else if (stuScore <= 80) {
                    holder.tvStatus.setText(R.string.stu_qualified);
                } else if (stuScore < 90) {
                    holder.tvStatus.setText(R.string.stu_good);
                } else if (stuScore <= 100) {
                    holder.tvStatus.setText(R.string.stu_excellent);
                }

                // The listener is set again on every bind so that it captures this row's position
                // and model. audioListener is read at click time, so a listener set after binding
                // still receives clicks. With none set, the click does nothing.
                holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioListener != null) {
                            audioListener.clickAudio(position, holder.ivAudio, model.getReadBean().getResourcePath());
                        }
                    }
                });
            }
        }
        if (!listenEnabled) {
            holder.ll_listen.setVisibility(View.GONE);
        } else {
            if (model.getListenBean() == null) {     // Null时不显示
                holder.ll_listen.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_listen.setVisibility(View.VISIBLE);
                // Only isRight == 1 shows the right icon. Every other value shows the error icon.
                if (model.getListenBean().getIsRight() == 1) {
                    holder.ivListener.setImageResource(R.drawable.stu_icon_right);
                } else {
                    holder.ivListener.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
        if (!en2chEnabled) {
            holder.ll_en2ch.setVisibility(View.GONE);
        } else {
            if (model.getEnglishChineseBean() == null) {     // Null时不显示
                holder.ll_en2ch.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_en2ch.setVisibility(View.VISIBLE);
                if (model.getEnglishChineseBean().getIsRight() == 1) {
                    holder.ivEn2cn.setImageResource(R.drawable.stu_icon_right);
                } else {
                    holder.ivEn2cn.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
        if (!ch2enEnabled) {
            holder.ll_ch2en.setVisibility(View.GONE);
        } else {
            if (model.getChineseEnglishBean() == null) {     // Null时不显示
                holder.ll_ch2en.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_ch2en.setVisibility(View.VISIBLE);
                if (model.getChineseEnglishBean().getIsRight() == 1) {
                    holder.ivCn2en.setImageResource(R.drawable.stu_icon_right);
                } else {
                    holder.ivCn2en.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
        if (!spellEnabled) {
            holder.ll_spell.setVisibility(View.GONE);
        } else {
            if (model.getSpellBean() == null) {     // Null时不显示
                holder.ll_spell.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_spell.setVisibility(View.VISIBLE);
                if (model.getSpellBean().getIsRight() == 1) {
                    holder.ivSpell.setImageResource(R.drawable.stu_icon_right);
                } else {
                    holder.ivSpell.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends BaseViewHolder {
        LinearLayout ll_read;
        LinearLayout ll_listen;
        LinearLayout ll_en2ch;
        LinearLayout ll_ch2en;
        LinearLayout ll_spell;
        TextView tvWord;
        TextView tvStatus;
        ImageView ivAudio;
        ImageView ivListener;
        ImageView ivEn2cn;
        ImageView ivCn2en;
        ImageView ivSpell;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            ll_read = view.findViewById(R.id.ll_read);
            ll_listen = view.findViewById(R.id.ll_listen);
            ll_en2ch = view.findViewById(R.id.ll_en2ch);
            ll_ch2en = view.findViewById(R.id.ll_ch2en);
            ll_spell = view.findViewById(R.id.ll_spell);

            tvWord = view.findViewById(R.id.tv_word);
            tvStatus = view.findViewById(R.id.tv_status);
            ivAudio = view.findViewById(R.id.iv_audio);
            ivListener = view.findViewById(R.id.iv_listener);
            ivEn2cn = view.findViewById(R.id.iv_en2cn);
            ivCn2en = view.findViewById(R.id.iv_cn2en);
            ivSpell = view.findViewById(R.id.iv_spell);
        }
    }

    public void setOnAudioClickListener(OnAudioClickListener onAudioClickListener) {
        audioListener = onAudioClickListener;
    }

    /**
     * These setters only store the flag. Rows already on screen change only when they are bound
     * again.
     */
    public void setShowRead(boolean readEnabled) {
        this.readEnabled = readEnabled;
    }

    public void setShowListen(boolean listenEnabled) {
        this.listenEnabled = listenEnabled;
    }

    public void setShowEn2Cn(boolean en2chEnabled) {
        this.en2chEnabled = en2chEnabled;
    }

    public void setShowCn2En(boolean ch2enEnabled) {
        this.ch2enEnabled = ch2enEnabled;
    }

    public void setShowSpell(boolean spellEnabled) {
        this.spellEnabled = spellEnabled;
    }

    /**
     * Receives the row position, the play icon view and the read bean's resource path.
     */
    public interface OnAudioClickListener {
        void clickAudio(int position, ImageView ivAudio, String resPath);
    }
}
