/*
 * Translates between a month number, a lowercase code string and two things shown for that code: a
 * display name and a drawable resource id. getStarCode turns a month into a code, and getStarName
 * and getStarSrcID both take such a code, so the three methods share the same twelve code strings.
 * Input that matches no case gives back an empty string or 0 rather than an error.
 */
package com.landeto.app.utils;

import com.landeto.app.R;

public class StarUtils {

    /**
     * The match on the code is exact and case-sensitive. An unknown code returns the empty string,
     * and a null code throws NullPointerException because a switch on a String dereferences it.
     */
    public static String   getStarName(String starCode){
        String starName="";
        switch (starCode){
            case  "baiyang":
                starName="白羊座";
                break;
            case    "jinniu":
                starName="金牛座";
                break;
            case    "shuangzi":
                starName="双子座";
                break;
            case    "juxie":
                starName="巨蟹座";
                break;
            case    "shizi":
                starName="狮子座";
                break;
            case    "chunv":
                starName="处女座";
                break;
            case    "tiancheng":
                starName="天秤座";
                break;
            case    "tianxie":
                starName="天蝎座";
                break;
            case   "sheshou":
                starName="射手座";
                break;
            case    "mojie":
                starName="摩羯座";
                break;
            case    "shuiping":
                starName="水瓶座";
                break;
            case    "shuangyu":
                starName="双鱼座";
                break;
        }
        return  starName;
    }
    /**
     * Maps the same twelve codes as getStarName to drawable ids from the generated R class. An
     * unknown code gives 0, which callers must treat as no image, since 0 is never a valid
     * resource id.
     */
    public static int getStarSrcID(String starCode){
        int srcID=0;
        switch (starCode){
            case  "baiyang":
                srcID= R.drawable.ic_star_big_baiyang;
                break;
            case    "jinniu":
                srcID= R.drawable.ic_star_big_jinniu;
                break;
            case    "shuangzi":
                srcID= R.drawable.ic_star_big_shuangzi;
                break;
            case    "juxie":
                srcID= R.drawable.ic_star_big_juxie;
                break;
            case    "shizi":
                srcID= R.drawable.ic_star_big_shizi;
                break;
            case    "chunv":
                srcID= R.drawable.ic_star_big_chunv;
                break;
            case    "tiancheng":
                srcID= R.drawable.ic_star_big_tianchen;
                break;
            case    "tianxie":
                srcID= R.drawable.ic_star_big_tianxie;
                break;
            case   "sheshou":
                srcID= R.drawable.ic_star_big_sheshou;
                break;
            case    "mojie":
                srcID= R.drawable.ic_star_big_mojie;
                break;
            case    "shuiping":
                srcID= R.drawable.ic_star_big_shuipin;
                break;
            case    "shuangyu":
                srcID= R.drawable.ic_star_big_shuanyu;
                break;
        }
        return  srcID;

    }
    /**
     * Only the remainder of month divided by 12 matters, so 13 behaves like 1, and 12 and 0 both
     * give shuangyu. For example, month 14 gives 14 % 12 = 2, which is jinniu. A negative month
     * leaves a negative remainder that matches no case, so the empty string comes back.
     */
    public static  String getStarCode(int month){
        String starCode="";
        switch (month%12){
            case  1:
                starCode="baiyang";
                break;
            case    2:
                starCode="jinniu";
                break;
            case    3:
                starCode="shuangzi";
                break;
            case    4:
                starCode="juxie";
                break;
            case    5:
                starCode="shizi";
                break;
            case    6:
                starCode="chunv";
                break;
            case    7:
                starCode="tiancheng";
                break;
            case    8:
                starCode="tianxie";
                break;
            case   9:
                starCode="sheshou";
                break;
            case    10:
                starCode="mojie";
                break;
            case    11:
                starCode="shuiping";
                break;
            case    12:
                starCode="shuangyu";
                break;
            case    0:
                starCode="shuangyu";
                break;
        }
        return starCode;

    }
}
