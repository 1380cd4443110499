// Stand-in for the zxing wrapper library (com.uuzuche.lib_zxing): the camera capture screen without a
// camera; it shows the given layout, and deliverResult hands a decoded text to the callback.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID) : 0;
        // With no layout id this returns an empty FrameLayout, where the library inflates its
        // default capture layout.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** The capture handler; with no camera preview, its messages (e.g. restart preview) do nothing. */
    public Handler getHandler() {
        return handler;
    }

    /** What a camera decode would do: hands the text to the callback. */
    public void deliverResult(String text) {
        if (analyzeCallback != null) {
            // The bitmap is always null here; the library passes the captured barcode image.
            analyzeCallback.onAnalyzeSuccess(null, text);
        }
    }
}
