/*
 * BaseModel envelope whose data payload is a single string.
 */
package com.landeto.app.model;

public class DataStringModel extends BaseModel {

    public String data;
}
