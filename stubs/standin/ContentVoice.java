// Stand-in for the content services (the tcres "app/v3" catalog: themes, columns, entrances (rank,
// all columns), albums, singles, search; picture books, intensive-reading books, book ranks and the
// bookshelf; weekly updates, daily recommendations, subtitles, content
// reports; the voice platform token (voice slots: VoiceTrain) and recorded-story lists; the picture
// books recorded on a device and the account's own recorded books; the device's photo album; the files the catalog's
// URLs name). The catalog is the plain data file stubs/standin/content/catalog.json, which the
// content server would hold before any request; what the app sends (a bookshelf, reports) is kept
// per account. Answers take the content service's form {"statusCode":2000,"returnValue":...} (the
// tccp and device-cloud paths: {"base":{"ret_code":N}} or a top-level "result").
// Cover and media URLs point at "standin/content_files/<name>" on this server: a plain solid PNG and a
// short silent WAV.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.DeviceCloud.string;
import static standin.StandInServer.OK;
import static standin.StandInServer.PARAM_INVALID;
import static standin.StandInServer.USER_ID_NOT_EXIST;
import static standin.StandInServer.result;

final class ContentVoice {
    /** The content service's status codes (app/constants2/ErrorMessages: success, getting data failed). */
    static final int STATUS_OK = 2000, STATUS_NO_DATA = 2002;
    /** The voice service's answer for a voice code it does not hold. */
    static final int VOICE_CODE_NOT_EXIST = 30003;
    static final Path CATALOG = Paths.get("stubs", "standin", "content", "catalog.json");

    private final JsonObject catalog;
    /** Per account (parent id): the ids of the picture books it collected, in order. */
    private final Map<String, java.util.List<String>> bookshelves = new ConcurrentHashMap<>();
    /** The content reports received, in order. */
    private final java.util.List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Per account (parent id): its published stories (VoiceWork), in order. */
    private final Map<String, java.util.List<JsonObject>> stories = new ConcurrentHashMap<>();
    private int storyCount;
    /** Per account (parent id): the picture books it recorded and saved (with their "contents"), in order. */
    private final Map<String, java.util.List<JsonObject>> ownBooks = new ConcurrentHashMap<>();
    /** Per device: its album's operations (add / delete), in order; "_id" is the op version. */
    private final Map<String, java.util.List<JsonObject>> albumOps = new ConcurrentHashMap<>();

    /** Each server's content service (VoiceTrain counts the stories of a device's account). */
    private static final Map<StandInServer, ContentVoice> OF = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private ContentVoice() throws IOException {
        catalog = JsonParser.parseString(Files.readString(CATALOG, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(StandInServer s) {
        ContentVoice c;
        try {
            c = new ContentVoice();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OF.put(s, c);
        s.route("app/v3/theme/list", r -> status(c.themes(r.params.get("themeType"), r.params.get("productCode"))));
        s.route("app/v3/show/column_theme", r -> status(c.themes(r.params.get("themeType"), r.params.get("productCode"))));
        // The day's wake-up (type 1) or sleep (type 2) content: the catalog's "wake_sleep" singles.
        s.route("app/v3/getPeriodsSleepRecommend", r -> {
            JsonArray ids = c.catalog.getAsJsonObject("wake_sleep").getAsJsonArray(String.valueOf(r.params.get("type")));
            if (ids == null) {
                return statusError();
            }
            JsonObject day = new JsonObject();
            day.addProperty("useDate", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()));
            day.addProperty("type", Integer.parseInt(String.valueOf(r.params.get("type"))));
            day.add("baseContentList", c.singlesById(java.util.stream.StreamSupport.stream(ids.spliterator(), false)
                    .map(JsonElement::getAsString).collect(java.util.stream.Collectors.joining(","))));
            JsonArray days = new JsonArray();
            days.add(day);
            return status(days);
        });
        s.route("app/v3/theme/info", r -> {
            JsonObject theme = c.theme(r.params.get("themeId"));
            return theme == null ? statusError() : status(theme);
        });
        // The device's age range as its interest settings hold it ("age_tag"), "" before any.
        s.route("app/v3/device/ageTags", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("deviceId")));
            if (device == null) {
                return statusError();
            }
            JsonObject value = new JsonObject();
            JsonElement age = device.state.get("age_tag");
            value.addProperty("ageTag", age == null || age.isJsonNull() ? "" : age.getAsString());
            value.addProperty("selectOtherTags", false);
            return status(value);
        });
        // Custom entrances (column type 5: a rank, all columns ...) from the catalog; show columns: none.
        s.route("app/v3/column/list", r -> {
            JsonArray entrances = new JsonArray();
            for (JsonElement entry : c.catalog.getAsJsonArray("entrances")) {
                JsonObject item = entry.getAsJsonObject().deepCopy();
                item.addProperty("picture", fileUrl("entrance.png"));
                entrances.add(item);
            }
            return status(entrances);
        });
        s.route("app/v3/show/column", r -> status(new JsonArray()));
        // The asked columns, one per id in order, each with its albums and singles.
        s.route("app/v3/column/info", r -> {
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(r.params.get("columnIds")).split(",")) {
                JsonObject column = c.column(id.trim());
                if (column == null) {
                    return statusError();
                }
                list.add(column);
            }
            return status(list);
        });
        // The child columns of the asked parents, each naming its parent ("column_parent_id").
        s.route("app/v3/column/list/sub", r -> {
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(r.params.get("parentIds")).split(",")) {
                JsonObject parent = c.catalogColumn(id.trim());
                if (parent != null && parent.has("children")) {
                    for (JsonElement child : parent.getAsJsonArray("children")) {
                        JsonObject item = c.column(child.getAsString());
                        item.addProperty("column_parent_id", id.trim());
                        list.add(item);
                    }
                }
            }
            return status(list);
        });
        // Weekly updates: the catalog's weeks, newest first, each dated so many days before today.
        s.route("app/v3/getWeekInfo", r -> {
            JsonObject weekly = c.catalog.getAsJsonObject("weekly");
            JsonObject info = new JsonObject();
            info.addProperty("name", weekly.get("name").getAsString());
            info.addProperty("subName", weekly.get("subName").getAsString());
            info.addProperty("columnId", "");
            JsonArray weeks = new JsonArray();
            for (JsonElement week : weekly.getAsJsonArray("weeks")) {
                weeks.add(c.week(week.getAsJsonObject()));
            }
            info.add("baseInfoList", weeks);
            return status(info);
        });
        s.route("app/v3/getWeekBaseInfoDetail", r -> {
            for (JsonElement week : c.catalog.getAsJsonObject("weekly").getAsJsonArray("weeks")) {
                if (week.getAsJsonObject().get("weekId").getAsString().equals(r.params.get("weekId"))) {
                    return status(c.week(week.getAsJsonObject()));
                }
            }
            return statusError();
        });
        s.route("app/v3/getHistoryWeekInfo", r -> {
            JsonArray weeks = new JsonArray();
            if ("1".equals(r.params.getOrDefault("page", "1"))) {
                for (JsonElement week : c.catalog.getAsJsonObject("weekly").getAsJsonArray("weeks")) {
                    weeks.add(c.week(week.getAsJsonObject()));
                }
            }
            return status(weeks);
        });
        s.route("app/v3/album/info", r -> {
            JsonObject album = c.album(r.params.get("albumId"), true);
            return album == null ? statusError() : status(album);
        });
        // A model story: the single with its pages' text ("story_text"), to be read aloud.
        s.route("media/form_story", r -> {
            JsonObject story = c.single(String.valueOf(r.params.get("resId")));
            if (story == null || !story.has("story_text")) {
                return statusError();
            }
            story.addProperty("content_picture", fileUrl("cover.png"));
            return status(story);
        });
        s.route("app/v3/getQueryKeywords", r -> status(c.catalog.getAsJsonArray("keywords")));
        s.route("app/v3/getAlbumByText", r -> status(c.albumsMatching(r.params.get("keyword"))));
        s.route("app/v3/getAlbumByTags", r -> status(c.albumsTagged(r.params.get("keyword"))));
        s.route("app/v3/getResByText", r -> status(c.singlesMatching(r.params.get("keyword"))));
        s.route("media/plus/enc/content/list", r -> status(c.singlesById(String.valueOf(r.params.get("contentIds")))));
        // Where the phone fetches a single's audio: its file on this server.
        s.route("media/url", r -> {
            JsonObject single = c.single(String.valueOf(r.params.get("resId")));
            if (single == null) {
                return statusError();
            }
            JsonObject record = new JsonObject();
            record.addProperty("res_id", single.get("content_id").getAsString());
            record.addProperty("source", r.params.getOrDefault("source", "obsalin"));
            record.addProperty("url", single.get("content_url").getAsString());
            record.addProperty("duration", single.get("content_duration").getAsInt());
            record.addProperty("offset", 0);
            return status(record);
        });
        s.route("pic_book/theme/list", r -> status(c.bookThemes()));
        s.route("pic_book/theme/info", r -> {
            JsonObject theme = c.bookTheme(r.params.get("themeId"));
            return theme == null ? statusError() : status(theme);
        });
        s.route("pic_book/show/column", r -> {
            JsonArray entrances = new JsonArray();
            for (JsonElement entry : c.catalog.getAsJsonArray("book_entrances")) {
                JsonObject item = entry.getAsJsonObject().deepCopy();
                item.addProperty("picture", fileUrl("entrance.png"));
                entrances.add(item);
            }
            return status(entrances);
        });
        // The signed-in account's bookshelf: the picture books it collected, newest first.
        s.route("pbrobot/picture_book/upload_collect_record", r -> c.collectBook(s, r.params.get("resPictureBookId"), true));
        s.route("pbrobot/picture_book/cancel_collect_record", r -> c.collectBook(s, r.params.get("resPictureBookId"), false));
        s.route("pbrobot/picture_book/get_collect_status", r -> {
            if (s.session == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            boolean collected = c.bookshelves.getOrDefault(s.session.parentId, java.util.List.of())
                    .contains(String.valueOf(r.params.get("resPictureBookId")));
            return result(OK, "\"content\":{\"hasCollect\":" + collected + "}");
        });
        s.route("pbrobot/picture_book/query_collect_record", r -> {
            if (s.session == null) {
                return result(USER_ID_NOT_EXIST, null);
            }
            JsonArray books = new JsonArray();
            java.util.List<String> shelf = new java.util.ArrayList<>(c.bookshelves.getOrDefault(s.session.parentId, java.util.List.of()));
            java.util.Collections.reverse(shelf);
            for (String id : shelf) {
                for (JsonElement element : c.books(id)) {
                    JsonObject book = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("resPictureBookId", id);
                    item.addProperty("name", book.get("bookName").getAsString());
                    item.addProperty("author", book.get("bookAuthor").getAsString());
                    item.addProperty("publisher", book.get("bookPublish").getAsString());
                    item.addProperty("cover", book.get("bookPic").getAsString());
                    item.addProperty("type", book.get("type").getAsInt());
                    books.add(item);
                }
            }
            return result(OK, "\"content\":{\"books\":" + books + "}");
        });
        // Books read on the device: none until the device reads one.
        s.route("pbrobot/picture_book/query_read_record", r -> s.session == null ? result(USER_ID_NOT_EXIST, null)
                : result(OK, "\"content\":{\"books\":[]}"));
        // Picture books whose name has the keyword (or whose id is the scanned bar code).
        s.route("pic_book/getResByText", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : c.catalog.getAsJsonArray("books")) {
                JsonObject book = element.getAsJsonObject();
                String id = book.get("bookId").getAsString();
                if (matches(book.get("bookName").getAsString(), r.params.get("keyword")) || id.equals(r.params.get("barCode"))) {
                    list.addAll(c.books(id));
                }
            }
            return status(list);
        });
        s.route("pic_book/book/info", r -> status(c.books(String.valueOf(r.params.get("bookIds")))));
        // The asked picture-book columns (a rank ...), one per id in order, each with its books.
        s.route("pic_book/column/info", r -> {
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(r.params.get("columnIds")).split(",")) {
                JsonObject column = c.bookColumn(id.trim());
                if (column == null) {
                    return statusError();
                }
                list.add(column);
            }
            return status(list);
        });
        // The child columns of the asked picture-book columns, each naming its parent.
        s.route("pic_book/column/list/sub", r -> {
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(r.params.get("parentIds")).split(",")) {
                for (JsonElement element : c.catalog.getAsJsonArray("book_columns")) {
                    JsonObject parent = element.getAsJsonObject();
                    if (parent.get("bookColumnId").getAsString().equals(id.trim()) && parent.has("children")) {
                        for (JsonElement child : parent.getAsJsonArray("children")) {
                            JsonObject item = c.bookColumn(child.getAsString());
                            item.addProperty("bookColumnParentId", id.trim());
                            list.add(item);
                        }
                    }
                }
            }
            return status(list);
        });
        // An intensive-reading book: the book with its guidance, words, interaction and the books
        // and singles that extend it.
        s.route("pic_book/bookIntensive/info", r -> {
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(r.params.get("bookIds")).split(",")) {
                JsonObject detail = c.intensiveBook(id.trim());
                if (detail == null) {
                    return statusError();
                }
                list.add(detail);
            }
            return status(list);
        });
        // The recorded voice versions of a picture book: none until one is recorded.
        s.route("pbrobot/picture_book/get_res_book_all_record_version", r -> s.session == null
                ? StandInServer.resultField(USER_ID_NOT_EXIST, null) : StandInServer.resultField(OK, "\"content\":{\"books\":[]}"));
        // The device's photo album: the device takes a photo (the stand-in device's own act, asked
        // through "standin/take_photo?device_id=ID"), and the cloud keeps the album's operations.
        s.route("standin/take_photo", r -> {
            StandInServer.Device device = s.devices.get(String.valueOf(r.params.get("device_id")));
            return device == null ? null : "{\"object_name\":" + StandInServer.quote(c.takePhoto(device.deviceId)) + "}";
        });
        s.route("tyrobot/getAlbumOpListNew", r -> c.albumOps(s, r.params));
        s.route("tyrobot/downloadFile", r -> c.photoExists(r.params) ? file("photo.png") : null);
        s.route("tyrobot/deleteAlbumFile", r -> c.deletePhoto(s, r.params));
        // Daily recommendations: the day's subject (day 0 today, -1 yesterday ...) from the catalog's
        // daily lists, in turn.
        s.route("media/get_daily_start_subject_app", r -> {
            int day = Integer.parseInt(r.params.getOrDefault("day", "0"));
            java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
            JsonArray daily = c.catalog.getAsJsonArray("daily");
            JsonObject subject = new JsonObject();
            subject.addProperty("date", today.plusDays(day).toString());
            subject.addProperty("playable", day == 0);
            JsonArray resources = new JsonArray();
            for (JsonElement id : daily.get(Math.floorMod(day, daily.size())).getAsJsonObject().getAsJsonArray("contents")) {
                resources.add(c.albumResource(id.getAsString()));
            }
            subject.add("album_resources", resources);
            JsonArray subjects = new JsonArray();
            subjects.add(subject);
            return StandInServer.resultField(OK, "\"subject_list\":" + subjects + ",\"sys_date\":" + StandInServer.quote(today.plusDays(day).toString()));
        });
        // Custom voices and recorded stories of the signed-in account (the voice service knows the
        // account by its token): the voice platform token, the saved stories (voices: VoiceTrain).
        s.route("custom_voice_story/voice/get_ls_token", r -> {
            StandInServer.Account account = s.session;
            if (account == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("token", "ls" + account.token);
            content.addProperty("ls_register_id", "ls" + account.parentId);
            return StandInServer.resultField(OK, "\"content\":" + content);
        });
        s.route("custom_voice_story/story/get_my_record_story_list", r -> {
            if (s.session == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            JsonArray stories = new JsonArray();
            for (JsonObject story : c.stories.getOrDefault(s.session.parentId, java.util.List.of())) {
                stories.add(story);
            }
            JsonObject content = new JsonObject();
            content.add("stories", stories);
            return StandInServer.resultField(OK, "\"content\":" + content);
        });
        // The stories the account's device may play (My works → shared works): those the account published.
        s.route("custom_voice_story/voice/get_device_all_story_list", r -> {
            if (s.session == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject content = new JsonObject();
            content.add("storyList", new com.google.gson.Gson().toJsonTree(c.stories.getOrDefault(s.session.parentId, java.util.List.of())));
            return StandInServer.resultField(OK, "\"content\":" + content);
        });
        // A published story (its mixed audio already uploaded to the file cloud): a new one without
        // "id", else the fields sent change the account's story of that id.
        s.route("custom_voice_story/story/save_custom_made_story", r -> c.saveStory(s, r.params));
        s.route("custom_voice_story/story/delete_my_record_story", r -> {
            if (s.session == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            String id = String.valueOf(r.params.get("my_record_story_id"));
            boolean removed = c.stories.getOrDefault(s.session.parentId, java.util.List.of())
                    .removeIf(story -> story.get("id").getAsString().equals(id));
            System.out.println("[stand-in] story " + id + (removed ? " deleted" : " not found") + " for " + s.session.parentId);
            return StandInServer.resultField(removed ? OK : PARAM_INVALID, null);
        });
        s.route("custom_voice_story/story/get_free_record_bg_sound", r -> {
            JsonArray sounds = new JsonArray();
            for (JsonElement element : c.catalog.getAsJsonArray("record_bg_sounds")) {
                JsonObject sound = element.getAsJsonObject().deepCopy();
                sound.addProperty("coverUrl", fileUrl("cover.png"));
                sound.addProperty("backgroundSoundUrl", fileUrl(sound.get("id").getAsString() + ".wav"));
                sounds.add(sound);
            }
            JsonObject content = new JsonObject();
            content.add("freeRecordBgSounds", sounds);
            return StandInServer.resultField(OK, "\"content\":" + content);
        });
        // The books recorded on the devices of the signed-in account's families (the stand-in device
        // records one through "standin/device_record_book"): audio books and free (shot) books.
        s.route("pbrobot/picture_book/get_device_all_record_book_info", r -> {
            if (s.session == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject content = new JsonObject();
            content.add("appRecordAudioBookList", recordedBooks(s, false));
            content.add("appRecordFreeBookList", recordedBooks(s, true));
            return StandInServer.resultField(OK, "\"content\":" + content);
        });
        // A recorded book's pages (picture and recorded audio), in order.
        s.route("pbrobot/picture_book/get_record_book_detail", r -> {
            JsonObject book = s.session == null ? null : recordedBook(s, String.valueOf(r.params.get("id")));
            JsonObject own = s.session == null ? null : c.ownBook(s, r.params.get("id"));
            if (own != null) {
                JsonArray pages = new JsonArray();
                int n = 0;
                for (JsonElement element : own.getAsJsonArray("contents")) {
                    JsonObject page = element.getAsJsonObject().deepCopy();
                    page.addProperty("id", own.get("id").getAsLong() * 100 + ++n);
                    page.addProperty("sort", n);
                    pages.add(page);
                }
                return StandInServer.resultField(OK, "\"content\":{\"recordBookContentList\":" + pages + "}");
            }
            if (book == null) {
                return StandInServer.resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            JsonArray pages = new JsonArray();
            for (int n = 1; n <= book.get("pageCount").getAsInt(); n++) {
                JsonObject page = new JsonObject();
                page.addProperty("id", book.get("id").getAsLong() * 100 + n);
                page.addProperty("img", fileUrl("recorded_page.png"));
                page.addProperty("audio", fileUrl("recorded_page_" + n + ".wav"));
                page.addProperty("sort", n);
                page.addProperty("resPictureBookContentId", 0);
                pages.add(page);
            }
            return StandInServer.resultField(OK, "\"content\":{\"recordBookContentList\":" + pages + "}");
        });
        s.route("standin/device_record_book", r -> {
            long id = deviceRecordedBook(s, r.params.get("device_id"), r.params.get("name"),
                    Integer.parseInt(r.params.getOrDefault("pages", "1")), "free".equals(r.params.get("kind")));
            return id < 0 ? StandInServer.resultField(PARAM_INVALID, null) : StandInServer.resultField(OK, "\"id\":" + id);
        });
        // The account's own recorded books: a dubbing of a catalog book (resPictureBookId) is an
        // audio book, a book shot by the phone a free one.
        s.route("pbrobot/picture_book/get_user_record_book", r -> {
            if (s.session == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            JsonObject content = new JsonObject();
            JsonArray audio = new JsonArray();
            JsonArray free = new JsonArray();
            for (JsonObject book : c.ownBooks(s)) {
                JsonObject item = book.deepCopy();
                item.remove("contents");
                (item.get("resPictureBookId").getAsLong() > 0 ? audio : free).add(item);
            }
            content.add("appRecordAudioList", audio);
            content.add("appRecordFreeBookList", free);
            return StandInServer.resultField(OK, "\"content\":" + content);
        });
        // Saving a book with its pages (json_string): a new one is added, one the account holds
        // (by id) is replaced.
        s.route("pbrobot/picture_book/save_record_book", r -> {
            if (s.session == null || r.json == null || !r.json.has("contents")) {
                return StandInServer.resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            JsonObject book = r.json.deepCopy();
            java.util.List<JsonObject> books = c.ownBooks(s);
            JsonObject old = book.has("id") ? c.ownBook(s, book.get("id").getAsString()) : null;
            if (old != null) {
                books.remove(old);
            } else if (!book.has("id")) {
                book.addProperty("id", RECORDED_BOOK_IDS.incrementAndGet());
            }
            JsonArray pages = book.getAsJsonArray("contents");
            int recorded = 0;
            for (JsonElement page : pages) {
                recorded += string(page.getAsJsonObject(), "audio").isEmpty() ? 0 : 1;
            }
            book.addProperty("createUserId", s.session.parentId);
            book.addProperty("pageCount", pages.size());
            book.addProperty("recordPageCount", recorded);
            book.addProperty("status", 1);
            book.addProperty("flag", 1);
            books.add(book);
            System.out.println("[stand-in] " + s.session.parentId + " saved recorded picture book " + book.get("id") + " " + book.get("name"));
            return StandInServer.resultField(OK, "\"content\":" + book.get("id"));
        });
        s.route("pbrobot/picture_book/edit_record_book_info", r -> {
            JsonObject book = s.session == null ? null : c.ownBook(s, r.params.get("id"));
            if (book == null) {
                return StandInServer.resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            for (String key : new String[]{"name", "version", "publisher"}) {
                book.addProperty(key, r.params.getOrDefault(key, ""));
            }
            book.addProperty("defaultBookVersion", Boolean.parseBoolean(r.params.get("defaultBookVersion")));
            return StandInServer.resultField(OK, null);
        });
        s.route("pbrobot/picture_book/delete_record_book", r -> {
            JsonObject book = s.session == null ? null : c.ownBook(s, r.params.get("id"));
            if (book == null) {
                return StandInServer.resultField(s.session == null ? USER_ID_NOT_EXIST : PARAM_INVALID, null);
            }
            c.ownBooks(s).remove(book);
            System.out.println("[stand-in] " + s.session.parentId + " deleted recorded picture book " + book.get("id"));
            return StandInServer.resultField(OK, null);
        });
        // Whether the catalog still offers the books (flag 1) a recording was made of (flag 0: taken offline).
        s.route("pbrobot/picture_book/check_book_exist_by_ids", r -> {
            if (s.session == null) {
                return StandInServer.resultField(USER_ID_NOT_EXIST, null);
            }
            JsonArray results = new JsonArray();
            for (String id : String.valueOf(r.params.get("bookIds")).split(",")) {
                JsonObject result = new JsonObject();
                result.addProperty("bookId", Long.parseLong(id.trim()));
                result.addProperty("flag", c.books(id.trim()).size() > 0 ? 1 : 0);
                results.add(result);
            }
            return StandInServer.resultField(OK, "\"content\":{\"checkResultList\":" + results + ",\"recordBookContentList\":[]}");
        });
        // An album's singles as the report screen lists them (the album's fields and "res_list").
        s.route("media/get_res_list", r -> {
            JsonObject album = c.album(String.valueOf(r.params.get("album_id")), true);
            if (album == null) {
                return StandInServer.resultField(PARAM_INVALID, null);
            }
            JsonObject answer = album.deepCopy();
            answer.add("res_list", answer.remove("content_list"));
            answer.addProperty("result", OK);
            return answer.toString();
        });
        // A report of a content item: kept, with the account that sent it.
        s.route("user/report_resource_violations", r -> {
            if (r.json == null || s.session == null) {
                return StandInServer.resultField(PARAM_INVALID, null);
            }
            if (string(r.json, "content_id").isEmpty() && string(r.json, "content_name").isEmpty()) {
                return StandInServer.resultField(PARAM_INVALID, null);
            }
            JsonObject report = r.json.deepCopy();
            report.addProperty("parent_id", s.session.parentId);
            c.reports.add(report);
            System.out.println("[stand-in] content reported: " + report);
            return StandInServer.resultField(OK, null);
        });
        // A single's subtitle (the catalog's HTML), gzipped and in Base64 as the app unpacks it.
        s.route("media/get_res_subtitle", r -> {
            JsonObject content = c.catalogSingle(String.valueOf(r.params.get("res_id")));
            if (content == null || !content.has("subtitle")) {
                return StandInServer.resultField(PARAM_INVALID, null);
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(zipped)) {
                gzip.write(content.get("subtitle").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            return StandInServer.resultField(OK, "\"subtitle\":"
                    + StandInServer.quote(java.util.Base64.getEncoder().encodeToString(zipped.toByteArray())));
        });
        s.route("standin/content_files/*", r -> file(r.path));
    }

    /** Per device: the picture books recorded on it (as ReadingRecord reads them, "free" for a shot book), in order. */
    private static final Map<StandInServer.Device, java.util.List<JsonObject>> RECORDED_BOOKS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    private static final java.util.concurrent.atomic.AtomicLong RECORDED_BOOK_IDS = new java.util.concurrent.atomic.AtomicLong();

    /**
     * A picture book is recorded on the device (as a person would: the pages read aloud into it, or
     * shot and read for a free book); the cloud keeps it for the family's apps. Path
     * "standin/device_record_book?device_id=..&name=..&pages=N[&kind=free]". Answers the book's id, -1
     * for an unknown device.
     */
    public static long deviceRecordedBook(StandInServer s, String deviceId, String name, int pages, boolean free) {
        StandInServer.Device device = s.devices.get(String.valueOf(deviceId));
        if (device == null || device.familyId == null || name == null || name.isEmpty() || pages < 1) {
            return -1;
        }
        JsonObject book = new JsonObject();
        long id = RECORDED_BOOK_IDS.incrementAndGet();
        book.addProperty("id", id);
        book.addProperty("name", name);
        book.addProperty("cover", fileUrl("recorded_cover.png"));
        book.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
        // The family member the device records for (its binder), whom the lists name as the source.
        book.addProperty("createUserId", device.binderParentId);
        book.addProperty("pageCount", pages);
        book.addProperty("recordPageCount", pages);
        book.addProperty("status", 1);
        // flag 0 is a book taken offline (ReadingRecord.isNormal): a book just recorded is online.
        book.addProperty("flag", 1);
        book.addProperty("type", free ? 1 : 0);
        book.addProperty("version", device.nickname);
        book.addProperty("free", free);
        RECORDED_BOOKS.computeIfAbsent(device, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(book);
        System.out.println("[stand-in] device " + device.deviceId + " recorded picture book " + book);
        return id;
    }

    /** The audio (or free) books recorded on the devices of the signed-in account's families. */
    private static JsonArray recordedBooks(StandInServer s, boolean free) {
        JsonArray list = new JsonArray();
        for (StandInServer.Family family : s.familiesOf(s.session)) {
            for (StandInServer.Device device : s.devicesOf(family)) {
                for (JsonObject book : RECORDED_BOOKS.getOrDefault(device, java.util.List.of())) {
                    if (book.get("free").getAsBoolean() == free) {
                        list.add(book);
                    }
                }
            }
        }
        return list;
    }

    private java.util.List<JsonObject> ownBooks(StandInServer s) {
        return ownBooks.computeIfAbsent(s.session.parentId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private JsonObject ownBook(StandInServer s, String id) {
        for (JsonObject book : ownBooks(s)) {
            if (book.get("id").getAsString().equals(id)) {
                return book;
            }
        }
        return null;
    }

    private static JsonObject recordedBook(StandInServer s, String id) {
        for (boolean free : new boolean[]{false, true}) {
            for (JsonElement book : recordedBooks(s, free)) {
                if (book.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return book.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String status(JsonElement value) {
        return DeviceFunctions.status(STATUS_OK, value == null ? com.google.gson.JsonNull.INSTANCE : value);
    }

    /** The content service's "getting data failed" (2002): what it answers for an id it does not hold. */
    static String statusError() {
        return "{\"statusCode\":" + STATUS_NO_DATA + "}";
    }

    /** The address of a file this server serves, as the app fetches it (the "sr.server" base). */
    static String fileUrl(String name) {
        return System.getProperty("sr.server", "") + "/standin/content_files/" + name;
    }

    /** The themes (without their columns), all or those of the asked type; one that names its products only for those. */
    private JsonArray themes(String themeType, String productCode) {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("themes")) {
            JsonObject theme = element.getAsJsonObject();
            if ((themeType == null || themeType.equals(theme.get("themeType").getAsString()))
                    && (!theme.has("productCodes") || theme.getAsJsonArray("productCodes").contains(new com.google.gson.JsonPrimitive(String.valueOf(productCode))))) {
                JsonObject item = theme.deepCopy();
                item.remove("columns");
                item.remove("productCodes");
                item.addProperty("icon", fileUrl("icon.png"));
                list.add(item);
            }
        }
        return list;
    }

    /** The theme with its columns ("appPlusColumns"), each with its albums. */
    private JsonObject theme(String themeId) {
        for (JsonElement element : catalog.getAsJsonArray("themes")) {
            JsonObject theme = element.getAsJsonObject();
            if (theme.get("themeId").getAsString().equals(themeId)) {
                JsonObject item = theme.deepCopy();
                item.remove("columns");
                item.addProperty("icon", fileUrl("icon.png"));
                JsonArray columns = new JsonArray();
                for (JsonElement id : theme.getAsJsonArray("columns")) {
                    columns.add(column(id.getAsString()));
                }
                item.add("appPlusColumns", columns);
                return item;
            }
        }
        return null;
    }

    private JsonObject catalogColumn(String columnId) {
        for (JsonElement element : catalog.getAsJsonArray("columns")) {
            if (element.getAsJsonObject().get("column_id").getAsString().equals(columnId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The column as Column reads it: its albums ("album_list"), singles ("content_list"), child count. */
    private JsonObject column(String columnId) {
        JsonObject column = catalogColumn(columnId);
        if (column == null) {
            return null;
        }
        JsonObject item = column.deepCopy();
        item.remove("albums");
        item.remove("contents");
        item.remove("children");
        JsonArray albums = new JsonArray();
        for (JsonElement id : column.getAsJsonArray("albums")) {
            albums.add(album(id.getAsString(), false));
        }
        item.add("album_list", albums);
        JsonArray contents = new JsonArray();
        if (column.has("contents")) {
            for (JsonElement id : column.getAsJsonArray("contents")) {
                contents.add(single(id.getAsString()));
            }
            item.add("content_list", contents);
        }
        item.addProperty("column_total_count", albums.size() + contents.size());
        item.addProperty("column_child_count", column.has("children") ? column.getAsJsonArray("children").size() : 0);
        return item;
    }

    /** The album as AlbumInfo reads it; with its singles ("content_list") when asked. */
    private JsonObject album(String albumId, boolean withContents) {
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (album.get("album_id").getAsString().equals(albumId)) {
                JsonObject item = album.deepCopy();
                item.remove("contents");
                item.addProperty("ico_url", fileUrl("cover.png"));
                item.addProperty("res_count", album.getAsJsonArray("contents").size());
                if (withContents) {
                    JsonArray contents = new JsonArray();
                    for (JsonElement id : album.getAsJsonArray("contents")) {
                        contents.add(single(id.getAsString()));
                    }
                    item.add("content_list", contents);
                }
                return item;
            }
        }
        return null;
    }

    private JsonObject catalogSingle(String contentId) {
        for (JsonElement element : catalog.getAsJsonArray("contents")) {
            if (element.getAsJsonObject().get("content_id").getAsString().equals(contentId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject single(String contentId) {
        for (JsonElement element : catalog.getAsJsonArray("contents")) {
            JsonObject content = element.getAsJsonObject();
            if (content.get("content_id").getAsString().equals(contentId)) {
                JsonObject item = content.deepCopy();
                item.remove("subtitle");
                item.addProperty("content_url", fileUrl("silence.wav"));
                item.addProperty("content_pic", fileUrl("cover.png"));
                return item;
            }
        }
        return null;
    }

    private String collectBook(StandInServer s, String bookId, boolean add) {
        if (s.session == null) {
            return result(USER_ID_NOT_EXIST, null);
        }
        if (books(String.valueOf(bookId)).size() == 0) {
            return result(PARAM_INVALID, null);
        }
        java.util.List<String> shelf = bookshelves.computeIfAbsent(s.session.parentId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        shelf.remove(bookId);
        if (add) {
            shelf.add(bookId);
        }
        System.out.println("[stand-in] " + s.session.parentId + (add ? " collected book " : " uncollected book ") + bookId);
        return result(OK, null);
    }

    /** A week as WeekInfo reads it: its albums, its singles and its start date. */
    private JsonObject week(JsonObject week) {
        JsonObject item = week.deepCopy();
        item.remove("albums");
        item.remove("contents");
        item.remove("daysAgo");
        item.addProperty("picture", fileUrl("week.png"));
        item.addProperty("startDate", java.time.LocalDate.now(java.time.ZoneOffset.UTC)
                .minusDays(week.get("daysAgo").getAsInt()) + "T00:00:00Z");
        JsonArray albums = new JsonArray();
        for (JsonElement id : week.getAsJsonArray("albums")) {
            albums.add(album(id.getAsString(), false));
        }
        item.add("albumList", albums);
        JsonArray contents = new JsonArray();
        for (JsonElement id : week.getAsJsonArray("contents")) {
            contents.add(single(id.getAsString()));
        }
        item.add("contentList", contents);
        return item;
    }

    private JsonArray bookThemes() {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("book_themes")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.remove("columns");
            list.add(item);
        }
        return list;
    }

    /** The picture-book theme with its columns ("appBookColumns"), each with its books ("bookList"). */
    private JsonObject bookTheme(String themeId) {
        for (JsonElement element : catalog.getAsJsonArray("book_themes")) {
            JsonObject theme = element.getAsJsonObject();
            if (theme.get("themeId").getAsString().equals(themeId)) {
                JsonObject item = theme.deepCopy();
                item.remove("columns");
                JsonArray columns = new JsonArray();
                for (JsonElement id : theme.getAsJsonArray("columns")) {
                    JsonObject column = bookColumn(id.getAsString());
                    if (column != null) {
                        columns.add(column);
                    }
                }
                item.add("appBookColumns", columns);
                return item;
            }
        }
        return null;
    }

    /** The picture-book column with its books ("bookList"). */
    private JsonObject bookColumn(String columnId) {
        for (JsonElement c : catalog.getAsJsonArray("book_columns")) {
            JsonObject column = c.getAsJsonObject();
            if (column.get("bookColumnId").getAsString().equals(columnId)) {
                JsonObject col = column.deepCopy();
                col.remove("books");
                col.remove("children");
                col.addProperty("bookColumnChildCount", column.has("children") ? column.getAsJsonArray("children").size() : 0);
                StringBuilder ids = new StringBuilder();
                for (JsonElement book : column.getAsJsonArray("books")) {
                    ids.append(ids.length() == 0 ? "" : ",").append(book.getAsString());
                }
                col.add("bookList", books(ids.toString()));
                col.addProperty("bookColumnTotalCount", column.getAsJsonArray("books").size());
                return col;
            }
        }
        return null;
    }

    /** An intensive-reading book as IntensiveBookDetail reads it; null for another book. */
    private JsonObject intensiveBook(String bookId) {
        for (JsonElement element : catalog.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("bookId").getAsString().equals(bookId) && book.has("intensive")) {
                JsonObject intensive = book.getAsJsonObject("intensive");
                JsonObject detail = books(bookId).get(0).getAsJsonObject();
                for (String key : new String[]{"intensiveType", "guidance", "readSuggestion", "wordAndSentence", "interaction"}) {
                    detail.add(key, intensive.get(key).deepCopy());
                }
                StringBuilder ids = new StringBuilder();
                for (JsonElement id : intensive.getAsJsonArray("extendPictureBooks")) {
                    ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
                }
                detail.add("extendPictureBooks", books(ids.toString()));
                JsonArray singles = new JsonArray();
                for (JsonElement id : intensive.getAsJsonArray("extendAudioRes")) {
                    singles.add(single(id.getAsString()));
                }
                detail.add("extendAudioRes", singles);
                return detail;
            }
        }
        return null;
    }

    /** The books of the comma-separated ids, in that order, each with its pages (picture and audio). */
    private JsonArray books(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            for (JsonElement element : catalog.getAsJsonArray("books")) {
                JsonObject book = element.getAsJsonObject();
                if (book.get("bookId").getAsString().equals(id.trim())) {
                    JsonObject item = book.deepCopy();
                    item.remove("pages");
                    item.remove("intensive");
                    item.remove("versions");
                    item.addProperty("bookPic", fileUrl("book.png"));
                    JsonArray pages = new JsonArray();
                    for (int n = 1; n <= book.get("pages").getAsInt(); n++) {
                        JsonObject page = new JsonObject();
                        page.addProperty("imgId", id + "_" + n);
                        page.addProperty("picture", fileUrl("page.png"));
                        page.addProperty("audio", fileUrl("page.wav"));
                        page.addProperty("pageNum", n);
                        pages.add(page);
                    }
                    // a book read in several voices names them ("versions"); the others have one
                    JsonArray names = book.has("versions") ? book.getAsJsonArray("versions") : null;
                    JsonArray versions = new JsonArray();
                    for (int v = 1; v <= (names == null ? 1 : names.size()); v++) {
                        JsonObject version = new JsonObject();
                        version.addProperty("versionCode", String.valueOf(v));
                        version.addProperty("versionName", names == null ? "1" : names.get(v - 1).getAsString());
                        version.add("audioPicture", pages);
                        versions.add(version);
                    }
                    item.add("versionInfo", versions);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** A single as a daily subject lists it (AlbumResource). */
    private JsonObject albumResource(String contentId) {
        JsonObject single = single(contentId);
        JsonObject item = new JsonObject();
        item.addProperty("res_id", contentId);
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("contents")) {
                if (id.getAsString().equals(contentId)) {
                    item.addProperty("album_id", element.getAsJsonObject().get("album_id").getAsString());
                }
            }
        }
        item.addProperty("res_name", single.get("content_name").getAsString());
        item.addProperty("ico_url", fileUrl("cover.png"));
        item.addProperty("res_url", single.get("content_url").getAsString());
        // The app reads this duration as a date-time ("yyyy-MM-dd'T'HH:mm:ss") and takes its time of day.
        item.addProperty("duration", java.time.LocalDate.of(1970, 1, 1).atStartOfDay()
                .plusSeconds(single.get("content_duration").getAsInt())
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        return item;
    }

    private static boolean matches(String name, String keyword) {
        return keyword != null && !keyword.isEmpty()
                && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private JsonArray albumsMatching(String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (matches(album.get("album_name").getAsString(), keyword)) {
                list.add(album(album.get("album_id").getAsString(), false));
            }
        }
        return list;
    }

    private JsonArray albumsTagged(String tag) {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            for (JsonElement t : album.getAsJsonArray("tag_list")) {
                if (t.getAsString().equalsIgnoreCase(String.valueOf(tag))) {
                    list.add(album(album.get("album_id").getAsString(), false));
                    break;
                }
            }
        }
        return list;
    }

    /** The singles whose name has the keyword, each with its album ("album_info"). */
    private JsonArray singlesMatching(String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            for (JsonElement id : album.getAsJsonArray("contents")) {
                JsonObject single = single(id.getAsString());
                if (single != null && matches(single.get("content_name").getAsString(), keyword)) {
                    single.add("album_info", album(album.get("album_id").getAsString(), false));
                    list.add(single);
                }
            }
        }
        return list;
    }

    /** The singles of the comma-separated ids, each with its album ("album_info"). */
    private JsonArray singlesById(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            for (JsonElement element : catalog.getAsJsonArray("albums")) {
                JsonObject album = element.getAsJsonObject();
                for (JsonElement contentId : album.getAsJsonArray("contents")) {
                    if (contentId.getAsString().equals(id.trim())) {
                        JsonObject single = single(id.trim());
                        single.add("album_info", album(album.get("album_id").getAsString(), false));
                        list.add(single);
                    }
                }
            }
        }
        return list;
    }

    /** The stories the account published (those its device may play), in order. */
    static java.util.List<JsonObject> storiesOf(StandInServer s, StandInServer.Account account) {
        ContentVoice c = OF.get(s);
        return c == null ? java.util.List.of() : c.stories.getOrDefault(account.parentId, java.util.List.of());
    }

    private synchronized String saveStory(StandInServer s, Map<String, String> params) {
        if (s.session == null) {
            return StandInServer.resultField(USER_ID_NOT_EXIST, null);
        }
        java.util.List<JsonObject> list = stories.computeIfAbsent(s.session.parentId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        String id = params.get("id");
        JsonObject story = null;
        if (id == null) {
            if (params.getOrDefault("name", "").isEmpty() || params.getOrDefault("completeAudioUrl", "").isEmpty()) {
                return StandInServer.resultField(PARAM_INVALID, null);
            }
            story = new JsonObject();
            story.addProperty("id", String.valueOf(++storyCount));
            story.addProperty("userId", s.session.parentId);
            story.addProperty("createUser", s.session.parentId);
            story.addProperty("createTime", System.currentTimeMillis());
            story.addProperty("status", 1);
            story.addProperty("valid", true);
            list.add(story);
        } else {
            for (JsonObject item : list) {
                if (item.get("id").getAsString().equals(id)) {
                    story = item;
                }
            }
            if (story == null) {
                return StandInServer.resultField(PARAM_INVALID, null);
            }
        }
        for (String key : new String[]{"name", "role", "completeAudioUrl", "icon", "albumId"}) {
            if (params.containsKey(key)) {
                story.addProperty(key, params.get(key));
            }
        }
        for (String key : new String[]{"type", "duration"}) {
            if (params.containsKey(key)) {
                story.addProperty(key, Integer.parseInt(params.get(key)));
            }
        }
        story.addProperty("updateTime", System.currentTimeMillis());
        System.out.println("[stand-in] story saved for " + s.session.parentId + ": " + story);
        return StandInServer.resultField(OK, null);
    }

    /** The device's new photo: an "add" operation of its album; answers the photo's object name. */
    private synchronized String takePhoto(String deviceId) {
        java.util.List<JsonObject> ops = albumOps.computeIfAbsent(deviceId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        // The app keeps the photo as <device dir>/<object name>.<file type>: a plain name, no path.
        String name = deviceId + "_photo_" + (ops.size() + 1);
        ops.add(albumOp(deviceId, ops.size() + 1, "add", name));
        System.out.println("[stand-in] device " + deviceId + " took photo " + name);
        return name;
    }

    private static JsonObject albumOp(String deviceId, int version, String action, String objectName) {
        JsonObject op = new JsonObject();
        op.addProperty("_id", version);
        op.addProperty("action", action);
        op.addProperty("device_id", deviceId);
        op.addProperty("operatorType", "device");
        op.addProperty("operatorID", deviceId);
        op.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new java.util.Date()));
        op.addProperty("cloudType", "standin");
        op.addProperty("uniqueObjectName", objectName);
        op.addProperty("fileType", "png");
        op.addProperty("tip", "");
        return op;
    }

    /** The album's operations after the app's local version, and where the photos are kept ("cssp-hf"). */
    private String albumOps(StandInServer s, Map<String, String> params) {
        StandInServer.Device device = s.devices.get(String.valueOf(params.get("device_id")));
        if (device == null || device.familyId == null) {
            return StandInServer.resultField(DeviceCloud.DEVICE_UNKNOWN, null);
        }
        long local = 0;
        try {
            local = Long.parseLong(params.getOrDefault("local_op_version", "0"));
        } catch (NumberFormatException e) {
            // an unknown version gets every operation
        }
        JsonArray ops = new JsonArray();
        for (JsonObject op : albumOps.getOrDefault(device.deviceId, java.util.List.of())) {
            if (op.get("_id").getAsLong() > local) {
                ops.add(op);
            }
        }
        JsonObject storage = new JsonObject();
        storage.addProperty("download_url", System.getProperty("sr.server", "") + "/tyrobot/downloadFile");
        return StandInServer.resultField(OK, "\"ops\":" + ops + ",\"cssp-hf\":" + storage);
    }

    private boolean photoExists(Map<String, String> params) {
        return photoAdded(String.valueOf(params.get("device_id")), String.valueOf(params.get("object_name")));
    }

    /** Whether the album holds the photo: added and not deleted since. */
    private boolean photoAdded(String deviceId, String objectName) {
        boolean added = false;
        for (JsonObject op : albumOps.getOrDefault(deviceId, java.util.List.of())) {
            if (op.get("uniqueObjectName").getAsString().equals(objectName)) {
                added = op.get("action").getAsString().equals("add");
            }
        }
        return added;
    }

    private synchronized String deletePhoto(StandInServer s, Map<String, String> params) {
        String deviceId = String.valueOf(params.get("device_id"));
        String name = String.valueOf(params.get("object_name"));
        if (!photoAdded(deviceId, name)) {
            return StandInServer.resultField(PARAM_INVALID, null);
        }
        java.util.List<JsonObject> ops = albumOps.get(deviceId);
        ops.add(albumOp(deviceId, ops.size() + 1, "delete", name));
        System.out.println("[stand-in] device " + deviceId + " album: deleted " + name);
        return StandInServer.resultField(OK, null);
    }

    /** The served files: a solid 8x8 PNG for any *.png, a 1 s silent 16 kHz WAV for any *.wav (the format the
     * app records and mixes its stories in). */
    static Object file(String path) throws IOException {
        if (path.endsWith(".png")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    image.setRGB(x, y, 0x88AACC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (path.endsWith(".wav")) {
            int samples = 16000;
            ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
            return wav.array();
        }
        return null;
    }
}
