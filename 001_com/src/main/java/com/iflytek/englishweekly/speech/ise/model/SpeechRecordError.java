/*
 * Turns integer error codes from the speech assessment flow into a SpeechRecordError that carries
 * the code, one of the category constants and a Chinese description. analyseError looks the code
 * up in the engine table first and falls back to the MSC switch, while analyseAppError goes
 * straight to the app table. Each table is a HashMap filled once in the constructor of an eagerly
 * created static instance, reached through getErrorCode, and nothing here writes to it afterwards.
 * An unknown code never throws: every lookup path gives an empty description instead.
 */
package com.iflytek.englishweekly.speech.ise.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 录音错误解析类
 */

public class SpeechRecordError {

    /**
     * 未知错误
     */
    public static final int UnknownError = -1;
    /**
     * APP错误
     */
    public static final int AppError = 1;
    /**
     * 讯飞框架（MSC）错误
     */
    public static final int MSXError = 2;
    /**
     * 讯飞引擎错误
     */
    public static final int EngineError = 3;
    /**
     * Starts at 0, which matches none of the type constants. Only the two static factories set
     * these fields, so an instance built with the implicit public constructor keeps type 0, code 0
     * and an empty description.
     */
    private int mErrorType = 0;
    private int mErrorCode = 0;
    private String mErrorDesc = "";

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 获取错误类型
     *
     * @return 错误类型
     */
    public int getErrorType() {
        return mErrorType;
    }

    /**
     * 获取错误描述
     *
     * @return 错误描述
     */
    public String getErrorDesc() {
        // Objects made by the factories never return null here, because every lookup path gives ""
        // when a code is missing.
        return mErrorDesc;
    }

    /**
     * Classifies an engine or MSC error code; the info argument is not read. The result type is
     * always EngineError or MSXError, never UnknownError. Example: errno 0x7001 is a key of the
     * engine table, so it gives EngineError with its assessment text. Errno 10114 is not a key, so
     * it falls to the MSC switch and gives MSXError with "超时".
     */
    static public SpeechRecordError analyseError(int errno, String info) {
        SpeechRecordError speechError = null;
        // UnknownError is only an initial value, and both branches below overwrite it.
        int errorType = UnknownError;
        String desc = "";

        // The engine table is checked first, so a code defined both there and in the MSC switch is
        // reported as an engine error and the switch is never consulted for it.
        if (EngineErrorCode.getErrorCode().hasErrorDefine(errno)) {
            errorType = EngineError;
            desc = EngineErrorCode.getErrorCode().getErrorDesc(errno);
        } else {
            // 讯飞框架异常
            errorType = MSXError;
            // Any code missing from the engine table lands here, including codes the switch does
            // not list. Those still get MSXError but with an empty description; for example, errno
            // 5 gives type MSXError and desc "".
            desc = MSCErrorEvent.infoToErrorID(errno);
        }

        // A new object is built on each call, and its fields are written directly because the
        // class has no setters.
        speechError = new SpeechRecordError();
        speechError.mErrorCode = errno;
        speechError.mErrorType = errorType;
        speechError.mErrorDesc = desc;

        return speechError;
    }

    /**
     * Builds an AppError result for codes raised by the app itself. It does not call
     * hasErrorDefine, so any errno is accepted: 1001 gets its timeout text, while 1002 still gives
     * type AppError with an empty description.
     */
    static public SpeechRecordError analyseAppError(int errno) {
        SpeechRecordError speechError = null;
        String desc = "";
        int errorType = UnknownError;
        errorType = AppError;
        desc = AppErrorCode.getErrorCode().getErrorDesc(errno);

        speechError = new SpeechRecordError();
        speechError.mErrorCode = errno;
        speechError.mErrorType = errorType;
        speechError.mErrorDesc = desc;

        return speechError;
    }

    /**
     * Lookup table of app-side codes, grouped by thousands. Each group starts with a base-code
     * entry: 1000 assessment, 2000 dictation, 3000 synthesis and 4000 auxiliary.
     */
    static public class AppErrorCode {
        /**
         * Created during class initialization, so the map is filled before getErrorCode can return
         * it. The public constructor still lets callers build separate copies, each with its own
         * map.
         */
        static private AppErrorCode sAppErrorCode = new AppErrorCode();
        /**
         * Keys are boxed Integers; the int arguments of the lookups are autoboxed and compared by
         * value, not by identity.
         */
        private Map<Integer, String> Errors;

        /**
         * Fills the map on every construction. No method in this class adds or removes keys
         * afterwards.
         */
        public AppErrorCode() {
            Errors = new HashMap<Integer, String>();

            // APP errorcode, begin with 1000

            Errors.put(1000, "评测功能错误基码");
            Errors.put(1001, "评测取结果超时");

            Errors.put(2000, "听写功能错误基码");

            //tts error
            Errors.put(3000, "合成功能错误基码");
            Errors.put(3001, "TTS处理器错误");

            //other tips
            Errors.put(4000, "辅助功能错误基码");
            Errors.put(4001, "皮肤加载出错");
            Errors.put(4002, "登录超时");

            Errors.put(4003, "下载超时");
            Errors.put(4004, "无录音数据");
            Errors.put(4005, "Socket连接超时");

        }

        /**
         * Returns the shared instance created at class load rather than rebuilding the table on
         * each call.
         */
        public static AppErrorCode getErrorCode() {
            return sAppErrorCode;
        }

        /**
         * True only for keys put in the constructor. analyseAppError does not use it.
         */
        public boolean hasErrorDefine(int errorCode) {
            return Errors.containsKey(errorCode);
        }

        /**
         * The containsKey check means an absent code gives "" instead of the null that HashMap.get
         * would return, so callers can use the description without a null check.
         */
        public String getErrorDesc(int errno) {
            if (Errors.containsKey(errno)) {
                return Errors.get(errno);
            } else {
                return "";
            }
        }
    }

    /**
     * Lookup table for engine codes and the first table analyseError consults. Basic codes use
     * decimal keys; the rest use hex keys grouped by high digits: 0x1xx to 0x9xx general codes,
     * 0x7xxx assessment, 0x2xxx flow and 0x3xxx connection.
     */
    static public class EngineErrorCode {
        static private EngineErrorCode sEngineErrorCode = new EngineErrorCode();
        private Map<Integer, String> Errors;

        /**
         * Each put with a key already present would replace the earlier text, so every key must
         * stay unique within this constructor for all descriptions to survive.
         */
        public EngineErrorCode() {
            Errors = new HashMap<Integer, String>();
            //基础错误码
            Errors.put(Integer.MIN_VALUE, "FAIL");
            Errors.put(6, "无效参数");
            Errors.put(3, "不支持");
            Errors.put(7, "数据大小");
            Errors.put(8, "已经存在");
            Errors.put(9, "边界溢出");
            Errors.put(10, "无响应");
            Errors.put(11, "已经取消");
            Errors.put(12, "正在取消");
            Errors.put(16, "初始化失败");
            Errors.put(17, "没有初始化");
            Errors.put(19, "无更多数据");
            Errors.put(20, "未能通过版本验证");
            Errors.put(23, "无效配置");
            Errors.put(24, "已经初始化");
            Errors.put(15, "获取结果类型");
            Errors.put(32, "创建实例");
            Errors.put(33, "销毁实例");
            Errors.put(34, "参数未设置");
            Errors.put(35, "参数类型不存在");
            Errors.put(36, "缓冲区大小不够");
            Errors.put(37, "无评测文本");
            Errors.put(38, "无评测语音");
            Errors.put(39, "开启流程失败");
            Errors.put(40, "非法数据");
            Errors.put(41, "正在忙");
            Errors.put(48, "加载模块失败");
            Errors.put(49, "配置管理器没有初始化");
            Errors.put(50, "不支持的反序列化题型");
            Errors.put(51, "全局参数配置文件不存在");
            Errors.put(52, "配置项缺失");
            Errors.put(53, "无效路径");
            // Hex literals are plain ints, so an incoming errno must equal the decimal value to
            // match; 0x103 matches errno 259.
            Errors.put(0x103, "无效句柄");
            Errors.put(0x201, "申请内存");
            Errors.put(0x204, "无效指针");
            Errors.put(0x205, "空指针");
            Errors.put(0x206, "读内存");
            Errors.put(0x208, "内存不足");
            Errors.put(0x209, "缓冲区大小不足");
            Errors.put(0x301, "打开文件");
            Errors.put(0x302, "读文件");
            Errors.put(0x303, "写文件");
            Errors.put(0x307, "文件路径");
            Errors.put(0x501, "加载资源");
            Errors.put(0x502, "资源缺失");
            Errors.put(0x509, "资源头冲突");
            Errors.put(0x50a, "资源数据冲突");
            Errors.put(0x50c, "加载资源包");
            Errors.put(0x50e, "资源不存在");
            Errors.put(0x50f, "资源正在被使用");
            Errors.put(0x510, "无效资源项配置");
            Errors.put(0x511, "资源略过");
            Errors.put(0x512, "资源加载器缺失");
            Errors.put(0x513, "资源创建失败");
            Errors.put(0x514, "资源重复加载");
            Errors.put(0x601, "加载评测控制器失败");
            Errors.put(0x602, "无法获取流程管理器指针");
            Errors.put(0x603, "数据管理器指针为空");
            Errors.put(0x604, "加载录音环境检查模块失败");
            Errors.put(0x621, "加载数据管理器失败");
            Errors.put(0x622, "获取数据管理器指针失败");
            Errors.put(0x641, "加载流程管理器失败");
            Errors.put(0x642, "流程管理器没有初始化");
            Errors.put(0x643, "指定的流程不存在");
            Errors.put(0x644, "流程管理器重复初始化");
            Errors.put(0x645, "超出了最大流程数");
            Errors.put(0x646, "创建流程失败");
            Errors.put(0x660, "获得模块实例失败");
            Errors.put(0x901, "时间狗过期");
            Errors.put(0x902, "授权数不够");
            Errors.put(0x903, "读写授权失败");
            Errors.put(0x904, "读硬件ID失败");
            Errors.put(0x905, "没有授权");
            Errors.put(0x906, "创建狗管理器");
            Errors.put(0x907, "没有插入狗");
            //评测错误码
            Errors.put(0x7001, "无语音或音量太小");
            Errors.put(0x7006, "乱读或严重漏读");
            Errors.put(0x7008, "信噪比低或有效语音过短");
            Errors.put(0x7012, "截幅");
            Errors.put(0x7020, "喷话筒");
            Errors.put(0x7013, "语音较短");
            Errors.put(0x7014, "语音过短");
            Errors.put(0x7030, "高频空洞");
            Errors.put(0x7002, "音频数据长度过短");
            Errors.put(0x7003, "不正常的语音数据");
            Errors.put(0x7004, "乱说");
            Errors.put(0x7009, "非试卷数据");
            Errors.put(0x700a, "试卷内容有误");
            Errors.put(0x700b, "录音格式有误");
            Errors.put(0x700e, "前几题出现过异常");
            Errors.put(0x700f, "其他评测数据异常，包括错读、漏读、恶意录入、试卷内容等错误");
            // 0x7010 is stored with an empty description, so hasErrorDefine is true for it.
            // analyseError therefore reports it as EngineError with "", instead of sending it to
            // the MSC switch as it does with unmapped codes.
            Errors.put(0x7010, "");
            Errors.put(0x7011, "没有输入，请检测录音设备是否连接正常");
            Errors.put(0x7015, "试卷格式有误");
            Errors.put(0x7016, "存在未登录词");
            Errors.put(0x7017, "自适应文本不符合要求");
            Errors.put(0x7018, "自适应语音不符合要求");
            Errors.put(0x7019, "仅部分子任务自适应成功");
            //流程错误码
            Errors.put(0x2001, "实例初始化失败");
            Errors.put(0x2002, "实例已经异常");
            Errors.put(0x2003, "实例评测试卷未设置");
            Errors.put(0x200d, "实例未评测");
            Errors.put(0x200e, "实例已经评测");
            Errors.put(0x200f, "实例繁忙");
            Errors.put(0x2010, "实例状态无效");
            Errors.put(0x2011, "实例仅部分评测");
            //连接错误码
            Errors.put(0x3001, "连接超时");
            Errors.put(0x3002, "接收数据超时");
            Errors.put(0x3003, "服务端已关闭连接");
            Errors.put(0x3004, "找不到服务器");
            // 0x0807 equals 2055 and is grouped with the connection codes even though its value
            // lies far below them.
            Errors.put(0x0807, "找不到数据");
        }

        /**
         * Same eager singleton pattern as the app table.
         */
        public static EngineErrorCode getErrorCode() {
            return sEngineErrorCode;
        }

        /**
         * Decides the branch in analyseError: true sends a code to EngineError, false sends it to
         * MSXError.
         */
        public boolean hasErrorDefine(int errorCode) {
            return Errors.containsKey(errorCode);
        }

        /**
         * Like the app version, this returns "" for a missing code. It also returns "" for 0x7010,
         * so an empty result alone does not mean the code is undefined.
         */
        public String getErrorDesc(int errno) {
            if (Errors.containsKey(errno)) {
                return Errors.get(errno);
            } else {
                return "";
            }
        }
    }

    /**
     * Maps MSC codes to descriptions with a switch rather than a map, so there is no instance and
     * no membership test. An unlisted code therefore cannot be told apart from a listed one whose
     * text is empty.
     */
    static public class MSCErrorEvent {

        /**
         * Cases are grouped by hundreds: 10100 general, 10200 network, 10300 message, 10400
         * database, 10500 resource, 10600 synthesis, 10700 grammar-related, 10800 EP, 11000 login
         * and session, 12000 HTTP base and 120100 custom. Code 0 maps to a success text, so
         * analyseError(0) gives MSXError with a success description.
         */
        public static String infoToErrorID(int errno) {
            String msg = "";
            // Some texts repeat across cases, such as 10104 and 10116, or -2 and 10401. A
            // description therefore does not identify a single code; use the stored errno for
            // that.
            switch (errno) {
                case -2:
                    msg = "异常";
                    break;
                case -1:
                    msg = "失败";
                    break;
                case 0:
                    msg = "函数执行成功";
                    break;
                case 10100:
                    msg = "基码";
                    break;
                case 10101:
                    msg = "内存越界";
                    break;
                case 10102:
                    msg = "文件没有发现";
                    break;
                case 10103:
                    msg = "不支持";
                    break;
                case 10104:
                    msg = "没有发现";
                    break;
                case 10105:
                    msg = "没有权限";
                    break;
                case 10106:
                    msg = "无效的参数";
                    break;
                case 10107:
                    msg = "无效的参数值";
                    break;
                case 10108:
                    msg = "无效的句柄";
                    break;
                case 10109:
                    msg = "无效的数据";
                    break;
                case 10110:
                    msg = "没有授权许可";
                    break;
                case 10111:
                    msg = "没有初始化";
                    break;
                case 10112:
                    msg = "空句柄";
                    break;
                case 10113:
                    msg = "溢出";
                    break;
                case 10114:
                    msg = "超时";
                    break;
                case 10115:
                    msg = "打开文件出错";
                    break;
                case 10116:
                    msg = "没有发现";
                    break;
                case 10117:
                    msg = "没有足够的内存";
                    break;
                case 10118:
                    msg = "没有数据";
                    break;
                case 10119:
                    msg = "没有更多的数据";
                    break;
                case 10120:
                    msg = "跳过";
                    break;
                case 10121:
                    msg = "已经存在";
                    break;
                case 10122:
                    msg = "加载模块失败";
                    break;
                case 10123:
                    msg = "忙碌";
                    break;
                case 10124:
                    msg = "无效的配置项";
                    break;
                case 10125:
                    msg = "版本错误";
                    break;
                case 10126:
                    msg = "取消";
                    break;
                case 10127:
                    msg = "无效的媒体类型";
                    break;
                case 10128:
                    msg = "初始化Config实例";
                    break;
                case 10129:
                    msg = "建立句柄";
                    break;
                case 10130:
                    msg = "编解码库未加载";
                    break;
                case 10131:
                    msg = "用户取消";
                    break;
                case 10200:
                    msg = "网络一般错误";
                    break;
                case 10201:
                    msg = "打开套接字";
                    break;
                case 10202:
                    msg = "套接字连接";
                    break;
                case 10203:
                    msg = "套接字接收";
                    break;
                case 10204:
                    msg = "发送";
                    break;
                case 10205:
                    msg = "接收";
                    break;
                case 10206:
                    msg = "无效的套接字";
                    break;
                case 10207:
                    msg = "无效的地址";
                    break;
                case 10208:
                    msg = "绑定次序";
                    break;
                case 10209:
                    msg = "套接字没有打开";
                    break;
                case 10210:
                    msg = "没有绑定";
                    break;
                case 10211:
                    msg = "没有监听";
                    break;
                case 10212:
                    msg = "连接关闭";
                    break;
                case 10213:
                    msg = "非数据报套接字";
                    break;
                case 10214:
                    msg = "DNS解析错误";
                    break;
                case 10300:
                    msg = "消息一般错误";
                    break;
                case 10301:
                    msg = "解析";
                    break;
                case 10302:
                    msg = "构建";
                    break;
                case 10303:
                    msg = "参数出错";
                    break;
                case 10304:
                    msg = "Content为空";
                    break;
                case 10305:
                    msg = "Content类型无效";
                    break;
                case 10306:
                    msg = "Content长度无效";
                    break;
                case 10307:
                    msg = "Content编码无效";
                    break;
                case 10308:
                    msg = "Key无效";
                    break;
                case 10309:
                    msg = "Key为空";
                    break;
                case 10310:
                    msg = "会话ID为空";
                    break;
                case 10311:
                    msg = "登陆ID为空";
                    break;
                case 10312:
                    msg = "同步ID为空";
                    break;
                case 10313:
                    msg = "应用ID为空";
                    break;
                case 10314:
                    msg = "扩展ID为空";
                    break;
                case 10315:
                    msg = "无效的命令";
                    break;
                case 10316:
                    msg = "无效的主题";
                    break;
                case 10317:
                    msg = "无效的版本";
                    break;
                case 10318:
                    msg = "没有命令";
                    break;
                case 10319:
                    msg = "没有主题";
                    break;
                case 10320:
                    msg = "没有版本号";
                    break;
                case 10321:
                    msg = "消息为空";
                    break;
                case 10322:
                    msg = "新建响应消息失败";
                    break;
                case 10323:
                    msg = "新建Content失败";
                    break;
                case 10324:
                    msg = "无效的会话ID";
                    break;
                case 10400:
                    msg = "数据库一般错误";
                    break;
                case 10401:
                    msg = "异常";
                    break;
                case 10402:
                    msg = "没有结果";
                    break;
                case 10403:
                    msg = "无效的用户";
                    break;
                case 10404:
                    msg = "无效的密码";
                    break;
                case 10405:
                    msg = "连接出错";
                    break;
                case 10406:
                    msg = "无效的SQL";
                    break;
                case 10500:
                    msg = "资源一般错误";
                    break;
                case 10501:
                    msg = "没有加载";
                    break;
                case 10502:
                    msg = "空闲";
                    break;
                case 10503:
                    msg = "缺失";
                    break;
                case 10504:
                    msg = "无效的名称";
                    break;
                case 10505:
                    msg = "无效的ID";
                    break;
                case 10506:
                    msg = "无效的映像";
                    break;
                case 10507:
                    msg = "写操作";
                    break;
                case 10508:
                    msg = "泄露";
                    break;
                case 10509:
                    msg = "资源头部错误";
                    break;
                case 10510:
                    msg = "数据出错";
                    break;
                case 10511:
                    msg = "跳过";
                    break;
                case 10600:
                    msg = "合成一般错误";
                    break;
                case 10601:
                    msg = "文本结束";
                    break;
                case 10602:
                    msg = "文本为空";
                    break;
                case 10700:
                    msg = "一般错误";
                    break;
                case 10701:
                    msg = "处于不活跃状态";
                    break;
                case 10702:
                    msg = "语法错误";
                    break;
                case 10703:
                    msg = "没有活跃的语法";
                    break;
                case 10704:
                    msg = "语法重复";
                    break;
                case 10705:
                    msg = "无效的媒体类型";
                    break;
                case 10706:
                    msg = "无效的语言";
                    break;
                case 10707:
                    msg = "没有对应的URI";
                    break;
                case 10708:
                    msg = "获取URI内容超时";
                    break;
                case 10709:
                    msg = "获取URI内容时出错";
                    break;
                case 10800:
                    msg = "（EP）一般错误";
                    break;
                case 10801:
                    msg = "（EP）连接没有名字";
                    break;
                case 10802:
                    msg = "（EP）不活跃";
                    break;
                case 10803:
                    msg = "（EP）初始化出错";
                    break;
                case 11001:
                    msg = "无授权";
                    break;
                case 11002:
                    msg = "无效的SessionID";
                    break;
                case 11003:
                    msg = "错误的SessionID";
                    break;
                case 11004:
                    msg = "未登陆";
                    break;
                case 11005:
                    msg = "无效的用户";
                    break;
                case 11006:
                    msg = "无效的密码";
                    break;
                // 11000 is placed after 11006, but the order of cases in a switch does not affect
                // which one matches.
                case 11000:
                    msg = "登陆成功";
                    break;
                case 11099:
                    msg = "系统错误";
                    break;
                case 12000:
                    msg = "HTTP错误基码";
                    break;
                // This group breaks the five-digit 1xxxx pattern: its six-digit codes run from
                // 120100 to 120106.
                case 120100:
                    msg = "自定义错误码基码";
                    break;
                case 120101:
                    msg = "加载库失败";
                    break;
                case 120102:
                    msg = "库本身有问题";
                    break;
                case 120103:
                    msg = "没有获取到本地麦克风";
                    break;
                case 120104:
                    msg = "函数调用顺序错误";
                    break;
                case 120105:
                    msg = "通信IO错误";
                    break;
                case 120106:
                    msg = "通信沙箱安全错误";
                    break;
                // Any errno not listed, including negatives below -2 and codes between groups,
                // returns "".
                default:
                    msg = "";
                    break;
            }
            // Never null, since every case and the default assign a string literal.
            return msg;
        }
    }
}
