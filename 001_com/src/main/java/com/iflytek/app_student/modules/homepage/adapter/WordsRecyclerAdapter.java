/*
 * A RecyclerView adapter that shows one row per word, with results for five practice kinds: read,
 * listen, en2ch, ch2en and spell. Each kind has a show flag, and the same three-way rule applies
 * to every section. When the flag is off, the section is GONE and takes no space. When the flag is
 * on but the model has no data for that kind, the section is INVISIBLE and keeps its space.
 * Otherwise the section is shown. The read section shows a score tier and an audio button whose
 * taps go to ClickAudioListener, and the other sections show a right or wrong icon. The flags are
 * read only at bind time.
 */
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

public class WordsRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WordsListViewItemModel> words;
    /**
     * All five flags default to true, so every section appears until a setter turns it off.
     */
    private boolean showRead = true;
    private boolean showListen = true;
    private boolean showEn2Ch = true;
    private boolean showCh2En = true;
    private boolean showSpell = true;

    /**
     * Optional, and audio taps do nothing while it is null.
     */
    private ClickAudioListener clickAudioListener;

    public interface ClickAudioListener {
        void clickAudio(int position, ImageView imageView, String audioUrl);
    }

    public void setClickAudioListener(ClickAudioListener clickAudioListener) {
        this.clickAudioListener = clickAudioListener;
    }

    public WordsRecyclerAdapter(Context context, List<WordsListViewItemModel> words) {
        this.context = context;
        this.words = words;
    }



    public WordsItemHolder inflateWordItem(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.stu_recycler_words_item_view, parent, false);
        return new WordsItemHolder(itemView);
    }

    public void bindWordItem(final WordsItemHolder holder, final int position) {
        // The element is used without a null check, so each list entry must be non-null.
        final WordsListViewItemModel model = words.get(position);
        holder.tvWord.setText(model.getContent());
        if (!showRead) {
            holder.ll_read.setVisibility(View.GONE);
        } else {
            if (model.getReadBean() == null) {
                holder.ll_read.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_read.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats a null path and an empty path the same, so the audio
                // button is hidden in both cases.
                if (TextUtils.isEmpty(model.getReadBean().getResourcePath())) {
                    holder.ivAudio.setVisibility(View.GONE);
                } else {
                    holder.ivAudio.setVisibility(View.VISIBLE);
                }
                // Tiers: below 60 is unqualified, 60 to 80 inclusive is qualified, above 80 and
                // below 90 is good, and 90 to 100 is excellent. For example, 80 gives qualified,
                // 85 gives good and 90 gives excellent. A score above 100 matches no branch, so
                // the status text is left as it was.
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
                // The handler captures the position and model of this bind and reads the audio
                // path at tap time. It also passes the ImageView so the listener can act on that
                // exact button.
                holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickAudioListener != null) {
                            clickAudioListener.clickAudio(position, holder.ivAudio, model.getReadBean().getResourcePath());
                        }
                    }
                });
            }
        }
        if (!showListen) {
            holder.ll_listen.setVisibility(View.GONE);
        } else {
            if (model.getListenBean() == null) {
                holder.ll_listen.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_listen.setVisibility(View.VISIBLE);
                // Only an isRight value of 1 shows the right icon, and any other value shows the
                // error icon; the en2ch, ch2en and spell sections below follow the same rule.
                if (model.getListenBean().getIsRight() == 1) {
                    holder.ivListener.setImageResource(R.drawable.stu_icon_right);
                } else {
                    holder.ivListener.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
        // The en2ch section uses the EnglishChinese bean.
        if (!showEn2Ch) {
            holder.ll_en2ch.setVisibility(View.GONE);
        } else {
            if (model.getEnglishChineseBean() == null) {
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
        // The ch2en section uses the ChineseEnglish bean.
        if (!showCh2En) {
            holder.ll_ch2en.setVisibility(View.GONE);
        } else {
            if (model.getChineseEnglishBean() == null) {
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
        if (!showSpell) {
            holder.ll_spell.setVisibility(View.GONE);
        } else {
            if (model.getSpellBean() == null) {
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
        return words == null ? 0 : words.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWordItem((WordsItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateWordItem(parent, viewType);
    }

    /**
     * These setters only store the flag and do not notify the adapter, so rows that are already
     * bound keep their old visibility until they are bound again.
     */
    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    public void setShowListen(boolean showListen) {
        this.showListen = showListen;
    }

    public void setShowEn2Ch(boolean showEn2Ch) {
        this.showEn2Ch = showEn2Ch;
    }

    public void setShowCh2En(boolean showCh2En) {
        this.showCh2En = showCh2En;
    }

    public void setShowSpell(boolean showSpell) {
        this.showSpell = showSpell;
    }


    /**
     * All child views are looked up once in the constructor, and each bind reuses them.
     */
    public static class WordsItemHolder extends BaseViewHolder {
        LinearLayout ll_read, ll_listen, ll_en2ch, ll_ch2en, ll_spell;
        TextView tvWord, tvStatus;
        ImageView ivAudio, ivListener, ivEn2cn, ivCn2en, ivSpell;

        public WordsItemHolder(View itemView) {
            super(itemView);
            ll_read = (LinearLayout) itemView.findViewById(R.id.ll_read);
            ll_listen = (LinearLayout) itemView.findViewById(R.id.ll_listen);
            ll_en2ch = (LinearLayout) itemView.findViewById(R.id.ll_en2ch);
            ll_ch2en = (LinearLayout) itemView.findViewById(R.id.ll_ch2en);
            ll_spell = (LinearLayout) itemView.findViewById(R.id.ll_spell);
            tvWord = (TextView) itemView.findViewById(R.id.tv_word);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivAudio = (ImageView) itemView.findViewById(R.id.iv_audio);
            ivListener = (ImageView) itemView.findViewById(R.id.iv_listener);
            ivEn2cn = (ImageView) itemView.findViewById(R.id.iv_en2cn);
            ivCn2en = (ImageView) itemView.findViewById(R.id.iv_cn2en);
            ivSpell = (ImageView) itemView.findViewById(R.id.iv_spell);
        }
    }
}
