package com.lanlatra.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend data: the shape of seed.json, read with Gson. Times in the seed are
 * minutes relative to the moment the data is loaded, so live classes stay upcoming / live / past.
 */
final class Seed {
    List<User> users = new ArrayList<>();
    User newUser;
    List<Tutor> tutors = new ArrayList<>();
    List<Dict> teacherTags, productTags, collectionTags, classEffect, teachSect;
    List<Product> products = new ArrayList<>();
    List<Banner> banners;
    List<Ad> ads;
    List<LaunchAd> launchAds;
    List<Version> versions = new ArrayList<>();
    List<Message> sysMessages, interactiveMessages;
    Map<String, List<String>> readMessages = new LinkedHashMap<>();
    List<Order> orders = new ArrayList<>();
    List<Collect> collections = new ArrayList<>();
    List<Watch> watched = new ArrayList<>();
    Map<String, String> linkConfig;
    List<Protocol> protocols;
    MyIndex myIndex;

    static final class User {
        String userId, phone, nickName, userPicture, email, sex, birthday, isAuth, userGradeIcon;
        String teacherId, unionId, level;
        List<String> medals = new ArrayList<>();
        List<String> preference = new ArrayList<>();
    }

    static final class Tutor {
        String teacherId, teacherName, teacherNationality, teacherType, slogan, teacherTags, teachSect;
        String teachDate, score, teacherPicture, listImage, teacherYogaStory;
        int teacherGrade, isSign;
    }

    static final class Dict {
        String dictName, dictValue, dictImage;
    }

    /** kind: single (one live class), pack (live series), course (offline course of courseType) */
    static final class Product {
        String productId, kind, productName, subTitle, teacherId, packId, courseType;
        String standardPrice, originalPrice, planCount, address, teachLanguage, isMeeting;
        int views, payCount, maxNumber, meetingNo;
        boolean trial, recommend, top, shortVideo;
        Long start, minutes;
    }

    static final class Banner {
        String imgUrl, linkUrl;
    }

    static final class Ad {
        String id, site, systemType, imgUrl, linkUrl;
    }

    static final class LaunchAd {
        String site, systemType, content, openUrl;
        int contentType, duration;
    }

    static final class Version {
        String systemType, version, changeType, linkUrl;
        Map<String, List<String>> content = new LinkedHashMap<>();
    }

    static final class Message {
        String msgId, toUserId, userName, userImg, userLabel, msgTitle, msgSubTitle, msgContent, detailUrl, quickReplyUrl;
        int quickReply;
        long minutesAgo;
    }

    static final class Order {
        String orderId, orderCode, userId, productId;
        int goodsCount, orderStatus;
        long minutesAgo;
    }

    static final class Collect {
        String userId, sourceType, sourceId;
    }

    static final class Watch {
        String userId, productId;
    }

    static final class Protocol {
        String code, type, title, contents;
    }

    static final class MyIndex {
        List<Grid> classInfo, selfInfo, marketInfo;
    }

    static final class Grid {
        String title, tips, icon, url, desc;
    }
}
