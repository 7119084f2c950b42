/*
 * Holds one in-class question: the room, question id and type, description, answer, creator id and
 * the list of options; the outer class is Serializable.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

public class AnswerSheet implements Serializable {
    /**房间号*/
    public int roomId;
    /**题目id*/
    public long questionId;
    /**题目类型**/
    public int type;
    /**选项列表**/
    public List<Option> optionAll;
    /**题目描述**/
    public String questionDesc;
    /**答案**/
    public String answer;
    /**创建者id*/
    public String creatorId;

    public static class Option{
        public Option(){}
        /**
         * Creates an option with its server-side index and display name; isSelected starts as
         * false.
         */
        public Option(int index,String name){
            this.index=index;
            this.optionName=name;
        }
        /**序号，对应服务端的答案*/
        public int index;
        public String optionName;
        /**是否选中**/
        public boolean isSelected =false;

    }
}
