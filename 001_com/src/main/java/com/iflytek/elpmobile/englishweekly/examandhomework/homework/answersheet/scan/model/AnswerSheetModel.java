/*
 * A serializable tree describing an answer-sheet layout. AnswerSheetInfo holds an id, a template
 * string and an AnswerSheetStructure. The structure lists pages, each page lists its sections, and
 * each section has one content block split into branches. Boxes are float (top, left, width,
 * height) at page, content and branch level.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerSheetModel {

    public static class AnswerSheetInfo implements Serializable{

        /**
         * Of the serializable classes here, only AnswerSheetInfo pins serialVersionUID. The nested
         * classes rely on the computed default, so changing their fields changes their serialized
         * form.
         */
        private static final long serialVersionUID = -6153346898952173345L;

        public String answerSheetId;

        public String answerSheetTemplate;

        public AnswerSheetStructure answerSheetStructure;

    }

    public static class Position implements Serializable {

        public Position(float top, float left, float width, float height) {
            this.top = top;
            this.left = left;
            this.width = width;
            this.height = height;
        }

        public float top;

        public float left;

        public float width;

        public float height;

    }

    public static class SectionContentInfo implements Serializable {

        public Position position;

        public List<SectionContentBranchInfo> branch = new ArrayList<>();

    }

    public static class SectionContentBranchInfo implements Serializable {

        public Position position;

        public List<Integer> numList = new ArrayList<>();

        /**
         * A default stroke width that applies whenever the parsed data does not set one.
         */
        public double strokeWidth = 1.693272;

        public List<Integer> scoreArea = new ArrayList<>();

        /**
         * Defaults to 25 when the score-area maximum is not set.
         */
        public int scoreAreaMaxValue = 25;

    }

    public static class SectionInfo implements Serializable {

        /**
         * The section kind. The SECTION_TYPE_* strings at the end of this class name the known
         * kinds.
         */
        public String type;

        public SectionContentInfo contents;

    }

    public static class PageSheet implements Serializable {

        public int pageIndex;

        public Position position;

        public List<SectionInfo> sections = new ArrayList<>();

    }

    public static class AnswerSheetStructure implements Serializable {

        public List<PageSheet> pageSheets = new ArrayList<>();

    }

    public static final String SECTION_TYPE_SINGLE_CHOICE = "SingleChoice";
    public static final String SECTION_TYPE_FILL_BLANK = "FillBlank";
    public static final String SECTION_TYPE_FILL_BLANK_COUNT = "FillBlankCount";
    public static final String SECTION_TYPE_COMPOSITION = "Composition";
    public static final String SECTION_TYPE_COMPOSITION_SCORE = "CompositionScore";

}
