// Stand-in for the team task server the app talks to (not the real server): loads the seed data
// (classpath resource /teamdo/stub/server/seed.json) into a Store. Dates in the seed are offsets
// from the server's start time, so due dates always fall around "today".
//
// Seed accounts (every password is "secret"):
//   company 1 "Northwind Studio" (id 1, cguid c0000000-0000-4000-8000-000000000001, no SSO)
//     11 manager@example.com   Maya Manning    manager   <- the default test user
//     12 member@example.com    Mark Miller     member
//     13 external@example.com  Erin Exley      external
//     14 inactive@example.com  Ivan Idle       inactive member
//   company 2 "Harbor Logistics" (id 2, cguid c0000000-0000-4000-8000-000000000002, SSO)
//     21 manager2@example.com  Nora Nash       manager
//     22 member2@example.com   Owen Ortiz      member
//     23 external2@example.com Paula Price     external
//     24 inactive2@example.com Quinn Quill     inactive member
//     11 manager@example.com is also a member of company 2 (for switching companies).
//   projects: 101 General (public, default of company 1), 102 Mobile App (public, 60+ tasks),
//     103 Board (private: 11, 12), 104 Client Portal (public, external 13 is a member),
//     201 Operations (public, default of company 2), 202 Warehouse (private: 21, 22, 11).
package teamdo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds a Store from the JSON resource, with its start time cut to whole seconds, filling
 * companies, users, members, projects, fields and lists before tasks and then bulk tasks, because
 * addTask looks up the task's project, company, members, owner and any parent task already stored,
 * so a parent must come earlier in the seed. Each task takes the next per-company number, turns
 * day offsets into dates relative to the start time, is marked read by every company member except
 * those listed as unread, and gets a creation action plus one action per attachment and comment.
 * Bulk entries expand into generated task objects that run through the same addTask path, and a
 * .png attachment gets a generated 32×32 image.
 */
final class Seed {
    static final String RESOURCE = "/teamdo/stub/server/seed.json";
    private static final Gson GSON = new Gson();

    private Seed() {
    }

    static Store load(LocalDateTime start) {
        Store store = new Store(start.withNano(0));
        try (InputStream in = Seed.class.getResourceAsStream(RESOURCE)) {
            if (in == null) throw new IllegalStateException("seed not on the classpath: " + RESOURCE);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                fill(store, JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    private static void fill(Store s, JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("companies")) s.companies.add(GSON.fromJson(e, Store.Company.class));
        for (JsonElement e : seed.getAsJsonArray("users")) s.users.add(GSON.fromJson(e, Store.User.class));
        for (JsonElement e : seed.getAsJsonArray("members")) s.members.add(GSON.fromJson(e, Store.Member.class));
        for (JsonElement e : seed.getAsJsonArray("projects")) s.projects.add(GSON.fromJson(e, Store.Project.class));
        for (JsonElement e : seed.getAsJsonArray("fields")) s.fields.add(GSON.fromJson(e, Store.Field.class));
        for (JsonElement e : seed.getAsJsonArray("fieldsInProjects")) s.projectFields.add(GSON.fromJson(e, Store.ProjectFields.class));
        for (JsonElement e : seed.getAsJsonArray("lists")) {
            Store.ListDef list = GSON.fromJson(e, Store.ListDef.class);
            for (Store.ListItemDef item : list.items) item.listId = list.id;
            s.lists.add(list);
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) addTask(s, e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("bulk")) addBulk(s, e.getAsJsonObject());
    }

    private static void addTask(Store s, JsonObject o) {
        LocalDateTime start = s.startTime;
        Store.Task t = new Store.Task();
        t.id = o.get("id").getAsInt();
        t.projectId = o.get("project").getAsInt();
        t.companyId = s.project(t.projectId).companyId;
        Store.Company company = s.company(t.companyId);
        t.idPerCompany = company.nextIdPerCompany++;
        t.title = o.get("title").getAsString();
        t.statusId = intOr(o, "status", 1);
        t.priorityId = intOr(o, "priority", 3);
        t.creatorId = o.get("creator").getAsInt();
        t.ownerId = intOr(o, "owner", t.creatorId);
        t.lastOwnerId = o.has("lastOwner") ? o.get("lastOwner").getAsInt() : null;
        t.completion = intOr(o, "completion", t.statusId == 3 ? 100 : 0);
        if (o.has("due")) t.dueDate = start.toLocalDate().plusDays(o.get("due").getAsInt()).atTime(17, 0);
        if (o.has("start")) t.startDate = start.toLocalDate().plusDays(o.get("start").getAsInt()).atTime(9, 0);
        t.createDate = start.minusDays(intOr(o, "createdDaysAgo", 14)).minusSeconds(t.id % 1000);
        t.lastUpdate = start.minusHours(intOr(o, "updatedHoursAgo", 24)).minusSeconds(t.id % 1000);
        t.emailUsersIds = o.has("emailUsers") ? o.get("emailUsers").getAsString() : null;
        t.recurrence = o.has("recurring") && o.get("recurring").getAsBoolean() ? Store.RECURRENCE_MARK : null;
        t.isArchived = o.has("archived") && o.get("archived").getAsBoolean();
        t.guid = UUID.nameUUIDFromBytes(("task-" + t.id).getBytes(StandardCharsets.UTF_8)).toString();
        if (o.has("parent")) {
            Store.Task parent = s.task(o.get("parent").getAsInt());
            t.parentId = parent.id;
            t.parentBaseId = parent.parentBaseId != null ? parent.parentBaseId : parent.id;
        }
        if (o.has("custom")) {
            for (Map.Entry<String, JsonElement> c : o.getAsJsonObject("custom").entrySet()) {
                Store.CustomValue v = new Store.CustomValue();
                v.infoId = s.newId();
                v.value = c.getValue().getAsString();
                if (v.value.startsWith("@days:")) { // a date field, as an offset in days
                    v.value = start.toLocalDate().plusDays(Integer.parseInt(v.value.substring(6))).atTime(12, 0).format(Store.DATE);
                }
                t.customFields.put(c.getKey(), v);
            }
        }
        if (o.has("contacts")) {
            for (JsonElement c : o.getAsJsonArray("contacts")) t.contacts.add(GSON.fromJson(c, Store.Contact.class));
        }
        if (o.has("favoriteOf")) for (JsonElement u : o.getAsJsonArray("favoriteOf")) t.favoriteBy.add(u.getAsInt());
        for (Store.Member m : s.membersOf(t.companyId)) t.readBy.add(m.userId);
        if (o.has("unreadFor")) for (JsonElement u : o.getAsJsonArray("unreadFor")) t.readBy.remove(u.getAsInt());
        s.tasks.add(t);

        Store.Action created = action(s, t, t.creatorId, 2, "created the task", t.createDate);
        created.dataHtml = "<p>Assigned to: " + Api.html(s.user(t.ownerId).displayName()) + "</p>";
        if (o.has("attachments")) {
            for (JsonElement a : o.getAsJsonArray("attachments")) {
                JsonObject ao = a.getAsJsonObject();
                int uploader = ao.get("user").getAsInt();
                LocalDateTime when = start.minusHours(intOr(ao, "hoursAgo", 30));
                Store.FileRecord f = storeSeedFile(s, t, ao.get("name").getAsString(), uploader, when);
                t.attachments.add(f);
                action(s, t, uploader, 3, "attached a file", when).files.add(f);
            }
        }
        if (o.has("comments")) {
            for (JsonElement c : o.getAsJsonArray("comments")) {
                JsonObject co = c.getAsJsonObject();
                String text = co.get("text").getAsString();
                action(s, t, co.get("user").getAsInt(), 4, "added a comment",
                        start.minusHours(intOr(co, "hoursAgo", 26))).commentHtml = "<p>" + Api.html(text) + "</p>";
                t.lastComment = text;
            }
        }
    }

    /** Many similar tasks in one project (more than a page of the app's list). */
    private static void addBulk(Store s, JsonObject o) {
        int project = o.get("project").getAsInt();
        int count = o.get("count").getAsInt();
        int firstId = o.get("firstId").getAsInt();
        JsonArray owners = o.getAsJsonArray("owners");
        int[] statuses = {1, 1, 2, 1, 3, 1, 5, 1};
        for (int i = 0; i < count; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", firstId + i);
            t.addProperty("project", project);
            t.addProperty("title", o.get("title").getAsString() + " " + (i + 1));
            t.addProperty("status", statuses[i % statuses.length]);
            t.addProperty("priority", 1 + i % 4);
            t.addProperty("creator", o.get("creator").getAsInt());
            t.addProperty("owner", owners.get(i % owners.size()).getAsInt());
            if (statuses[i % statuses.length] == 1) t.addProperty("completion", (i % 5) * 20);
            if (i % 3 != 2) t.addProperty("due", i % 21 - 7);
            t.addProperty("updatedHoursAgo", 30 + i * 3);
            t.addProperty("createdDaysAgo", 20 + i % 10);
            JsonObject custom = new JsonObject();
            if (o.has("estimateField")) custom.addProperty(o.get("estimateField").getAsString(), String.valueOf(1 + (i * 7) % 40));
            if (o.has("stageField") && i % 3 == 0) {
                JsonArray items = o.getAsJsonArray("stageItems");
                custom.addProperty(o.get("stageField").getAsString(), items.get(i / 3 % items.size()).getAsString());
            }
            t.add("custom", custom);
            addTask(s, t);
        }
    }

    private static Store.Action action(Store s, Store.Task t, int user, int type, String title, LocalDateTime when) {
        Store.Action a = new Store.Action();
        a.id = s.newId();
        a.taskId = t.id;
        a.userId = user;
        a.actionType = type;
        a.actionsTitle = title;
        a.createDate = when;
        s.actions.add(a);
        return a;
    }

    private static Store.FileRecord storeSeedFile(Store s, Store.Task t, String name, int uploader, LocalDateTime when) {
        Store.FileRecord f = new Store.FileRecord();
        f.fileId = s.newId();
        f.key = t.guid + "/" + f.fileId + "/" + name;
        f.name = name;
        f.url = Store.STORAGE_URL + f.key;
        f.itemId = t.id;
        f.itemPerCompanyId = t.idPerCompany;
        f.uploadDate = when;
        f.uploaderId = uploader;
        Store.StoredFile stored = new Store.StoredFile();
        stored.key = f.key;
        stored.fileName = name;
        stored.bytes = name.endsWith(".png") ? png(f.fileId)
                : ("Stand-in content of " + name + "\n").getBytes(StandardCharsets.UTF_8);
        stored.contentType = TaskServer.contentType(name);
        f.size = stored.bytes.length;
        s.files.put(f.key, stored);
        return f;
    }

    /** A small coloured square as a PNG, so image attachments have a real thumbnail. */
    static byte[] png(int seed) {
        int size = 32, rgb = 0x3F51B5 + seed * 2654435 & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                boolean inner = x >= 8 && x < 24 && y >= 8 && y < 24;
                int c = inner ? 0xFFFFFF : rgb;
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }
}
