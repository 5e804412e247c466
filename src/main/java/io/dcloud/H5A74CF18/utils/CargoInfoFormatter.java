/*
 * Builds the share title and description for a cargo listing or an order from a GoodDetail and
 * passes them to WeChatShareHelper. The constructor parses the weight and the load timestamp once
 * and falls back to 0 if either fails. The share methods then join segments for load day,
 * origin-destination, goods type, weight and truck need through appendText, which puts commas
 * between non-empty segments. shareLoad and shareOrder differ only in the helper they call and the
 * id placed in the link.
 */
package io.dcloud.H5A74CF18.utils;

import android.text.TextUtils;

import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.config.AppConfig;
import io.dcloud.H5A74CF18.wxapi.WeChatShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 货源详情分享格式和运输中订单的标题生成
public class CargoInfoFormatter {
    GoodDetail detail;
    private double weight;
    private long   loadDate;

    // 构造方法要注意,获取到数据(货运详情/订单运输详情)后,直接保存字段.
    public CargoInfoFormatter(GoodDetail detail) {
        this.detail = detail;
        try {
            // On any parse failure the weight becomes 0, and getWeightText then leaves the weight
            // out.
            weight = Double.parseDouble(detail.getGoods_weight());
        } catch (Exception e) {
            e.getStackTrace();
            weight = 0;
        }
        try {
            // The value is taken as seconds (getLoadDateText multiplies by 1000); 0, whether
            // missing or unparseable, means "any time".
            loadDate = Long.parseLong(detail.getLoad_date_time());
        } catch (Exception e) {
            loadDate = 0;
        }
    }

    // 检索出有内容的地方.(search want content)
    public String lastNonEmpty(String[] strings) {
        String s = "";
        for (String text : strings) {
            // Keeps the last entry that is neither empty nor "不限". So {"广东","深圳"} gives "深圳",
            // {"广东",""} gives "广东", and all empty gives "".
            s = TextUtils.isEmpty(text) || TextUtils.equals("不限", text) ? s : text;
        }
        return s;
    }

    public String getLoadDateText() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String text = "";
        if (loadDate == 0) { text = "随时可装货"; } else {
            Long loadMillis = loadDate * 1000;
            try {
                // Formatting and re-parsing turns the millis into a Date; dayOffset then compares
                // local calendar days, so only -2 to 2 get a relative word.
                switch (dayOffset(sdf.parse(sdf.format(loadMillis)))) {
                    case 0:
                        text = "今天";
                        break;
                    case 1:
                        text = "明天";
                        break;
                    case 2:
                        text = "后天";
                        break;
                    case -1:
                        text = "昨天";
                        break;
                    case -2:
                        text = "前天";
                        break;
                    default:
                        // Any other day shows only the day of the month, e.g. "15日", with no
                        // month.
                        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
                        text = dayFormat.format(loadMillis) + "日";
                        break;
                }
            } catch (ParseException e) {
                // On a parse failure the text stays "".
                e.printStackTrace();
            }
        }
        return text;
    }

    public String getSizeText(String goodsVolume) {
        // Empty input splits into one empty element. "2米*1*1.5" loses 米 and whitespace and splits
        // into three parts, giving "长2宽1高1.5米 "; any count other than 3 gives "".
        String[] dimensions = ("".equals(goodsVolume) || TextUtils.isEmpty(goodsVolume)) ? "".split("\\*") : goodsVolume.replace("米",
                "").replaceAll("\\s", "").split("\\*");
        String sizeText = dimensions.length == 3 ? String.format("长%s宽%s高%s米 ", dimensions[0], dimensions[1], dimensions[2]) : "";

        return sizeText;
    }

    /**
     * %s prints the double as is, so 5 becomes "重5.0吨".
     */
    public String getWeightText(double weight) { return (weight <= 0 ? "" : String.format("重%s吨", weight)); }

    public String getTruckText(String truckType, double truckLength) {
        String text = "求";
        // Truck length 9.6 with type "厢式" gives "求9.6米厢式车"; with length 0 and type "不限" nothing is
        // added, so the method returns "".
        if (truckLength > 0) { text += truckLength + "米"; }
        if (!TextUtils.isEmpty(truckType) && !TextUtils.isEmpty(truckType.trim()) && !TextUtils.equals("不限", truckType)) { text += truckType; }
        return (text.equals("求") ? "" : text + "车");
    }

    public void shareLoad() {
        String[] startProvinceCity = {detail.getStart_province(), detail.getStart_city()};
        String[] arrivalProvinceCity = {detail.getArrive_province(), detail.getArrive_city()};
        StringBuilder title = new StringBuilder();
        // The day text is appended directly, so it opens the title and the route follows it after
        // a comma.
        title.append(getLoadDateText());
        appendText(title, lastNonEmpty(startProvinceCity)).append('-')
                .append(lastNonEmpty(arrivalProvinceCity));// 起点--目的地
        // The trailing space is added even when the goods type is empty, and the weight is then
        // appended without a comma.
        appendText(title, detail.getGoods_type()).append(" ");
        title.append(getWeightText(weight));
        // A missing truck length counts as 0; a non-numeric one makes parseDouble throw out of
        // this method.
        final String trunkLengthText = TextUtils.isEmpty(detail.getTrunk_length()) ? "0" : detail.getTrunk_length();
        final double trunkLength = Double.parseDouble(trunkLengthText);
        appendText(title, getTruckText(detail.getTrunk_type(), trunkLength));
        StringBuilder desc = new StringBuilder();
        desc.append(detail.getGoods_type()).append(" ");
        appendText(desc, getWeightText(weight));
        appendText(desc, getSizeText(detail.getGoods_volume()));
        WeChatShareHelper.shareGoods(0, AppConfig.SHARE_IMAGE, AppConfig.SHARE_LINK_PREFIX + detail.getId(),
                title.toString(), desc.toString());
    }

    public void shareOrder() {
        String[] startProvinceCity = {detail.getStart_province(), detail.getStart_city()};
        String[] arrivalProvinceCity = {detail.getArrive_province(), detail.getArrive_city()};
        StringBuilder title = new StringBuilder();
        title.append(getLoadDateText());
        appendText(title, lastNonEmpty(startProvinceCity)).append('-')
                .append(lastNonEmpty(arrivalProvinceCity));// 起点--目的地
        appendText(title, detail.getGoods_type()).append(" ");
        title.append(getWeightText(weight));
        final String trunkLengthText = TextUtils.isEmpty(detail.getTrunk_length()) ? "0" : detail.getTrunk_length();
        final double trunkLength = Double.parseDouble(trunkLengthText);
        appendText(title, getTruckText(detail.getTrunk_type(), trunkLength));
        final StringBuilder desc = new StringBuilder();
        desc.append(detail.getGoods_type()).append(" ");
        appendText(desc, getWeightText(weight));
        appendText(desc, getSizeText(detail.getGoods_volume()));
        // The link uses the order id instead of the detail id used by shareLoad.
        WeChatShareHelper.shareOrder(0, AppConfig.SHARE_IMAGE, AppConfig.SHARE_LINK_PREFIX + detail.getOrder_id(),
                title.toString(), desc.toString());
    }

    private StringBuilder appendText(final StringBuilder sb, final String text) {
        return appendSegment(sb, TextUtils.isEmpty(text), text);
    }

    private StringBuilder appendSegment(final StringBuilder sb, final boolean empty, final String text) {
        // A comma goes in only when something is already written and the new segment is non-empty,
        // so an empty segment adds no separator.
        if (sb.length() != 0 && !empty) // 方法--要判断 对象;以及"逗号"位置解决办法.
        { sb.append(','); }
        return sb.append(text);
    }
    /**
     * Both instants are shifted by the default time zone's raw offset, without daylight saving,
     * and divided down to whole day numbers. A load time on the next local day therefore gives 1.
     */
    public int dayOffset(Date day) {
        int offset = Calendar.getInstance().getTimeZone().getRawOffset();
        Long today = (System.currentTimeMillis() + offset) / (1000 * 60 * 60 * 24);
        Long dayNumber = (day.getTime() + offset) / (1000 * 60 * 60 * 24);
        return (int)(dayNumber - today);
    }
}
