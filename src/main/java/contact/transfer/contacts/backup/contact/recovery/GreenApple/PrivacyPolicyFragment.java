/*
 * Shows a privacy policy page in a WebView with JavaScript enabled. A modal progress dialog opens
 * before loading starts and is dismissed once a page finishes. Link clicks are loaded inside the
 * same WebView. A load error shows a prebuilt alert with the error text and an OK button that only
 * closes it.
 */
package contact.transfer.contacts.backup.contact.recovery.GreenApple;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import contact.transfer.contacts.backup.contact.recovery.R;

public class PrivacyPolicyFragment extends Fragment {
    Context context;
    private static final String TAG = "Main";
    private WebView webvw;
    private ProgressDialog progress;
    ImageView img_permission;
    ImageView img_privacy;
    Toolbar toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        webvw = view.findViewById(R.id.webview);
        webvw.getSettings().setJavaScriptEnabled(true);
        webvw.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        /* Build our alert dialog here for later use */
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // This dialog is modal from the start and stays up until onPageFinished runs, so the user
        // cannot interact with the page while it loads.
        progress = ProgressDialog.show(getActivity(), "Please Wait...",
                "Loading...");
        webvw.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView, so
            // links never hand off to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                // onPageFinished can fire more than once, for example after a redirect. The check
                // lets only a call made while the dialog is still visible dismiss it.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                // The same alertDialog instance is reused for every error, so a later error
                // overwrites the title and message of an earlier one.
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The listener is empty, so pressing OK only closes the alert.
                alertDialog.setButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
            }
        });
        webvw.loadUrl("https://policy.example/privacy");
        return view;
    }
}
