// Stand-in for the team task server the app talks to (not the real server): the in-memory state
// that the stand-in's endpoints read and change. Tests reach it through TaskServer.store() to check
// what the server now holds. Records have public fields; the finders below return them.
package teamdo.stub.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class Store {
    /** The app's date format: no zone, read in the device zone. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final String[] STATUS_NAMES = {null, "Open", "For approval", "Completed", null, "Canceled"};
    public static final String[] PRIORITY_NAMES = {null, "Urgent", "High", "Normal", "Low"};
    /** The value of TaskModel.recurrence for a recurring task. */
    public static final String RECURRENCE_MARK = "Recurrence";
    public static final String STORAGE_URL = "https://storage.example/";
    public static final String SSO_URL = "https://sso.example";

    public static final class Company {
        public int id;
        public String guid;
        public String name;
        public int defaultProjectId;
        /** True when the company's users sign in through the SSO page. */
        public boolean sso;
        /** Set by SignupCompanyInfo. */
        public String phone;
        public Integer size;
        int nextIdPerCompany = 1;
    }

    public static final class User {
        public int id;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String avatarUrl;
        public int homeCompanyId;

        public String displayName() {
            return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        }
    }

    /** A user's place in one company: role "manager", "member" or "external"; active or not. */
    public static final class Member {
        public int companyId;
        public int userId;
        public String role;
        public boolean active;
    }

    public static final class Project {
        public int id;
        public int companyId;
        public String name;
        public String description;
        public boolean isPublic;
        public List<Integer> usersIDs = new ArrayList<>();
    }

    public static final class ListDef {
        public int id;
        public int companyId;
        public String name;
        public List<ListItemDef> items = new ArrayList<>();
    }

    public static final class ListItemDef {
        public int id;
        public int listId;
        public String name;
        public String color;
        public String textColor;
        public double orderRow;
    }

    /** A custom-field definition (a SortModel with isCustom true). */
    public static final class Field {
        public int id;
        public int companyId;
        public String name;
        public int colType;
        public boolean isCheckbox;
        public boolean isMandatory;
        public boolean isSortable;
        public Integer listId;
        public double orderRow;
    }

    public static final class ProjectFields {
        public int projectId;
        public List<Integer> fields = new ArrayList<>();
        public List<Integer> showInMobileTable = new ArrayList<>();
    }

    public static final class CustomValue {
        public String value;
        public int infoId;
    }

    public static final class Task {
        public int id;
        public int idPerCompany;
        public int companyId;
        public int projectId;
        public Integer parentId;
        public Integer parentBaseId;
        public String title;
        public int statusId;
        public int priorityId;
        public int ownerId;
        public int creatorId;
        public Integer lastOwnerId;
        public int completion;
        public LocalDateTime dueDate;
        public LocalDateTime startDate;
        public LocalDateTime createDate;
        public LocalDateTime lastUpdate;
        public String lastComment;
        public String emailUsersIds;
        public String recurrence;
        public boolean isArchived;
        public String guid;
        /** Keyed by the field id as a string, as in the app's JSON. */
        public Map<String, CustomValue> customFields = new LinkedHashMap<>();
        public List<FileRecord> attachments = new ArrayList<>();
        public List<Contact> contacts = new ArrayList<>();
        public Set<Integer> favoriteBy = new LinkedHashSet<>();
        public Set<Integer> readBy = new LinkedHashSet<>();

        public String customValue(int fieldId) {
            CustomValue v = customFields.get(String.valueOf(fieldId));
            return v == null ? null : v.value;
        }
    }

    /** An attachment; serialized with FileModel's keys. */
    public static final class FileRecord {
        public int fileId;
        public String key;
        public String name;
        public long size;
        public String url;
        public int itemId;
        public int itemPerCompanyId;
        public LocalDateTime uploadDate;
        public int uploaderId;
    }

    /** A task contact; its field names are ContactModel's JSON keys. */
    public static final class Contact {
        public Integer id;
        public Integer parentId;
        public String name;
        public String firstName;
        public String lastName;
        public List<String> emails = new ArrayList<>();
        public List<String> phones = new ArrayList<>();
        public Integer priority;
        public Integer type;
        public Integer status;
        public boolean isCompany;
        public String lastUpdateDate;
    }

    /** One row of a task's history (GET /v1/actions). */
    public static final class Action {
        public int id;
        public int taskId;
        public int userId;
        public int actionType;
        public String actionsTitle;
        public LocalDateTime createDate;
        public String commentHtml = "";
        public String dataHtml = "";
        public List<FileRecord> files = new ArrayList<>();
    }

    /** A device registered by POST /v1/realtime/register, with the body's keys as sent. */
    public static final class Device {
        public int userId;
        public int companyId;
        public Map<String, String> fields = new LinkedHashMap<>();

        public String token() {
            return fields.get("DeviceToken");
        }
    }

    public static final class StoredFile {
        public String key;
        public String fileName;
        public String contentType;
        public byte[] bytes;
        /** The text parts of the upload form (acl, policy, ...), as sent. */
        public Map<String, String> formFields = new LinkedHashMap<>();
    }

    final List<Company> companies = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<Member> members = new ArrayList<>();
    final List<Project> projects = new ArrayList<>();
    final List<ListDef> lists = new ArrayList<>();
    final List<Field> fields = new ArrayList<>();
    final List<ProjectFields> projectFields = new ArrayList<>();
    final List<Task> tasks = new ArrayList<>();
    final List<Action> actions = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Integer> tickets = new LinkedHashMap<>();
    private int nextId = 100000;
    /** The server's start time; seed dates are relative to it. */
    public final LocalDateTime startTime;

    Store(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    synchronized int newId() {
        return nextId++;
    }

    /** Now, to the second (the app's dates carry no fraction). */
    public LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    // ---- finders for tests and the endpoints ----

    public synchronized List<Company> companies() { return new ArrayList<>(companies); }
    public synchronized List<User> users() { return new ArrayList<>(users); }
    public synchronized List<Member> members() { return new ArrayList<>(members); }
    public synchronized List<Project> projects() { return new ArrayList<>(projects); }
    public synchronized List<Task> tasks() { return new ArrayList<>(tasks); }
    public synchronized List<Device> devices() { return new ArrayList<>(devices); }
    public synchronized List<Field> fields(int companyId) { return filter(fields, f -> f.companyId == companyId); }
    public synchronized List<ListDef> lists(int companyId) { return filter(lists, l -> l.companyId == companyId); }
    public synchronized List<ProjectFields> projectFields() { return new ArrayList<>(projectFields); }
    public synchronized Map<String, StoredFile> storedFiles() { return new LinkedHashMap<>(files); }

    public synchronized Company company(int id) { return first(companies, c -> c.id == id); }
    public synchronized Company companyByGuid(String guid) { return first(companies, c -> c.guid.equals(guid)); }
    public synchronized User user(int id) { return first(users, u -> u.id == id); }
    public synchronized User userByEmail(String email) {
        return email == null ? null : first(users, u -> u.email.equalsIgnoreCase(email.trim()));
    }
    public synchronized Member member(int companyId, int userId) {
        return first(members, m -> m.companyId == companyId && m.userId == userId);
    }
    public synchronized List<Member> membersOf(int companyId) { return filter(members, m -> m.companyId == companyId); }
    public synchronized List<Member> membershipsOf(int userId) { return filter(members, m -> m.userId == userId); }
    public synchronized Project project(int id) { return first(projects, p -> p.id == id); }
    public synchronized Project projectByName(int companyId, String name) {
        return first(projects, p -> p.companyId == companyId && p.name.equals(name));
    }
    public synchronized List<Project> projectsOf(int companyId) { return filter(projects, p -> p.companyId == companyId); }
    public synchronized ProjectFields fieldsOfProject(int projectId) { return first(projectFields, f -> f.projectId == projectId); }
    public synchronized Task task(int id) { return first(tasks, t -> t.id == id); }
    public synchronized Task taskByNumber(int companyId, int idPerCompany) {
        return first(tasks, t -> t.companyId == companyId && t.idPerCompany == idPerCompany);
    }
    public synchronized Task taskByGuid(String guid) { return guid == null ? null : first(tasks, t -> guid.equals(t.guid)); }
    public synchronized Task taskByTitle(String title) { return first(tasks, t -> t.title.equals(title)); }
    public synchronized List<Task> tasksInProject(int projectId) { return filter(tasks, t -> t.projectId == projectId); }
    public synchronized List<Task> subtasksOf(int taskId) {
        return filter(tasks, t -> t.parentId != null && t.parentId == taskId && !t.isArchived);
    }
    /** A task's history, newest first. */
    public synchronized List<Action> actions(int taskId) {
        List<Action> result = filter(actions, a -> a.taskId == taskId);
        result.sort((a, b) -> b.createDate.equals(a.createDate) ? Integer.compare(b.id, a.id) : b.createDate.compareTo(a.createDate));
        return result;
    }
    public synchronized boolean isFavorite(int taskId, int userId) {
        Task t = task(taskId);
        return t != null && t.favoriteBy.contains(userId);
    }
    public synchronized List<Task> favoritesOf(int userId) { return filter(tasks, t -> t.favoriteBy.contains(userId)); }
    public synchronized StoredFile storedFile(String key) { return files.get(key); }
    public synchronized ListItemDef listItem(int itemId) {
        for (ListDef l : lists) for (ListItemDef i : l.items) if (i.id == itemId) return i;
        return null;
    }

    /** Issues a sign-in ticket for a user (tests may use it to skip the login screen). */
    public synchronized String issueTicket(int userId) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, userId);
        return ticket;
    }

    /** The user a ticket belongs to, or null. */
    public synchronized User userForTicket(String ticket) {
        Integer id = ticket == null ? null : tickets.get(ticket);
        return id == null ? null : user(id);
    }

    private static <T> T first(List<T> list, java.util.function.Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    private static <T> List<T> filter(List<T> list, java.util.function.Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
    }
}
