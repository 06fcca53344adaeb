/*
 * Plain holder for an audience member's name and avatar.
 */
package com.lanlatra.lianks.Utils.roomutil.commondef;

/**
 * 观众
 */
public class AudienceInfo {
    public String userName;
    public String userAvatar;
}
