/*
 * One contact row: text fields plus the contact's cars, with the index letter used for grouping.
 * CompareSort orders these rows by letter and then name. ContactAdapter shows the heading, name
 * and mobile, and shows a badge when personal_cert_car or company_cert_car is "1".
 */
package io.dcloud.H5A74CF18.contact;

import io.dcloud.H5A74CF18.bean.Contact;

import java.util.List;

/**
 * A row of the contact list: a contact of the driver with the index letter of its name.
 */
public class ContactUser {
    /**
     * Set by the caller; "#" sorts last in CompareSort.
     */
    private String letter;
    private String id;
    private String name;
    private String mobile;
    private String type;
    /**
     * picture and car_cert_car have setters only, so nothing reads them through this class.
     */
    private String picture;
    private String personal_cert_car;
    private String car_cert_car;
    private String company_cert_car;
    /**
     * Holds the list as given; null until set.
     */
    private List<Contact.CarBean> car;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPersonal_cert_car() {
        return personal_cert_car;
    }

    public void setPersonal_cert_car(String personal_cert_car) {
        this.personal_cert_car = personal_cert_car;
    }

    public void setCar_cert_car(String car_cert_car) {
        this.car_cert_car = car_cert_car;
    }

    public String getCompany_cert_car() {
        return company_cert_car;
    }

    public void setCompany_cert_car(String company_cert_car) {
        this.company_cert_car = company_cert_car;
    }

    public List<Contact.CarBean> getCar() {
        return car;
    }

    public void setCar(List<Contact.CarBean> car) {
        this.car = car;
    }
}
