/*
 * Plain holder for a district id and name, with no parsing of its own.
 */
package com.ck.model;

/**
 * 区县
 */
public class AreaModel extends BaseModel {
    public int id;
    public String name;

    public AreaModel() {
    }
}
