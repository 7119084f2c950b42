/*
 * Lists the subjects in display order and links each one to a drawable; getTypeByCode turns a code
 * string into a constant. Declaration order matters beyond the icons, because both subject
 * comparators sort by ordinal, so moving a constant changes how subject lists are ordered.
 */
package com.iflytek.elpmobile.paper.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum SubjectType {
	
	ALL(R.drawable.all_subjects),				//全科  200
	EXPRIENCE(R.drawable.all_subjects),			//体验考试
	MATH(R.drawable.shu_xue),					//数学	202
	CHINESE(R.drawable.yu_wen),					//语文  201
	ENGLISH(R.drawable.ying_yu),				//英语  203
	PHYSICS(R.drawable.wu_li),					//物理  205
	CHEMISTRY(R.drawable.hua_xue),				//化学  206
	BIOLOGY(R.drawable.sheng_wu),				//生物  213
	LIZONG(R.drawable.all_subjects),			//理综  2115
	HISTORY(R.drawable.li_shi),					//历史  212
	GEOGRAPHY(R.drawable.di_li),				//地理  214
	POLITICS(R.drawable.zheng_zhi),				//政治  227
	WENZONG(R.drawable.all_subjects),			//文综  2114
	IT(R.drawable.all_subjects),				//信息技术  226
	SOCIETY(R.drawable.all_subjects),			//通用技术 2116
	HANDS(R.drawable.all_subjects);				//理科实验操作  208
	
	/**
	 * Despite its name, it holds a drawable resource id; every constant passes one, so the 201
	 * initializer is always replaced.
	 */
	private int subjectCode = 201;
	
	private SubjectType(int subjectCode) {
		
		this.subjectCode = subjectCode;
	}
	
	public int getDrawableCode() {
		
		return this.subjectCode;
	}
	
	/**
	 * Returns the drawable of the type found by getTypeByCode, which is the CHINESE drawable for
	 * any unknown code.
	 */
	public static int getImgByCodeStr(String codeStr) {

		return getTypeByCode(codeStr).getDrawableCode();
	}
	
	/**
	 * Puts "2" in front of the code and maps the number: "01" gives 201 and CHINESE, "115" gives
	 * 2115 and LIZONG, "00" gives 200 and ALL. Any unmatched number falls through to CHINESE.
	 */
	public static SubjectType getTypeByCode(String codeStr) {
		
		SubjectType st = SubjectType.CHINESE;
		int code = 201;
		
		// The loop only decides whether to parse: any non-empty digit run parses the whole string.
		// "0a1" has digits, but "20a1" fails, is logged, and leaves 201. An empty or digit-free
		// string is never parsed, and a null string throws from matcher.
		Pattern pattern = Pattern.compile("\\d*");
		Matcher mt = pattern.matcher(codeStr);
		while (mt.find()) {
			if (!"".equals(mt.group())) {
				try {
					code = Integer.parseInt("2"+codeStr);
				} catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
				}
			}
		}
		
		switch (code) {
		case 200:
			st = ALL;
			break;

		case 201:
			st = CHINESE;
			break;

		case 202:
			st = MATH;
			break;
			
		case 203:
			st = ENGLISH;
			break;

		case 205:
			st = PHYSICS;
			break;

		case 206:
			st = CHEMISTRY;
			break;

		case 208:
			st = HANDS;
			break;

		case 212:
			st = HISTORY;
			break;

		case 213:
			st = BIOLOGY;
			break;

		case 214:
			st = GEOGRAPHY;
			break;

		case 226:
			st = IT;
			break;

		case 227:
			st = POLITICS;
			break;

		case 2114:
			st = WENZONG;
			break;

		case 2115:
			st = LIZONG;
			break;

		case 2116:
			st = SOCIETY;
			break;
		}
		
		return st;
	}
}
