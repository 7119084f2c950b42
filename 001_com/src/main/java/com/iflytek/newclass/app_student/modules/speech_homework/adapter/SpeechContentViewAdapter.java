/*
 * Binds AppQuestionDTOBean items to speech-card rows, with one cardType per adapter deciding
 * whether a row shows a word with phonogram and meanings, a role-prefixed sentence or a plain
 * sentence. getView reuses rows through a ViewHolder that inflates and looks up its own views,
 * then rebinds texts and two click handlers for the current position. Clicks go to optional
 * listeners given through setClickListener and setTrumptListener, and each listener field is read
 * when the click happens, so one set after rows are drawn still receives clicks.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.adapter;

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

public class SpeechContentViewAdapter extends BaseAdapter {

    /**
     * Final, so every row of one adapter takes the same branch in getView.
     */
    private final int cardType;
    private Context context;
    private List<AppQuestionDTOBean> items;

    public SpeechContentViewAdapter(Context context, int cardType, List<AppQuestionDTOBean> items) {
        this.context = context;
        this.cardType = cardType;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the list asks for no rows and getItem, which reads items
        // directly, is not reached.
        return null == items ? 0 : items.size();
    }

    @Override
    public AppQuestionDTOBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppQuestionDTOBean item = getItem(position);
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // A new holder has already inflated its row in its field initializers, so its root
            // view becomes the row and carries the holder as its tag.
            convertView = holder.mItemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 1: word with phonogram and meaning, 2: role and sentence, 3: sentence only
        if (cardType == 1) {
            holder.mIvTrumpt.setVisibility(View.VISIBLE);
            holder.mTvPunctuation.setVisibility(View.VISIBLE);
            holder.mTvSpeechContent.setText(item.getWordName());
            List<AppQuestionDTOBean.WordInterpretBean> wordInterpret = item.getWordInterpret();
            String meanning = "";
            if (!CommonUtils.isEmpty(wordInterpret)) {
                for (int i = 0; i < wordInterpret.size(); i++) {
                    AppQuestionDTOBean.WordInterpretBean wordInterpretBean = wordInterpret.get(i);
                    String interpret = wordInterpretBean.getInterpret();
                    // Part of speech and interpretation are appended with no separator between or
                    // after entries: ("n.", "apple") then ("v.", "eat") gives "n.applev.eat". When
                    // CommonUtils.isEmpty reports the list empty, the meaning text is set to an
                    // empty string.
                    meanning += wordInterpretBean.getPartOfSpeech() + interpret;
                }
            }
            holder.mTvPunctuation.setText(item.getPhonogram());
            holder.mTvMeanning.setText(meanning);

        } else if (cardType == 2) {
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            // A role "A" and sentence "Hello" produce "[A:] Hello".
            holder.mTvSpeechContent.setText("[" + item.getRole() + ":] " + item.getSentence());
        } else if (cardType == 3) {
            holder.mIvTrumpt.setVisibility(View.GONE);
            holder.mTvPunctuation.setVisibility(View.GONE);
            holder.mTvSpeechContent.setText(item.getSentence());
        }

        // For a cardType outside 1 to 3 no branch above ran, so the row keeps the texts and
        // visibility it was inflated or last bound with. Handlers are attached on every bind
        // because the position and item they capture change when a row is recycled.
        holder.mViewGroupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener)
                    clickListener.onClickCardContentItem(position, item);
            }
        });

        // holder is reassigned above, so the anonymous listener needs this final copy to reach the
        // row's ImageView.
        final ViewHolder finalHolder = holder;
        holder.mIvTrumpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != trumptListener)
                    trumptListener.onClickCardContentItemTrumpt(position, item, finalHolder.mIvTrumpt);
            }
        });
        return convertView;
    }

    class ViewHolder {
        /**
         * These initializers inflate the card layout with the adapter's context as soon as a
         * holder is created, which needs the enclosing adapter instance; no parent is passed to
         * the inflate call.
         */
        private final View mItemView = View.inflate(context,R.layout.stu_speech_item_card_view,null);
        private final TextView mTvSpeechContent = (TextView) mItemView.findViewById(R.id.tv_speech_content);
        private final TextView mTvPunctuation = (TextView) mItemView.findViewById(R.id.tv_punctuation);
        private final TextView mTvMeanning = (TextView) mItemView.findViewById(R.id.tv_meanning);
        private final View mViewGroupContainer = mItemView.findViewById(R.id.ll_container);
        private final ImageView mIvTrumpt = (ImageView) mItemView.findViewById(R.id.iv_trumpt);
    }

    public interface OnClickCardContentItemListener {
        void onClickCardContentItem(int position, AppQuestionDTOBean item);
    }

    /**
     * Null until setClickListener is called; row clicks before that do nothing.
     */
    private OnClickCardContentItemListener clickListener;

    public void setClickListener(OnClickCardContentItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickCardContentItemTrumptListener {
        void onClickCardContentItemTrumpt(int position, AppQuestionDTOBean item, ImageView imageView);
    }

    private OnClickCardContentItemTrumptListener trumptListener;

    public void setTrumptListener(OnClickCardContentItemTrumptListener trumptListener) {
        this.trumptListener = trumptListener;
    }
}
