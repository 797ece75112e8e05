package com.fenvovel.managementassistant.push;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.fenvovel.managementassistant.push.records.PushRecordDatabase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The FCM host's part (messages, tokens) and a fresh process for the push tests. */
final class PushTests {
    private PushTests() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static PushRecordDatabase database() {
        return PushRecordDatabase.Companion.getInstance(app());
    }

    /**
     * A fresh process: FirebaseApp set up by the manifest's FirebaseInitProvider (the system creates a process's
     * providers, Robolectric does not); no records, no log, no registration cache (singletons outlive a test).
     */
    static void reset() throws InterruptedException {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app().getPackageName() + ".firebaseinitprovider");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> database().pushRecordDao().clearAll(continuation));
        PushLogManager.INSTANCE.clear();
        app().getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    static int recordCount() {
        try (Cursor c = database().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM push_records")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** FCM hands the app a push: the service gets the message. */
    static void deliver(String messageId, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "000000000000");
        bundle.putString("google.message_id", messageId);
        data.forEach(bundle::putString);
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * Google Play services hands the library a token, which the library keeps in its token store (for the
     * sender id and app version) and FirebaseMessaging.getToken() answers with. With null there is none.
     */
    static void hostGivesToken(String token) throws Exception {
        Class<?> messaging = Class.forName("com.google.firebase.messaging.FirebaseMessaging");
        Method getStore = messaging.getDeclaredMethod("getStore", Context.class);
        getStore.setAccessible(true);
        Object store = getStore.invoke(null, app());
        Method deleteAll = store.getClass().getDeclaredMethod("deleteAll");
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class,
                String.class);
        deleteAll.setAccessible(true);
        save.setAccessible(true);
        deleteAll.invoke(store);
        if (token != null) {
            String versionCode = String.valueOf(app().getPackageManager().getPackageInfo(app().getPackageName(), 0)
                    .getLongVersionCode());
            save.invoke(store, "", FirebaseApp.getInstance().getOptions().getGcmSenderId(), token, versionCode);
        }
    }
}
