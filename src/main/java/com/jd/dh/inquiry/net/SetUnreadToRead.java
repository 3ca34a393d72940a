/*
 * Sends a fixed-URL request whose query carries the user's login pin and A2 key, the client type,
 * and the caller's appId, dataType, action and JSON-encoded Param; setValue must fill these before
 * putUrlSubjoins builds the query.
 */
package com.jd.dh.inquiry.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.common.utils.UserUtils;

import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.jimcore.core.utils.JsonUtils;

import org.json.JSONException;

public class SetUnreadToRead extends TBaseProtocol {

  public String appId;
  public String dataType;
  public String action = "setUnreadToRead";
  public Param jsonParam;

  public SetUnreadToRead() {
    mFixUrl = true;
    mUrl = "https://soa-dd.example/request.do";
  }

  /**
   * Until this is called, appId, dataType and jsonParam stay null.
   */
  public void setValue(String appId, String dataType, Param jsonParam) {
    this.appId = appId;
    this.dataType = dataType;
    this.jsonParam = jsonParam;
  }

  public void parseData(String data) throws JSONException {

  }

  @Override
  public void putUrlSubjoins() {
    super.putUrlSubjoins();
    // Pin and A2 are read from the login helper each time subjoins are built.
    putUrlSubjoin("_pin_", UserUtils.getWJLoginHelper().getPin());
    putUrlSubjoin("_token_", "");
    putUrlSubjoin("pt_key", UserUtils.getWJLoginHelper().getA2());
    putUrlSubjoin("clientType", "android");

    putUrlSubjoin("appId", appId);
    putUrlSubjoin("dataType", dataType);
    putUrlSubjoin("action", action);
    // The Param becomes a JSON string under the key "diagId".
    putUrlSubjoin("jsonParam", JsonUtils.getInstance().toJson(jsonParam));
  }
  public static class Param{
    @SerializedName("diagId")
    @Expose
    public String diagId;
  }

}
