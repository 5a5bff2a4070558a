// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SDK's database on the device: every stored message of each account, and the user profiles known here.
 */
final class EMStore extends SQLiteOpenHelper {

    EMStore(Context context) {
        super(context, "easemob.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, owner TEXT, conversation_id TEXT, chat_type TEXT,"
                + " type TEXT, direct TEXT, status TEXT, from_user TEXT, to_user TEXT, time INTEGER, unread INTEGER,"
                + " body TEXT, ext TEXT)");
        db.execSQL("CREATE TABLE user_info (user_id TEXT PRIMARY KEY, nickname TEXT, avatar TEXT, signature TEXT, gender INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void save(String owner, EMMessage message) {
        ContentValues cv = new ContentValues();
        cv.put("msg_id", message.msgId);
        cv.put("owner", owner);
        cv.put("conversation_id", message.conversationId());
        cv.put("chat_type", message.chatType.name());
        cv.put("type", message.type.name());
        cv.put("direct", message.direct.name());
        cv.put("status", message.status.name());
        cv.put("from_user", message.from);
        cv.put("to_user", message.to);
        cv.put("time", message.msgTime);
        cv.put("unread", message.unread ? 1 : 0);
        cv.put("body", bodyToJson(message.body));
        cv.put("ext", new JSONObject(message.ext).toString());
        getWritableDatabase().insertWithOnConflict("message", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 该账号的全部消息，按时间先后 */
    List<EMMessage> load(String owner) {
        List<EMMessage> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM message WHERE owner = ? ORDER BY time",
                new String[]{owner})) {
            while (c.moveToNext()) {
                EMMessage message = new EMMessage();
                message.msgId = c.getString(c.getColumnIndexOrThrow("msg_id"));
                message.chatType = EMMessage.ChatType.valueOf(c.getString(c.getColumnIndexOrThrow("chat_type")));
                message.type = EMMessage.Type.valueOf(c.getString(c.getColumnIndexOrThrow("type")));
                message.direct = EMMessage.Direct.valueOf(c.getString(c.getColumnIndexOrThrow("direct")));
                message.status = EMMessage.Status.valueOf(c.getString(c.getColumnIndexOrThrow("status")));
                message.from = c.getString(c.getColumnIndexOrThrow("from_user"));
                message.to = c.getString(c.getColumnIndexOrThrow("to_user"));
                message.msgTime = c.getLong(c.getColumnIndexOrThrow("time"));
                message.unread = c.getInt(c.getColumnIndexOrThrow("unread")) == 1;
                message.body = bodyFromJson(message.type, c.getString(c.getColumnIndexOrThrow("body")));
                message.ext = extFromJson(c.getString(c.getColumnIndexOrThrow("ext")));
                list.add(message);
            }
        }
        return list;
    }

    void markRead(String owner, String conversationId) {
        ContentValues cv = new ContentValues();
        cv.put("unread", 0);
        getWritableDatabase().update("message", cv, "owner = ? AND conversation_id = ?", new String[]{owner, conversationId});
    }

    void deleteConversation(String owner, String conversationId) {
        getWritableDatabase().delete("message", "owner = ? AND conversation_id = ?", new String[]{owner, conversationId});
    }

    void saveUser(EMUserInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", info.getUserId());
        cv.put("nickname", info.getNickName());
        cv.put("avatar", info.getAvatarUrl());
        cv.put("signature", info.getSignature());
        cv.put("gender", info.getGender());
        getWritableDatabase().insertWithOnConflict("user_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    EMUserInfo user(String userId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM user_info WHERE user_id = ?", new String[]{userId})) {
            if (!c.moveToNext()) {
                return null;
            }
            EMUserInfo info = new EMUserInfo();
            info.setUserId(userId);
            info.setNickName(c.getString(c.getColumnIndexOrThrow("nickname")));
            info.setAvatarUrl(c.getString(c.getColumnIndexOrThrow("avatar")));
            info.setSignature(c.getString(c.getColumnIndexOrThrow("signature")));
            info.setGender(c.getInt(c.getColumnIndexOrThrow("gender")));
            return info;
        }
    }

    private static String bodyToJson(EMMessageBody body) {
        JSONObject json = new JSONObject();
        try {
            if (body instanceof EMTextMessageBody) {
                json.put("text", ((EMTextMessageBody) body).getMessage());
            } else if (body instanceof EMCmdMessageBody) {
                json.put("action", ((EMCmdMessageBody) body).action());
            } else if (body instanceof EMCustomMessageBody) {
                json.put("event", ((EMCustomMessageBody) body).event());
                Map<String, String> params = ((EMCustomMessageBody) body).getParams();
                json.put("params", new JSONObject(params == null ? new HashMap<>() : params));
            } else if (body instanceof EMFileMessageBody) {
                json.put("url", ((EMFileMessageBody) body).getLocalUri().toString());
                if (body instanceof EMVoiceMessageBody) {
                    json.put("length", ((EMVoiceMessageBody) body).getLength());
                }
                if (body instanceof EMImageMessageBody) {
                    json.put("original", ((EMImageMessageBody) body).isSendOriginalImage());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static EMMessageBody bodyFromJson(EMMessage.Type type, String text) {
        try {
            JSONObject json = new JSONObject(text);
            switch (type) {
                case TXT:
                    return new EMTextMessageBody(json.optString("text"));
                case CMD:
                    return new EMCmdMessageBody(json.optString("action"));
                case CUSTOM:
                    EMCustomMessageBody custom = new EMCustomMessageBody(json.optString("event"));
                    Map<String, String> params = new HashMap<>();
                    JSONObject p = json.optJSONObject("params");
                    if (p != null) {
                        for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            params.put(key, p.isNull(key) ? null : p.getString(key));
                        }
                    }
                    custom.setParams(params);
                    return custom;
                case IMAGE:
                    return new EMImageMessageBody(Uri.parse(json.optString("url")), json.optBoolean("original"));
                case VOICE:
                    return new EMVoiceMessageBody(Uri.parse(json.optString("url")), json.optInt("length"));
                default:
                    return new EMFileMessageBody(Uri.parse(json.optString("url")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> extFromJson(String text) {
        Map<String, Object> ext = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ext.put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ext;
    }
}
