/*
 * Latest-version info; updateType is an int code while equipmentType and the version number stay
 * strings.
 */
package com.landeto.app.model;

import java.io.Serializable;

/**
 * 获取最新的版本号bean.
 */

public class VersionBean implements Serializable {
    public int updateType;//1.提示更新，用户可选更新或者不更新，2强制更新，用户必须更新，否则无法使用
    public String links;//更新链接
    public String equipmentType;//设备类型，1安卓，2苹果
    public String number;//版本号
    public String describes;//版本说明
}
