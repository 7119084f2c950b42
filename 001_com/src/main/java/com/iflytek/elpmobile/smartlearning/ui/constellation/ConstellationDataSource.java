package com.iflytek.elpmobile.smartlearning.ui.constellation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Makes the day's constellation list: the twelve signs, each with a luck of 1 to 5 stars, a lucky
 * subject and a line, drawn from a generator seeded with the date (so a day always gives the same
 * list).
 */
public final class ConstellationDataSource {

    private static final String[][] SIGNS = {
            {"白羊座", "3.21-4.19"}, {"金牛座", "4.20-5.20"}, {"双子座", "5.21-6.21"},
            {"巨蟹座", "6.22-7.22"}, {"狮子座", "7.23-8.22"}, {"处女座", "8.23-9.22"},
            {"天秤座", "9.23-10.23"}, {"天蝎座", "10.24-11.22"}, {"射手座", "11.23-12.21"},
            {"摩羯座", "12.22-1.19"}, {"水瓶座", "1.20-2.18"}, {"双鱼座", "2.19-3.20"},
    };

    private static final String[] SUBJECTS = {"语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治"};

    private static final String[] LINES = {
            "今天适合攻克难题，专注力满分。",
            "复习旧知识会有新收获。",
            "多做几道题，手感会越来越好。",
            "和同学讨论问题，思路更开阔。",
            "稳扎稳打，基础题不要丢分。",
            "今天记忆力不错，适合背诵。",
    };

    private static List<ConstellationItem> constellations = new ArrayList<ConstellationItem>();

    private ConstellationDataSource() {
    }

    /** Builds today's list (see getConstellations). */
    public static synchronized void load() {
        Calendar today = Calendar.getInstance();
        long seed = today.get(Calendar.YEAR) * 1000L + today.get(Calendar.DAY_OF_YEAR);
        Random random = new Random(seed);
        List<ConstellationItem> list = new ArrayList<ConstellationItem>();
        for (String[] sign : SIGNS) {
            ConstellationItem item = new ConstellationItem(sign[0], sign[1]);
            item.setLuck(1 + random.nextInt(5));
            item.setLuckySubject(SUBJECTS[random.nextInt(SUBJECTS.length)]);
            item.setDescription(LINES[random.nextInt(LINES.length)]);
            list.add(item);
        }
        constellations = list;
    }

    public static synchronized List<ConstellationItem> getConstellations() {
        return constellations;
    }
}
