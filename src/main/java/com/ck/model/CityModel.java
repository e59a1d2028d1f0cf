/*
 * Holds one city parsed from JSON. Only id and name come from the JSON; pId is left for the caller
 * to set, as ProvinceModel does with its own id.
 */
package com.ck.model;

import com.ck.utils.Json;

/**
 * 城市（属于一个省份，pId 为省份 id）
 */
public class CityModel extends BaseModel {
    public int id;
    public String name;
    public int pId;

    public CityModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public CityModel parseJson(Json json) {
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getpId() {
        return pId;
    }
}
