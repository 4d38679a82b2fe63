/*
 * Holds one cached HTTP response: the request url and params, the response body, and the cacheTime
 * and updateTime values stored with it. The class has plain getters and setters and no logic of
 * its own. Every field is a boxed type, so any of them, id included, can be null.
 */
package com.zalritix.education.businesslib.bean;

public class ZalritixHttpCacheBean {
    /**
     * Boxed Long, so an unset id stays null rather than reading as 0.
     */
    private Long id;
    private Integer cacheTime;
    private String params;
    private String url;
    private String body;
    private Long updateTime;

    /**
     * Leaves all six fields null.
     */
    public ZalritixHttpCacheBean() {
    }

    /**
     * Arguments follow the field order; params comes before url, and both are Strings, so swapped
     * arguments still compile.
     */
    public ZalritixHttpCacheBean(Long id,
                              Integer cacheTime,
                              String params,
                              String url,
                              String body,
                              Long updateTime) {
        this.id = id;
        this.cacheTime = cacheTime;
        this.params = params;
        this.url = url;
        this.body = body;
        this.updateTime = updateTime;
    }

    public String getBody() {
        return body;
    }

    public Integer getCacheTime() {
        return cacheTime;
    }

    public Long getId() {
        return id;
    }

    public String getParams() {
        return params;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCacheTime(Integer cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
