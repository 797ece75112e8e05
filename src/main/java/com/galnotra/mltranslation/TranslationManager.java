package com.galnotra.mltranslation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

/**
 * Wraps one ML Kit Translator for the fixed zh to es pair. The download flag is cached in
 * SharedPreferences so that later launches skip the download step.
 */
public class TranslationManager {

    private static final String TAG = "FixedTranslationManager";
    private final TranslatorOptions translatorOptions;
    private Translator translator;
    private static final String FIXED_LANGUAGE_PAIR_KEY = "zh_es_model_downloaded";
    private boolean isModelDownloaded = false;
    private boolean isDownloadCancelled = false;
    private SharedPreferences sp;

    // Callback interface for translation results
    public interface TranslationCallback {
        void onTranslationSuccess(String translatedText);
        void onTranslationFailure(String error);
        void onModelDownloading(); // Notify when model download starts
        void onModelDownloaded(); // Notify when model download completes
        void onModelDownloadFailed(String error); // Notify when model download fails
    }

    /**
     * Constructor for TranslationManager.
     * @param context The context used to open the SharedPreferences.
     */
    public TranslationManager(Context context) {
        this.sp = context.getSharedPreferences("translation_settings", Context.MODE_PRIVATE);
        
        // Fixed language pair: Chinese to Spanish
        this.translatorOptions = new TranslatorOptions.Builder()
                .setSourceLanguage("zh") // Fixed source language
                .setTargetLanguage("es") // Fixed target language
                .build();
        this.translator = Translation.getClient(translatorOptions);
        // Nothing in this class resets the key, so once it is true every later instance starts as
        // downloaded and goes straight to translating.
        this.isModelDownloaded = sp.getBoolean(FIXED_LANGUAGE_PAIR_KEY, false);
        Log.d(TAG, "Initial model downloaded state for Chinese to Spanish: " + isModelDownloaded);
    }

    /**
     * Returns the fixed TranslatorOptions for the Chinese to Spanish language pair.
     * @return TranslatorOptions object.
     */
    public TranslatorOptions getFixedTranslatorOptions() {
        return translatorOptions;
    }
    
    /**
     * Checks if the Chinese-Spanish translation model is marked as downloaded.
     * @return true if the model is downloaded, false otherwise.
     */
    public boolean isModelDownloaded() {
        return isModelDownloaded;
    }

    /**
     * Downloads the translation model for Chinese to Spanish if not already downloaded.
     * @param callback Callback to notify of download status.
     */
    public void downloadModelIfNeeded(TranslationCallback callback) {
        // Reports onModelDownloaded at once, inside this call, without asking ML Kit.
        if (isModelDownloaded) {
            Log.d(TAG, "Chinese-Spanish model already downloaded.");
            if (callback != null) {
                callback.onModelDownloaded();
            }
            return;
        }

        // The translator is null only after close().
        if (translator == null) {
            Log.e(TAG, "Translator not initialized for model download.");
            if (callback != null) {
                callback.onModelDownloadFailed("Translator not initialized");
            }
            return;
        }

        Log.d(TAG, "Starting download for Chinese-Spanish model...");
        if (callback != null) {
            callback.onModelDownloading();
        }

        translator.downloadModelIfNeeded()
                .addOnSuccessListener(unused -> {
                    Log.d(TAG, "Chinese-Spanish model downloaded successfully.");
                    // The in-memory flag is set before apply(), so later calls see it at once,
                    // even though the preference write finishes in the background.
                    isModelDownloaded = true;
                    sp.edit().putBoolean(FIXED_LANGUAGE_PAIR_KEY, true).apply();
                    if (callback != null) {
                        callback.onModelDownloaded();
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "Failed to download Chinese-Spanish model: " + e.getMessage(), e);
                    if (callback != null) {
                        callback.onModelDownloadFailed("Model download failed: " + e.getMessage());
                    }
                });
    }

    /**
     * Performs translation from Chinese to Spanish.
     * The model will be downloaded if it's not already available.
     * @param text The text to be translated.
     * @param callback Callback to notify of translation status and result.
     */
    public void translateText(String text, TranslationCallback callback) {
        // The callback is used here without a null check, so it must not be null on this path.
        if (translator == null) {
            Log.e(TAG, "Translator not initialized for translation.");
            callback.onTranslationFailure("Translator not initialized");
            return;
        }

        // Input made only of whitespace is rejected without calling the translator.
        if (text == null || text.trim().isEmpty()) {
            callback.onTranslationFailure("Input text cannot be empty");
            return;
        }

        // Ensure model is downloaded before attempting translation
        if (!isModelDownloaded) {
            Log.w(TAG, "Model not downloaded when translateText called. Attempting download...");
            if (callback != null) {
                callback.onModelDownloading();
            }
            // On this path the caller gets onModelDownloading and then a translation result.
            // onModelDownloaded is never sent, and a download failure arrives as
            // onTranslationFailure.
            translator.downloadModelIfNeeded()
                .addOnSuccessListener(unused -> {
                    Log.d(TAG, "Model downloaded successfully during translateText call.");
                    isModelDownloaded = true;
                    sp.edit().putBoolean(FIXED_LANGUAGE_PAIR_KEY, true).apply();
                    performTranslation(text, callback);
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "Model download failed during translateText call: " + e.getMessage(), e);
                    callback.onTranslationFailure("Model download failed: " + e.getMessage());
                });
        } else {
            performTranslation(text, callback);
        }
    }

    /**
     * Helper method to perform the actual translation after ensuring model availability.
     */
    private void performTranslation(final String text, final TranslationCallback callback) {
        // The duration includes the time the callback takes, because it is read after the callback
        // returns.
        long startTime = System.currentTimeMillis();
        translator.translate(text)
            .addOnSuccessListener(translatedText -> {
                callback.onTranslationSuccess(translatedText);
                long duration = System.currentTimeMillis() - startTime;
                // Only the first 30 characters of each side are logged. A 45-character input logs
                // characters 0 to 29.
                Log.d("SingleTranslationTime", "Item: '" + text.substring(0, Math.min(text.length(), 30)) + "', Duration: " + duration + " ms, Translated: '" + translatedText.substring(0, Math.min(translatedText.length(), 30)) + "'");
            })
            .addOnFailureListener(e -> {
                Log.e(TAG, "Translation failed for '" + text + "': " + e.getMessage(), e);
                callback.onTranslationFailure("Translation failed: " + e.getMessage());
            });
    }


    /**
     * Closes the ML Kit translator instance.
     * This should be called when the translation functionality is no longer needed to release resources.
     */
    public void close() {
        if (translator != null) {
            Log.d(TAG, "Closing translator.");
            translator.close();
            // Setting the field to null sends later calls into the not-initialized branches and
            // makes a second close() do nothing.
            translator = null;
        }
    }
}
