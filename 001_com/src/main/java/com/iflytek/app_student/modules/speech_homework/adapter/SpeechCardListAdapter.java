/*
 * Fills an AdapterView with cards from AppQuestionDTOBean items, following the same three-mode
 * rules as SpeechCardAdapter but using its own listener interfaces. Mode 1 shows a word, its
 * phonogram, its concatenated meanings and a trumpet icon. Modes 2 and 3 show a sentence, with or
 * without a role prefix, and hide the icon and phonogram. getView reuses rows through a holder in
 * the view tag, and the container and trumpet taps are sent to the list-specific listeners.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class SpeechCardListAdapter extends BaseAdapter {
    private Context context;
    private List<AppQuestionDTOBean> items;
    /**
     * Fixed when the adapter is built; getView reads it on every call to choose layout 1, 2 or 3.
     */
    private final int mode;
    private ListCardClickListener cardClickListener;
    private ListTrumpetClickListener trumpetClickListener;

    public SpeechCardListAdapter(Context context, int mode, List<AppQuestionDTOBean> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is bound for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AppQuestionDTOBean getItemAt(int position) {
        // The index must be below getCount; any other index throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppQuestionDTOBean item = getItemAt(position);
        final CardListViewHolder holder;
        // A new holder inflates the row itself; recycled rows get the same holder back through the
        // tag, so lookups happen once per row.
        if (convertView == null) {
            holder = new CardListViewHolder();
            convertView = holder.mItemView;
            convertView.setTag(holder);
        } else {
            holder = (CardListViewHolder) convertView.getTag();
        }
        if (mode == 1) {
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvSpeechContent.setText(item.getWordName());
            List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeans = item.getWordInterpret();
            // Each entry adds part of speech followed by its meaning, with no separator: (adj.,
            // big) then (n., size) gives adj.bign.size. The text stays empty when
            // CommonUtils.isEmpty reports no entries.
            String meanning = "";
            if (!CommonUtils.isEmpty(wordInterpretBeans)) {
                for (int i = 0; i < wordInterpretBeans.size(); i++) {
                    AppQuestionDTOBean.WordInterpretBean interpretBean = wordInterpretBeans.get(i);
                    String interpret = interpretBean.getInterpret();
                    meanning += interpretBean.getPartOfSpeech() + interpret;
                }
            }
            holder.mTvPunctuation.setText(item.getPhonogram());
            holder.mTvMeanning.setText(meanning);
        } else if (mode == 2) {
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            // Role B with sentence Yes. is shown as [B:] Yes.
            holder.mTvSpeechContent.setText("[" + item.getRole() + ":] " + item.getSentence());
        } else if (mode == 3) {
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvSpeechContent.setText(item.getSentence());
        }
        // Set again on every bind so the click reports this call's position and item rather than
        // stale values from a recycled view.
        holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardClickListener != null) {
                    cardClickListener.onClickCardContentItem(position, item);
                }
            }
        });
        holder.mIvTrumpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trumpetClickListener != null) {
                    // The tapped ImageView is passed on together with the position and item.
                    trumpetClickListener.onClickCardContentItemTrumpt(position, item, holder.mIvTrumpt);
                }
            }
        });
        return convertView;
    }

    public void setCardClickListener(ListCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public void setTrumpetClickListener(ListTrumpetClickListener trumpetClickListener) {
        this.trumpetClickListener = trumpetClickListener;
    }

    /**
     * Inner class so it can inflate with the adapter's context. Because the parent passed to
     * inflate is null, the root's layout params are not resolved against a parent.
     */
    class CardListViewHolder {
        private final View mItemView;
        private final TextView mTvSpeechContent;
        private final TextView mTvPunctuation;
        private final TextView mTvMeanning;
        private final View mViewGroupContainer;
        private final ImageView mIvTrumpt;

        public CardListViewHolder() {
            mItemView = View.inflate(context, R.layout.stu_speech_item_card_view, null);
            mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
            mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);
            mTvMeanning = (TextView) mItemView.findViewById(R.id.tv_meanning);
            mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
            mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
        }
    }

    /**
     * Called on a tap of the card container with the position and item.
     */
    public interface ListCardClickListener {
        public void onClickCardContentItem(int position, AppQuestionDTOBean data);
    }

    /**
     * Called on a tap of the trumpet icon with the position, the item and that icon.
     */
    public interface ListTrumpetClickListener {
        public void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean data, ImageView iv);
    }
}
