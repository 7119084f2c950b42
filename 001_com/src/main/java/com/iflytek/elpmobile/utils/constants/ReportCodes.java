/*
 * Holds numeric report codes as strings, grouped by kind: page, action, result, status, event and
 * log codes. The same number recurs across groups with different meanings. For example, 1001 is
 * the user home page in PageCodes, a click on the all button in ActionCodes, a test-paper view in
 * ResultCodes and page opening in EventCodes, so a code only means something together with its
 * group. Inside one group, several constants can also share a value, such as ActionCodes code1020
 * and code1020Alt, which both send 1020. All fields are implicitly public static final constants
 * that the compiler copies into callers, so changing a value means rebuilding the code that uses
 * it.
 */
package com.iflytek.elpmobile.utils.constants;

/**
 * code
 *
 */
public interface ReportCodes {

    /**
     * 页面事件
     *
     */
    interface PageCodes {

        /**
         * 用户首页
         */
        public final String code1001 = "1001";

        /**
         * app页面打开与加载
         */
        public final String code1002 = "1002";

    }

    /**
     * 事件动作
     *
     */
    interface ActionCodes {

        /**
         * 点击报告解读
         */
        public final String code1057 = "1057";

        /**
         * 点击作答情况
         */
        public final String code1058 = "1058";

        /**
         * 点击举一反三
         */
        public final String code1021 = "1021";

        /**
         * 点击巩固练习
         */
        public final String code1020 = "1020";

        /**
         * 点击提升分数
         */
        public final String code1019 = "1019";

        /**
         * 点击去看看
         */
        public final String code1016 = "1016";

        /**
         * 点击关闭上传错题弹窗
         */
        public final String code1012 = "1012";

        /**
         * 点击上传错题
         */
        public final String code1010 = "1010";

        /**
         * 点击分析更多错题
         */
        public final String code1007 = "1007";

        /**
         * 显示作业错题
         */
        public final String code1004 = "1004";

        /**
         * 点击智能作业
         */
        public final String code1003 = "1003";

        /**
         * app显示首页
         */
        public final String code1002 = "1002";

        /**
         * 点击全部按钮
         */
        public final String code1001 = "1001";

        /**
         * 点击一键巩固练习
         */
        public final String code1020Alt = "1020";

        /**
         * 点击一键举一反三
         */
        public final String code1021Alt = "1021";

    }

    /**
     * 分析结果
     *
     */
    interface ResultCodes {

        /**
         * 巩固练习
         */
        public final String code1022 = "1022";

        /**
         * 举一反三
         */
        public final String code1023 = "1023";

        /**
         * 做一道错题
         */
        public final String code1024 = "1024";

        /**
         * 查看错题本
         */
        public final String code1025 = "1025";

        /**
         * 查看试卷分析
         */
        public final String code1001 = "1001";

        /**
         * 一键生成
         */
        public final String code1020 = "1020";

        /**
         * 举一反三
         */
        public final String code1021 = "1021";

        /**
         * 自主分析
         */
        public final String code1008 = "1008";

        /**
         * 开始分析（程序发现有错题但是没有开始自动0分析）
         */
        public final String code1061 = "1061";

        /**
         * 无错题无需分析
         */
        public final String code1062 = "1062";

        /**
         * The constants from here to the end of ResultCodes carry no description, and each holds
         * the number in its name except code10082, which holds 1008.
         */
        public final String code1000 = "1000";

        /**
         * Same value as code1001 above, so both send 1001 and a receiver cannot tell them apart.
         */
        public final String code1001Alt = "1001";

        public final String code1002 = "1002";

        public final String code1003 = "1003";

        public final String code1004 = "1004";

        public final String code1005 = "1005";

        public final String code1006 = "1006";

        public final String code1007 = "1007";

        /**
         * Holds 1008, the same value as code1008 and code1008Alt.
         */
        public final String code10082 = "1008";

        public final String code1009 = "1009";

        public final String code1010 = "1010";

        public final String code1011 = "1011";

        public final String code1012 = "1012";

        public final String code1013 = "1013";

        public final String code1014 = "1014";

        public final String code1015 = "1015";

        public final String code1016 = "1016";

        public final String code1017 = "1017";

        public final String code1018 = "1018";

        /**
         * Same value as code1007 just above; 1007 is sent either way.
         */
        public final String code1007Alt = "1007";

        /**
         * Third constant in this group with the value 1008.
         */
        public final String code1008Alt = "1008";

        public final String code1019 = "1019";

        /**
         * Same value as code1020, the one-click generate code above.
         */
        public final String code1020Alt = "1020";

        /**
         * Same value as code1021 above, so both send 1021.
         */
        public final String code1021Alt = "1021";

    }

    /**
     * 状态码
     *
     */
    interface StatusCodes {

        /**
         * app加载完成
         */
        public final String code1000 = "1000";

        /**
         * app页面加载开启
         */
        public final String code1001 = "1001";

        /**
         * app页面加载关闭
         */
        public final String code1002 = "1002";

        /**
         * 开始加载首页
         */
        public final String code1005 = "1005";

        /**
         * 显示作业错题
         */
        public final String code1090 = "1090";

    }

    /**
     * 事件码
     *
     */
    interface EventCodes {

        /**
         * 点击报告解读
         */
        public final String code1031 = "1031";

        /**
         * 点击作答情况
         */
        public final String code1032 = "1032";

        /**
         * 点击举一反三
         */
        public final String code1033 = "1033";

        /**
         * 点击巩固练习
         */
        public final String code1034 = "1034";

        /**
         * 点击提升分数
         */
        public final String code1035 = "1035";

        /**
         * app页面打开与加载
         */
        public final String code1001 = "1001";

        /**
         * 显示作业错题
         */
        public final String code1002 = "1002";

        /**
         * 点击智能作业
         */
        public final String code1003 = "1003";

        /**
         * 显示作业错题
         */
        public final String code1004 = "1004";

        /**
         * 点击分析更多错题
         */
        public final String code1005 = "1005";

        /**
         * 点击上传错题
         */
        public final String code1006 = "1006";

        /**
         * 点击关闭上传错题弹窗
         */
        public final String code1007 = "1007";

        /**
         * 点击举一反三
         */
        public final String code1008 = "1008";

        /**
         * 点击巩固练习
         */
        public final String code1009 = "1009";

        /**
         * 点击错题本
         */
        public final String code1010 = "1010";

        /**
         * 点击巩固练习上传结果
         */
        public final String code1011 = "1011";

        /**
         * 点击举一反三上传结果
         */
        public final String code1012 = "1012";

        /**
         * 点击分析成功
         */
        public final String code1013 = "1013";

        /**
         * 点击分析信息
         */
        public final String code1014 = "1014";

        /**
         * 点击分析扯平
         */
        public final String code1015 = "1015";

        /**
         * 点击分析无结果
         */
        public final String code1016 = "1016";

        /**
         * 点击自主分析并弹窗提示错误信息
         */
        public final String code1017 = "1017";

        /**
         * 点击自主分析
         */
        public final String code1018 = "1018";

        /**
         * 巩固练习上传结果
         */
        public final String code1019 = "1019";

        /**
         * 点击一把分析
         */
        public final String code1024 = "1024";

        /**
         * 点击一键巩固练习
         */
        public final String code1025 = "1025";

        /**
         * 点击一键举一反三
         */
        public final String code1026 = "1026";

        /**
         * 点击巩固练习
         */
        public final String code1027 = "1027";

        /**
         * 点击举一反三
         */
        public final String code1028 = "1028";

        /**
         * 点击作答情况
         */
        public final String code1029 = "1029";

        /**
         * 点击报告解读视频
         */
        public final String code1030 = "1030";

    }

    /**
     * 日志埋点
     *
     */
    interface LogCodes {

        /**
         * 状态码：app开始启动
         */
        public final String code1039 = "1039";

        /**
         * 状态码：app启动完成
         */
        public final String code1040 = "1040";

        /**
         * 状态码：app加载完成
         */
        public final String code1041 = "1041";

        /**
         * 状态码：开启页面
         */
        public final String code1042 = "1042";

        /**
         * 状态码：加载页面
         */
        public final String code1043 = "1043";

        /**
         * 状态码：关闭页面
         */
        public final String code1044 = "1044";

        /**
         * 事件码：点击全部
         */
        public final String code1045 = "1045";

        /**
         * 事件码：点击智能作业
         */
        public final String code1046 = "1046";

        /**
         * 状态码：开始扫错
         */
        public final String code1047 = "1047";

        /**
         * 事件码：点击分析更多错题
         */
        public final String code1048 = "1048";

        /**
         * 点击上传错题
         */
        public final String code1049 = "1049";

        /**
         * 事件码：点击关闭上传错题弹窗
         */
        public final String code1050 = "1050";

        /**
         * 事件码：点击巩固练习结果
         */
        public final String code1051 = "1051";

        /**
         * 点击巩固练习分析结果成功
         */
        public final String code1052 = "1052";

        /**
         * 状态码：点击取消音箱更新
         */
        public final String code1053 = "1053";

        /**
         * 状态码：修改音箱IP
         */
        public final String code1054 = "1054";

        /**
         * 事件码：点击举一反三
         */
        public final String code1055 = "1055";

        /**
         * 点击举一反三分析结果
         */
        public final String code1056 = "1056";

        /**
         * 事件码：点击debug模式页面
         */
        public final String code1063 = "1063";

        /**
         * 事件码：点击S
         */
        public final String code1064 = "1064";

        /**
         * S：点解辅助功能开关
         */
        public final String code1065 = "1065";

        /**
         * 事件码：点击选择题数量
         */
        public final String code1066 = "1066";

        /**
         * 事件码：点击清除按钮
         */
        public final String code1067 = "1067";

        /**
         * 事件码：点击选择页面顶部清除按钮
         */
        public final String code1068 = "1068";

        /**
         * 状态码：清除缓存选择状态
         */
        public final String code1069 = "1069";

        /**
         * 状态码：显示 debug模式
         */
        public final String code1070 = "1070";

        /**
         * 状态码：app显示debug模式
         */
        public final String code1001 = "1001";

        /**
         * 状态码：切换辅助功能开关
         */
        public final String code1071 = "1071";

        /**
         * 状态码：显示时候bell值
         */
        public final String code1079 = "1079";

        /**
         * 状态码：显示时候bell宽度
         */
        public final String code1080 = "1080";

        /**
         * 事件码：点击上传错题弹窗
         */
        public final String code1011 = "1011";

        /**
         * 事件码：点击错题本
         */
        public final String code1012 = "1012";

        /**
         * 事件码：点击巩固练习上传结果
         */
        public final String code1013 = "1013";

        /**
         * 事件码： 点击举一反三上传结果
         */
        public final String code1014 = "1014";

        /**
         * 事件码：点击分析成功
         */
        public final String code1015 = "1015";

        /**
         * 事件码：点击分析失败
         */
        public final String code1016 = "1016";

        /**
         * 事件码：点击分析无结果
         */
        public final String code1017 = "1017";

        /**
         * 事件码：点击自主分析并弹窗提示错误信息
         */
        public final String code1018 = "1018";

        /**
         * 事件码：点击自主分析
         */
        public final String code1019 = "1019";

        /**
         * 事件码：点击去看看
         */
        public final String code1020 = "1020";

        /**
         * 状态码：巩固练习提交失败
         */
        public final String code1021 = "1021";

        /**
         * 状态码：巩固练习无结果
         */
        public final String code1022 = "1022";

        /**
         * 状态码：巩固练习信息
         */
        public final String code1023 = "1023";

        /**
         * 状态码：稍后再说
         */
        public final String code1024 = "1024";

        /**
         * 状态码：举一反三提交失败
         */
        public final String code1025 = "1025";

        /**
         * 状态码：举一反三无结果
         */
        public final String code1026 = "1026";

        /**
         * 状态码：举一反三信息
         */
        public final String code1027 = "1027";

        /**
         * 状态码：作业信息
         */
        public final String code1028 = "1028";

        /**
         * 状态码：一把分析成功
         */
        public final String code1029 = "1029";

        /**
         * 状态码：一把分析无结果
         */
        public final String code1030 = "1030";

        /**
         * 状态码：开始分析(程序发现有错题但是没有开始自动0分析)
         */
        public final String code1031 = "1031";

        /**
         * 状态码：无错题无需分析
         */
        public final String code1032 = "1032";

        /**
         * 状态码：分析完毕
         */
        public final String code1033 = "1033";

        /**
         *分析用时
         */
        public final String code1037 = "1037";

        /**
         *
         * 学豆获取不成功
         */
        public final String code1038 = "1038";

    }

}
