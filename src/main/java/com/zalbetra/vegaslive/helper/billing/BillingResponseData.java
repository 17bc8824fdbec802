/*
 * Holds one billing result passed to native code: the error code, the purchase fields from Play,
 * and the caller's userdata.
 */
package com.zalbetra.vegaslive.helper.billing;

public class BillingResponseData {
    private int errorcode = -1; //0:ok others:ng
    private String orderid = "";
    private String productid = "";
    private String token = "";
    /**
     * Both errorcode and state start at -1, so objects built for failures keep state -1 and empty
     * strings in every field not set.
     */
    private int state = -1;
    private String userdata = "";
    private String sku = "";
    private String itemtype = "";
    private String originaljson = "";
    private String signature = "";

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getProductid() {
        return productid;
    }

    /**
     * Product id and userdata ignore null, so they are never null; the other string setters store
     * null as given.
     */
    public void setProductid(String productid) {
        if(productid != null)
            this.productid = productid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        if(userdata != null)
            this.userdata = userdata;
    }

    public void setSKU(String sku) { this.sku = sku;}
    public String getSKU( ){ return this.sku; }

    public void setItemtype(String itemtype) { this.itemtype = itemtype; }
    public String getItemtype() { return this.itemtype; }

    public void setOriginalJson( String orgJson ) { originaljson = orgJson; }
    public String getOriginalJson() { return originaljson; }

    public void setSignature( String signature ){ this.signature = signature; }
    public String getSignature(){ return this.signature; }
}
