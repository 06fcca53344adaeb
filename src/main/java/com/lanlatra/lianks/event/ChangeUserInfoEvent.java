/*
 * Profile-change message; the flag stays mutable, so a receiver can change it after delivery.
 */
package com.lanlatra.lianks.event;

/**
 * 个人资料变化；update 为 true 时订阅方重新拉取资料
 */
public class ChangeUserInfoEvent {
    private boolean update;

    public ChangeUserInfoEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
