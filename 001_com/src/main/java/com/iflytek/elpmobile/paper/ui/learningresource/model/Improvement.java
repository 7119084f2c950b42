/*
 * Models an improvement summary: a title, a head knowledge point and a list of further points,
 * each point carrying catalog, progress and improve strings. getImprovementFormJson takes the
 * nested improvement object out of a wrapper JSON object and maps it with Gson.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Improvement implements Serializable {

    private String title;
    private KnowledgePoint head;
    private List<KnowledgePoint> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KnowledgePoint getHead() {
        return head;
    }

    public void setHead(KnowledgePoint head) {
        this.head = head;
    }

    public List<KnowledgePoint> getData() {
        return data;
    }

    public void setData(List<KnowledgePoint> data) {
        this.data = data;
    }

    public static class KnowledgePoint implements Serializable{

        private String catalog;
        private String progress;
        private String improve;

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getImprove() {
            return improve;
        }

        public void setImprove(String improve) {
            this.improve = improve;
        }
    }

    public static Improvement getImprovementFormJson(String json) {
        try {
            // The outer text must be a JSON object; if it is not, the JSONException is caught, its
            // stack trace is printed and null is returned.
            JSONObject jobj = new JSONObject(json.toString());

            // Without an improvement key the method returns null.
            if (jobj.has("improvement")) {
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT,
                        Modifier.FINAL, Modifier.STATIC).serializeNulls().create();
                Improvement info = null;
                try {
                    // optString gives the nested value as JSON text for Gson to map, e.g.
                    // {"improvement":{"title":"T","data":[]}} yields title T and an empty data
                    // list; a mapping failure is swallowed and returns null.
                    info = gson.fromJson(jobj.optString("improvement"), Improvement.class);
                } catch (Exception e) {
                }

                return info;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
