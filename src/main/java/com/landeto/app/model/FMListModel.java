/*
 * Response whose data is a plain list of FM items.
 */
package com.landeto.app.model;

import java.util.List;

public class FMListModel extends BaseModel {

    public List<FMItemBean> data;

}
