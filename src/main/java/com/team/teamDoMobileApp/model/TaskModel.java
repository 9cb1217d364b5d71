/*
 * Carries one task's data as Gson binds it from JSON and back: every field marked @Expose takes
 * part when the Gson instance is built to honor that annotation, while isLighted lacks it and
 * stays local to the app. Beyond the getters and setters, compareTo orders tasks by a fixed chain
 * of nine keys, and copyTaskData overwrites most of this task's fields from another instance. The
 * constructors seed different subsets of fields, and only two of them create the customFields map,
 * so code reading it must allow for null.
 */
package com.team.teamDoMobileApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class TaskModel implements Comparable<TaskModel> {

    @Expose
    private Integer id;
    @Expose
    private Integer idPerCompany;
    @Expose
    private String groupTitle;
    @Expose
    private String ownerName;
    @Expose
    private Integer completion;
    @Expose
    private String lastOwnerName;
    @Expose
    private String lastUpdate;
    @Expose
    private Integer subIssuesCount;
    @Expose
    private Integer contactsCount;
    @Expose
    private Integer parentId;
    @Expose
    private Integer parentBaseId;
    @Expose
    private String title;
    @Expose
    private Boolean isFavorite;
    @Expose
    private Integer attachmentsCount;
    @Expose
    private List<FileModel> attachments;
    @Expose
    private String projectName;
    @Expose
    private String statusName;
    @Expose
    private String priorityName;
    /**
     * Held as an Integer rather than a Boolean; its getter and setter keep the capitalized field
     * name.
     */
    @Expose
    private Integer IsDetailsChanged;
    @Expose
    private Integer projectId;
    @Expose
    private Integer ownerId;
    @Expose
    private Integer creatorId;
    @Expose
    private Integer statusId;
    @Expose
    private Integer priorityId;
    @Expose
    private Integer lastOwnerId;
    @Expose
    private Integer listId;
    @Expose
    private String comment;
    @Expose
    private String lastComment;
    @Expose
    private String dueDate;
    @Expose
    private String startDate;
    @Expose
    private String guid;
    /**
     * A single String rather than a list, so compareTo orders it as text: "12" sorts before "9"
     * because '1' is less than '9'.
     */
    @Expose
    private String EmailUsersIds;
    @Expose
    private String recurrence;
    @Expose
    private Boolean isRead;
    @Expose
    private Boolean isArchived;
    /**
     * Starts false, and its setter takes a primitive boolean, so it is never null and
     * isShouldBeHighlighted can unbox it without risk.
     */
    private Boolean isLighted = false;
    /**
     * Values are raw LinkedTreeMap instances, so any typing of their entries is left to the code
     * that reads them.
     */
    @Expose
    private LinkedTreeMap<String, LinkedTreeMap> customFields;
    @Expose
    private List<TaskModel> subIssues;
    @Expose
    private List<ContactModel> contacts;


    /**
     * Sets only these six fields; customFields stays null here, unlike in the no-argument and
     * parent constructors.
     */
    public TaskModel(int id, String dueDate, String projectName, String title, String lastOwnerName, String ownerName) {
        this.dueDate = dueDate;
        this.id = id;
        this.projectName = projectName;
        this.title = title;
        this.lastOwnerName = lastOwnerName;
        this.ownerName = ownerName;
    }

    /**
     * Gson calls a no-argument constructor when one exists, so customFields starts as an empty map
     * unless the JSON supplies its own.
     */
    public TaskModel() {
        customFields = new LinkedTreeMap<>();
    }

    /**
     * Seeds the parent ids and an empty customFields map; every other field, title and id
     * included, stays null.
     */
    public TaskModel(Integer parentId, Integer parentBaseId) {
        customFields = new LinkedTreeMap<>();
        this.parentId = parentId;
        this.parentBaseId = parentBaseId;
    }

    /**
     * Sets only groupTitle; customFields and all the other fields stay null, so getCustomFields
     * returns null for such an instance.
     */
    public TaskModel(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public boolean isShouldBeHighlighted() {
        return isLighted;
    }

    public void setShouldBeHighlighted(boolean shouldBeHighlighted) {
        this.isLighted = shouldBeHighlighted;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdPerCompany() {
        return idPerCompany;
    }

    public void setIdPerCompany(Integer idPerCompany) {
        this.idPerCompany = idPerCompany;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getCompletion() {
        return completion;
    }

    public void setCompletion(Integer completion) {
        this.completion = completion;
    }

    public String getLastOwnerName() {
        return lastOwnerName;
    }

    public void setLastOwnerName(String lastOwnerName) {
        this.lastOwnerName = lastOwnerName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Boxed and possibly null when the JSON omits the flag, so unboxing it directly can throw.
     */
    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Integer getAttachmentsCount() {
        return attachmentsCount;
    }

    public void setAttachmentsCount(Integer attachmentsCount) {
        this.attachmentsCount = attachmentsCount;
    }

    public List<FileModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<FileModel> attachments) {
        this.attachments = attachments;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public Integer getIsDetailsChanged() {
        return IsDetailsChanged;
    }

    public void setIsDetailsChanged(Integer isDetailsChanged) {
        IsDetailsChanged = isDetailsChanged;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public Integer getLastOwnerId() {
        return lastOwnerId;
    }

    public void setLastOwnerId(Integer lastOwnerId) {
        this.lastOwnerId = lastOwnerId;
    }

    public Integer getListId() {
        return listId;
    }

    public void setListId(Integer listId) {
        this.listId = listId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLastComment() {
        return lastComment;
    }

    public void setLastComment(String lastComment) {
        this.lastComment = lastComment;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmailUsersIds() {
        return EmailUsersIds;
    }

    public void setEmailUsersIds(String emailUsersIds) {
        EmailUsersIds = emailUsersIds;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public LinkedTreeMap<String, LinkedTreeMap> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(LinkedTreeMap<String, LinkedTreeMap> customFields) {
        this.customFields = customFields;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getParentBaseId() {
        return parentBaseId;
    }

    public void setParentBaseId(Integer parentBaseId) {
        this.parentBaseId = parentBaseId;
    }


    /**
     * Keys are checked in the order ownerId, EmailUsersIds, title, comment, projectName,
     * priorityName, statusName, dueDate, startDate, and the first nonzero result is returned. A
     * null another throws NullPointerException at the first field access.
     */
    @Override
    public int compareTo(TaskModel another) {
        // Each block only assigns comp inside its branches, so when both values are null comp
        // keeps the 0 left by the previous key, since any nonzero value would already have been
        // returned.
        int comp = 0;

        // A key is skipped (counts as equal) when both values are null. When only one side is
        // null, that task sorts first: -1 when it is this one, 1 when it is another.
        if (another.ownerId != null) {
            // Integer.compareTo yields -1, 0 or 1; for example, ownerId 3 against 5 returns -1 at
            // once and no later key is examined.
            comp = (this.ownerId == null) ? -1 : this.ownerId.compareTo(another.ownerId);
        } else if (this.ownerId != null) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }

        if (another.EmailUsersIds != null) {
            // String.compareTo returns the difference of the first differing characters, so
            // results beyond -1 and 1 are possible; callers should test only the sign.
            comp = (this.EmailUsersIds == null) ? -1 : this.EmailUsersIds.compareTo(another.EmailUsersIds);
        } else if (this.EmailUsersIds != null) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }

        if (another.title != null) {
            // From title on, a null on either side equals an empty string on the other. ownerId
            // and EmailUsersIds have no such exception.
            comp = (this.title == null) ? ((another.title.equals("")) ? 0 : -1) : this.title.compareTo(another.title);
        } else if (this.title != null && !this.title.equals("")) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }


        if (another.comment != null) {
            // Same null and empty rule as title with the ternary inverted: this.comment null
            // against "fix" gives -1, against "" gives 0 and moves on to projectName.
            comp = (this.comment == null) ? (!another.comment.equals("") ? -1 : 0) : this.comment.compareTo(another.comment);
        } else if (this.comment != null && !this.comment.equals("")) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }
        if (another.projectName != null) {
            // Names are compared case-sensitively by character code, so "Zeta" sorts before
            // "alpha" because 'Z' is below 'a'.
            comp = (this.projectName == null) ? (!another.projectName.equals("") ? -1 : 0) : this.projectName.compareTo(another.projectName);
        } else if (this.projectName != null && !this.projectName.equals("")) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }
        if (another.priorityName != null) {
            // Orders by the priority text, not by priorityId, so the result follows spelling
            // rather than any numeric rank.
            comp = (this.priorityName == null) ? (!another.priorityName.equals("") ? -1 : 0) : this.priorityName.compareTo(another.priorityName);
        } else if (this.priorityName != null && !this.priorityName.equals("")) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }
        if (another.statusName != null) {
            // Likewise ordered by statusName text; statusId plays no part in the comparison.
            comp = (this.statusName == null) ? (!another.statusName.equals("") ? -1 : 0) : this.statusName.compareTo(another.statusName);
        } else if (this.statusName != null && !this.statusName.equals("")) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }
        // Dates are compared as strings, so the order matches the calendar only when the stored
        // text puts its most significant part first at fixed width.
        if (another.dueDate != null) {
            comp = (this.dueDate == null) ? (!another.dueDate.equals("") ? -1 : 0) : this.dueDate.compareTo(another.dueDate);
        } else if (this.dueDate != null && !this.dueDate.equals("")) {
            comp = 1;
        }
        if (comp != 0) {
            return comp;
        }
        // Last key in the chain, so its result is returned directly with no early exit after it.
        if (another.startDate != null) {
            comp = (this.startDate == null) ? (!another.startDate.equals("") ? -1 : 0) : this.startDate.compareTo(another.startDate);
        } else if (this.startDate != null && !this.startDate.equals("")) {
            comp = 1;
        }

        // Zero means all nine keys tie; id is not compared, so two different tasks can compare
        // equal, and a sorted set or map keyed by TaskModel would hold only one of them.
        return comp;
    }

    /**
     * Copies 32 fields one by one; creatorId, subIssuesCount, contactsCount, customFields,
     * subIssues, contacts and isLighted are not touched and keep this task's current values. A
     * null source leaves this task unchanged.
     */
    public void copyTaskData(TaskModel taskToCopy) {
        if (taskToCopy == null) {
            return;
        }
        this.id = taskToCopy.getId();
        this.idPerCompany = taskToCopy.getIdPerCompany();
        this.groupTitle = taskToCopy.getGroupTitle();
        this.ownerName = taskToCopy.getOwnerName();
        this.completion = taskToCopy.getCompletion();
        this.lastOwnerName = taskToCopy.getLastOwnerName();
        this.lastUpdate = taskToCopy.getLastUpdate();
        this.isFavorite = taskToCopy.getIsFavorite();
        this.attachmentsCount = taskToCopy.getAttachmentsCount();
        // Assigns the same list object that the source holds, so later edits to that list show
        // through both tasks.
        this.attachments = taskToCopy.getAttachments();
        this.projectName = taskToCopy.getProjectName();
        this.statusName = taskToCopy.getStatusName();
        this.priorityName = taskToCopy.getPriorityName();
        this.IsDetailsChanged = taskToCopy.getIsDetailsChanged();
        this.projectId = taskToCopy.getProjectId();
        this.ownerId = taskToCopy.getOwnerId();
        this.statusId = taskToCopy.getStatusId();
        this.priorityId = taskToCopy.getPriorityId();
        this.lastOwnerId = taskToCopy.getLastOwnerId();
        this.listId = taskToCopy.getListId();
        this.comment = taskToCopy.getComment();
        this.lastComment = taskToCopy.getLastComment();
        this.dueDate = taskToCopy.getDueDate();
        this.startDate = taskToCopy.getStartDate();
        this.guid = taskToCopy.getGuid();
        this.EmailUsersIds = taskToCopy.getEmailUsersIds();
        this.recurrence = taskToCopy.getRecurrence();
        this.title = taskToCopy.getTitle();
        this.isRead = taskToCopy.getIsRead();
        this.isArchived = taskToCopy.getIsArchived();
        // Parent ids are copied too, so after the call this task also takes the source's place in
        // any parent and child hierarchy.
        this.parentId = taskToCopy.getParentId();
        this.parentBaseId = taskToCopy.getParentBaseId();
    }

    public List<TaskModel> getSubIssues() {
        return subIssues;
    }

    public Integer getContactsCount() {
        return contactsCount;
    }

    public List<ContactModel> getContacts() {
        return contacts;
    }

    public void setSubIssues(List<TaskModel> subIssues) {
        this.subIssues = subIssues;
    }

    public void setContactsCount(Integer contactsCount) {
        this.contactsCount = contactsCount;
    }

    public void setContacts(List<ContactModel> contacts) {
        this.contacts = contacts;
    }

    /**
     * No setter exists for this count in this class, and copyTaskData skips it, so only Gson or
     * the field's initial null sets it.
     */
    public Integer getSubIssuesCount() {
        return subIssuesCount;
    }
}
