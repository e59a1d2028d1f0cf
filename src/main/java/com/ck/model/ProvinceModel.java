/*
 * Holds one province with its cities, built from JSON. parseJson reads the province fields first.
 * It then turns each entry of the cities array into a CityModel and tags it with this province's
 * id.
 */
package com.ck.model;

import com.ck.utils.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份，包含其下的城市
 */
public class ProvinceModel extends BaseModel {
    public int id;
    public String name;
    public int isCity;
    public List<CityModel> cityModels;

    public ProvinceModel() {
    }

    /**
     * 解析json数据
     *
     * @param json
     */
    @Override
    public ProvinceModel parseJson(Json json) {
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("isCity")) {
            isCity = json.getInt("isCity");
        }
        // The list is replaced on every call. After parseJson it is never null, and it is empty
        // when cities is absent or its text is "null".
        cityModels = new ArrayList<>();
        if (json.has("cities") && !json.getString("cities").equals("null")) {
            Json[] jsons = json.getJsonArray("cities");
            for (int i = 0; i < jsons.length; i++) {
                CityModel cityModel = new CityModel();
                cityModel.parseJson(jsons[i]);
                // pId is copied from id, which is why id is parsed before this loop. With no id
                // key the cities get whatever id holds, which is 0 on a new object.
                cityModel.pId = id;
                cityModels.add(cityModel);
            }
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsCity() {
        return isCity;
    }

    public List<CityModel> getCityModels() {
        return cityModels;
    }

}
