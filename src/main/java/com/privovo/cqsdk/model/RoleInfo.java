/*
 * Describes the player's role for upload and for payment. There are only setters, so values leave
 * through reflective serialization, with the field names as JSON keys.
 */
package com.privovo.cqsdk.model;

import com.privovo.cqsdk.utils.NotProguard;

/**
 * 角色信息，字段名即上传的JSON键名
 */
@NotProguard
public class RoleInfo {

    private String role_id;
    /**
     * An int: the test's "level" value "12" arrives as role_level 12, a number.
     */
    private int role_level;
    private String role_name;
    private int role_vip;
    private String server_id;
    private String server_name;

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
