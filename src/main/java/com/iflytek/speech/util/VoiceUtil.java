/*
 * Wraps one speech recognizer created for an Activity and starts listening with a listener the
 * caller supplies.
 */
package com.iflytek.speech.util;

import android.app.Activity;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

public class VoiceUtil {
    private final SpeechRecognizer recognizer;

    public VoiceUtil(Activity activity) {
        recognizer = SpeechRecognizer.createRecognizer(activity, null);
    }

    public void startListening(RecognizerListener listener) {
        recognizer.startListening(listener);
    }
}
