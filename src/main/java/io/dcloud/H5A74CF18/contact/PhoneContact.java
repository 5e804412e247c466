package io.dcloud.H5A74CF18.contact;

/**
 * A contact read from the phone, with the index letter of its name and whether it was invited.
 */
public class PhoneContact {
    /**
     * Grouping key: PhoneContactCompareSort puts "#" last, and headings show where it changes.
     */
    private String letter;
    private String name;
    private String phoneNumber;
    /**
     * Chooses the row label: 已邀请 when true, 邀请 when false.
     */
    private boolean invite;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }
}
