/*
 * Parses a reply string into a ServiceResponse in two stages. parseGeneralResponse reads the
 * common envelope, and parseGetFilterResponse then turns the allShowrooms array inside its Result
 * object into a list of AllShowRoomBean.
 */
package com.ak.ta.condorcatalogapp.restservice;

import com.ak.ta.condorcatalogapp.bean.AllShowRoomBean;
import com.ak.ta.condorcatalogapp.bean.ServiceResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class ResponseHelper {

    public static ServiceResponse parseGetFilterResponse(String res) {
        ServiceResponse serviceResponse = parseGeneralResponse(res);
        List<AllShowRoomBean> list;
        try {
            // Any failure in this block, such as a missing allShowrooms array, is caught and marks
            // the response as unparsed.
            String stringToParse = serviceResponse.getResultJsonObject()
                    .getJSONArray("allShowrooms").toString();
            Gson gson = new Gson();
            // The TypeToken keeps the element type that generic erasure would lose, so Gson builds
            // AllShowRoomBean objects rather than plain maps.
            list = gson.fromJson(stringToParse,
                    new TypeToken<List<AllShowRoomBean>>() {
                    }.getType());
            serviceResponse.setData(list);
            serviceResponse.setParsed(true);
        } catch (Exception e) {
            e.printStackTrace();
            serviceResponse.setParsed(false);
        }
        return serviceResponse;
    }

    public static ServiceResponse parseGeneralResponse(String res){
        ServiceResponse serviceResponse = new ServiceResponse();
        try {
            JSONObject jsonRes = new JSONObject(res);
            // optBoolean and optString give false and an empty string when a key is missing. Only
            // a missing or non-object Result throws, and by then Success and Message are already
            // set.
            serviceResponse.setStatus(jsonRes.optBoolean("Success"));
            serviceResponse.setMessage(jsonRes.optString("Message"));
            serviceResponse.setResultJsonObject(jsonRes.getJSONObject("Result"));
        }catch(Exception e){
            serviceResponse.setParsed(false);
            e.printStackTrace();
        }
        return serviceResponse;
    }

}
