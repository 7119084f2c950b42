/*
 * Bundles the look of a prompt view (text colour and size, image size, gravity and image margins)
 * into public final fields that are set once. Callers fill a Builder through chained setters.
 * build() first replaces unset values with defaults read from the Builder's Context resources,
 * then copies every field into the new configuration.
 */
package com.iflytek.elpmobile.framework.ui.widget.espview;

import android.content.Context;
import android.view.Gravity;

import com.iflytek.elpmobile.framework.R;

public class ESViewConfiguration {

    public final int promptTextColor;
    public final int promptTextSize;
    public final int promptImageWidth;
    public final int promptImageHeight;
    public final int promptViewGravity;
    public final int promptImageMarginLeft;
    public final int promptImageMarginTop;
    public final int promptImageMarginRight;
    public final int promptImageMarginBottom;

    /**
     * Package-private, so instances come only from Builder.build(), after defaults have been
     * applied.
     */
    ESViewConfiguration(Builder builder) {
        promptTextColor = builder.promptTextColor;
        promptTextSize = builder.promptTextSize;
        promptImageWidth = builder.promptImageWidth;
        promptImageHeight = builder.promptImageHeight;
        promptViewGravity = builder.promptViewGravity;
        promptImageMarginLeft = builder.promptImageMarginLeft;
        promptImageMarginTop = builder.promptImageMarginTop;
        promptImageMarginRight = builder.promptImageMarginRight;
        promptImageMarginBottom = builder.promptImageMarginBottom;
    }

    public static class Builder {

        private Context context;
        private int promptTextColor;
        private int promptTextSize;
        private int promptImageWidth;
        private int promptImageHeight;
        private int promptViewGravity;
        public int promptImageMarginLeft;
        public int promptImageMarginTop;
        public int promptImageMarginRight;
        public int promptImageMarginBottom;

        /**
         * Package-private; the Context is kept only to read default colour and dimension resources
         * during build().
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setPromptTextColor(int promptTextColor) {
            this.promptTextColor = promptTextColor;
            return this;
        }

        public Builder setPromptTextSize(int promptTextSize) {
            this.promptTextSize = promptTextSize;
            return this;
        }

        public Builder setPromptImageSize(int promptImageWidth, int promptImageHeight) {
            this.promptImageWidth = promptImageWidth;
            this.promptImageHeight = promptImageHeight;
            return this;
        }

        public Builder setPromptViewGravity(int promptViewGravity) {
            this.promptViewGravity = promptViewGravity;
            return this;
        }

        public Builder setPromptImageMargin(int left, int top, int right, int bottom) {
            this.promptImageMarginLeft = left;
            this.promptImageMarginTop = top;
            this.promptImageMarginRight = right;
            this.promptImageMarginBottom = bottom;
            return this;
        }

        /**
         * Defaults must be filled before the copy, because the constructor reads the Builder's
         * fields exactly as they stand.
         */
        public ESViewConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new ESViewConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            // Zero stands for unset here, so an explicit colour value of 0 is also replaced by the
            // color_a5a9af resource.
            if (promptTextColor == 0)
                promptTextColor = context.getResources().getColor(R.color.color_a5a9af);

            // Gravity 0 counts as unset and becomes Gravity.CENTER; promptTextSize and the four
            // margins get no default and stay 0.
            if (promptViewGravity == 0)
                promptViewGravity = Gravity.CENTER;

            // If either side is 0, both sides are reset to the px240 dimension, so
            // setPromptImageSize(100, 0) ends with width and height both equal to that resource's
            // pixel size, not 100.
            if (promptImageWidth == 0 || promptImageHeight == 0) {
                promptImageWidth = context.getResources().getDimensionPixelSize(R.dimen.px240);

                promptImageHeight = context.getResources().getDimensionPixelSize(R.dimen.px240);
            }
        }

    }
}
