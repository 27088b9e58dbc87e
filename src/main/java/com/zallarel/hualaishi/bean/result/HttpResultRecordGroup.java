/*
 * Groups one attendance record set: ids, a place name, latitude and longitude as strings, and two
 * nested attendance record objects. Every member is a plain accessor, and either nested record may
 * be null until it is set.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

public class HttpResultRecordGroup implements Serializable {

    /**
     * Explicit serialization version; keep it unchanged while previously serialized instances must
     * still load.
     */
    private static final long serialVersionUID = 1869725772682684425L;

    private String group_id;//考勤记录组id
    private String addrname;//签到地点
    private String addr_id;//定位id
    /**
     * Coordinates are stored as text, so converting them, for example with Double.parseDouble, is
     * left to the caller and throws on malformed or null input.
     */
    private String latitude; //签到纬度
    private String longitude; //签到经度
    /**
     * Serializing this object also serializes both nested records, which fails with
     * NotSerializableException if a non-null one is not serializable.
     */
    private HttpResultAtteRecordPojo statrt_record;//上班记录
    private HttpResultAtteRecordPojo end_record;//下班记录

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getAddrname() {
        return addrname;
    }

    public void setAddrname(String addrname) {
        this.addrname = addrname;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public HttpResultAtteRecordPojo getStatrt_record() {
        return statrt_record;
    }

    public void setStatrt_record(HttpResultAtteRecordPojo statrt_record) {
        this.statrt_record = statrt_record;
    }

    public HttpResultAtteRecordPojo getEnd_record() {
        return end_record;
    }

    public void setEnd_record(HttpResultAtteRecordPojo end_record) {
        this.end_record = end_record;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
