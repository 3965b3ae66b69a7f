package com.landeto.app.model;

import java.io.Serializable;

/**
 * 每日运势
 */

public class StartBean implements Serializable {
    /**
     * The field name matches the response key exactly; renaming it stops it from being filled.
     */
    public StartBody showapi_res_body;

    /**
     * Static nested classes, so they can be built without a StartBean instance.
     */
    public static class StartBody {
        public CommonData day;//今日
        public CommonData tomorrow;//明日
        public CommonData week;//本周
        public CommonData month;//月份
        public CommonData year;//年份
        public String star;//星座

    }

    /**
     * Shared shape for every period, so any field the server leaves out for a period stays null or
     * 0.
     */
    public static class CommonData {
        public int love_star;//爱情指数
        public int money_star;//钱财指数
        public int work_star;//上班指数
        public int summary_star;//综合指数
        public String oneword;//综合运势
        public String general_txt;//综合运势
        public String love_txt;//爱情运势
        public String money_txt;//钱财运势
        public String work_txt;//上班运势
        public String health_txt;//健康运势
        public String grxz;//个人星座
        /**
         * Covers only part of the day.
         */
        public String xrxz;//星人星座,今天0点到12点
        public String lucky_color;//幸运色
        public String lucky_num;//幸运数
        public String lucky_direction;//幸运方向
        public String lucky_time;//幸运时间
        public String day_notice;//今日
        public String week_notice;//本周
        public String month_weakness;//月
    }
}
