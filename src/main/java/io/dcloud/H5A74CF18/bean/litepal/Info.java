/*
 * The user's profile as a LitePal row, with every value held as text. Only the two cert fields
 * have setters, so local code can change certification state; the other fields expose getters
 * only.
 */
package io.dcloud.H5A74CF18.bean.litepal;

import org.litepal.crud.DataSupport;

/**
 * The signed-in user's info from driver/user/info, kept locally; the cert fields are "0" none,
 * "1" passed, "2" pending, "3" rejected.
 */
public class Info extends DataSupport {
    private String nick_name;
    private String mobile;
    private String picture;
    /**
     * Defaults to "0", so a fresh row reads as not certified rather than null.
     */
    private String personal_cert_car = "0";
    private String company_cert_car = "0";
    /**
     * Also defaults to "0" instead of null, so readers get a count string even before any load.
     */
    private String car_total = "0";
    private String intro;

    public String getNick_name() {
        return nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPicture() {
        return picture;
    }

    public String getPersonal_cert_car() {
        return personal_cert_car;
    }

    public void setPersonal_cert_car(String personal_cert_car) {
        this.personal_cert_car = personal_cert_car;
    }

    public String getCompany_cert_car() {
        return company_cert_car;
    }

    public void setCompany_cert_car(String company_cert_car) {
        this.company_cert_car = company_cert_car;
    }

    public String getCar_total() {
        return car_total;
    }

    public String getIntro() {
        return intro;
    }
}
