/*
 * Holds the order identifiers, the signature string and the timestamp as plain fields; the setter
 * for timestamp converts its input, and every other setter stores its value unchanged.
 */
package com.zalritix.education.educationlib.code.bean.order;

public class ZalritixOrderSignData {

    private String order_id;
    private String orderNo;
    private String signStr;
    private long timestamp;


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // stores the given seconds as milliseconds
    public void setTimestamp(long timestamp) {
        // Example: setTimestamp(1500) makes getTimestamp() return 1500000. A value read back from
        // the getter is already scaled, so passing it in again multiplies it once more; inputs
        // above Long.MAX_VALUE / 1000 overflow without an error.
        this.timestamp = timestamp * 1000;
    }

    @Override
    public String toString() {
        return "ZalritixOrderSignData{" +
                "order_id='" + order_id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", signStr='" + signStr + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
