/*
 * Holds one home-page ad read from JSON: an image, a type code, and either toId or toUrl as the
 * target. Callers read the values through the public fields or the getters.
 */
package com.ck.model;

import com.ck.utils.Json;

/**
 * 首页广告：type 1 项目, 2 路演, 3 网页
 */
public class AdModel extends BaseModel {
    public String image;
    public int type;
    public String toId;
    public String toUrl;

    public AdModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public AdModel parseJson(Json json) {
        // Each key is copied only when it is present, so a missing key leaves the field as it was.
        // On a new object that means null strings and a type of 0, which is outside the documented
        // codes 1 to 3.
        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("type")) {
            type = json.getInt("type");
        }
        if (json.has("toId")) {
            toId = json.getString("toId");
        }
        if (json.has("toUrl")) {
            toUrl = json.getString("toUrl");
        }
        return this;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getToId() {
        return toId;
    }

    public String getToUrl() {
        return toUrl;
    }

}
