/*
 * Enumerates the share targets: social and messaging platforms, plus saving to the photo album and
 * a system share option.
 */
package com.misarel.hei.adapter.constants;

public enum ShareType {
    WeChatFriends,
    WeChatMoments,
    QQFriends,
    QZone,
    SinaWeibo,
    Facebook,
    Messager,
    Instagram,
    Twitter,
    Alipay, Tiktok,
    WhatsAPP,
    PhotoAlbum,
    LinkedIn,
    Taptap,
    DouYin,
    SystemShare;
}
