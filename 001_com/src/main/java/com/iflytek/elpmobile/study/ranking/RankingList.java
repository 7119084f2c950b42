package com.iflytek.elpmobile.study.ranking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The mission ranking of an exam: the rows of a page, the signed-in student's own row and the
 * number of students ranked.
 */
public class RankingList {

    private final List<RankItem> items = new ArrayList<RankItem>();
    private RankItem self;
    private int total;

    /**
     * Parses {"total":n,"self":{rank,name,score},"list":[{rank,name,score}, ..]}. Never null:
     * text that isn't such JSON gives an empty ranking.
     */
    public static RankingList parse(String json) {
        RankingList list = new RankingList();
        try {
            JSONObject object = new JSONObject(json);
            list.total = object.optInt("total");
            JSONObject self = object.optJSONObject("self");
            if (self != null) {
                list.self = parseItem(self);
            }
            JSONArray array = object.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.items.add(parseItem(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // not a ranking: stays empty
        }
        return list;
    }

    private static RankItem parseItem(JSONObject object) {
        return new RankItem(object.optInt("rank"), object.optString("name"), object.optInt("score"));
    }

    public int getCount() {
        return items.size();
    }

    public RankItem getItem(int index) {
        return items.get(index);
    }

    public RankItem getSelf() {
        return self;
    }

    public int getTotal() {
        return total;
    }

    public void clear() {
        items.clear();
        self = null;
        total = 0;
    }

    /** Appends the other page's rows and takes its own row and total when it has them. */
    public void merge(RankingList other) {
        items.addAll(other.items);
        if (other.self != null) {
            self = other.self;
        }
        if (other.total > 0) {
            total = other.total;
        }
    }
}
