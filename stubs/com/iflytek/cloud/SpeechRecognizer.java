/* Stand-in for iFlytek's SpeechRecognizer; the microphone is SpeechRecognizer.hear(parts), each part
   coming back as one partial result and the last one marked last. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static String[] heard;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    /** What the microphone picks up next; consumed by one startListening. */
    public static synchronized void hear(String... parts) {
        heard = parts;
    }

    private static synchronized String[] take() {
        String[] words = heard;
        heard = null;
        return words;
    }

    public int startListening(RecognizerListener listener) {
        String[] words = take();
        main.post(() -> {
            // iFlytek reports onVolumeChanged while it records; this stub never calls it.
            listener.onBeginOfSpeech();
            listener.onEndOfSpeech();
            if (words == null || String.join("", words).trim().isEmpty()) {
                listener.onError(new SpeechError(10118, "您好像没有说话哦"));
            } else {
                for (int i = 0; i < words.length; i++) {
                    boolean last = i == words.length - 1;
                    listener.onResult(new RecognizerResult(toJson(words[i], last)), last);
                }
            }
        });
        return 0;
    }

    /** iFlytek shape: one "ws" entry per whitespace-separated word. */
    private static String toJson(String words, boolean last) {
        try {
            JSONArray ws = new JSONArray();
            for (String w : words.trim().split("\\s+")) {
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", w));
                ws.put(new JSONObject().put("cw", cw));
            }
            // The JSON holds only ls and ws/cw/w; iFlytek also sends sn, bg, ed and sc, which code
            // reading them gets nothing for here.
            return new JSONObject().put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
