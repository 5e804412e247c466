/*
 * Builds a WeChat link share for one goods detail. setData must run before shareToFriend or
 * shareToTimeline, because share reads both the detail and the formatter made from it; isData
 * tells callers whether that has happened. The scene number chosen by the public method is passed
 * to WeChatShareHelper.
 */
package io.dcloud.H5A74CF18.utils;

import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.config.AppConfig;
import io.dcloud.H5A74CF18.wxapi.WeChatShareHelper;

/**
 * Shares a goods detail as a link to a WeChat friend (scene 0) or the moments (scene 1): title
 * "load day route goods", description goods and size.
 */
public class ShareHelper {
    private static final int SCENE_SESSION = 0;
    private static final int SCENE_TIMELINE = 1;
    private GoodDetail detail;
    private CargoInfoFormatter formatter;

    public boolean isData() {
        return detail != null;
    }

    public void setData(GoodDetail detail) {
        this.detail = detail;
        this.formatter = new CargoInfoFormatter(detail);
    }

    public void shareToFriend() {
        share(SCENE_SESSION);
    }

    public void shareToTimeline() {
        share(SCENE_TIMELINE);
    }

    private void share(int scene) {
        // The start and arrive places each come from a province and city pair, read through the
        // formatter.
        String start = formatter.lastNonEmpty(new String[]{detail.getStart_province(), detail.getStart_city()});
        String arrive = formatter.lastNonEmpty(new String[]{detail.getArrive_province(), detail.getArrive_city()});
        // The title reads load date, then start-arrive, then goods type, with spaces between.
        String title = String.format("%s %s-%s %s", formatter.getLoadDateText(), start, arrive, detail.getGoods_type());
        String desc = detail.getGoods_type() + " " + formatter.getSizeText(detail.getGoods_volume());
        // The link is the shared prefix followed by the goods id.
        WeChatShareHelper.shareGoods(scene, AppConfig.SHARE_IMAGE, AppConfig.SHARE_LINK_PREFIX + detail.getId(), title, desc);
    }
}
