/*
 * Carries a graphic-info response whose payload is a list of HttpResultDtGtf entries, alongside
 * the inherited seq, funCode, retCode and sign. The name array and the map are transient, so Java
 * serialization leaves them out, and Gson does too by default.
 */
package com.zallarel.hualaishi.bean;

import com.zallarel.hualaishi.bean.result.HttpResultDtGtf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseParams4GraphicInfo extends BaseResponseParams {
    private List<HttpResultDtGtf> list;
    private transient String[] paramNames = {"seq", "funCode", "retCode", "list"};
    private transient Map<String, String> map = null;

    public List<HttpResultDtGtf> getList() {
        return list;
    }

    public void setList(List<HttpResultDtGtf> list) {
        this.list = list;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    /**
     * Only the four scalar entries are added; list is not put in the map, even though its name is
     * in paramNames.
     */
    public Map<String, String> getMap() {
        map = new HashMap<>();
        map.put("seq", getSeq());
        map.put("funCode", getFunCode());
        map.put("retCode", getRetCode());
        map.put("sign", getSign());
        return map;
    }
}
