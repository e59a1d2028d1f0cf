/*
 * Abstract model base holding a string tag, default "0", and a parseJson hook that returns itself
 * unchanged.
 */
package com.ck.model;

import com.ck.utils.Json;

/**
 * Describe: model基类
 */
public abstract class BaseModel{

    String toTag="0";
    public BaseModel(){}
    public String getToTag() {
        return toTag;
    }

    public void setToTag(String toTag) {
        this.toTag = toTag;
    }

    public BaseModel parseJson(Json json) {return this;}

}
