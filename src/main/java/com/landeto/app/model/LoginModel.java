package com.landeto.app.model;

/**
 * 用户登陆返回的bean.
 */

public class LoginModel extends BaseModel {
    public LoginParamsBean data;

    /**
     * Non-static inner class; a JSON mapper must be able to build it with its outer LoginModel.
     */
    public class LoginParamsBean {
        public String id;//用户ID
        public String mobile;//用户手机号
        public String name;//用户昵称
        public String portraitUrl;//头像
        public String vipTime;//到期时间
        public String token;//用户token
        /**
         * Numeric flags; 0 and 1 are the only values described, others are not mapped.
         */
        public int sex;//用户性别：0-女；1-男
        public int vip;//是否会员：0-不是；1-是
        public int isMobileBinding;//是否绑定手机号：1-是；0-否
        public int isWeiXinBinding;//是否绑定微信号
        public int isQqBinding;//是否绑定QQ号
    }
}
