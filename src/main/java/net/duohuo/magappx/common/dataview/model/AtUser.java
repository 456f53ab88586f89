/*
 * A mentioned user's display name and id, held as a plain bean.
 */
package net.duohuo.magappx.common.dataview.model;

public class AtUser {

    private String name;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
