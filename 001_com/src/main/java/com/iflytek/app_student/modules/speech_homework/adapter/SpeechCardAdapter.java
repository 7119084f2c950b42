/*
 * Fills an AdapterView with cards built from AppQuestionDTOBean items, using one of three layouts
 * chosen by the mode fixed in the constructor. Mode 1 shows a word with its phonogram, its joined
 * meanings and a trumpet icon. Mode 2 shows a sentence with a role prefix, mode 3 shows the
 * sentence alone, and both hide the icon and the phonogram. Taps on the card container and on the
 * trumpet are passed on, with the position and item, to listeners set after construction.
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

public class SpeechCardAdapter extends BaseAdapter {
    private Context context;
    private List<AppQuestionDTOBean> items;
    /**
     * Fixed for the adapter's lifetime and checked on every getView call to pick among layouts 1,
     * 2 and 3.
     */
    private final int mode;
    private CardClickListener cardClickListener;
    private TrumpetClickListener trumpetClickListener;

    public SpeechCardAdapter(Context context, int mode, List<AppQuestionDTOBean> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no getView call is made for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AppQuestionDTOBean getItemAt(int position) {
        // Throws for an index outside the list; getView is only called with positions below
        // getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppQuestionDTOBean item = getItemAt(position);
        final CardViewHolder holder;
        // A new holder inflates its own row view; reused rows get their holder back from the tag.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = holder.mItemView;
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        if (mode == 1) {
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvSpeechContent.setText(item.getWordName());
            List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeans = item.getWordInterpret();
            // Meanings are joined with no separator: the entries (n., apple) and (v., eat) give
            // n.applev.eat. If CommonUtils.isEmpty reports the list empty, the text is an empty
            // string.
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
            // For example, role A and sentence Hi. are shown as [A:] Hi.
            holder.mTvSpeechContent.setText("[" + item.getRole() + ":] " + item.getSentence());
        } else if (mode == 3) {
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvSpeechContent.setText(item.getSentence());
        }
        // Listeners are set again on each call, so they capture this call's position and item, not
        // those of the item the recycled view last showed.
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
                    // The tapped icon view is passed along with the position and item.
                    trumpetClickListener.onClickCardContentItemTrumpt(position, item, holder.mIvTrumpt);
                }
            }
        });
        return convertView;
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public void setTrumpetClickListener(TrumpetClickListener trumpetClickListener) {
        this.trumpetClickListener = trumpetClickListener;
    }

    /**
     * An inner class, so it can use the adapter's context to inflate. Inflating with a null parent
     * means the root's layout params are not resolved against a parent.
     */
    class CardViewHolder {
        private final View mItemView;
        private final TextView mTvSpeechContent;
        private final TextView mTvPunctuation;
        private final TextView mTvMeanning;
        private final View mViewGroupContainer;
        private final ImageView mIvTrumpt;

        public CardViewHolder() {
            mItemView = View.inflate(context, R.layout.stu_speech_item_card_view, null);
            mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
            mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);
            mTvMeanning = (TextView) mItemView.findViewById(R.id.tv_meanning);
            mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
            mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
        }
    }

    /**
     * Called when the card container is tapped, with the row position and its item.
     */
    public interface CardClickListener {
        public void onClickCardContentItem(int position, AppQuestionDTOBean data);
    }

    /**
     * Called when the trumpet icon is tapped, with the position, the item and that icon view.
     */
    public interface TrumpetClickListener {
        public void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean data, ImageView iv);
    }
}
