/*
 * Read-only contact record exposed only through getters. It holds ids, name parts, email and phone
 * lists, priority, type, status, a company flag and the last-update stamp.
 */
package com.team.teamDoMobileApp.model;

import java.util.List;

public class ContactModel {

    private Integer id;
    private Integer parentId;
    private String name;
    private String firstName;
    private String lastName;
    private List<String> emails;
    private List<String> phones;
    private Integer priority;
    private Integer type;
    private Integer status;
    private boolean isCompany;
    private String lastUpdateDate;

    /**
     * Leaves every reference field null and isCompany false.
     */
    public ContactModel() {}

    /**
     * Stores id, parentId, first and last name, the first email and phone lists, priority, type,
     * status, isCompany and lastUpdateDate. name is not set, so getName returns null for objects
     * built this way. The int arguments are boxed, so those fields are non-null afterwards.
     */
    public ContactModel(int id, int parentId, String firstName, String lastName, List<String> emails, List<String> phones, int priority, int type, int status, boolean isCompany, Integer creatorId, Integer companyResourceId, String name, String position, List<String> emails1, List<String> phones1, Integer note, Integer addressTo, Integer addressAt, Boolean isPrivate, String lastUpdateDate) {
        this.id = id;
        this.parentId = parentId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.emails = emails;
        this.phones = phones;
        this.priority = priority;
        this.type = type;
        this.status = status;
        this.isCompany = isCompany;
        this.lastUpdateDate = lastUpdateDate;
    }

    public Integer getId() {
        return id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getPhones() {
        return phones;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }
    
    /**
     * Boxes the primitive flag, so this never returns null.
     */
    public Boolean getIsCompany() {
        return isCompany;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }
}
