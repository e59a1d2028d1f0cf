/*
 * Gathers server interface names and the text shown for numeric codes from the server. The
 * interface strings are grouped by feature: users, home and versions, projects, organizations and
 * groups, road shows, inquiries and resume entries, plus three page names used with an id. The
 * arrays are read by index, so a code picks the label at that position; for example status 2 shows
 * the third status label. Each array's order therefore has to match the server's numbering, and a
 * code outside an array's range throws ArrayIndexOutOfBoundsException on lookup.
 */
package com.ck.utils;

/**
 * 服务器接口名（拼接在 http://.../raise-api/ 之后）及服务器下标对应的文字。
 * 接口常量的值与字段名相同。
 */
public class Constants {

    /** 用户 */
    public static final String login = "login";
    /**
     * Each value is sent as-is after the base path, so renaming a field leaves requests unchanged,
     * while editing a value changes which interface is called.
     */
    public static final String register = "register";
    public static final String registerSm = "registerSm";
    public static final String findPwdSms = "findPwdSms";
    public static final String findPwd = "findPwd";
    public static final String changepwd = "changepwd";
    public static final String getUserInfo = "getUserInfo";
    public static final String setInfo = "setInfo";
    public static final String uploadFile = "uploadFile";
    public static final String changeAvatar = "changeAvatar";
    public static final String feedback = "feedback";

    /** 首页、版本、城市 */
    public static final String checkVersion = "checkVersion";
    public static final String cityTree = "cityTree";
    public static final String homeAll = "homeAll";

    /** 项目 */
    public static final String projectbyStatus = "projectbyStatus";
    public static final String projectDetail = "projectDetail";
    /**
     * The value is spelled as it stands, and it is the exact interface name sent in the request.
     */
    public static final String favorPorject = "favorPorject";
    public static final String removeFavor = "removeFavor";
    public static final String favorProjectList = "favorProjectList";
    public static final String commentTag = "commentTag";
    public static final String comment = "comment";
    public static final String projectInvest = "projectInvest";
    public static final String getprojectInvestors = "getprojectInvestors";
    public static final String mineProjectList = "mineProjectList";
    public static final String myInvest = "myInvest";
    public static final String createCK = "createCK";
    public static final String createProject = "createProject";

    /** 机构、投资人、群组 */
    public static final String organizationAll = "organizationAll";
    public static final String getGroups = "getGroups";
    public static final String getInvestors = "getInvestors";
    public static final String createInvestor = "createInvestor";
    public static final String groupAvatars = "groupAvatars";
    public static final String addToGroup = "addToGroup";

    /** 路演 */
    public static final String roadShowList = "roadShowList";
    public static final String roadShowListDetail = "roadShowListDetail";
    public static final String joinRoadShow = "joinRoadShow";

    /** 背调 */
    public static final String getUninquiry = "getUninquiry";
    public static final String inquiry = "inquiry";
    public static final String uninquiry = "uninquiry";
    public static final String myInquiry = "myInquiry";
    public static final String submitInquiry = "submitInquiry";
    public static final String createInquirer = "createInquirer";

    /** 履历：投资案例、创业经历、工作经历 */
    public static final String addInvest = "addInvest";
    public static final String getInvests = "getInvests";
    public static final String addCreate = "addCreate";
    public static final String getCreates = "getCreates";
    public static final String addJob = "addJob";
    public static final String getJobs = "getJobs";

    /** WebViewActivity 打开的页面，后接 "?id=" */
    public static final String projectDetailUrl = "projectDetailUrl";
    /**
     * Used as it stands; the value has to match the page name on the server.
     */
    public static final String invertor = "invertor";
    public static final String group = "group";

    /** 项目阶段（phase） */
    public static final String[] project_strs = { "概念阶段", "研发中", "产品已上线", "已有用户", "已有收入", "已盈利" };

    /** 融资轮次（financing）；money_strs 与之相同，供选择页使用 */
    public static final String[] financing_strs = { "种子轮", "天使轮", "Pre-A轮", "A轮", "B轮", "C轮" };
    /**
     * The same array object, not a copy: changing an element through either name changes it for
     * both.
     */
    public static final String[] money_strs = financing_strs;

    /** 项目状态（status） */
    public static final String[] status_strs = { "审核中", "预热中", "融资中", "融资成功", "融资失败" };

    /** 发布状态（publish） */
    public static final String[] publish_strs = { "未发布", "已发布" };
}
