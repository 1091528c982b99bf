/*
 * Carries one order for payment. There are only setters, so the content leaves the object only
 * through reflective serialization, where the field names become the JSON keys (cp_order_no,
 * money, roleInfo and so on).
 */
package com.privovo.cqsdk.model;

import com.privovo.cqsdk.utils.NotProguard;

/**
 * 支付信息，字段名即支付JSON键名
 */
@NotProguard
public class PaymentInfo {

    private String cp_order_no;
    /**
     * A float: the test's "6.00" amount arrives in the sent JSON as the number 6.0.
     */
    private float money;
    private String product_id;
    private String product_name;
    private String product_num;
    private String product_dest;
    private String cp_ext;
    /**
     * Serialized as a nested object under roleInfo, carrying the player's role with the order.
     */
    private RoleInfo roleInfo;

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public void setProduct_dest(String product_dest) {
        this.product_dest = product_dest;
    }

    public void setCp_ext(String cp_ext) {
        this.cp_ext = cp_ext;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
