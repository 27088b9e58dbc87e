/*
 * Holds three text values set by the constructor, exposed both as public fields and through
 * accessors.
 */
package com.zallarel.hualaishi.bean.request;

/**
 * Serializable through HttpParams with no declared serialVersionUID, so the derived one changes
 * whenever the fields do.
 */
public class RequsetUnderingChecking implements HttpParams  {
    public String data;
    public String work;
    public String afterwork;
    public RequsetUnderingChecking(String data, String work, String afterwork) {
        this.data = data;
        this.work = work;
        this.afterwork = afterwork;
    }

    public String  getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getAfterwork() {
        return afterwork;
    }

    public void setAfterwork(String afterwork) {
        this.afterwork = afterwork;
    }
}
