/*
 * Reads a response listing store groups and stores separately, then links them by group id.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStoreGroupModel implements Serializable {
    @SerializedName("result")
    private int result;

    @SerializedName("success")
    private boolean success = false;

    @SerializedName("code")
    private int code;

    @SerializedName("storeGroupList")
    public List<SelectGroupModel> storeGroupList = new ArrayList<>();

    @SerializedName("storeList")
    public List<SelectStoreModel> storeList = new ArrayList<>();

    public Map<String, List<SelectStoreModel>> mapListStore = new HashMap<>();

    /**
     * Must run after parsing to fill mapListStore. It puts into the existing map without clearing
     * it. Each group scans every store, so the work is groups times stores. Groups with no
     * matching stores get no key, and stores whose group id is not listed are left out. Group ids
     * must be non-null. A repeated group id overwrites the earlier entry with a list of the same
     * content.
     */
    public void mapData(){
        for(SelectGroupModel groupModel: storeGroupList){
            List<SelectStoreModel> data = new ArrayList<>();
            for(SelectStoreModel storeModel: storeList){
                if(groupModel.getStoreGroupId().equals(storeModel.getGroupId())){
                    data.add(storeModel);
                }
            }

            if(!data.isEmpty()){
                mapListStore.put(groupModel.getStoreGroupId(), data);
            }
        }
    }
}
