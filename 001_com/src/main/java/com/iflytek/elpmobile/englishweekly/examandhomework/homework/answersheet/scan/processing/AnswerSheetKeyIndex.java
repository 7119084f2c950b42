/*
 * Builds a per-page lookup from an answer-sheet layout, then answers point queries against it. The
 * constructor walks the layout's pages in order and stores one SheetKeyInfo per page, so the page
 * index every query takes is that page's position in pageSheets. Three section types only raise
 * the page's OMR flag. Fill-blank and composition branches add pixel regions and two-way maps
 * between question-id lists and score-area numbers, and composition branches also record a maximum
 * score. Queries only read these maps.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel.AnswerSheetInfo;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel.PageSheet;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel.SectionContentBranchInfo;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel.SectionInfo;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.SheetKeyInfo;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.SubjTopicLocationInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.zxuesdk.asp.ASP_Rect;
import com.iflytek.zxuesdk.asp.FillGapInfo;
import com.iflytek.zxuesdk.json.ScaleConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerSheetKeyIndex {
    /**
     * Holds one entry per page, in the order of pageSheets, and is filled only by buildKeyInfos
     * during construction.
     */
    private List<SheetKeyInfo> keyInfos = new ArrayList<SheetKeyInfo>();

    private AnswerSheetInfo answerSheetInfo;

    public AnswerSheetKeyIndex(AnswerSheetInfo answerSheetInfo) {
        this.answerSheetInfo = answerSheetInfo;
        // The index is built eagerly here, so every query below can assume keyInfos already holds
        // one entry per page.
        buildKeyInfos();

    }

    private void buildKeyInfos() {
        // Starts at -1 so the increment at the top of the loop gives the first page the index 0.
        int pageno = -1;
        for (PageSheet pageSheet : this.answerSheetInfo.answerSheetStructure.pageSheets) {
            pageno++;
            SheetKeyInfo keyInfo = new SheetKeyInfo();
            keyInfo.pageIndex = pageno;
            for (SectionInfo sectionInfo: pageSheet.sections) {
             // The try covers one section. A NullPointerException from a missing part of its
             // structure drops the rest of that section's branches, but entries already put, later
             // sections and the page's own entry are kept.
             try {
                 // One section of any of these three types is enough to flag the whole page for
                 // OMR. Types that match no branch here add nothing.
                 if ("SingleChoice".equals(sectionInfo.type) ||
                		 "FillBlankCount".equals(sectionInfo.type) 
                		  || "CompositionScore".equals(sectionInfo.type)) {
                     keyInfo.isNeedOMR = true;
                 } 
                 else if ("FillBlank".equals(sectionInfo.type)) {
                     for (SectionContentBranchInfo branchInfo: sectionInfo.contents.branch) {
                         FillGapInfo fillGapInfo = new FillGapInfo();
                         ASP_Rect rect = new ASP_Rect();
                         // Layout positions and stroke width are given in millimetres. Each is
                         // converted to pixels with the shared ScaleConverter before being stored
                         // as a FillGapInfo.
                         rect.rect_x = ScaleConverter.getInstance().mm2Pixel(branchInfo.position.left);
                         rect.rect_y = ScaleConverter.getInstance().mm2Pixel(branchInfo.position.top);
                         rect.rect_width = ScaleConverter.getInstance().mm2Pixel(branchInfo.position.width);
                         rect.rect_height = ScaleConverter.getInstance().mm2Pixel(branchInfo.position.height);
                         fillGapInfo.region = rect;
                         fillGapInfo.strokeWidth = ScaleConverter.getInstance().mm2Pixel(branchInfo.strokeWidth);
                         // Keys are question-id lists, so lookups match by list equality (the same
                         // ids in the same order). A later branch with an equal list overwrites
                         // the earlier branch's region and score areas.
                         keyInfo.subjectiveTopicPositions.put(
                        		 branchInfo.numList, new SubjTopicLocationInfo(sectionInfo.type, fillGapInfo));
                         keyInfo.fillBlank_QidMappingScoreArea.put(
                        		 branchInfo.numList, branchInfo.scoreArea);
                         // This is the reverse map: each score-area number points back to its
                         // branch's id list, and if two branches share a number, the one processed
                         // last wins. For example, scoreArea [4, 5] with numList [7] maps both 4
                         // and 5 to [7].
                         for (Integer scoreAreaNo : branchInfo.scoreArea) {
                             keyInfo.fillBlank_ScoreAreaMappingQid.put(scoreAreaNo, branchInfo.numList);
                         }
                     }
                 }
                 else if ("Composition".equals(sectionInfo.type)) {
                     // Builds regions and maps the same way as the FillBlank branch, but into the
                     // composition maps, so fill-blank and composition lookups never see each
                     // other's score areas.
                     for (SectionContentBranchInfo branchInfo: sectionInfo.contents.branch) {
                         FillGapInfo fillGapInfo = new FillGapInfo();
                         ASP_Rect rect = new ASP_Rect();
                         rect.rect_x =  ScaleConverter.getInstance().mm2Pixel(branchInfo.position.left);
                         rect.rect_y =  ScaleConverter.getInstance().mm2Pixel(branchInfo.position.top);
                         rect.rect_width =  ScaleConverter.getInstance().mm2Pixel(branchInfo.position.width);
                         rect.rect_height =  ScaleConverter.getInstance().mm2Pixel(branchInfo.position.height);
                         fillGapInfo.region = rect;
                         fillGapInfo.strokeWidth =  ScaleConverter.getInstance().mm2Pixel(branchInfo.strokeWidth);
                         keyInfo.subjectiveTopicPositions.put(
                        		 branchInfo.numList, new SubjTopicLocationInfo(sectionInfo.type, fillGapInfo));
                         keyInfo.composition_QidMappingScoreArea.put(
                        		 branchInfo.numList, branchInfo.scoreArea);
                         for (Integer scoreAreaNo : branchInfo.scoreArea) {
                             keyInfo.composition_ScoreAreaMappingQid.put(scoreAreaNo, branchInfo.numList);
                         }
                         // Stores the branch's maximum score per id list; hasFullScoreAtLeast
                         // compares against it later.
                         keyInfo.compositionFullScores.put(branchInfo.numList, branchInfo.scoreAreaMaxValue);
                     }
                 }
             } catch (NullPointerException e) {
            	 // 主观题结构出错
            	 ThrowableExtension.printStackTrace(e);
             }

            }
            // Added even when a section failed, which keeps list positions aligned with page
            // numbers.
            keyInfos.add(keyInfo);
        }
    }

    /**
     * An index outside 0 to pages-1 throws IndexOutOfBoundsException, because no range check is
     * made.
     */
    public boolean needsOmr(int pageIndex) {
        return this.keyInfos.get(pageIndex).isNeedOMR;
    }

    public boolean hasFillBlankScoreArea(int pageIndex, int scoreArea) {
    	boolean result = false;
        // Only NullPointerException is caught, logged and turned into false, so an out-of-range
        // page index still throws.
        try {
        	result = this.keyInfos.get(pageIndex).fillBlank_ScoreAreaMappingQid.containsKey(scoreArea);
        } catch (NullPointerException e) {
        	Logger.e("assp", e.getMessage());
        }
        return result;
    }

    public boolean hasFillBlankQuestion(int pageIndex, List<Integer> qids) {
    	boolean result = false;
        try {
        	// Matches on list equality, so the caller must pass the ids in the same order as the
        	// layout's numList.
        	result = this.keyInfos.get(pageIndex).fillBlank_QidMappingScoreArea.containsKey(qids);
        } catch (NullPointerException e) {
        	Logger.e("assp", e.getMessage());
        }
        return result;
    }

    public boolean hasCompositionQuestion(int pageIndex, List<Integer> qids) {
    	boolean result = false;
        try {
        	result = this.keyInfos.get(pageIndex).composition_QidMappingScoreArea.containsKey(qids);
        } catch (NullPointerException e) {
        	Logger.e("assp", e.getMessage());
        }
        return result;
    }


    /**
     * Decides from the ids alone, without any page data, and returns true only if every id is
     * below 1000. For [3, 12] it returns true, for [3, 1002] false, and for an empty list true.
     */
    public boolean isObjectiveOnly(List<Integer> qids) {
        for (Integer qid: qids) {
            if (qid >= 1000) {
                return false;
            }
        }
        return true;
    }

    public boolean hasCompositionScoreArea(int pageIndex, int scoreArea) {
    	boolean result = false;
        try {
        	result = this.keyInfos.get(pageIndex).composition_ScoreAreaMappingQid.containsKey(scoreArea);
        } catch (NullPointerException e) {
        	Logger.e("assp", e.getMessage());
        }
        return result;
    }


    /**
     * Returns null when the score area is not mapped on that page, and unlike the has* checks
     * nothing is caught here.
     */
    List<Integer> getFillBlankQidsByScoreArea(int pageIndex, int scoreArea) {
         return this.keyInfos.get(pageIndex).fillBlank_ScoreAreaMappingQid.get(scoreArea);
    }

    List<Integer> getCompositionQidsByScoreArea(int pageIndex, int scoreArea) {
        return this.keyInfos.get(pageIndex).composition_ScoreAreaMappingQid.get(scoreArea);
    }

    /**
     * Returns the composition score-area numbers for an id list, or null if that list is not a key
     * on the page.
     */
    List<Integer> getCompositionScoreAreaByQid(int pageIndex, List<Integer> qids) {
      return this.keyInfos.get(pageIndex).composition_QidMappingScoreArea.get(qids);
   }

    /**
     * Returns the page's live map, not a copy, so changes the caller makes also alter what later
     * queries see.
     */
    HashMap<List<Integer>, SubjTopicLocationInfo> getSubjectivePositions(int pageIndex) {
         return this.keyInfos.get(pageIndex).subjectiveTopicPositions;
    }

    /**
     * True only when the id list has a recorded composition maximum that is at least fullScore.
     * With a maximum of 25, fullScore 20 gives true and 30 gives false, and fill-blank lists
     * always give false.
     */
    boolean hasFullScoreAtLeast(int pageIndex, List<Integer> qids, int fullScore) {
        if (this.keyInfos.get(pageIndex).compositionFullScores.containsKey(qids)
            && this.keyInfos.get(pageIndex).compositionFullScores.get(qids) >= fullScore) {
            return true;
        }
        return false;
    }
}
