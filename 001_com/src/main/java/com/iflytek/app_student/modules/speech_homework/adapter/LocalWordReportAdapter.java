/*
 * Builds one RecyclerView row per LocalEnglishReportWordModel, showing the word and up to five
 * result columns: read, listen, English-to-Chinese, Chinese-to-English and spell. Each column has
 * a flag with its own setter; a false flag hides the column with GONE, while an enabled column
 * whose bean is null is hidden with INVISIBLE, so it still takes up its space. The read column
 * turns its score into a grade text and has an audio icon whose taps go to the
 * WordAudioClickListener. The other four columns show the right icon only for a score of exactly
 * 100.
 */
package com.iflytek.app_student.modules.speech_homework.adapter;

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
import com.iflytek.app_student.modules.homepage.model.LocalEnglishReportWordModel;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;

import java.util.List;

public class LocalWordReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LocalEnglishReportWordModel> words;


    /**
     * Column switches are read at bind time only; the setters do not refresh rows already on
     * screen, so set them before the list is shown or notify the adapter afterwards.
     */
    private boolean readEnabled = true;
    private boolean listenEnabled = true;
    private boolean en2chEnabled = true;
    private boolean ch2enEnabled = true;
    private boolean spellEnabled = true;

    /**
     * Optional; while null, taps on the audio icon do nothing.
     */
    private WordAudioClickListener audioClickListener;

    public LocalWordReportAdapter(Context context,List<LocalEnglishReportWordModel> words) {
        this.context = context;
        this.words = words;
    }


    /**
     * Only swaps context and list; nothing here tells the RecyclerView to rebind, so the caller
     * has to notify the adapter.
     */
    public void setData(Context context,List<LocalEnglishReportWordModel> words) {
        this.context = context;
        this.words = words;
    }

    public WordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while RecyclerView keeps the job of attaching it.
        View itemReportWordView = LayoutInflater.from(context).inflate(R.layout.stu_local_words_report_item, parent, false);
        WordViewHolder model =  new WordViewHolder(itemReportWordView);
        return model;
    }

    public void bindItemViewHolder(final WordViewHolder finalHolder,final int position) {
        // Visibility is set in each branch below because holders are recycled and would otherwise
        // keep the previous word's state.
        final LocalEnglishReportWordModel model = words.get(position);
        String content = model.getContent();
        finalHolder.tvWord.setText(content);

        //read
        if( !readEnabled ){
            finalHolder.ll_read.setVisibility(View.GONE);
        }else{
            // An enabled column with no result bean leaves an empty slot of the same size instead
            // of collapsing like a disabled column.
            if( model.getReadBean() == null   ) {
                finalHolder.ll_read.setVisibility(View.INVISIBLE);
            }else{
                finalHolder.ll_read.setVisibility(View.VISIBLE);
                // The audio icon shows only when the read result has a non-empty local audio path.
                if ( TextUtils.isEmpty( model.getReadBean().getLocalAudioUrl())){
                    finalHolder.ivAudio.setVisibility(View.INVISIBLE);
                }else{
                    finalHolder.ivAudio.setVisibility(View.VISIBLE);
                }
                int score = model.getReadBean().getScore();
                // Grade bands: below 60 unqualified, 60 to 80 qualified, 81 to 89 good, 90 to 100
                // excellent. For example, 80 passes the second test and shows qualified, while 85
                // fails it and stops at the third, showing good.
                if( score < 60 ){
                    finalHolder.tvStatus.setText(R.string.stu_unqualified);
                }else if(score <= 80 ){
                    finalHolder.tvStatus.setText(R.string.stu_qualified);
                }else if(score < 90 ){
                    finalHolder.tvStatus.setText(R.string.stu_good);
                }else if(score <= 100 ){
                    finalHolder.tvStatus.setText(R.string.stu_excellent);
                }
                // A new listener is made on each bind, so it captures this row's model and the
                // position as it was at bind time.
                finalHolder.ivAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( audioClickListener != null ){
                            // Hands over the row's icon and the read bean, which holds the local
                            // audio path checked above.
                            audioClickListener.clickExampleAudio(position,finalHolder.ivAudio,model.getReadBean());
                        }
                    }
                });
            }
        }

        //listen
        if( !listenEnabled ){
            finalHolder.ll_listen.setVisibility(View.GONE);
        }else{
            if( model.getListenBean() == null ) {
                finalHolder.ll_listen.setVisibility(View.INVISIBLE);
            }else{
                finalHolder.ll_listen.setVisibility(View.VISIBLE);
                int score = model.getListenBean().getScore();
                // Listen is shown as pass or fail only: exactly 100 gives the right icon, and
                // anything else, even 99, gives the error icon.
                if( score == 100 ){
                    finalHolder.ivListener.setImageResource(R.drawable.stu_icon_right);
                }else{
                    finalHolder.ivListener.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }

        //en2ch
        if( !en2chEnabled ){
            finalHolder.ll_en2ch.setVisibility(View.GONE);
        }else{
            if( model.getEnglishChineseBean() == null   ) {
                finalHolder.ll_en2ch.setVisibility(View.INVISIBLE);
            }else{
                finalHolder.ll_en2ch.setVisibility(View.VISIBLE);
                int score = model.getEnglishChineseBean().getScore();
                // Same all-or-nothing rule as the listen column.
                if( score == 100 ){
                    finalHolder.ivEn2cn.setImageResource(R.drawable.stu_icon_right);
                }else{
                    finalHolder.ivEn2cn.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }

        //ch2en
        if( !ch2enEnabled ){
            finalHolder.ll_ch2en.setVisibility(View.GONE);
        }else{
            if( model.getChineseEnglishBean() == null   ) {
                finalHolder.ll_ch2en.setVisibility(View.INVISIBLE);
            }else{
                finalHolder.ll_ch2en.setVisibility(View.VISIBLE);
                int score = model.getChineseEnglishBean().getScore();
                // Same all-or-nothing rule as the listen column.
                if( score == 100 ){
                    finalHolder.ivCn2en.setImageResource(R.drawable.stu_icon_right);
                }else{
                    finalHolder.ivCn2en.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
        //spell
        if( !spellEnabled ){
            finalHolder.ll_spell.setVisibility(View.GONE);
        }else{
            if( model.getSpellBean() == null   ) {
                finalHolder.ll_spell.setVisibility(View.INVISIBLE);
            }else{
                finalHolder.ll_spell.setVisibility(View.VISIBLE);
                int score = model.getSpellBean().getScore();
                // Same all-or-nothing rule as the listen column.
                if( score == 100 ){
                    finalHolder.ivSpell.setImageResource(R.drawable.stu_icon_right);
                }else{
                    finalHolder.ivSpell.setImageResource(R.drawable.stu_icon_error);
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return words==null?0:words.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a WordViewHolder for every view type.
        bindItemViewHolder((WordViewHolder) holder, position);
    }

    public void setAudioClickListener(WordAudioClickListener audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    public void setReadEnabled(boolean readEnabled) {
        this.readEnabled = readEnabled;
    }

    public void setListenEnabled(boolean listenEnabled) {
        this.listenEnabled = listenEnabled;
    }

    public void setEn2chEnabled(boolean en2chEnabled) {
        this.en2chEnabled = en2chEnabled;
    }

    public void setCh2enEnabled(boolean ch2enEnabled) {
        this.ch2enEnabled = ch2enEnabled;
    }

    public void setSpellEnabled(boolean spellEnabled) {
        this.spellEnabled = spellEnabled;
    }

    /**
     * Looks up all row views once at creation, so binding only has to set values and visibility.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvWord;
        private final ImageView ivAudio;
        private final TextView tvStatus;
        private final ImageView ivListener;
        private final ImageView ivEn2cn;
        private final ImageView ivCn2en;
        private final ImageView ivSpell;
        private LinearLayout ll_read;
        private LinearLayout ll_listen;
        private LinearLayout ll_en2ch;
        private LinearLayout ll_ch2en;
        private LinearLayout ll_spell;

        public WordViewHolder(View itemView) {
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
     * Receives the row position, the tapped audio icon and that row's read bean.
     */
    public interface WordAudioClickListener {
        public void clickExampleAudio(int position,ImageView ivAudio, AppQuestionDTOBean data);
    }
}
