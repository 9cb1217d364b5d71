// Stand-in for the team task server the app talks to (not the real server): the JSON endpoints of
// the app's TeamDoApi (paths after the API base URL), computed from the Store as
// the shared notes gaps/api.md set out. Errors are {"Message": "..."} with a real status line.
package teamdo.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

final class Api {
    /** An error answer: status and the text the app shows. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The signed-in caller of a call: user, current company (from cguid) and place in it. */
    private static final class Caller {
        Store.User user;
        Store.Company company;
        Store.Member member;

        boolean isManager() { return "manager".equals(member.role); }
        boolean isExternal() { return "external".equals(member.role); }
    }

    /** Built-in sortable columns of settings ListColumns.Issue: id, name, colType. */
    static final Object[][] COLUMNS = {
            {1, "Title", 1}, {2, "Update", 2}, {3, "Assigned to", 1}, {4, "Priority", 1}, {5, "ID", 4},
            {6, "Status", 1}, {7, "Due Date", 2}, {8, "Project", 1}, {9, "Last", 1}};
    static final int PAGE_ROWS = 50;
    static final int ACTION_ROWS = 10;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store s;

    Api(Store store) {
        this.s = store;
    }

    /** Answers one call; path is the part after the base path, e.g. "/v1/issues/5". */
    String handle(String method, String path, Map<String, String> q, Function<String, String> header, String body) {
        synchronized (s) {
            String[] p = path.replaceAll("/+$", "").replaceAll("^/+", "").toLowerCase(Locale.ROOT).split("/");
            String route = method + " " + String.join("/", p);
            switch (route) {
                case "POST v1/users/getauthticket": return login(json(body));
                case "POST v1/users/getauthticketsocial": return social(json(body));
                case "POST v1/users/signup": return signup(json(body));
                default: break;
            }
            Caller c = auth(header);
            switch (route) {
                case "POST v1/users/signupcompanyinfo": return companyInfo(c, json(body));
                case "GET v1/users": return users(c);
                case "GET v1/settings/externalinfo": return externalInfo();
                case "GET v1/settings": return settings(c);
                case "POST v1/companies/changeusercompany": return changeCompany(c, body);
                case "GET v1/companies": return companies(c);
                case "GET v1/projects": return GSON.toJson(projectsJson(c));
                case "POST v1/projects": return createProject(c, json(body));
                case "POST v1/realtime/register": return register(c, json(body));
                case "GET v1/lists": return lists(c, "true".equalsIgnoreCase(q.get("addItems")));
                case "GET v1/issues": return listTasks(c, q);
                case "POST v1/issues": return createTask(c, json(body));
                case "POST w/v1/files/documents": return storagePolicy(json(body));
                case "POST w/v1/files": return fileInfo(c, json(body));
                case "DELETE v1/files": return deleteFile(c, json(body));
                case "GET v1/actions": return actions(c, q);
                default: break;
            }
            if (method.equals("GET") && p.length == 3 && p[0].equals("v1") && p[1].equals("settings")) return settings(c);
            if (p.length >= 3 && p[0].equals("v1") && p[1].equals("issues")) {
                int id = num(p[2]);
                if (method.equals("GET") && p.length == 3) return GSON.toJson(fullTask(c, readTask(c, id)));
                if (method.equals("PUT") && p.length == 5) return updateTask(c, id, num(p[4]), json(body));
                if (method.equals("POST") && p.length == 5 && p[3].equals("favorite")) return favorite(c, id, num(p[4]));
                if (method.equals("POST") && p.length == 6 && p[4].equals("statusarchive")) return archive(c, id, num(p[5]));
            }
            throw new ApiError(404, "No such call: " + method + " " + path);
        }
    }

    // ---------------------------------------------------------------- sign-in, users, companies

    private String login(JsonObject b) {
        String email = str(b, "email");
        String password = firstStr(b, "password", "phone", "pass");
        Store.User u = s.userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new ApiError(400, "The e-mail address or password is incorrect.");
        }
        return authAnswer(u, false);
    }

    /** Sign-in with a social account: the stand-in trusts the e-mail it is given. */
    private String social(JsonObject b) {
        String email = str(b, "email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new ApiError(400, "The account has no valid e-mail address.");
        }
        Store.User u = s.userByEmail(email);
        if (u != null) return authAnswer(u, false);
        String name = firstStr(b, "fullName", "displayName", "name");
        if (name == null && str(b, "firstName") != null) name = str(b, "firstName") + " " + (str(b, "lastName") == null ? "" : str(b, "lastName"));
        return authAnswer(newAccount(email.trim(), null, name), true);
    }

    private String signup(JsonObject b) {
        String email = str(b, "email");
        String password = str(b, "password");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw new ApiError(400, "Please enter a valid e-mail address.");
        if (s.userByEmail(email) != null) throw new ApiError(400, "This e-mail address is already registered.");
        if (password == null || password.isEmpty()) throw new ApiError(400, "Please enter a password.");
        return authAnswer(newAccount(email.trim(), password, firstStr(b, "fullName", "name")), true);
    }

    /** A new user with a new company of its own (manager), whose default project is "General". */
    private Store.User newAccount(String email, String password, String fullName) {
        if (fullName == null || fullName.trim().isEmpty()) fullName = email.substring(0, email.indexOf('@'));
        fullName = fullName.trim();
        Store.User u = new Store.User();
        u.id = s.newId();
        u.email = email;
        u.password = password;
        int space = fullName.indexOf(' ');
        u.firstName = space < 0 ? fullName : fullName.substring(0, space);
        u.lastName = space < 0 ? "" : fullName.substring(space + 1).trim();
        Store.Company co = new Store.Company();
        co.id = s.newId();
        co.guid = UUID.randomUUID().toString();
        co.name = fullName + "'s team";
        Store.Project general = new Store.Project();
        general.id = s.newId();
        general.companyId = co.id;
        general.name = "General";
        general.description = "";
        general.isPublic = true;
        co.defaultProjectId = general.id;
        u.homeCompanyId = co.id;
        Store.Member m = new Store.Member();
        m.companyId = co.id;
        m.userId = u.id;
        m.role = "manager";
        m.active = true;
        Store.ProjectFields pf = new Store.ProjectFields();
        pf.projectId = general.id;
        s.users.add(u);
        s.companies.add(co);
        s.projects.add(general);
        s.members.add(m);
        s.projectFields.add(pf);
        return u;
    }

    private String authAnswer(Store.User u, boolean isNew) {
        Store.Member home = s.member(u.homeCompanyId, u.id);
        if (home == null) {
            List<Store.Member> all = s.membershipsOf(u.id);
            if (all.isEmpty()) throw new ApiError(403, "This user belongs to no company.");
            home = all.get(0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("authticket", s.issueTicket(u.id));
        o.addProperty("cguid", s.company(home.companyId).guid);
        o.addProperty("isNewUser", isNew);
        return GSON.toJson(o);
    }

    private Caller auth(Function<String, String> header) {
        Caller c = new Caller();
        c.user = s.userForTicket(header.apply("authticket"));
        if (c.user == null) throw new ApiError(401, "Your session has expired. Please log in again.");
        String cguid = header.apply("cguid");
        c.company = cguid == null ? null : s.companyByGuid(cguid);
        c.member = c.company == null ? null : s.member(c.company.id, c.user.id);
        if (c.member == null) throw new ApiError(403, "You have no access to this company.");
        return c;
    }

    private String companyInfo(Caller c, JsonObject b) {
        c.company.phone = str(b, "phone");
        c.company.size = integer(b, "size");
        return "true";
    }

    private String users(Caller c) {
        JsonArray a = new JsonArray();
        for (Store.Member m : s.membersOf(c.company.id)) a.add(userJson(s.user(m.userId), m, c.user.id));
        return GSON.toJson(a);
    }

    JsonObject userJson(Store.User u, Store.Member m, int callerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("displayName", u.displayName());
        o.addProperty("name", u.displayName());
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("email", u.email);
        o.addProperty("avatarUrl", u.avatarUrl);
        boolean active = m != null && m.active;
        boolean external = m != null && "external".equals(m.role);
        o.addProperty("isCurrent", u.id == callerId);
        o.addProperty("isManager", m != null && "manager".equals(m.role));
        o.addProperty("isActive", active);
        o.addProperty("isExternal", external);
        o.addProperty("canGetEmail", active);
        o.addProperty("canForwardTask", active && !external);
        return o;
    }

    private String externalInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("WelcomeVideoIdEng", "100000001");
        o.addProperty("WelcomeVideoIdHeb", "100000002");
        return GSON.toJson(o);
    }

    private String settings(Caller c) {
        JsonArray issue = new JsonArray();
        for (Object[] col : COLUMNS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (Integer) col[0]);
            o.addProperty("name", (String) col[1]);
            o.addProperty("colType", (Integer) col[2]);
            o.addProperty("isSortable", true);
            o.addProperty("isCustom", false);
            o.addProperty("isMandatory", false);
            o.addProperty("isCheckbox", false);
            o.addProperty("orderRow", (Integer) col[0]);
            issue.add(o);
        }
        for (Store.Field f : s.fields(c.company.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("name", f.name);
            o.addProperty("colType", f.colType);
            o.addProperty("isSortable", f.isSortable);
            o.addProperty("isCustom", true);
            o.addProperty("isMandatory", f.isMandatory);
            o.addProperty("isCheckbox", f.isCheckbox);
            o.addProperty("listId", f.listId);
            o.addProperty("orderRow", f.orderRow);
            issue.add(o);
        }
        JsonArray inProjects = new JsonArray();
        for (Store.Project pr : s.projectsOf(c.company.id)) {
            Store.ProjectFields pf = s.fieldsOfProject(pr.id);
            if (pf == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("projectId", pf.projectId);
            o.add("fields", GSON.toJsonTree(pf.fields));
            o.add("showInMobileTable", GSON.toJsonTree(pf.showInMobileTable));
            inProjects.add(o);
        }
        JsonObject columns = new JsonObject();
        columns.add("Issue", issue);
        columns.add("Order", new JsonArray());
        columns.add("FieldsInProjects", inProjects);
        JsonObject o = new JsonObject();
        o.addProperty("companyId", c.company.id);
        o.addProperty("companyName", c.company.name);
        o.addProperty("defaultProjectId", c.company.defaultProjectId);
        o.add("user", userJson(c.user, c.member, c.user.id));
        o.add("ListColumns", columns);
        o.addProperty("VersionToken", "standin-" + c.company.id);
        o.addProperty("maxFileSizeImagesMB", 10);
        o.addProperty("maxFileSizeVideosMB", 50);
        o.addProperty("maxFileSizeOtherMB", 20);
        return GSON.toJson(o);
    }

    private String changeCompany(Caller c, String body) {
        int companyId;
        try {
            companyId = JsonParser.parseString(body).getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(400, "A company id is expected.");
        }
        Store.Company target = s.company(companyId);
        if (target == null || s.member(companyId, c.user.id) == null) {
            throw new ApiError(400, "You are not a member of this company.");
        }
        return GSON.toJson(target.guid);
    }

    private String companies(Caller c) {
        JsonArray companies = new JsonArray();
        for (Store.Member m : s.membershipsOf(c.user.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.companyId);
            o.addProperty("name", s.company(m.companyId).name);
            companies.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Projects", projectsJson(c));
        o.add("Companies", companies);
        return GSON.toJson(o);
    }

    private boolean canSee(Caller c, Store.Project p) {
        if (p == null || p.companyId != c.company.id) return false;
        if (c.isManager()) return true;
        if (p.usersIDs.contains(c.user.id)) return true;
        return p.isPublic && !c.isExternal();
    }

    private JsonArray projectsJson(Caller c) {
        JsonArray a = new JsonArray();
        for (Store.Project p : s.projectsOf(c.company.id)) if (canSee(c, p)) a.add(projectJson(p));
        return a;
    }

    private JsonObject projectJson(Store.Project p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("description", p.description);
        o.addProperty("isPublic", p.isPublic);
        o.add("usersIDs", GSON.toJsonTree(p.usersIDs));
        return o;
    }

    private String createProject(Caller c, JsonObject b) {
        requireActive(c);
        if (c.isExternal()) throw new ApiError(400, "External users cannot create projects.");
        String name = str(b, "name");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "Please enter a project name.");
        if (s.projectByName(c.company.id, name.trim()) != null) throw new ApiError(400, "A project with this name already exists.");
        Store.Project p = new Store.Project();
        p.id = s.newId();
        p.companyId = c.company.id;
        p.name = name.trim();
        p.description = str(b, "description") == null ? "" : str(b, "description");
        p.isPublic = !b.has("isPublic") || b.get("isPublic").getAsBoolean();
        if (b.has("usersIDs") && b.get("usersIDs").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("usersIDs")) {
                int id = e.getAsInt();
                if (s.member(c.company.id, id) != null && !p.usersIDs.contains(id)) p.usersIDs.add(id);
            }
        }
        if (!p.isPublic && !p.usersIDs.contains(c.user.id)) p.usersIDs.add(c.user.id);
        s.projects.add(p);
        Store.ProjectFields pf = new Store.ProjectFields();
        pf.projectId = p.id;
        s.projectFields.add(pf);
        return GSON.toJson(projectJson(p));
    }

    private String register(Caller c, JsonObject b) {
        Store.Device d = new Store.Device();
        d.userId = c.user.id;
        d.companyId = c.company.id;
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            d.fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        s.devices.removeIf(old -> old.token() != null && old.token().equals(d.token()));
        s.devices.add(d);
        return "{}";
    }

    private String lists(Caller c, boolean addItems) {
        JsonArray a = new JsonArray();
        for (Store.ListDef l : s.lists(c.company.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("name", l.name);
            if (addItems) o.add("items", GSON.toJsonTree(l.items));
            a.add(o);
        }
        return GSON.toJson(a);
    }

    // ---------------------------------------------------------------- task list

    private String listTasks(Caller c, Map<String, String> q) {
        Integer projectId = qInt(q, "projectId");
        Integer ownerId = qInt(q, "ownerId");
        Integer creatorId = qInt(q, "creatorId");
        Integer priorityId = qInt(q, "priorityId");
        Integer statusId = qInt(q, "statusId");
        boolean assignToMe = flag(q, "assignToMe");
        boolean showCompleted = flag(q, "showCompleted");
        boolean involved = flag(q, "managerInvolvedOnly");
        boolean dueSoon = flag(q, "dueSoon");
        boolean favorites = flag(q, "favorites");
        boolean archived = flag(q, "isArchive");
        boolean withFields = flag(q, "addCustomFields");
        String search = q.getOrDefault("searchTxt", "").trim().toLowerCase(Locale.ROOT);
        LocalDateTime today = s.now().toLocalDate().atStartOfDay();

        List<Store.Task> found = new ArrayList<>();
        for (Store.Task t : s.tasks) {
            if (t.companyId != c.company.id || t.isArchived != archived) continue;
            if (!canSee(c, s.project(t.projectId))) continue;
            if (projectId != null && projectId > 0 && t.projectId != projectId) continue;
            if (ownerId != null && t.ownerId != ownerId) continue;
            if (creatorId != null && t.creatorId != creatorId) continue;
            if (priorityId != null && t.priorityId != priorityId) continue;
            if (statusId != null && t.statusId != statusId) continue;
            if (statusId == null && !showCompleted && !favorites && (t.statusId == 3 || t.statusId == 5)) continue;
            if (assignToMe && t.ownerId != c.user.id) continue;
            if (favorites && !t.favoriteBy.contains(c.user.id)) continue;
            if (dueSoon && (t.dueDate == null || t.dueDate.isBefore(today) || !t.dueDate.isBefore(today.plusDays(8)))) continue;
            if (involved && !involves(t, c.user.id)) continue;
            if (!search.isEmpty() && !matches(t, search)) continue;
            found.add(t);
        }

        Integer sort = qInt(q, "sort1");
        int field = sort == null ? 2 : sort % 10000;
        boolean ascending = sort != null && sort / 10000 == 1;
        Comparator<Store.Task> byUpdate = Comparator.comparing((Store.Task t) -> t.lastUpdate).thenComparingInt(t -> t.id);
        found.sort(comparator(field, ascending).thenComparing(byUpdate.reversed()));

        // Rows: tasks, with a header row before each group when the primary sort groups.
        String label = groupLabel(field);
        List<Object> rows = new ArrayList<>();
        String header = null;
        for (Store.Task t : found) {
            if (label != null) {
                String h = label + ": " + groupValue(field, t);
                if (!h.equals(header)) rows.add(header = h);
            }
            rows.add(t);
        }
        int page = Math.max(1, qIntOr(q, "curPage", 1));
        int size = Math.max(1, qIntOr(q, "rowsInPage", PAGE_ROWS));
        int from = (page - 1) * size;
        JsonArray out = new JsonArray();
        if (from < rows.size()) {
            // A page that starts inside a group repeats that group's header (the app drops the repeat).
            if (label != null && rows.get(from) instanceof Store.Task) {
                for (int i = from - 1; i >= 0; i--) {
                    if (rows.get(i) instanceof String) { out.add(headerRow((String) rows.get(i))); break; }
                }
            }
            for (Object row : rows.subList(from, Math.min(rows.size(), from + size))) {
                out.add(row instanceof String ? headerRow((String) row) : taskJson(c, (Store.Task) row, withFields));
            }
        }
        JsonObject o = new JsonObject();
        o.add("tasks", out);
        o.addProperty("responseDate", s.now().format(Store.DATE));
        return GSON.toJson(o);
    }

    private static JsonObject headerRow(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("groupTitle", title);
        return o;
    }

    private boolean involves(Store.Task t, int userId) {
        if (t.creatorId == userId || t.ownerId == userId || (t.lastOwnerId != null && t.lastOwnerId == userId)) return true;
        if (t.emailUsersIds == null) return false;
        for (String id : t.emailUsersIds.split(",")) if (id.trim().equals(String.valueOf(userId))) return true;
        return false;
    }

    private boolean matches(Store.Task t, String search) {
        String number = search.startsWith("#") ? search.substring(1) : search;
        return t.title.toLowerCase(Locale.ROOT).contains(search)
                || (t.lastComment != null && t.lastComment.toLowerCase(Locale.ROOT).contains(search))
                || String.valueOf(t.idPerCompany).equals(number);
    }

    /** Orders by a column (SortModel id) in one direction; tasks without a value come last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<Store.Task> comparator(int field, boolean ascending) {
        Function<Store.Task, Comparable> key = sortKey(field);
        return (a, b) -> {
            Comparable x = key.apply(a), y = key.apply(b);
            if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
            return ascending ? x.compareTo(y) : y.compareTo(x);
        };
    }

    @SuppressWarnings("rawtypes")
    private Function<Store.Task, Comparable> sortKey(int field) {
        switch (field) {
            case 1: return t -> t.title.toLowerCase(Locale.ROOT);
            case 2: return t -> t.lastUpdate;
            case 3: return t -> userName(t.ownerId).toLowerCase(Locale.ROOT);
            case 4: return t -> t.priorityId;
            case 5: return t -> t.idPerCompany;
            case 6: return t -> t.statusId;
            case 7: return t -> t.dueDate;
            case 8: return t -> s.project(t.projectId).name.toLowerCase(Locale.ROOT);
            case 9: return t -> t.lastOwnerId == null ? null : userName(t.lastOwnerId).toLowerCase(Locale.ROOT);
            default: break;
        }
        Store.Field f = null;
        for (Store.Field x : s.fields) if (x.id == field) f = x;
        if (f == null) throw new ApiError(400, "Unknown sort column " + field + ".");
        final Store.Field cf = f;
        if (cf.colType == 4) return t -> parseNumber(t.customValue(cf.id));
        if (cf.colType == 80) return t -> {
            String v = t.customValue(cf.id);
            Store.ListItemDef item = v == null || parseNumber(v) == null ? null : s.listItem(parseNumber(v).intValue());
            return item == null ? null : item.orderRow;
        };
        return t -> t.customValue(cf.id) == null ? null : t.customValue(cf.id).toLowerCase(Locale.ROOT);
    }

    private static String groupLabel(int field) {
        switch (field) {
            case 3: return "Assigned to";
            case 4: return "Priority";
            case 6: return "Status";
            case 8: return "Project";
            default: return null;
        }
    }

    private String groupValue(int field, Store.Task t) {
        switch (field) {
            case 3: return userName(t.ownerId);
            case 4: return Store.PRIORITY_NAMES[t.priorityId];
            case 6: return Store.STATUS_NAMES[t.statusId];
            default: return s.project(t.projectId).name;
        }
    }

    private static Double parseNumber(String v) {
        try {
            return v == null || v.isEmpty() ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String userName(int id) {
        Store.User u = s.user(id);
        return u == null ? "" : u.displayName();
    }

    // ---------------------------------------------------------------- task JSON

    JsonObject taskJson(Caller c, Store.Task t, boolean withFields) {
        JsonObject o = new JsonObject();
        Store.Project p = s.project(t.projectId);
        o.addProperty("id", t.id);
        o.addProperty("idPerCompany", t.idPerCompany);
        o.addProperty("title", t.title);
        o.addProperty("projectId", t.projectId);
        o.addProperty("projectName", p.name);
        o.addProperty("ownerId", t.ownerId);
        o.addProperty("ownerName", userName(t.ownerId));
        o.addProperty("creatorId", t.creatorId);
        o.addProperty("lastOwnerId", t.lastOwnerId);
        if (t.lastOwnerId != null) o.addProperty("lastOwnerName", userName(t.lastOwnerId));
        o.addProperty("statusId", t.statusId);
        o.addProperty("statusName", Store.STATUS_NAMES[t.statusId]);
        o.addProperty("priorityId", t.priorityId);
        o.addProperty("priorityName", Store.PRIORITY_NAMES[t.priorityId]);
        o.addProperty("completion", t.completion);
        o.addProperty("lastUpdate", t.lastUpdate.format(Store.DATE));
        o.addProperty("dueDate", t.dueDate == null ? null : t.dueDate.format(Store.DATE));
        o.addProperty("startDate", t.startDate == null ? null : t.startDate.format(Store.DATE));
        o.addProperty("lastComment", t.lastComment);
        o.addProperty("parentId", t.parentId);
        o.addProperty("parentBaseId", t.parentBaseId);
        o.addProperty("subIssuesCount", s.subtasksOf(t.id).size());
        o.addProperty("contactsCount", t.contacts.size());
        o.addProperty("attachmentsCount", t.attachments.size());
        o.addProperty("isFavorite", t.favoriteBy.contains(c.user.id));
        o.addProperty("isRead", t.readBy.contains(c.user.id));
        o.addProperty("isArchived", t.isArchived);
        o.addProperty("guid", t.guid);
        o.addProperty("EmailUsersIds", t.emailUsersIds);
        o.addProperty("recurrence", t.recurrence);
        if (withFields) {
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, Store.CustomValue> e : t.customFields.entrySet()) {
                JsonObject v = new JsonObject();
                v.addProperty("Value", e.getValue().value);
                v.addProperty("InfoId", e.getValue().infoId);
                fields.add(e.getKey(), v);
            }
            o.add("customFields", fields);
        }
        return o;
    }

    private JsonObject fullTask(Caller c, Store.Task t) {
        JsonObject o = taskJson(c, t, true);
        // The full task must name a last owner (the app looks that user up for "return"); a task
        // never handed on names its creator, whom the return action (15) falls back to as well.
        if (t.lastOwnerId == null) o.addProperty("lastOwnerId", t.creatorId);
        JsonArray files = new JsonArray();
        for (Store.FileRecord f : t.attachments) files.add(fileJson(f));
        o.add("attachments", files);
        JsonArray subs = new JsonArray();
        for (Store.Task sub : s.subtasksOf(t.id)) subs.add(taskJson(c, sub, true));
        o.add("subIssues", subs);
        o.add("contacts", GSON.toJsonTree(t.contacts));
        return o;
    }

    static JsonObject fileJson(Store.FileRecord f) {
        JsonObject o = new JsonObject();
        o.addProperty("FileID", f.fileId);
        o.addProperty("FileKey", f.key);
        o.addProperty("Name", f.name);
        o.addProperty("Size", f.size);
        o.addProperty("Url", f.url);
        int dot = f.name.lastIndexOf('.');
        o.addProperty("Icon", dot < 0 ? "" : f.name.substring(dot + 1).toLowerCase(Locale.ROOT));
        o.addProperty("ItemID", f.itemId);
        o.addProperty("ItemType", 1);
        o.addProperty("ItemPerCompanyId", f.itemPerCompanyId);
        o.addProperty("UploadDate", f.uploadDate.format(Store.DATE));
        return o;
    }

    /** A task of the caller's company that the caller may see, or 404. */
    private Store.Task findTask(Caller c, int id) {
        Store.Task t = s.task(id);
        if (t == null || t.companyId != c.company.id || !canSee(c, s.project(t.projectId))) {
            throw new ApiError(404, "The task was not found.");
        }
        return t;
    }

    private Store.Task readTask(Caller c, int id) {
        Store.Task t = findTask(c, id);
        t.readBy.add(c.user.id);
        return t;
    }

    // ---------------------------------------------------------------- task changes

    private String updateTask(Caller c, int id, int action, JsonObject b) {
        requireActive(c);
        Store.Task t = findTask(c, id);
        List<String> changes = new ArrayList<>();
        String title;
        switch (action) {
            case 3:
            case 30:
                title = "updated the task";
                String newTitle = str(b, "title");
                if (newTitle != null && !newTitle.trim().isEmpty() && !newTitle.trim().equals(t.title)) {
                    changes.add("Title: " + t.title + " → " + newTitle.trim());
                    t.title = newTitle.trim();
                }
                Integer owner = integer(b, "ownerId");
                if (owner != null && owner != t.ownerId) assign(c, t, owner, changes);
                if (b.has("EmailUsersIds")) t.emailUsersIds = str(b, "EmailUsersIds");
                Integer project = integer(b, "projectId");
                if (project != null && project > 0 && project != t.projectId) {
                    Store.Project np = s.project(project);
                    if (!canSee(c, np)) throw new ApiError(400, "The project was not found.");
                    changes.add("Project: " + s.project(t.projectId).name + " → " + np.name);
                    t.projectId = project;
                }
                Integer priority = integer(b, "priorityId");
                if (priority != null && priority != t.priorityId) {
                    checkPriority(priority);
                    changes.add("Priority: " + Store.PRIORITY_NAMES[t.priorityId] + " → " + Store.PRIORITY_NAMES[priority]);
                    t.priorityId = priority;
                }
                Integer completion = integer(b, "completion");
                if (completion != null && completion != t.completion) setCompletion(t, completion, changes);
                Integer status = integer(b, "statusId");
                if (status != null && status != t.statusId) {
                    checkStatus(status);
                    changes.add("Status: " + Store.STATUS_NAMES[t.statusId] + " → " + Store.STATUS_NAMES[status]);
                    t.statusId = status;
                    if (status == 3) t.completion = 100;
                }
                boolean detailsChanged = Integer.valueOf(1).equals(integer(b, "IsDetailsChanged"));
                if (b.has("dueDate") || detailsChanged) {
                    LocalDateTime due = date(b, "dueDate");
                    if (!java.util.Objects.equals(due, t.dueDate)) changes.add("Due date: " + show(t.dueDate) + " → " + show(due));
                    t.dueDate = due;
                }
                if (b.has("startDate") || detailsChanged) {
                    LocalDateTime start = date(b, "startDate");
                    if (!java.util.Objects.equals(start, t.startDate)) changes.add("Start date: " + show(t.startDate) + " → " + show(start));
                    t.startDate = start;
                }
                mergeCustomFields(c, t, b, changes);
                break;
            case 4:
                title = "added a comment";
                if (str(b, "comment") == null || str(b, "comment").trim().isEmpty()) throw new ApiError(400, "Please write a comment.");
                if (b.has("EmailUsersIds")) t.emailUsersIds = str(b, "EmailUsersIds");
                break;
            case 6:
                title = "changed the title";
                String renamed = str(b, "title");
                if (renamed == null || renamed.trim().isEmpty()) throw new ApiError(400, "Please enter a title.");
                changes.add("Title: " + t.title + " → " + renamed.trim());
                t.title = renamed.trim();
                break;
            case 7:
                Integer to = integer(b, "ownerId");
                if (to == null) throw new ApiError(400, "Please choose a user to forward the task to.");
                if (to == t.ownerId) throw new ApiError(400, "The task is already assigned to this user.");
                assign(c, t, to, changes);
                title = "forwarded the task to " + userName(to);
                break;
            case 14:
                int done = c.isManager() || c.user.id == t.creatorId ? 3 : 2;
                changes.add("Status: " + Store.STATUS_NAMES[t.statusId] + " → " + Store.STATUS_NAMES[done]);
                t.statusId = done;
                if (done == 3) t.completion = 100;
                title = done == 3 ? "marked the task as completed" : "asked for approval of the task";
                break;
            case 15:
                int back = t.lastOwnerId != null && t.lastOwnerId != t.ownerId ? t.lastOwnerId : t.creatorId;
                if (back == t.ownerId) throw new ApiError(400, "There is nobody to return the task to.");
                assign(c, t, back, changes);
                if (t.statusId == 2) t.statusId = 1;
                title = "returned the task to " + userName(back);
                break;
            case 20:
                Integer value = integer(b, "completion");
                if (value == null) throw new ApiError(400, "Please choose a completion.");
                setCompletion(t, value, changes);
                title = "updated the completion to " + value + "%";
                break;
            default:
                throw new ApiError(400, "Unknown action " + action + ".");
        }
        String comment = str(b, "comment");
        record(c, t, action, title, changes, comment, null);
        return GSON.toJson(fullTask(c, t));
    }

    private void assign(Caller c, Store.Task t, int userId, List<String> changes) {
        Store.Member m = s.member(c.company.id, userId);
        if (m == null || !m.active) throw new ApiError(400, "This user cannot be assigned tasks.");
        changes.add("Assigned to: " + userName(t.ownerId) + " → " + userName(userId));
        t.lastOwnerId = t.ownerId;
        t.ownerId = userId;
    }

    private void setCompletion(Store.Task t, int value, List<String> changes) {
        if (value < 0 || value > 100) throw new ApiError(400, "The completion must be between 0 and 100.");
        changes.add("Completion: " + t.completion + "% → " + value + "%");
        t.completion = value;
    }

    private static void checkPriority(int p) {
        if (p < 1 || p > 4) throw new ApiError(400, "Unknown priority " + p + ".");
    }

    private static void checkStatus(int st) {
        if (st < 1 || st > 5 || Store.STATUS_NAMES[st] == null) throw new ApiError(400, "Unknown status " + st + ".");
    }

    /** Merges {"id":{"Value":...}} into the task: a value sets, "" clears, absent fields stay. */
    private void mergeCustomFields(Caller c, Store.Task t, JsonObject b, List<String> changes) {
        if (!b.has("customFields") || !b.get("customFields").isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("customFields").entrySet()) {
            Store.Field f = null;
            for (Store.Field x : s.fields(c.company.id)) if (String.valueOf(x.id).equals(e.getKey())) f = x;
            if (f == null || !e.getValue().isJsonObject()) continue;
            JsonElement v = e.getValue().getAsJsonObject().get("Value");
            String value = v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            String old = t.customValue(f.id);
            if (value.equals(old == null ? "" : old)) continue;
            if (f.isMandatory && (value.isEmpty() || f.isCheckbox && value.equals("0"))) {
                throw new ApiError(400, "The field " + f.name + " is mandatory.");
            }
            if (f.colType == 4 && !value.isEmpty() && parseNumber(value) == null) {
                throw new ApiError(400, "The field " + f.name + " must be a number.");
            }
            changes.add(f.name + ": " + (value.isEmpty() ? "(empty)" : value));
            if (value.isEmpty()) {
                t.customFields.remove(e.getKey());
            } else {
                Store.CustomValue cv = t.customFields.get(e.getKey());
                if (cv == null) {
                    cv = new Store.CustomValue();
                    cv.infoId = s.newId();
                    t.customFields.put(e.getKey(), cv);
                }
                cv.value = value;
            }
        }
    }

    /** Appends a history row, bumps lastUpdate and marks the task unread for everyone else. */
    private Store.Action record(Caller c, Store.Task t, int type, String title, List<String> changes, String comment, Store.FileRecord file) {
        Store.Action a = new Store.Action();
        a.id = s.newId();
        a.taskId = t.id;
        a.userId = c.user.id;
        a.actionType = type;
        a.actionsTitle = title;
        a.createDate = s.now();
        StringBuilder data = new StringBuilder();
        for (String ch : changes) data.append("<p>").append(html(ch)).append("</p>");
        a.dataHtml = data.toString();
        if (comment != null && !comment.trim().isEmpty()) {
            a.commentHtml = "<p>" + html(comment.trim()) + "</p>";
            t.lastComment = comment.trim();
        }
        if (file != null) a.files.add(file);
        s.actions.add(a);
        t.lastUpdate = a.createDate;
        t.readBy.clear();
        t.readBy.add(c.user.id);
        return a;
    }

    private String createTask(Caller c, JsonObject b) {
        requireActive(c);
        String title = str(b, "title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(400, "Please enter a title.");
        Store.Task t = new Store.Task();
        Integer parentId = integer(b, "parentId");
        Store.Task parent = parentId != null && parentId > 0 ? findTask(c, parentId) : null;
        Integer projectId = integer(b, "projectId");
        if (projectId == null || projectId <= 0) projectId = parent != null ? parent.projectId : c.company.defaultProjectId;
        if (!canSee(c, s.project(projectId))) throw new ApiError(400, "The project was not found.");
        t.id = s.newId();
        t.companyId = c.company.id;
        t.idPerCompany = c.company.nextIdPerCompany++;
        t.projectId = projectId;
        t.title = title.trim();
        t.creatorId = c.user.id;
        Integer owner = integer(b, "ownerId");
        t.ownerId = owner == null || owner == 0 ? c.user.id : owner;
        Store.Member om = s.member(c.company.id, t.ownerId);
        if (om == null || !om.active) throw new ApiError(400, "This user cannot be assigned tasks.");
        Integer priority = integer(b, "priorityId");
        t.priorityId = priority == null || priority == 0 ? 3 : priority;
        checkPriority(t.priorityId);
        Integer status = integer(b, "statusId");
        t.statusId = status == null || status == 0 ? 1 : status;
        checkStatus(t.statusId);
        t.completion = t.statusId == 3 ? 100 : 0;
        t.dueDate = date(b, "dueDate");
        t.startDate = date(b, "startDate");
        t.emailUsersIds = str(b, "EmailUsersIds");
        String guid = str(b, "guid");
        t.guid = guid == null || guid.isEmpty() || s.taskByGuid(guid) != null ? UUID.randomUUID().toString() : guid;
        if (parent != null) {
            t.parentId = parent.id;
            t.parentBaseId = parent.parentBaseId != null ? parent.parentBaseId : parent.id;
        }
        t.createDate = s.now();
        t.lastUpdate = t.createDate;
        List<String> changes = new ArrayList<>();
        mergeCustomFields(c, t, b, changes);
        for (Store.Field f : s.fields(c.company.id)) {
            Store.ProjectFields pf = s.fieldsOfProject(t.projectId);
            if (f.isMandatory && pf != null && pf.fields.contains(f.id) && t.customValue(f.id) == null) {
                throw new ApiError(400, "The field " + f.name + " is mandatory.");
            }
        }
        s.tasks.add(t);
        int type = parent != null ? 31 : 2;
        changes.add(0, "Assigned to: " + userName(t.ownerId));
        Store.Action created = record(c, t, type, parent != null ? "created the subtask" : "created the task", changes, str(b, "comment"), null);
        if (b.has("AttachedFiles") && b.get("AttachedFiles").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("AttachedFiles")) {
                Store.FileRecord f = attach(c, t, e.getAsJsonObject());
                created.files.add(f);
            }
        }
        if (parent != null) {
            record(c, parent, 31, "added a subtask", List.of("Subtask: " + t.title), null, null);
        }
        return GSON.toJson(fullTask(c, t));
    }

    private String favorite(Caller c, int id, int value) {
        Store.Task t = findTask(c, id);
        if (value == 1) t.favoriteBy.add(c.user.id);
        else t.favoriteBy.remove(c.user.id);
        return "true";
    }

    private String archive(Caller c, int id, int value) {
        requireActive(c);
        Store.Task t = findTask(c, id);
        if (value == 2) {
            s.tasks.remove(t);
            return "true";
        }
        if (value != 0 && value != 1) throw new ApiError(400, "Unknown archive status " + value + ".");
        t.isArchived = value == 1;
        record(c, t, 3, value == 1 ? "archived the task" : "restored the task", List.of(), null, null);
        return "true";
    }

    // ---------------------------------------------------------------- files and history

    private String storagePolicy(JsonObject b) {
        String guid = str(b, "itemGuid");
        String name = str(b, "fileName");
        if (guid == null || guid.isEmpty() || name == null || name.isEmpty()) {
            throw new ApiError(400, "A file name and item guid are expected.");
        }
        String key = guid + "/" + s.newId() + "/" + name;
        // The policy is Base64 of a JSON object that holds only the object key and an expiration
        // one hour after the store's clock. S3 reads a form-upload policy as an expiration plus a
        // list of conditions, so S3 itself would not accept this one.
        String policy = Base64.getEncoder().encodeToString(("{\"key\":\"" + key + "\",\"expiration\":\""
                + s.now().plusHours(1).format(Store.DATE) + "\"}").getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("acl", "private");
        o.addProperty("awsAccessKeyId", "STANDINACCESSKEY");
        o.addProperty("key", key);
        o.addProperty("policy", policy);
        // The signature is the hex of the policy string's Java hash code, and the access key id is
        // a fixed name. S3 checks a form upload's signature as an HMAC of the policy made with the
        // secret key of that access key, so S3 would refuse an upload sent with these fields.
        o.addProperty("signature", Integer.toHexString(policy.hashCode()));
        o.addProperty("successActionStatus", "200");
        return GSON.toJson(o);
    }

    private String fileInfo(Caller c, JsonObject b) {
        Integer itemId = integer(b, "itemId");
        Integer perCompany = integer(b, "itemIdPerComp");
        Store.Task t = itemId != null ? findTask(c, itemId)
                : perCompany != null ? s.taskByNumber(c.company.id, perCompany) : null;
        if (t == null) throw new ApiError(404, "The task was not found.");
        findTask(c, t.id);
        Store.FileRecord f = attach(c, t, b);
        record(c, t, 3, "attached a file", List.of(), null, f);
        return "true";
    }

    /** Adds a file record (FileInfoRequestModel keys) to a task's attachments. */
    private Store.FileRecord attach(Caller c, Store.Task t, JsonObject b) {
        String key = str(b, "key");
        String name = str(b, "name");
        if (key == null || key.isEmpty()) throw new ApiError(400, "The file has no key.");
        Store.StoredFile stored = s.storedFile(key);
        Store.FileRecord f = new Store.FileRecord();
        f.fileId = s.newId();
        f.key = key;
        f.name = name != null && !name.isEmpty() ? name : key.substring(key.lastIndexOf('/') + 1);
        Long size = b.has("size") && !b.get("size").isJsonNull() ? b.get("size").getAsLong() : null;
        f.size = size != null ? size : stored != null ? stored.bytes.length : 0;
        String url = str(b, "url");
        f.url = url != null && !url.isEmpty() ? url : Store.STORAGE_URL + key;
        f.itemId = t.id;
        f.itemPerCompanyId = t.idPerCompany;
        f.uploadDate = s.now();
        f.uploaderId = c.user.id;
        t.attachments.add(f);
        return f;
    }

    private String deleteFile(Caller c, JsonObject b) {
        Integer fileId = integer(b, "FileID");
        String key = str(b, "FileKey");
        for (Store.Task t : s.tasks) {
            if (t.companyId != c.company.id) continue;
            for (Store.FileRecord f : t.attachments) {
                if (fileId != null ? f.fileId == fileId : f.key.equals(key)) {
                    findTask(c, t.id);
                    t.attachments.remove(f);
                    for (Store.Action a : s.actions) a.files.removeIf(x -> x.fileId == f.fileId);
                    s.files.remove(f.key);
                    record(c, t, 3, "deleted a file", List.of("File: " + f.name), null, null);
                    return "true";
                }
            }
        }
        throw new ApiError(404, "The file was not found.");
    }

    private String actions(Caller c, Map<String, String> q) {
        Integer itemId = qInt(q, "itemId");
        if (itemId == null) throw new ApiError(400, "An item id is expected.");
        Store.Task t = findTask(c, itemId);
        List<Store.Action> all = s.actions(t.id);
        int page = Math.max(1, qIntOr(q, "curPage", 1));
        int size = Math.max(1, qIntOr(q, "rowsInPage", ACTION_ROWS));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray rows = new JsonArray();
        for (Store.Action a : all.subList(from, to)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            Store.User u = s.user(a.userId);
            o.add("actionUser", userJson(u, s.member(c.company.id, u.id), c.user.id));
            o.addProperty("actionsTitle", a.actionsTitle);
            o.addProperty("createDate", a.createDate.format(Store.DATE));
            o.addProperty("commentHtml", a.commentHtml);
            o.addProperty("dataHtml", a.dataHtml);
            JsonArray files = new JsonArray();
            for (Store.FileRecord f : a.files) files.add(fileJson(f));
            o.add("files", files);
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("isExistsNextPage", to < all.size());
        return GSON.toJson(o);
    }

    // ---------------------------------------------------------------- helpers

    private static void requireActive(Caller c) {
        if (!c.member.active) throw new ApiError(400, "Your user is not active in this company.");
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String show(LocalDateTime d) {
        return d == null ? "(none)" : d.toLocalDate().toString();
    }

    private static JsonObject json(String body) {
        if (body == null || body.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) throw new ApiError(400, "A JSON object is expected.");
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(400, "The request body is not valid JSON.");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String firstStr(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k) != null) return str(o, k);
        return null;
    }

    private static Integer integer(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.isEmpty()) return null;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "The value of " + key + " is not a number.");
        }
    }

    private static LocalDateTime date(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null || v.isEmpty()) return null;
        try {
            return v.length() == 10 ? LocalDate.parse(v).atStartOfDay() : LocalDateTime.parse(v.length() > 19 ? v.substring(0, 19) : v);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "The value of " + key + " is not a date.");
        }
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "'" + v + "' is not a number.");
        }
    }

    private static Integer qInt(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return null;
        if (v.equalsIgnoreCase("true")) return 1;
        if (v.equalsIgnoreCase("false")) return 0;
        return num(v);
    }

    private static int qIntOr(Map<String, String> q, String key, int fallback) {
        Integer v = qInt(q, key);
        return v == null ? fallback : v;
    }

    private static boolean flag(Map<String, String> q, String key) {
        Integer v = qInt(q, key);
        return v != null && v != 0;
    }

    static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return GSON.toJson(o);
    }

    /** The SSO lookup: "" without SSO, else the address of the stand-in's login page. */
    String sso(String companyId, String email) {
        synchronized (s) {
            Store.User u = s.userByEmail(email);
            Store.Company co = null;
            if (companyId != null && !companyId.isEmpty()) {
                try {
                    co = s.company(Integer.parseInt(companyId.trim()));
                } catch (NumberFormatException e) {
                    co = s.companyByGuid(companyId.trim());
                }
            }
            if (co == null && u != null) co = s.company(u.homeCompanyId);
            if (co == null || !co.sso) return GSON.toJson("");
            String address = Store.SSO_URL + "/login?email=" + java.net.URLEncoder.encode(email == null ? "" : email, StandardCharsets.UTF_8)
                    + "&companyId=" + co.id;
            return GSON.toJson(address);
        }
    }

}
