/*
 * Lets the user pick one image, reads its bytes and posts them Base64-encoded with the stored key
 * to the OCR endpoint on an IO thread. The returned words are joined with line breaks and shown.
 * The result is stored through a lazily created shared DaoSession and announced by broadcast.
 * setAKSK must run before a pick for the key to be sent; until then an empty key goes out.
 */
package com.pelnelix.ventures.tm_ocr.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.pelnelix.ventures.app.TMApplication;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.db.DaoSession;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Text recognition: a picked picture is sent with the service's key to the OCR endpoint; the
 * text found is shown and kept as a record (see TMOCRHistoryActivity).
 */
public class TMOCRFragment extends TMFragment {
    /**
     * The request code matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private static final String OCR_PATH = "/fcpublic/ocr/general";
    /**
     * One session for the process, shared by every caller of getDaoInstant.
     */
    private static DaoSession sDaoSession;
    private static String sAuthKey;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView resultTv;

    /**
     * Synchronized so that two first callers cannot each open a session.
     */
    public static synchronized DaoSession getDaoInstant() {
        if (sDaoSession == null) {
            sDaoSession = new DaoSession(TMApplication.getInstance());
        }
        return sDaoSession;
    }

    /** The service's OCR key; the secret stays with the server, so callers pass null for it. */
    public static void setAKSK(String ak, String sk) {
        sAuthKey = ak;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TmDevkit.init(getContext());
        View view = inflater.inflate(R.layout.tm_ocr_fragment, container, false);
        resultTv = view.findViewById(R.id.result_tv);
        // A Matisse picker limited to a single image; the result comes back in onActivityResult.
        view.findViewById(R.id.pick_btn).setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(false)
                .maxSelectable(1)
                .imageEngine(new GlideEngine())
                .forResult(PICK_IMAGE));
        view.findViewById(R.id.history_btn).setOnClickListener(v ->
                startActivity(new Intent(getContext(), TMOCRHistoryActivity.class)));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first Uri is used, matching maxSelectable(1).
            recognize(Matisse.obtainResult(data).get(0));
        }
    }

    private void recognize(Uri image) {
        // Shows a working message until the result or an error replaces it.
        resultTv.setText(R.string.tm_ocr_recognizing);
        // The read and the network call run on an IO thread; the database insert and the view
        // updates run on the main thread.
        disposables.add(Observable.fromCallable(() -> requestText(image))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    // The id stays null until insert; the picture is stored as its Uri text and
                    // the time as now in epoch millis.
                    TMMemoryEntity entity = new TMMemoryEntity(null, text, image.toString(), System.currentTimeMillis());
                    getDaoInstant().getTMMemoryEntityDao().insert(entity);
                    resultTv.setText(text);
                    // Broadcasts TMOCRHistoryActivity.REFRESH_LIST so that a registered receiver
                    // learns a record was added.
                    requireContext().sendBroadcast(new Intent(TMOCRHistoryActivity.REFRESH_LIST));
                }, e -> resultTv.setText(getString(R.string.tm_ocr_failed, e.getMessage()))));
    }

    /** The words the OCR endpoint finds in the picture, one a line. */
    private String requestText(Uri image) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream after the whole image is read.
        try (InputStream in = requireContext().getContentResolver().openInputStream(image)) {
            byte[] buffer = new byte[8192];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
        // inserts.
        FormBody body = new FormBody.Builder()
                .add("ak", sAuthKey == null ? "" : sAuthKey)
                .add("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
                .build();
        Request request = new Request.Builder().url(TMServerConfig.BASE_URL + OCR_PATH).post(body).build();
        // execute blocks, which is why recognize subscribes on the IO scheduler;
        // try-with-resources closes the response.
        try (Response response = TmOkClient.getInstance().internalEngine().newCall(request).execute()) {
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any code other than 200 becomes an exception carrying the server's msg, which the
            // error handler in recognize shows.
            if (result.get("code").getAsInt() != 200) {
                throw new IllegalStateException(result.get("msg").getAsString());
            }
            StringBuilder text = new StringBuilder();
            JsonArray words = result.getAsJsonObject("data").getAsJsonArray("words");
            for (int i = 0; i < words.size(); i++) {
                // Puts a newline only between words; e.g. "a" and "b" give two lines, and an empty
                // array gives an empty string.
                text.append(i == 0 ? "" : "\n").append(words.get(i).getAsString());
            }
            return text.toString();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops a pending request so its result cannot touch resultTv after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }
}
