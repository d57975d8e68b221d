/*
 * Shows the chat page of the Radio found under "Radio" in the fragment's arguments, in a WebView
 * built in code with JavaScript on, which becomes the fragment's whole view.
 */
package com.uc.App75;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * The navigation_chat destination: the radio's chat page in a WebView.
 */
public class ChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // The Radio must be in the arguments Bundle, so whoever navigates here has to supply it.
        webView.loadUrl(((Radio) getArguments().getSerializable("Radio")).getUrlChat());
        return webView;
    }
}
