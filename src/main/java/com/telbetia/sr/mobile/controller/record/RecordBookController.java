/*
 * Manages recorded picture books through the app's HTTP request manager and its shared data
 * controller. Each request method fills in the caller's request (URL, HTTP method, params),
 * attaches a PendingTask and sends it. The task runs handleResultResponse and, when the request
 * finished with retryCount 0, parses the response text in request.tag and stores the result either
 * in this controller's four book lists or in request.extras; parse failures set retryCount to
 * ErrorMessages.CODE_RESPONSE_DATA so callers see an error. The multi-step flows uploadFile,
 * loadAllBooks and saveBookWithContents run an inner request first, then either continue with the
 * next step or copy its state and retryCount onto the caller's request and run its callbacks.
 * Changes to the lists or to stored books end with a local broadcast so screens can reload.
 */
package com.telbetia.sr.mobile.controller.record;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RecordBookController extends BaseController {

    /**
     * Upper bound checked by isBookLimitReached against user audio books plus locally stored
     * picture books.
     */
    public static final int MAX_BOOK_COUNT = 100;

    /**
     * The user lists are filled only by fetchUserBooks and the device lists only by
     * fetchDeviceBooks. All four stay null until their first successful load, and the getters
     * return an empty list in that case.
     */
    private ArrayList<ReadingRecord> _userAudioBooks;
    private ArrayList<ReadingRecord> _userFreeBooks;
    private ArrayList<ReadingRecord> _deviceAudioBooks;
    private ArrayList<ReadingRecord> _deviceFreeBooks;

    /**
     * Removes the first record with the given id, checking the free list before the audio list;
     * device lists are not touched. Returning right after remove leaves the for-each loop before
     * its iterator advances again, which would otherwise throw ConcurrentModificationException.
     */
    private void removeBookById(long id) {
        if (_userFreeBooks != null) {
            for (ReadingRecord book : _userFreeBooks) {
                if (id == book.getId()) {
                    _userFreeBooks.remove(book);
                    return;
                }
            }
        }
        if (_userAudioBooks != null) {
            for (ReadingRecord book : _userAudioBooks) {
                if (id == book.getId()) {
                    _userAudioBooks.remove(book);
                    return;
                }
            }
        }
    }

    private void replaceBook(ReadingRecord record) {
        if (record == null) {
            return;
        }
        if (_userFreeBooks != null) {
            for (ReadingRecord book : _userFreeBooks) {
                if (record.getId() == book.getId()) {
                    _userFreeBooks.set(_userFreeBooks.indexOf(book), record);
                    return;
                }
            }
        }
        if (_userAudioBooks != null) {
            for (ReadingRecord book : _userAudioBooks) {
                if (record.getId() == book.getId()) {
                    _userAudioBooks.set(_userAudioBooks.indexOf(book), record);
                    return;
                }
            }
        }
    }

    /**
     * Sends the list-changed action through LocalBroadcastManager, so only receivers inside this
     * app that registered for that action hear it. deleteBook, saveLocalBook, onBookSaved and the
     * success paths of the fetch, delete and edit requests call it after their change.
     */
    private void sendListChangedBroadcast() {
        Intent intent = new Intent("BROADCAST_ACTION_RECORD_BOOK_LIST");
        LocalBroadcastManager.getInstance(
                AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Deletes only the locally stored copy through the shared data controller and sends no server
     * request; requestDeleteBook performs the server-side delete.
     */
    public void deleteBook(long id) {
        AppManager.getInstance().getSharedDataController().deletePictureBook(id);
        sendListChangedBroadcast();
    }

    /**
     * Returns a new list on each call, so callers can add or remove entries without changing the
     * cached list; the records inside are the same objects.
     */
    public ArrayList<ReadingRecord> getUserAudioBooks() {
        return _userAudioBooks == null ? new ArrayList<ReadingRecord>() : new ArrayList<>(_userAudioBooks);
    }

    public ArrayList<ReadingRecord> getUserFreeBooks() {
        return _userFreeBooks == null ? new ArrayList<ReadingRecord>() : new ArrayList<>(_userFreeBooks);
    }

    /**
     * Unlike the user getters, this returns the cached list itself once it is loaded, so a caller
     * that changes the list changes the controller's state too.
     */
    public ArrayList<ReadingRecord> getDeviceAudioBooks() {
        return _deviceAudioBooks == null ? new ArrayList<ReadingRecord>() : _deviceAudioBooks;
    }

    public ArrayList<ReadingRecord> getDeviceFreeBooks() {
        return _deviceFreeBooks == null ? new ArrayList<ReadingRecord>() : _deviceFreeBooks;
    }

    /**
     * Free books are not counted. For example, 60 user audio books plus 40 stored picture books
     * gives 100, which reaches MAX_BOOK_COUNT and returns true; before the first fetch the audio
     * count is 0.
     */
    public boolean isBookLimitReached() {
        return (_userAudioBooks == null ? 0 : _userAudioBooks.size())
                + AppManager.getInstance().getSharedDataController().getPictureBooks().size()
                >= MAX_BOOK_COUNT;
    }

    /**
     * Asks the server which of the given books still exist and writes each returned flag onto
     * every record with a matching picture-book id, so the caller's list is updated in place. With
     * a null or empty list nothing is sent and the request's callbacks never run.
     */
    public void checkBooksExist(final VoiceTokenRequest request, final ArrayList<ReadingRecord> books) {
        if (books != null && books.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (ReadingRecord book : books) {
                builder.append(book.getResPictureBookId());
                builder.append(",");
            }
            // Removes the trailing comma left by the loop: ids 5 and 9 give "5,9," and then "5,9".
            // The list is non-empty here, so there is always a comma to remove.
            builder.deleteCharAt(builder.length() - 1);

            request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/check_book_exist_by_ids"));
            request.method = OurRequest.ResRequestMethod.Get;
            request.params.put("bookIds", builder.toString());
            request.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    RecordBookController.this.handleResultResponse(request);
                    // In every callback of this class, a finished request with retryCount 0 is the
                    // success case; any other value is an error code, and the response is then
                    // left unparsed.
                    if (request.isFinished() && request.retryCount == 0) {
                        try {
                            GsonHelper helper = new GsonHelper();
                            Gson gson = helper.create();
                            JsonObject object = gson.fromJson(request.tag, JsonObject.class);
                            JsonObject content = object.get("content")
                                    .getAsJsonObject();

                            JsonArray results = content.get("checkResultList")
                                    .getAsJsonArray();

                            for (JsonElement e : results) {
                                JsonObject result = e.getAsJsonObject();
                                long id = result.get("bookId").getAsLong();
                                int flag = result.get("flag").getAsInt();

                                for (ReadingRecord book : books) {
                                    if (book.getResPictureBookId() == id) {
                                        book.setFlag(flag);
                                    }
                                }
                            }

                            // The book contents in the same response go back to the caller under
                            // the extras key RESP_MAP_KEY_LIST, as in fetchBookDetail.
                            ArrayList<PictureBookContent> list = gson.fromJson(
                                    content.get("recordBookContentList"),
                                    new TypeToken<ArrayList<PictureBookContent>>() {
                                    }.getType());

                            RecordBookController.this.nonNullList(list);
                            request.extras.put("RESP_MAP_KEY_LIST", list);
                        } catch (Exception e) {
                            // Any parse failure, such as a missing content or checkResultList key,
                            // becomes a data error code, so the caller's callback sees a failed
                            // request.
                            request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                        }
                    }
                }
            });
            AppManager.getInstance().getRequestManager().send(request);
        }
    }

    /**
     * Deletes the book on the server and, only on success, removes it from the user lists and from
     * the shared data store, then broadcasts the change. record must be non-null because its id is
     * read before the request is sent.
     */
    public void requestDeleteBook(final VoiceTokenRequest request, final ReadingRecord record) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/delete_record_book"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("id", String.valueOf(record.getId()));
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    RecordBookController.this.removeBookById(record.getId());
                    AppManager.getInstance().getSharedDataController().deletePictureBookRecord(record);
                    RecordBookController.this.sendListChangedBroadcast();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void editRecordBookInfo(final VoiceTokenRequest request,
                                   final long id, String name, String version,
                                   String publisher, boolean defaultBookVersion) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/edit_record_book_info"));
        request.method = OurRequest.ResRequestMethod.Post;
        request.params.put("id", String.valueOf(id));
        // A null or empty name, version or publisher is sent as an empty string, and the flag as
        // "true" or "false". The cached lists are not updated here; success only triggers a
        // broadcast.
        request.params.put("name", TextUtils.isEmpty(name) ? "" : name);
        request.params.put("version", TextUtils.isEmpty(version) ? "" : version);
        request.params.put("publisher", TextUtils.isEmpty(publisher) ? "" : publisher);
        request.params.put("defaultBookVersion", Boolean.toString(defaultBookVersion));
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    RecordBookController.this.sendListChangedBroadcast();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Replaces both device lists from the response and marks every book as finished. A missing
     * list is taken as empty, as in fetchUserBooks.
     */
    public void fetchDeviceBooks(final VoiceTokenRequest request) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_device_all_record_book_info"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {

                        GsonHelper helper = new GsonHelper();
                        Gson gson = helper.create();
                        JsonObject object = gson.fromJson(request.tag, JsonObject.class);
                        // Both lists sit under the content object; if content is missing, the call
                        // throws and the catch below reports a data error.
                        object = object.get("content")
                                .getAsJsonObject();

                        Type listType = new TypeToken<ArrayList<ReadingRecord>>() {
                        }.getType();
                        _deviceAudioBooks = nonNullList(gson.fromJson(object.get("appRecordAudioBookList"), listType));
                        _deviceFreeBooks = nonNullList(gson.fromJson(object.get("appRecordFreeBookList"), listType));
                        for (ReadingRecord book : _deviceAudioBooks) {
                            book.setFinished(true);
                        }
                        for (ReadingRecord book : _deviceFreeBooks) {
                            book.setFinished(true);
                        }
                        RecordBookController.this.sendListChangedBroadcast();
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Requests a temporary upload URL for the given file type and rule name. On success it copies
     * the url field from the JSON object found in extras under RESP_MAP_KEY_RESP_JSON_OBJECT into
     * extras under "url", where uploadFile reads it.
     */
    public void fetchUploadUrl(final BaseApiRequest request, final String type, final String ruleName) {
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_pbrobot_temp_upload_url"));
        request.params.put("type", type);
        request.params.put("ruleName", ruleName);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject object = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        String url = object.get("url").getAsString();
                        request.extras.put("url", url);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Uploads in two steps: an inner request fetches a temporary URL, then putFileToUrl sends the
     * file with the caller's request. The caller's callbacks therefore run after the PUT, or right
     * after a failed first step, with that step's state and retryCount copied over. type serves
     * both as the upload-URL type and as the extension that picks the media type; for example
     * "mp3" gives audio/mpeg.
     */
    public void uploadFile(final BaseApiRequest request, final String filePath, final String type, final String ruleName) {
        final BaseApiRequest uploadRequest = new BaseApiRequest();
        uploadRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (uploadRequest.isFinished()) {
                    if (uploadRequest.retryCount == 0) {
                        String url = (String) (uploadRequest.extras).get("url");
                        RecordBookController.this.putFileToUrl(request, url, filePath, type);
                    } else {
                        request.state = uploadRequest.state;
                        request.retryCount = uploadRequest.retryCount;
                        request.runCallbacks();
                    }
                }
            }
        });
        fetchUploadUrl(uploadRequest, type, ruleName);
    }

    /**
     * Loads one book's content list and, on success, puts it in extras under RESP_MAP_KEY_LIST,
     * where SaveBookCallback reads it during saveBookWithContents.
     */
    public void fetchBookDetail(final VoiceTokenRequest request, long id) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_record_book_detail"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("id", String.valueOf(id));
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {

                        GsonHelper helper = new GsonHelper();
                        Gson gson = helper.create();
                        JsonObject object = gson.fromJson(request.tag, JsonObject.class);
                        JsonElement array = object.get("content")
                                .getAsJsonObject().get("recordBookContentList");
                        ArrayList<PictureBookContent> list = gson.fromJson(
                                array,
                                new TypeToken<ArrayList<PictureBookContent>>() {
                                }.getType()
                        );

                        RecordBookController.this.nonNullList(list);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Loads user books first and starts the device fetch only after that succeeds, so both cached
     * pairs are fresh when the caller's callbacks run. The caller's request ends with the device
     * request's state and retryCount, or with the user request's if that one failed.
     */
    public void loadAllBooks(final VoiceTokenRequest request) {
        VoiceTokenRequest userRequest = new VoiceTokenRequest();
        userRequest.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (userRequest.isFinished()) {
                    if (userRequest.retryCount == 0) {
                        VoiceTokenRequest deviceRequest = new VoiceTokenRequest();
                        deviceRequest.addCallback(new PendingTask() {
                            @Override
                            public void doWork() {
                                if (deviceRequest.isFinished()) {
                                    request.state = deviceRequest.state;
                                    request.retryCount = deviceRequest.retryCount;
                                    request.runCallbacks();
                                }
                            }
                        });
                        RecordBookController.this.fetchDeviceBooks(deviceRequest);
                    } else {
                        request.state = userRequest.state;
                        request.retryCount = userRequest.retryCount;
                        request.runCallbacks();
                    }
                }
            }
        });
        fetchUserBooks(userRequest);
    }

    /**
     * Replaces both user lists from the response, marks each record finished and broadcasts; these
     * lists feed removeBookById, isBookLimitReached and the user getters.
     */
    public void fetchUserBooks(final VoiceTokenRequest request) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/get_user_record_book"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {

                        GsonHelper helper = new GsonHelper();
                        Gson gson = helper.create();
                        JsonObject object = gson.fromJson(request.tag, JsonObject.class);
                        object = object.get("content")
                                .getAsJsonObject();

                        Type listType = new TypeToken<ArrayList<ReadingRecord>>() {
                        }.getType();
                        _userAudioBooks = gson.fromJson(object.get("appRecordAudioList"), listType);
                        _userFreeBooks = gson.fromJson(object.get("appRecordFreeBookList"), listType);

                        _userAudioBooks = nonNullList(_userAudioBooks);
                        _userFreeBooks = nonNullList(_userFreeBooks);

                        for (ReadingRecord book : _userAudioBooks) {
                            book.setFinished(true);
                        }
                        for (ReadingRecord book : _userFreeBooks) {
                            book.setFinished(true);
                        }
                        RecordBookController.this.sendListChangedBroadcast();
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Asks the server to create a record book and stores the numeric content value as a Long in
     * extras under "content". A non-numeric content makes getAsLong throw, which becomes a data
     * error.
     */
    public void initRecordBook(final VoiceTokenRequest request) {
        request.setUrl(ApiEndpoints.idcTccpUrl("/pbrobot/picture_book/init_record_book"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        GsonHelper helper = new GsonHelper();
                        Gson gson = helper.create();
                        JsonObject object = gson.fromJson(request.tag, JsonObject.class);

                        long id = object.get("content").getAsLong();
                        request.extras.put("content", id);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Saves a book together with its current server contents in three chained steps:
     * fetchBookDetail, then SaveBookCallback calls saveRecordBook, then ReloadListCallback reloads
     * the user books with the caller's request. The caller's callbacks therefore run when that
     * reload finishes, or when an earlier step fails.
     */
    public void saveBookWithContents(final VoiceTokenRequest request, final ReadingRecord record) {
        VoiceTokenRequest fetchRequest = new VoiceTokenRequest();
        fetchRequest.addCallback(new SaveBookCallback(this, fetchRequest, request, record));
        fetchBookDetail(fetchRequest, record.getId());
    }

    /**
     * Sends the file at path to the upload URL as a PUT and picks the media type from ext: "jpg"
     * gives image/jpeg, "png" gives image/png, "mp3" gives audio/mpeg, and anything else gives
     * application/octet-stream. ext must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public void putFileToUrl(final BaseApiRequest request, final String url,
                             String path, String ext) {
        request.setUrl(url);

        switch (ext) {
            case "mp3":
                request.params.put("media_type", "audio/mpeg; charset=utf-8");
                break;
            case "jpg":
                request.params.put("media_type", "image/jpeg; charset=utf-8");
                break;
            case "png":
                request.params.put("media_type", "image/png; charset=utf-8");
                break;
            default:
                request.params.put("media_type", "application/octet-stream");
                break;
        }

        request.params.put("file_path", path);
        request.connectTimeout = 300 * 1000;
        request.method = OurRequest.ResRequestMethod.PutWithFile;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleEmptyResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    // The upload URL carries a signed query; keep only the plain file URL
                    String[] parts = url.split("\\?");
                    // For example, an upload URL "base/a.mp3?sig=x" splits into two parts and
                    // "base/a.mp3" is stored under "url". A URL with no '?' or with more than one
                    // leaves "url" unset, even on success.
                    if (parts.length == 2) {
                        String url = parts[0];
                        request.extras.put("url", url);
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the record and its contents as one JSON string in the json_string param of a JSON
     * POST. On success, onBookSaved marks the book as uploaded in local storage, using the
     * record's id.
     */
    public void saveRecordBook(final VoiceTokenRequest request, final ReadingRecord record, final ArrayList<BookContentItem> contents) {
        request.setUrl(ApiEndpoints.idcTccpUrl("pbrobot/picture_book/save_record_book"));
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        GsonHelper helper = new GsonHelper();
        Gson gson = helper.create();
        JsonObject jsonBook = gson.toJsonTree(record, ReadingRecord.class)
                .getAsJsonObject();

        // A negative id marks a book that does not exist on the server yet
        if (record.getId() < 0) {
            jsonBook.remove("id");
        }

        JsonArray array = gson.toJsonTree(contents,
                new TypeToken<ArrayList<BookContentPayload>>() {
                }.getType()
        ).getAsJsonArray();

        jsonBook.add("contents", array);

        // The JSON text is fixed before sending, so later changes to record or contents do not
        // change this request; record's id is still read again on success.
        String bookJson = new GsonHelper().create().toJson(jsonBook);
        request.params.put("json_string", bookJson);
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                RecordBookController.this.handleResultResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    RecordBookController.this.onBookSaved(record.getId());
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Stores the book and its contents on the device only, then broadcasts; nothing is sent to the
     * server here.
     */
    public void saveLocalBook(ReadingRecord book, ArrayList<BookContentPayload> contents) {
        AppManager.getInstance().getSharedDataController().savePictureBook(book, contents);
        sendListChangedBroadcast();
    }

    /**
     * Called after a successful save with the id the record had when saveRecordBook was called.
     */
    public void onBookSaved(long id) {
        AppManager.getInstance().getSharedDataController().markBookUploaded(id);
        sendListChangedBroadcast();
    }
}
