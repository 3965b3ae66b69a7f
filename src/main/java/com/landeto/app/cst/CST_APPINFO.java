/*
 * Static holder for server addresses, preference key names and a few process-wide flags shared
 * across screens. The key strings are what screens pass to SPUtils, as the fragments do with
 * TOKEN.
 */
package com.landeto.app.cst;

import android.os.Environment;

public class CST_APPINFO {
    public static String BASE_URL = "http://api.example/";
    /**
     * Built from BASE_URL once, when the class loads. These fields are not final, so assigning
     * BASE_URL later leaves this and the other derived addresses unchanged. Callers append an id
     * after the trailing "id=".
     */
    public static String ARTICLE_URL = BASE_URL + "api/case/html/detail?id=";
    public static String TRIALS_URL = BASE_URL + "api/trial/goDetail?id=";
    public static String QUESTION_DETAIL_URL = BASE_URL + "api/youaskianswer/detailPage?id=";
    public static String COURSE_DETAIL_URL = BASE_URL + "api/curriculum/html/detail?id=";
    public static String LOVE_TOOLS_BASE_URL = "http://tools.example/";

    public static String TOKEN = "token";
    public static String ISFIRST = "isFirst";
    public static int PAGE_SIZE = 10;
    public static String HOMEDATA = "homedata";
    public static String APK_SIZE = "apk_size";
    /**
     * Mutable static flags, so they hold across screens only for the life of the process and start
     * as false again when it restarts.
     */
    public static boolean IS_DOWNLOAD_NOTI = false;//当前是否展示通知栏下载进度
    public static boolean IS_DOWMLOAD = false;//是否正在下载

    public static String CLIP_TEXT = "CLIP_TEXT";
    public static String USER_HEAD_IMG = "user_head_img";

    public static String USER_NAME = "user_name";

    public static String WECHAT = "wechat";

    public static String SEX = "SEX";

    public static String ISVIP = "isVip";
    public static String CONFESSION = "confession";

    public static String VERBAL_TRICK_UPDATE_NUM = "verbal_trick_update_num";

    public static String IS_SKIP_APP_STORE = "IsSkipAppStore";

    public static String PAY_SUCCESS_MSG = "PAY_SUCCESS_MSG";
    public static String PAY_SUCCESS_WECHAT = "PAY_SUCCESS_WECHAT";

    /**
     * Read from Environment once at class load, so it holds the external storage path as it was at
     * that moment.
     */
    public static String UpdatePath = Environment.getExternalStorageDirectory().getPath();

    public static String QRCODE_URL = BASE_URL+"img/appImage/biaobai.png";
    public static String HELP_URL = "http://help.example/help/one/16.html";

    public static String PACKAGING_TIME = "2021-09-27 16:20";

    public static String BANNELVERSIONNUM = "landeto";

    public static String SEARCH_HISTORY = "History";

    public static String DAY_TIMES = "DAY_TIMES";

    public static String SWITCH_SUSPEND ="switchSuspend";

    public static String IS_GUIDE_FIRST ="isGuideFirst";

    public static String IS_COPY_IN_APP = "IS_COPY_IN_APP";

    //是否弹出小窗口申请权限
    public static String IS_SHOW_PERMISSION = "IS_SHOW_PERMISSION";

    //是否弹出性别设置
    public static String IS_SHOW_SEX = "IS_SHOW_SEX";


    //是否弹出申请读写权限
    public static String IS_SHOW_GET_WRITE_PERMISSION = "IS_SHOW_GET_WRITE_PERMISSION";




}
