package com.iflytek.elpmobile.pocket.codes;

/**
 * 错误状态码
 */
public class RequestCodes {

    /**
     * 登录过时
     */
    public static final int CODE_4001 = 4001;
    /**
     * 用户未登录
     */
    public static final int CODE_5001 = 5001;

    /**
     * 未知错误
     */
    public static final int CODE_20000 = 20000;
    /**
     * 请求方式不正确
     */
    public static final int CODE_20001 = 20001;
    /**
     * 请求参数不正确
     */
    public static final int CODE_20002 = 20002;
    /**
     * 获取用户信息失败，无法获取uid
     */
    public static final int CODE_20003 = 20003;
    /**
     * 获取用户信息失败，无法获取userId
     */
    public static final int CODE_20004 = 20004;
    /**
     * 帐号或密码错误
     */
    public static final int CODE_20005 = 20005;
    /**
     * 未获取到appKey参数
     */
    public static final int CODE_20006 = 20006;
    /**
     * 未获取到appSecret参数
     */
    public static final int CODE_20007 = 20007;
    /**
     * 未获取到timestamp参数
     */
    public static final int CODE_20008 = 20008;
    /**
     * 未获取到nonce参数
     */
    public static final int CODE_20009 = 20009;
    /**
     * timestamp时间戳失效
     */
    public static final int CODE_20010 = 20010;
    /**
     * key或secret无效
     */
    public static final int CODE_20011 = 20011;
    /**
     * 获取uid参数为空
     */
    public static final int CODE_20012 = 20012;
    /**
     * 获取token相关参数为空
     */
    public static final int CODE_20013 = 20013;
    /**
     * autoReqTime已过期
     */
    public static final int CODE_20014 = 20014;
    /**
     * 该帐号未注册
     */
    public static final int CODE_20015 = 20015;
    /**
     * 查询验证码信息为空
     */
    public static final int CODE_20016 = 20016;
    /**
     * 查询验证码失败
     */
    public static final int CODE_20017 = 20017;
    /**
     * 保存验证码到mongo错误
     */
    public static final int CODE_20018 = 20018;
    /**
     * 短信发送失败
     */
    public static final int CODE_20019 = 20019;
    /**
     * 验证码过期
     */
    public static final int CODE_20020 = 20020;
    /**
     * 重置密码失败
     */
    public static final int CODE_20021 = 20021;
    /**
     * 登录安全校验时间戳失效
     */
    public static final int CODE_20022 = 20022;
    /**
     * 登录过时
     */
    public static final int CODE_20023 = 20023;
    /**
     * 登录失败，未填写用户名
     */
    public static final int CODE_1001 = 1001;
    /**
     * 用户名或密码错误
     */
    public static final int CODE_20024 = 20024;
    /**
     * 登录失败，多次重试
     */
    public static final int CODE_20025 = 20025;
    /**
     * 该用户不存在
     */
    public static final int CODE_20026 = 20026;
    /**
     * 该用户已被冻结
     */
    public static final int CODE_20027 = 20027;
    /**
     * 该手机号暂无用户
     */
    public static final int CODE_20028 = 20028;
    /**
     * 短信发送失败
     */
    public static final int CODE_20029 = 20029;
    /**
     * 接收人手机格式错误
     */
    public static final int CODE_20030 = 20030;
    /**
     * 已达发送上限
     */
    public static final int CODE_20031 = 20031;
    /**
     * 用户名错误
     */
    public static final int CODE_20032 = 20032;
    /**
     * 9秒内多次验证
     */
    public static final int CODE_20033 = 20033;
    /**
     * 暂无此手机号的用户信息
     */
    public static final int CODE_20034 = 20034;
    /**
     * 登录失败，未填写密码
     */
    public static final int CODE_1002 = 1002;
    /**
     * 用户名格式错误
     */
    public static final int CODE_1003 = 1003;
    /**
     * 请填写邮箱
     */
    public static final int CODE_1004 = 1004;
    /**
     * 邮箱格式错误
     */
    public static final int CODE_1005 = 1005;
    /**
     * 请填写手机号
     */
    public static final int CODE_1006 = 1006;
    /**
     * 手机号格式错误
     */
    public static final int CODE_1007 = 1007;
    /**
     * 该账号不存在
     */
    public static final int CODE_1008 = 1008;
    /**
     * 该用户没有关联手机号
     */
    public static final int CODE_1009 = 1009;
    /**
     * 请填写验证码
     */
    public static final int CODE_1010 = 1010;
    /**
     * 获取手机验证码失败
     */
    public static final int CODE_1011 = 1011;
    /**
     * 验证码校验失败
     */
    public static final int CODE_1012 = 1012;
    /**
     * 2次密码不一致
     */
    public static final int CODE_1015 = 1015;
    /**
     * 密码修改失败
     */
    public static final int CODE_1016 = 1016;
    /**
     * 系统错误
     */
    public static final int CODE_2000 = 2000;
    /**
     * 您的帐号不能登录elp消息服务器,对通用消息不感兴趣
     */
    public static final int CODE_2001 = 2001;
    /**
     * 编辑文章未找到下一个文章列表
     */
    public static final int CODE_3001 = 3001;
    /**
     * 免费文章已达到上限，不允许添加
     */
    public static final int CODE_3002 = 3002;
    /**
     * 不存在的文章类型
     */
    public static final int CODE_3003 = 3003;
    /**
     * 图片没有上传
     */
    public static final int CODE_3004 = 3004;
    /**
     * 图片文件太大
     */
    public static final int CODE_3005 = 3005;
    /**
     * 图片解析失败
     */
    public static final int CODE_3006 = 3006;
    /**
     * 图片保存失败
     */
    public static final int CODE_3007 = 3007;
    /**
     * 原文件为空
     */
    public static final int CODE_3007_B = 3007;
    /**
     * 图片保存到mongo失败
     */
    public static final int CODE_3008 = 3008;
    /**
     * 文章保存失败
     */
    public static final int CODE_3009 = 3009;

}
