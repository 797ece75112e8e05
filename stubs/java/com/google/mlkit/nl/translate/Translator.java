/*
 * Stand-in for ML Kit's Translator (com.google.mlkit:translate, not served): the members
 * TranslationManager calls.
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

public interface Translator {
    Task<Void> downloadModelIfNeeded();

    Task<String> translate(String text);

    void close();
}
