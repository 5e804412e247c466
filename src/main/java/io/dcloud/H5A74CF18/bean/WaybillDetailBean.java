/*
 * Holds one waybill's detail as nested plain value objects: a single WaybillBean header plus a
 * list of ListBean site records, each of which can carry start and end coordinates and a list of
 * GoodsNameBean goods rows. Getters for String and List fields substitute a fallback for null,
 * giving "" or a fresh empty ArrayList. Object fields, the coordinate beans and primitive ints
 * come back exactly as stored. Setters keep the reference they are given, and each toString prints
 * raw fields, so a null there shows as the text null rather than the getter's fallback.
 */
package io.dcloud.H5A74CF18.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder pairing one waybill header with its per-site records; neither field is set by a
 * constructor, so both start null until their setters run.
 */
public class WaybillDetailBean {
    /**
     * May be null; only getWaybill hides that, and toString shows it as null.
     */
    private WaybillBean waybill;
    /**
     * One ListBean per site record; may be null until setList is called.
     */
    private List<ListBean> list;

    /**
     * Returns a new WaybillBean when the field is null, but that object is never stored, so edits
     * made to it are lost and the next call returns another blank instance; call setWaybill to
     * attach a header that persists.
     */
    public WaybillBean getWaybill() {
        return waybill == null ? new WaybillBean() : waybill;
    }

    public void setWaybill(WaybillBean waybill) {
        this.waybill = waybill;
    }

    /**
     * When list is null this builds a new empty ArrayList on every call without storing it, so
     * adding to the result does nothing to this bean; use setList to install a list that persists.
     */
    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here, and passing
     * null restores the empty-list fallback in getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a missing header or list
        // prints as null instead of an empty default.
        return "WaybillDetailBean{" +
                "waybill=" + waybill +
                ", list=" + list +
                '}';
    }

    /**
     * Header data for the waybill; String getters return "" for null, int getters return the
     * stored value (0 if never set), and Object getters may return null.
     */
    public static class WaybillBean {
        private int waybill_id;
        private String waybill_sn;
        private String waybill_sn_cqt;
        private int shipper_user_id;
        private int driver_user_id;
        private String driver_name;
        private String driver_mobile;
        /**
         * Typed as Object, so whatever value was set is held as-is and getLincense_t gives no
         * fallback; callers must check its runtime type before using it.
         */
        private Object lincense_t;
        /**
         * Same Object handling as lincense_t: no null fallback and no fixed type.
         */
        private Object lincense_g;
        private String waybill_status;
        private String site_desc;
        private String waybill_desc;
        private String waybill_from;
        private String waybill_to;
        /**
         * Stored as text; getMile yields "" when unset, and Double.parseDouble("") throws
         * NumberFormatException, so numeric callers must test for empty first.
         */
        private String mile;
        private String goods_name;
        private String goods_attribute;
        /**
         * Also text, with the same empty-string rule as mile when converting it to a number.
         */
        private String waybill_price;
        private String es_driver;
        private String es_driver_contact;
        private String es_driver_contact_mobile;
        private String remarks;
        /**
         * Plain int, so an unset value reads as 0 and cannot be told apart from a real 0.
         */
        private int add_time;
        private int create_time;
        private String order_from;
        /**
         * List of strings; the getter returns a fresh empty list for null rather than storing one.
         */
        private List<String> waybill_img;

        public int getWaybill_id() {
            return waybill_id;
        }

        public void setWaybill_id(int waybill_id) {
            this.waybill_id = waybill_id;
        }

        /**
         * Same null-to-"" pattern as every String getter in this class, so callers never see null
         * from it but cannot distinguish unset from an explicit empty string.
         */
        public String getWaybill_sn() {
            return waybill_sn == null ? "" : waybill_sn;
        }

        public void setWaybill_sn(String waybill_sn) {
            this.waybill_sn = waybill_sn;
        }

        public String getWaybill_sn_cqt() {
            return waybill_sn_cqt == null ? "" : waybill_sn_cqt;
        }

        public void setWaybill_sn_cqt(String waybill_sn_cqt) {
            this.waybill_sn_cqt = waybill_sn_cqt;
        }

        public int getShipper_user_id() {
            return shipper_user_id;
        }

        public void setShipper_user_id(int shipper_user_id) {
            this.shipper_user_id = shipper_user_id;
        }

        public int getDriver_user_id() {
            return driver_user_id;
        }

        public void setDriver_user_id(int driver_user_id) {
            this.driver_user_id = driver_user_id;
        }

        public String getDriver_name() {
            return driver_name == null ? "" : driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getDriver_mobile() {
            return driver_mobile == null ? "" : driver_mobile;
        }

        public void setDriver_mobile(String driver_mobile) {
            this.driver_mobile = driver_mobile;
        }

        /**
         * No fallback here: returns null when nothing was set, unlike the String getters.
         */
        public Object getLincense_t() {
            return lincense_t;
        }

        public void setLincense_t(Object lincense_t) {
            this.lincense_t = lincense_t;
        }

        /**
         * Returns the stored Object or null, with no conversion.
         */
        public Object getLincense_g() {
            return lincense_g;
        }

        public void setLincense_g(Object lincense_g) {
            this.lincense_g = lincense_g;
        }

        public String getWaybill_status() {
            return waybill_status == null ? "" : waybill_status;
        }

        public void setWaybill_status(String waybill_status) {
            this.waybill_status = waybill_status;
        }

        public String getSite_desc() {
            return site_desc == null ? "" : site_desc;
        }

        public void setSite_desc(String site_desc) {
            this.site_desc = site_desc;
        }

        public String getWaybill_desc() {
            return waybill_desc == null ? "" : waybill_desc;
        }

        public void setWaybill_desc(String waybill_desc) {
            this.waybill_desc = waybill_desc;
        }

        public String getWaybill_from() {
            return waybill_from == null ? "" : waybill_from;
        }

        public void setWaybill_from(String waybill_from) {
            this.waybill_from = waybill_from;
        }

        public String getWaybill_to() {
            return waybill_to == null ? "" : waybill_to;
        }

        public void setWaybill_to(String waybill_to) {
            this.waybill_to = waybill_to;
        }

        public String getMile() {
            return mile == null ? "" : mile;
        }

        public void setMile(String mile) {
            this.mile = mile;
        }

        public String getGoods_name() {
            return goods_name == null ? "" : goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_attribute() {
            return goods_attribute == null ? "" : goods_attribute;
        }

        public void setGoods_attribute(String goods_attribute) {
            this.goods_attribute = goods_attribute;
        }

        /**
         * Returns "" for a null price; see the field note on parsing.
         */
        public String getWaybill_price() {
            return waybill_price == null ? "" : waybill_price;
        }

        public void setWaybill_price(String waybill_price) {
            this.waybill_price = waybill_price;
        }

        public String getEs_driver() {
            return es_driver == null ? "" : es_driver;
        }

        public void setEs_driver(String es_driver) {
            this.es_driver = es_driver;
        }

        public String getEs_driver_contact() {
            return es_driver_contact == null ? "" : es_driver_contact;
        }

        public void setEs_driver_contact(String es_driver_contact) {
            this.es_driver_contact = es_driver_contact;
        }

        public String getEs_driver_contact_mobile() {
            return es_driver_contact_mobile == null ? "" : es_driver_contact_mobile;
        }

        public void setEs_driver_contact_mobile(String es_driver_contact_mobile) {
            this.es_driver_contact_mobile = es_driver_contact_mobile;
        }

        /**
         * A new unstored ArrayList is built each call while the field is null, so appending to the
         * result is lost; setWaybill_img installs a persistent list.
         */
        public List<String> getWaybill_img() {
            return waybill_img == null ? new ArrayList<>() : waybill_img;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setWaybill_img(List<String> waybill_img) {
            this.waybill_img = waybill_img;
        }

        public String getRemarks() {
            return remarks == null ? "" : remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getAdd_time() {
            return add_time;
        }

        public void setAdd_time(int add_time) {
            this.add_time = add_time;
        }

        /**
         * Returns the raw int; 0 means either unset or an actual zero value.
         */
        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getOrder_from() {
            return order_from == null ? "" : order_from;
        }

        public void setOrder_from(String order_from) {
            this.order_from = order_from;
        }

        @Override
        public String toString() {
            // Prints fields directly, so null Strings appear as null here even though their
            // getters would give "", and string fields are wrapped in single quotes while ints and
            // Objects are not.
            return "WaybillBean{" +
                    "waybill_id=" + waybill_id +
                    ", waybill_sn='" + waybill_sn + '\'' +
                    ", waybill_sn_cqt='" + waybill_sn_cqt + '\'' +
                    ", shipper_user_id=" + shipper_user_id +
                    ", driver_user_id=" + driver_user_id +
                    ", driver_name='" + driver_name + '\'' +
                    ", driver_mobile='" + driver_mobile + '\'' +
                    ", lincense_t=" + lincense_t +
                    ", lincense_g=" + lincense_g +
                    ", waybill_status='" + waybill_status + '\'' +
                    ", site_desc='" + site_desc + '\'' +
                    ", waybill_desc='" + waybill_desc + '\'' +
                    ", waybill_from='" + waybill_from + '\'' +
                    ", waybill_to='" + waybill_to + '\'' +
                    ", mile='" + mile + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_attribute='" + goods_attribute + '\'' +
                    ", waybill_price='" + waybill_price + '\'' +
                    ", es_driver='" + es_driver + '\'' +
                    ", es_driver_contact='" + es_driver_contact + '\'' +
                    ", es_driver_contact_mobile='" + es_driver_contact_mobile + '\'' +
                    ", waybill_img=" + waybill_img +
                    ", remarks='" + remarks + '\'' +
                    ", add_time=" + add_time +
                    ", create_time=" + create_time +
                    ", order_from='" + order_from + '\'' +
                    '}';
        }
    }

    /**
     * One site record under the waybill, holding contact and load details, upload details, start
     * and end coordinates and its goods rows.
     */
    public static class ListBean {
        private int site_id;
        private int site_status;
        private String site_sn_cqt;
        /**
         * Repeats the waybill-level number on each record; nothing here checks that it matches the
         * header's waybill_sn.
         */
        private String waybill_sn;
        private String waybill_sn_cqt;
        private String site_contacts;
        private String site_contacts_mobile;
        private String load_time;
        private String load_area;
        private String load_address;
        /**
         * Plain int with no fallback; unset reads as 0.
         */
        private int type;
        /**
         * Plain int like type; 0 is also the value when it was never set.
         */
        private int status;
        /**
         * Held as an untyped Object and returned unchanged, possibly null.
         */
        private Object goods_code;
        private String remark;
        private String upload_location;
        private String upload_x_y;
        private String upload_time;
        /**
         * Nested coordinate bean with no null fallback in its getter.
         */
        private AddressStartBean address_start;
        /**
         * Same as address_start, but its type implements Serializable while AddressStartBean does
         * not.
         */
        private AddressEndBean address_end;
        private String mile;
        /**
         * List of strings; the getter returns a fresh empty list when null.
         */
        private List<String> upload_image;
        /**
         * Despite the name, a list of GoodsNameBean rows, each of which has its own String
         * goods_name field.
         */
        private List<GoodsNameBean> goods_name;

        public int getSite_id() {
            return site_id;
        }

        public void setSite_id(int site_id) {
            this.site_id = site_id;
        }

        public int getSite_status() {
            return site_status;
        }

        public void setSite_status(int site_status) {
            this.site_status = site_status;
        }

        /**
         * Same null-to-"" rule as the other String getters of this record.
         */
        public String getSite_sn_cqt() {
            return site_sn_cqt == null ? "" : site_sn_cqt;
        }

        public void setSite_sn_cqt(String site_sn_cqt) {
            this.site_sn_cqt = site_sn_cqt;
        }

        public String getWaybill_sn() {
            return waybill_sn == null ? "" : waybill_sn;
        }

        public void setWaybill_sn(String waybill_sn) {
            this.waybill_sn = waybill_sn;
        }

        public String getWaybill_sn_cqt() {
            return waybill_sn_cqt == null ? "" : waybill_sn_cqt;
        }

        public void setWaybill_sn_cqt(String waybill_sn_cqt) {
            this.waybill_sn_cqt = waybill_sn_cqt;
        }

        public String getSite_contacts() {
            return site_contacts == null ? "" : site_contacts;
        }

        public void setSite_contacts(String site_contacts) {
            this.site_contacts = site_contacts;
        }

        public String getSite_contacts_mobile() {
            return site_contacts_mobile == null ? "" : site_contacts_mobile;
        }

        public void setSite_contacts_mobile(String site_contacts_mobile) {
            this.site_contacts_mobile = site_contacts_mobile;
        }

        public String getLoad_time() {
            return load_time == null ? "" : load_time;
        }

        public void setLoad_time(String load_time) {
            this.load_time = load_time;
        }

        public String getLoad_area() {
            return load_area == null ? "" : load_area;
        }

        public void setLoad_area(String load_area) {
            this.load_area = load_area;
        }

        public String getLoad_address() {
            return load_address == null ? "" : load_address;
        }

        public void setLoad_address(String load_address) {
            this.load_address = load_address;
        }

        /**
         * Returns the stored int directly; callers get 0 when the value was never set.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored Object or null without conversion.
         */
        public Object getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(Object goods_code) {
            this.goods_code = goods_code;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        /**
         * While the field is null, each call returns a different new empty list that is not kept,
         * so mutations of the result are discarded.
         */
        public List<String> getUpload_image() {
            return upload_image == null ? new ArrayList<>() : upload_image;
        }

        public void setUpload_image(List<String> upload_image) {
            this.upload_image = upload_image;
        }

        public String getUpload_location() {
            return upload_location == null ? "" : upload_location;
        }

        public void setUpload_location(String upload_location) {
            this.upload_location = upload_location;
        }

        public String getUpload_x_y() {
            return upload_x_y == null ? "" : upload_x_y;
        }

        public void setUpload_x_y(String upload_x_y) {
            this.upload_x_y = upload_x_y;
        }

        public String getUpload_time() {
            return upload_time == null ? "" : upload_time;
        }

        public void setUpload_time(String upload_time) {
            this.upload_time = upload_time;
        }

        /**
         * Can return null, so callers must check before calling getLat or getLng on the result.
         */
        public AddressStartBean getAddress_start() {
            return address_start;
        }

        public void setAddress_start(AddressStartBean address_start) {
            this.address_start = address_start;
        }

        /**
         * Same null possibility as getAddress_start; no default bean is created.
         */
        public AddressEndBean getAddress_end() {
            return address_end;
        }

        public void setAddress_end(AddressEndBean address_end) {
            this.address_end = address_end;
        }

        /**
         * Returns "" when unset; numeric use needs the same empty check as the header's mile.
         */
        public String getMile() {
            return mile == null ? "" : mile;
        }

        public void setMile(String mile) {
            this.mile = mile;
        }

        /**
         * Fresh unstored empty list when null; install a list with setGoods_name to keep
         * additions.
         */
        public List<GoodsNameBean> getGoods_name() {
            return goods_name == null ? new ArrayList<>() : goods_name;
        }

        public void setGoods_name(List<GoodsNameBean> goods_name) {
            this.goods_name = goods_name;
        }

        @Override
        public String toString() {
            // Nested beans and lists print through their own toString, so one call renders the
            // coordinates and every goods row inline; nulls print as null.
            return "ListBean{" +
                    "site_id=" + site_id +
                    ", site_status=" + site_status +
                    ", site_sn_cqt='" + site_sn_cqt + '\'' +
                    ", waybill_sn='" + waybill_sn + '\'' +
                    ", waybill_sn_cqt='" + waybill_sn_cqt + '\'' +
                    ", site_contacts='" + site_contacts + '\'' +
                    ", site_contacts_mobile='" + site_contacts_mobile + '\'' +
                    ", load_time='" + load_time + '\'' +
                    ", load_area='" + load_area + '\'' +
                    ", load_address='" + load_address + '\'' +
                    ", type=" + type +
                    ", status=" + status +
                    ", goods_code=" + goods_code +
                    ", remark='" + remark + '\'' +
                    ", upload_image=" + upload_image +
                    ", upload_location='" + upload_location + '\'' +
                    ", upload_x_y='" + upload_x_y + '\'' +
                    ", upload_time='" + upload_time + '\'' +
                    ", address_start=" + address_start +
                    ", address_end=" + address_end +
                    ", mile='" + mile + '\'' +
                    ", goods_name=" + goods_name +
                    '}';
        }

        /**
         * Coordinate pair stored as two Strings; each getter turns null into "", so parsing with
         * Double.parseDouble needs an empty check first.
         */
        public static class AddressStartBean {
            private String lat;
            private String lng;

            public String getLat() {
                // An unset latitude reads as "", the same as an explicitly empty one.
                return lat == null ? "" : lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng == null ? "" : lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            @Override
            public String toString() {
                // Uses the raw fields, so unset coordinates print as null rather than "".
                return "AddressStartBean{" +
                        "lat='" + lat + '\'' +
                        ", lng='" + lng + '\'' +
                        '}';
            }
        }

        /**
         * Same shape and getter rules as AddressStartBean, but it implements Serializable.
         */
        public static class AddressEndBean implements Serializable {
            private String lat;
            private String lng;

            public String getLat() {
                // Returns "" for null, matching AddressStartBean.getLat.
                return lat == null ? "" : lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng == null ? "" : lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            @Override
            public String toString() {
                // Prints raw fields; null coordinates appear as null.
                return "AddressEndBean{" +
                        "lat='" + lat + '\'' +
                        ", lng='" + lng + '\'' +
                        '}';
            }
        }

        /**
         * One goods row for a site; it implements Serializable, and every field is a String with a
         * null-to-"" getter.
         */
        public static class GoodsNameBean implements Serializable {
            private String goods_id;
            /**
             * String here while ListBean.site_id is an int, so matching a row to its record needs
             * a conversion, for example String.valueOf(12) equals "12".
             */
            private String site_id;
            private String goods_name;
            /**
             * Counts and measures are kept as text; a "" result from these getters means unset and
             * must be checked before numeric parsing.
             */
            private String box_count;
            private String volume;
            private String weight;
            private String item_count;

            public String getGoods_id() {
                return goods_id == null ? "" : goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getSite_id() {
                return site_id == null ? "" : site_id;
            }

            public void setSite_id(String site_id) {
                this.site_id = site_id;
            }

            public String getGoods_name() {
                return goods_name == null ? "" : goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getBox_count() {
                return box_count == null ? "" : box_count;
            }

            public void setBox_count(String box_count) {
                this.box_count = box_count;
            }

            public String getVolume() {
                return volume == null ? "" : volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }

            public String getWeight() {
                return weight == null ? "" : weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getItem_count() {
                return item_count == null ? "" : item_count;
            }

            public void setItem_count(String item_count) {
                this.item_count = item_count;
            }

            @Override
            public String toString() {
                // Prints raw fields in single quotes, so an unset field appears as 'null' rather
                // than as an empty pair of quotes.
                return "GoodsNameBean{" +
                        "goods_id='" + goods_id + '\'' +
                        ", site_id='" + site_id + '\'' +
                        ", goods_name='" + goods_name + '\'' +
                        ", box_count='" + box_count + '\'' +
                        ", volume='" + volume + '\'' +
                        ", weight='" + weight + '\'' +
                        ", item_count='" + item_count + '\'' +
                        '}';
            }
        }
    }
}
