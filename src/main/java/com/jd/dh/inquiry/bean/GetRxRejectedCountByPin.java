/*
 * Builds a request for the rejected prescription count of a user pin. Callers fill appId, dataType
 * and a Param through setValue before putUrlSubjoins runs, since that method reads those fields.
 * It adds the login pin and key, client type, action and the Param as JSON to the request URL.
 * parseData turns the response text into mData.
 */
package com.jd.dh.inquiry.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.common.utils.UserUtils;

import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.jimcore.core.utils.JsonUtils;

import org.json.JSONException;

public class GetRxRejectedCountByPin extends TBaseProtocol {

    public String action = "getRxRejectedCountByPin";
    public String appId;
    public String dataType;
    public Param jsonParam;

    public static class Param {
        @SerializedName("pin")
        @Expose
        public String pin;
        @SerializedName("diagStu")
        @Expose
        public int diagStu;
        @SerializedName("serviceType")
        @Expose
        public int serviceType;
    }

    public GetRxRejectedCountByPin(){
        super();
        mFixUrl = true;
        mUrl = "https://soa-dd.example/request.do";
    }

    public IepGetRxRejectedCountByPin mData;

    public void setValue(String appId, String dataType, Param jsonParam) {
        this.appId = appId;
        this.dataType = dataType;
        this.jsonParam = jsonParam;
    }

    @Override
    public void putUrlSubjoins() {
        super.putUrlSubjoins();
        // Pin and pt_key come from the login helper at call time, so they follow the currently
        // signed-in user; _token_ is always sent empty.
        putUrlSubjoin("_pin_", UserUtils.getWJLoginHelper().getPin());
        putUrlSubjoin("_token_", "");
        putUrlSubjoin("pt_key", UserUtils.getWJLoginHelper().getA2());
        putUrlSubjoin("clientType", "android");
        putUrlSubjoin("appId", appId);
        putUrlSubjoin("dataType", dataType);
        putUrlSubjoin("action", action);
        // If setValue was never called, jsonParam is null here, as are appId and dataType above.
        putUrlSubjoin("jsonParam", JsonUtils.getInstance().toJson(jsonParam));
    }

    public void parseData(String data) throws JSONException {
        // Each call replaces mData with a new object decoded from the full response string.
        mData = (IepGetRxRejectedCountByPin) JsonUtils.getInstance().fromJson(data, IepGetRxRejectedCountByPin.class);
    }
}
