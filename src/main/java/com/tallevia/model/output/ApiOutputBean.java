/*
 * Four String fields read back from a reply row, each behind a plain getter and setter. The three
 * dates stay in their raw text form, with no parsing or checks. Its date fields are named
 * differently from those of ApiQueryOutputBean, which uses birthDate and expireDate, so the two
 * beans cannot be swapped for each other.
 */
package com.tallevia.model.output;

/**
 * API data read back from a reply row (ResultParser.parseDetr).
 */
public class ApiOutputBean {

    private String contryOfResidence;
    private String dateOfBirth;
    private String dateOfExpiry;
    private String dateOfIssue;

    public String getContryOfResidence() {
        return contryOfResidence;
    }

    public void setContryOfResidence(String contryOfResidence) {
        this.contryOfResidence = contryOfResidence;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public void setDateOfExpiry(String dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

}
