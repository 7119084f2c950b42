/*
 * Fills one report row per word with the word text and up to five result sections: read aloud,
 * listening, English-to-Chinese, Chinese-to-English and spelling. Each section follows the same
 * pattern. When its show flag is off it is GONE; when the word has no result for it the section is
 * INVISIBLE, so it still holds its place; otherwise it shows the result. The read section shows a
 * score-band label and an audio icon whose tap goes to the listener. The other four show a right
 * icon only for a score of exactly 100 and a wrong icon for anything else. The show flags and
 * updateData only change fields and take effect on the next bind.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.adapter;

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
import com.iflytek.newclass.app_student.modules.homepage.model.LocalEnglishReportWordModel;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;

import java.util.List;

public class EnglishWordsLocalReportAdapter extends RecyclerView.Adapter {


    /**
     * Used to inflate rows; updateData can replace it together with the word list.
     */
    private Context context;
    private List<LocalEnglishReportWordModel> words;
    private boolean showReadSection = true;
    private boolean showListenSection = true;
    private boolean showEn2ChSection = true;
    private boolean showCh2EnSection = true;
    private boolean showSpellSection = true;

    private OnClickExampleAudioListener audioListener;

    public EnglishWordsLocalReportAdapter(Context context, List<LocalEnglishReportWordModel> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * Swaps the context and list without notifying the adapter, so rows already on screen keep
     * their old values until rebound.
     */
    public void updateData(Context context, List<LocalEnglishReportWordModel> wordBeanList) {
        this.context = context;
        this.words = wordBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and bindItemView never reads it.
        return words == null ? 0 : words.size();
    }

    public void setAudioListener(OnClickExampleAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * 创建ViewHolder
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Inflating against parent without attaching keeps the XML root's layout params for the
        // row.
        View view = LayoutInflater.from(context).inflate(R.layout.stu_local_words_report_item, parent, false);
        ViewHolder itemHolder = new ViewHolder(view);
        return itemHolder;
    }

    /**
     * 给ViewHolder赋值
     */
    public void bindItemView(final ViewHolder finalHolder, final int position) {
        // The final position and wordBean are captured by the audio click listener, which reports
        // the position this row was bound at.
        final LocalEnglishReportWordModel wordBean = words.get(position);
        finalHolder.tvWord.setText(wordBean.getContent());

        if (!showReadSection) {
            finalHolder.ll_read.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the empty section's space, so columns stay lined up
            // across rows.
            if (wordBean.getReadBean() == null) {
                finalHolder.ll_read.setVisibility(View.INVISIBLE);
            } else {
                finalHolder.ll_read.setVisibility(View.VISIBLE);
                // The audio icon is shown only when the read result has a local audio path.
                if (TextUtils.isEmpty(wordBean.getReadBean().getLocalAudioUrl())) {
                    finalHolder.ivAudio.setVisibility(View.INVISIBLE);
                } else {
                    finalHolder.ivAudio.setVisibility(View.VISIBLE);
                }
                // Bands: below 60 is unqualified, 60 to 80 qualified, 81 to 89 good, and 90 to 100
                // excellent; for example, 80 reads qualified and 85 reads good. A score above 100
                // matches no branch, and the label keeps whatever text the recycled holder had.
                int score = wordBean.getReadBean().getScore();
                if (score < 60) {
                    finalHolder.tvStatus.setText(R.string.stu_unqualified);
                } else if (score <= 80) {
                    finalHolder.tvStatus.setText(R.string.stu_qualified);
                } else if (score < 90) {
                    finalHolder.tvStatus.setText(R.string.stu_good);
                } else if (score <= 100) {
                    finalHolder.tvStatus.setText(R.string.stu_excellent);
                }

                // The listener gets the row position, the tapped icon and the read result; while
                // it is null, taps do nothing.
                finalHolder.ivAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (audioListener != null) {
                            audioListener.clickExampleAudio(position, finalHolder.ivAudio, wordBean.getReadBean());
                        }
                    }
                });
            }
        }

        if (!showListenSection) {
            finalHolder.ll_listen.setVisibility(View.GONE);
        } else {
            if (wordBean.getListenBean() == null) {
                finalHolder.ll_listen.setVisibility(View.INVISIBLE);
            } else {
                finalHolder.ll_listen.setVisibility(View.VISIBLE);
                // Only a score of exactly 100 counts as right, so 99 shows the error icon. The
                // same rule holds for the next three sections.
                if (wordBean.getListenBean().getScore() == 100) {
                    finalHolder.ivListener.setImageResource(R.drawable.stu_icon_right);
                } else {
                    finalHolder.ivListener.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }

        if (!showEn2ChSection) {
            finalHolder.ll_en2ch.setVisibility(View.GONE);
        } else {
            if (wordBean.getEnglishChineseBean() == null) {
                finalHolder.ll_en2ch.setVisibility(View.INVISIBLE);
            } else {
                finalHolder.ll_en2ch.setVisibility(View.VISIBLE);
                if (wordBean.getEnglishChineseBean().getScore() == 100) {
                    finalHolder.ivEn2cn.setImageResource(R.drawable.stu_icon_right);
                } else {
                    finalHolder.ivEn2cn.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }

        if (!showCh2EnSection) {
            finalHolder.ll_ch2en.setVisibility(View.GONE);
        } else {
            if (wordBean.getChineseEnglishBean() == null) {
                finalHolder.ll_ch2en.setVisibility(View.INVISIBLE);
            } else {
                finalHolder.ll_ch2en.setVisibility(View.VISIBLE);
                if (wordBean.getChineseEnglishBean().getScore() == 100) {
                    finalHolder.ivCn2en.setImageResource(R.drawable.stu_icon_right);
                } else {
                    finalHolder.ivCn2en.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }

        if (!showSpellSection) {
            finalHolder.ll_spell.setVisibility(View.GONE);
        } else {
            if (wordBean.getSpellBean() == null) {
                finalHolder.ll_spell.setVisibility(View.INVISIBLE);
            } else {
                finalHolder.ll_spell.setVisibility(View.VISIBLE);
                if (wordBean.getSpellBean().getScore() == 100) {
                    finalHolder.ivSpell.setImageResource(R.drawable.stu_icon_right);
                } else {
                    finalHolder.ivSpell.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
    }

    /**
     * Like the other section setters, this only stores the flag; rows on screen change once they
     * are bound again.
     */
    public void setReadSectionVisible(boolean visible) {
        this.showReadSection = visible;
    }

    public void setListenSectionVisible(boolean visible) {
        this.showListenSection = visible;
    }

    public void setEn2ChSectionVisible(boolean visible) {
        this.showEn2ChSection = visible;
    }

    public void setCh2EnSectionVisible(boolean visible) {
        this.showCh2EnSection = visible;
    }

    public void setSpellSectionVisible(boolean visible) {
        this.showSpellSection = visible;
    }

    /**
     * Holds the row's section containers and the icons and labels inside them, looked up once per
     * inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_read;
        private LinearLayout ll_listen;
        private LinearLayout ll_en2ch;
        private LinearLayout ll_ch2en;
        private LinearLayout ll_spell;
        private final TextView tvWord;
        private final ImageView ivAudio;
        private final TextView tvStatus;
        private final ImageView ivListener;
        private final ImageView ivEn2cn;
        private final ImageView ivCn2en;
        private final ImageView ivSpell;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_read = itemView.findViewById(R.id.ll_read);
            ll_listen = itemView.findViewById(R.id.ll_listen);
            ll_en2ch = itemView.findViewById(R.id.ll_en2ch);
            ll_ch2en = itemView.findViewById(R.id.ll_ch2en);
            ll_spell = itemView.findViewById(R.id.ll_spell);
            tvWord = itemView.findViewById(R.id.tv_word);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivAudio = itemView.findViewById(R.id.iv_audio);
            ivListener = itemView.findViewById(R.id.iv_listener);
            ivEn2cn = itemView.findViewById(R.id.iv_en2cn);
            ivCn2en = itemView.findViewById(R.id.iv_cn2en);
            ivSpell = itemView.findViewById(R.id.iv_spell);
        }
    }

    /**
     * Implemented by the host to react to the read section's audio icon; readBean is the word's
     * read result.
     */
    public interface OnClickExampleAudioListener {
        void clickExampleAudio(int position, ImageView imageView, AppQuestionDTOBean readBean);

    }
}
