/*
 * Stand-in for ML Kit's Translation entry point (com.google.mlkit:translate, not served). No
 * model is available here: the model "download" completes at once, and the translator gives its
 * input back unchanged.
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Translation {

    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            @Override
            public Task<Void> downloadModelIfNeeded() {
                return Tasks.forResult(null);
            }

            @Override
            public Task<String> translate(String text) {
                return Tasks.forResult(text);
            }

            @Override
            public void close() {
            }
        };
    }
}
