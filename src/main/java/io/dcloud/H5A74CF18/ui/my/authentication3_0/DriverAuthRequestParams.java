/*
 * Holds a driver authentication request: the driver's own details in DriverInfo plus optional
 * recognition results for the driving licence and for the back and front of the ID card. Callers
 * fill the parts through the setters, then toMap turns them into a map keyed by the same
 * snake_case names as the fields. Recognition parts that were never set are left out of that map.
 * The @Keep annotations stop shrinking tools from removing or renaming these classes, so the field
 * and accessor names in the built app stay as written.
 */
package io.dcloud.H5A74CF18.ui.my.authentication3_0;

import android.support.annotation.Keep;

import io.dcloud.H5A74CF18.bean.DrivingLicenseRecognitionData;
import io.dcloud.H5A74CF18.bean.IdCardRecognitionData;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DriverAuthRequestParams {

    /**
     * toMap always writes this part, so the map has a driver_info key even when this field is
     * null.
     */
    private DriverInfo driver_info;
    /**
     * Optional, like the two ID card parts: toMap includes each of these only when it is non-null.
     */
    private DrivingLicenseRecognitionData driving_catch_data;
    private IdCardRecognitionData back_id_card_data;
    private IdCardRecognitionData front_id_card_data;

    public IdCardRecognitionData getBack_id_card_data() {
        return back_id_card_data;
    }

    public DriverInfo getDriver_info() {
        return driver_info;
    }

    public DrivingLicenseRecognitionData getDriving_catch_data() {
        return driving_catch_data;
    }

    public IdCardRecognitionData getFront_id_card_data() {
        return front_id_card_data;
    }

    public void setBack_id_card_data(IdCardRecognitionData back_id_card_data) {
        this.back_id_card_data = back_id_card_data;
    }

    public void setDriver_info(DriverInfo driver_info) {
        this.driver_info = driver_info;
    }

    public void setDriving_catch_data(DrivingLicenseRecognitionData driving_catch_data) {
        this.driving_catch_data = driving_catch_data;
    }

    public void setFront_id_card_data(IdCardRecognitionData front_id_card_data) {
        this.front_id_card_data = front_id_card_data;
    }

    public Map<String,Object> toMap(){
        // A HashMap accepts null values, which lets driver_info go in without a check; the order
        // of the keys is not fixed.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("driver_info",driver_info);
        // An unset recognition part becomes an absent key rather than a null entry. A request
        // holding only driver info therefore yields a map with exactly one entry.
        if (driving_catch_data != null){
            stringObjectMap.put("driving_catch_data", driving_catch_data);
        }
        if (back_id_card_data != null){
            stringObjectMap.put("back_id_card_data",back_id_card_data);
        }
        if (front_id_card_data != null){
            stringObjectMap.put("front_id_card_data",front_id_card_data);
        }
        return stringObjectMap;
    }

    @Override
    public String toString() {
        // Null parts print as the word null, and nested objects print through their own toString.
        final StringBuilder sb = new StringBuilder("DriverAuthRequestParams{");
        sb.append("driver_info=").append(driver_info);
        sb.append(", driving_catch_data=").append(driving_catch_data);
        sb.append(", back_id_card_data=").append(back_id_card_data);
        sb.append(", front_id_card_data=").append(front_id_card_data);
        sb.append('}');
        return sb.toString();
    }

    @Keep
    public static class DriverInfo {
        private String username;
        private String id_card;
        private String authid_face_img;
        private String authid_back_img;
        private String licence_img;
        private String headshot_img;
        /**
         * Starts as "1", so a request carries that status even if setSystem_aduit_status is never
         * called; passing null clears it.
         */
        private String system_aduit_status = "1";

        public String getAuthid_back_img() {
            return authid_back_img;
        }

        public String getAuthid_face_img() {
            return authid_face_img;
        }

        public String getHeadshot_img() {
            return headshot_img;
        }

        public String getId_card() {
            return id_card;
        }

        /**
         * The accessors are spelled license while the field is licence_img, and toString labels it
         * license_img.
         */
        public String getLicense_img() {
            return licence_img;
        }

        public String getSystem_aduit_status() {
            return system_aduit_status;
        }

        public String getUsername() {
            return username;
        }

        public void setAuthid_back_img(String authid_back_img) {
            this.authid_back_img = authid_back_img;
        }

        public void setAuthid_face_img(String authid_face_img) {
            this.authid_face_img = authid_face_img;
        }

        public void setHeadshot_img(String headshot_img) {
            this.headshot_img = headshot_img;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public void setLicense_img(String licence_img) {
            this.licence_img = licence_img;
        }

        public void setSystem_aduit_status(String system_aduit_status) {
            this.system_aduit_status = system_aduit_status;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DriverInfo{");
            // Each string value is wrapped in single quotes, so an unset field shows as 'null'.
            sb.append("username='").append(username).append('\'');
            sb.append(", id_card='").append(id_card).append('\'');
            sb.append(", authid_face_img='").append(authid_face_img).append('\'');
            sb.append(", authid_back_img='").append(authid_back_img).append('\'');
            sb.append(", license_img='").append(licence_img).append('\'');
            sb.append(", headshot_img='").append(headshot_img).append('\'');
            sb.append(", system_aduit_status='").append(system_aduit_status).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
